/*
 * Wires a CommentFragment to its layout. The constructor finds each required view by id, stores it
 * in the fragment's fields, and attaches debouncing click listeners to the comment, comment-count
 * and like areas, which call commemtClick, fl_commemtClick and zanClick. Utils.findRequiredView
 * throws, naming the field or method, when a view is missing from the layout. unbind reverses all
 * of this by nulling the fields and removing the listeners, and it can run only once.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ixvemex.kids2.R;

public class CommentFragment_ViewBinding<T extends CommentFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View commentView;

  private View flCommentView;

  private View flZanView;

  @UiThread
  public CommentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_views = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tv_views'", TextView.class);
    target.tv_zan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tv_zan'", TextView.class);
    target.ctv_zan = Utils.findRequiredViewAsType(source, R.id.ctv_zan, "field 'ctv_zan'", CheckedTextView.class);
    view = Utils.findRequiredView(source, R.id.comment, "method 'commemtClick'");
    commentView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commemtClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_comment, "method 'fl_commemtClick'");
    flCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fl_commemtClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_zan, "method 'zanClick'");
    flZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zanClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of touching
    // views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tv_comment = null;
    target.tv_views = null;
    target.tv_zan = null;
    target.ctv_zan = null;

    commentView.setOnClickListener(null);
    commentView = null;
    flCommentView.setOnClickListener(null);
    flCommentView = null;
    flZanView.setOnClickListener(null);
    flZanView = null;

    this.target = null;
  }
}
