/*
 * Binds each Comment to a list row: commenter name, relative post time, a round avatar, like count
 * and liked state, and content. When the comment answers another user, the content gets a coloured
 * reply prefix. Tapping the like view changes the row's Comment in place, adjusts its count and
 * redraws the list, then sends the like to the server through CommentProxy.zan. Tapping anywhere
 * else on the row posts a ShowCommentTextEvent with the commenter's name and id, which asks the
 * comment input panel to open as a reply to that user.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.comment;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.teacher_growth.Comment;
import cn.com.ixvemex.kids2.model.teacher_growth.CommentProxy;
import cn.com.ixvemex.kids2.utilis.RelativeDateFormat;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    /**
     * One set of options serves every row. The default avatar shows while loading, for an empty
     * URI and on failure. Loaded images are cached in memory and on disk and drawn as a circle
     * with a thin light border.
     */
    private final DisplayImageOptions mAvatorOptions;
    private CommentProxy.Type type;

    public CommentAdapter(List<Comment> data, CommentProxy.Type pType) {
        super(R.layout.item_teacher_growth_list_comment, data);
        type = pType;
        mAvatorOptions = (new DisplayImageOptions.Builder())
                .showImageOnLoading(R.drawable.avator_default)
                .showImageForEmptyUri(R.drawable.avator_default)
                .showImageOnFail(R.drawable.avator_default)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true).displayer(new CircleBitmapDisplayer(0xFFDFDFDF, 1)).build();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Comment item) {
        // getAddtime holds seconds, so it is multiplied by 1000 to get the milliseconds Date
        // expects; for example, "90" becomes 90000 ms. A null or empty value falls back to "0",
        // the epoch, and a non-numeric value throws NumberFormatException.
        Date date = new Date(Long.parseLong(item.getAddtime() != null && !item.getAddtime().equals("") ? item.getAddtime() : "0") * 1000);
        baseViewHolder.setText(R.id.tv_name, item.getUser_name())
                .setText(R.id.tv_date, RelativeDateFormat.format(date));

        final CheckedTextView feedlike = baseViewHolder.getView(R.id.ctv_like);
        ImageView iv = baseViewHolder.getView(R.id.iv_avatar);

        // An empty count and "0" both display as 0, so the like view never shows a blank count.
        if (TextUtils.isEmpty(item.getZan_count()) || item.getZan_count().equals("0")) {
            feedlike.setText("0");
        } else {
            feedlike.setText(item.getZan_count());
        }

        // Any nonzero getMepracon marks the row as liked by the current user.
        if (item.getMepracon() == 0) {
            feedlike.setChecked(false);
        } else {
            feedlike.setChecked(true);
        }

        ImageLoader.getInstance().displayImage(item.getPhoto(), iv, mAvatorOptions);

        // With no reply target the content is shown as plain text. Otherwise the target's name is
        // wrapped in an HTML font colour and parsed with Html.fromHtml ahead of the content.
        if (TextUtils.isEmpty(item.getTo_user_name())) {
            baseViewHolder.setText(R.id.tv_content, item.getContent());
        } else {
            String html = "回复<font color='#3d9bdf'>" + item.getTo_user_name() + "</font>：" + item.getContent();
            baseViewHolder.setText(R.id.tv_content, Html.fromHtml(html));
        }

        feedlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or non-numeric count ends up as 0, because the parse exception is
                // swallowed.
                int count = 0;
                try {
                    count = Integer.parseInt(item.getZan_count());
                } catch (Exception e) {

                }
                // Unliking never takes the count below 0: from "0" it stays 0, and from "5" it
                // becomes 4. Liking always adds one.
                if (feedlike.isChecked()) {
                    feedlike.setChecked(false);
                    item.setMepracon(0);
                    if (count > 0)
                        count--;
                } else {
                    feedlike.setChecked(true);
                    item.setMepracon(1);
                    count++;
                }
                item.setZan_count(count + "");
                // The item is changed in place and the whole list redrawn before the request, so
                // the row updates at once. The server reply and any error are ignored, so the
                // local state stays as toggled.
                notifyDataSetChanged();
                // The like is sent with CommentProxy.Type.comment and this comment's own id.
                CommentProxy.zan(AccountProxy.getAccountID(), item.getId(), CommentProxy.Type.comment
                        , new CallbackLisener<Boolean, Boolean>() {
                            @Override
                            public void onComplete(Boolean res, Boolean object, String msg) {

                            }
                        }, new ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }

                );
            }
        });

        baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commenter becomes the reply target. CommentInputController uses it for the
                // input hint, and hands it back inside SendCommentEvent when the text is sent.
                ShowCommentTextEvent event = new ShowCommentTextEvent();
                {
                    event.to_username = item.getUser_name();
                    event.to_userid = item.getUid();
                }
                EventBus.getDefault().post(event);
            }
        });
    }
}
