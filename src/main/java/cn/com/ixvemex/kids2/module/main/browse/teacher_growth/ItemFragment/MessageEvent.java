/*
 * Declares MessageEvent, an empty type with no fields or methods.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment;

public class MessageEvent {
}
