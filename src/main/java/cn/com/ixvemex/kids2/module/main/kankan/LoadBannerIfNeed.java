/*
 * Empty marker event posted on EventBus when the list is pull-refreshed.
 */
package cn.com.ixvemex.kids2.module.main.kankan;

class LoadBannerIfNeed {
}
