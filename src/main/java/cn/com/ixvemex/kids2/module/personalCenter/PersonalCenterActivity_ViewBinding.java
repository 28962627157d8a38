/*
 * Binds PersonalCenterActivity's annotated fields to views found under a source view, routes
 * clicks on the right navigation icon to its onClick, and undoes all of that in unbind.
 */
package cn.com.ixvemex.kids2.module.personalCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ixvemex.kids2.R;

public class PersonalCenterActivity_ViewBinding<T extends PersonalCenterActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the view that got the click listener so unbind can detach it.
   */
  private View view2131755338;

  @UiThread
  public PersonalCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the view is absent or of another type, and the description
    // names the field for the error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.weiboRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.toolbarHome = Utils.findRequiredViewAsType(source, R.id.toolbar_home, "field 'toolbarHome'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.nav_iv_right, "method 'onClick'");
    view2131755338 = view;
    // The debouncing listener drops clicks that arrive too close together before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshWidget = null;
    target.toolbarHome = null;

    view2131755338.setOnClickListener(null);
    view2131755338 = null;

    this.target = null;
  }
}
