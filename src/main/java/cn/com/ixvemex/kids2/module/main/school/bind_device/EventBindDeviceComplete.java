/*
 * Empty event BindDeviceActivity posts on EventBus after binding succeeds.
 */
package cn.com.ixvemex.kids2.module.main.school.bind_device;

public class EventBindDeviceComplete {
}
