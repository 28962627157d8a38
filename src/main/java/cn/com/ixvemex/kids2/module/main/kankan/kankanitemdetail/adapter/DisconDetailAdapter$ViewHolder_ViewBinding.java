/*
 * Fills the six view fields of a DisconDetailAdapter.ViewHolder from a row view, and clears them
 * again in unbind. One instance exists per bound holder, and it keeps that holder in target until
 * unbind.
 */
package cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.ixvemex.kids2.R;

public class DisconDetailAdapter$ViewHolder_ViewBinding<T extends DisconDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DisconDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing or
    // the view has another type. A layout change therefore fails when the row is bound, not later.
    target.profileImg = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'profileImg'", ImageView.class);
    target.profileVerified = Utils.findRequiredViewAsType(source, R.id.profile_verified, "field 'profileVerified'", ImageView.class);
    target.commentProfileName = Utils.findRequiredViewAsType(source, R.id.comment_profile_name, "field 'commentProfileName'", TextView.class);
    target.profileConstellation = Utils.findRequiredViewAsType(source, R.id.profile_constellation, "field 'profileConstellation'", TextView.class);
    target.commentProfileTime = Utils.findRequiredViewAsType(source, R.id.comment_profile_time, "field 'commentProfileTime'", TextView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'commentContent'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // unbind works once: it nulls the holder's view fields and then target, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.profileImg = null;
    target.profileVerified = null;
    target.commentProfileName = null;
    target.profileConstellation = null;
    target.commentProfileTime = null;
    target.commentContent = null;

    this.target = null;
  }
}
