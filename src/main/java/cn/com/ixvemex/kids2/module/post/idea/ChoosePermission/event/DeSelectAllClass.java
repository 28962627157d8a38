package cn.com.ixvemex.kids2.module.post.idea.ChoosePermission.event;

/**
 * 取消所有选中班级
 */

public class DeSelectAllClass {
}
