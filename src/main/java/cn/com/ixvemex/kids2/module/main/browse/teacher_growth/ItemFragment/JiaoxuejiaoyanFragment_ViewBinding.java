/*
 * Binds the grid RecyclerView and its SwipeRefreshLayout by id after the base binding has run, and
 * clears both fields on unbind. If either view is missing, findRequiredViewAsType throws.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.com.ixvemex.kids2.R;

public class JiaoxuejiaoyanFragment_ViewBinding<T extends JiaoxuejiaoyanFragment> extends BaseTeacherGrowthFragment_ViewBinding<T> {
  @UiThread
  public JiaoxuejiaoyanFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.recyclerView_16 = Utils.findRequiredViewAsType(source, R.id.recyclerView_16, "field 'recyclerView_16'", RecyclerView.class);
    target.swipeRefreshLayout_16 = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout_16, "field 'swipeRefreshLayout_16'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The target is held in a local before super.unbind so the two fields below are cleared on
    // that same object.
    T target = this.target;

    super.unbind();

    target.recyclerView_16 = null;
    target.swipeRefreshLayout_16 = null;
  }
}
