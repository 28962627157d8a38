/*
 * Builds the header of a KanKan detail screen from one KanKanProxy. The constructor inflates the
 * layout into this view and looks up its children, then fills the praise-avatar grid and the post
 * itself. The proxy's own methods fill the title bar, image list and button bar. refreshNoneView
 * shows an empty-state or network message under the post. The bar views and texts are public, so
 * the owning screen can reach them.
 */
package cn.com.ixvemex.kids2.module.main.kankan.kankanitemdetail.headview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.KanKanDetail;
import cn.com.ixvemex.kids2.model.KanKanProxy;
import cn.com.ixvemex.kids2.utilis.NetUtil;

public class OriginPicTextHeaderView extends LinearLayout {

    public LinearLayout bottombar_attitude;
    public LinearLayout bottombar_comment;
    public LinearLayout bottombar_retweet;
    private ImageView profile_img;

    private TextView profile_name;
    private TextView tv_kankan_delete;
    public TextView profession;
    private TextView profile_constellation;
    private TextView profile_time;
    private TextView weibo_content;
    private RecyclerView imageList;
    private RelativeLayout mNoneView;
    public TextView comment;
    public TextView redirect;
    private CheckedTextView like;

    private RecyclerView zan_recyclerView;

    private ZanAvatarAdapter zan_adapter;

    private LinearLayout zan_llayout;


    private Context mContext;
    private View mView;
    private OnDetailButtonClickListener onDetailButtonClickListener;
    private int mType = 0;

    public void setOnDetailButtonClickListener(OnDetailButtonClickListener onDetailButtonClickListener) {
        this.onDetailButtonClickListener = onDetailButtonClickListener;
    }

    /**
     * kkProxy must be non-null because init reads it at once. context must be an Activity, as
     * initWeiBoContent requires.
     */
    public OriginPicTextHeaderView(Context context, KanKanProxy kkProxy, int type) {
        super(context);
        mType = type;
        init(context, kkProxy);
    }

    public void init(Context context, KanKanProxy kkProxy) {

        mContext = context;
        // With this as root, the layout is attached and inflate returns this. mView.findViewById
        // and the bare findViewById calls below therefore search the same tree.
        mView = inflate(context, R.layout.mainfragment_weiboitem_detail_commentbar_origin_pictext_headview, this);
        profile_img = (ImageView) mView.findViewById(R.id.profile_img);
        profile_name = (TextView) mView.findViewById(R.id.profile_name);
        profile_time = (TextView) mView.findViewById(R.id.profile_time);
        weibo_content = (TextView) mView.findViewById(R.id.weibo_Content);
        profession = (TextView) mView.findViewById(R.id.profession);
        imageList = (RecyclerView) mView.findViewById(R.id.weibo_image);


        mNoneView = (RelativeLayout) findViewById(R.id.noneLayout);
        profile_constellation = (TextView) findViewById(R.id.profile_constellation);
        like = (CheckedTextView) findViewById(R.id.feedlike);

        bottombar_retweet = (LinearLayout) findViewById(R.id.bottombar_retweet);
        bottombar_comment = (LinearLayout) findViewById(R.id.bottombar_comment);
        bottombar_attitude = (LinearLayout) findViewById(R.id.bottombar_attitude);
        redirect = (TextView) findViewById(R.id.redirect);
        comment = (TextView) findViewById(R.id.comment);
        tv_kankan_delete = (TextView) findViewById(R.id.tv_kankan_delete);

        zan_llayout = (LinearLayout) findViewById(R.id.zan_llayout);
        zan_recyclerView = (RecyclerView) findViewById(R.id.zan_recyclerView);

        // Both steps use the child fields found above, so they must run last.
        initRecyclerView(kkProxy);
        initWeiBoContent(context, kkProxy);
    }

    /**
     * Each link of the chain is checked for null before it is used. Only a non-empty praise list
     * gets an adapter; otherwise the whole zan_llayout is hidden.
     */
    private void initRecyclerView(KanKanProxy kkProxy) {
        if (kkProxy.getKanKanDetailProxy() != null
                && kkProxy.getKanKanDetailProxy().getModel() != null
                && ((KanKanDetail) kkProxy.getKanKanDetailProxy().getModel()).getPraconArray() != null
                && ((KanKanDetail) kkProxy.getKanKanDetailProxy().getModel()).getPraconArray().size() > 0) {
            zan_adapter = new ZanAvatarAdapter(((KanKanDetail) kkProxy.getKanKanDetailProxy().getModel()).getPraconArray());
            zan_recyclerView.setAdapter(zan_adapter);
            // Eight avatars per row: 10 praises fill one row of 8 and a second row of 2.
            zan_recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 8));
        } else {
            zan_llayout.setVisibility(View.GONE);
        }
    }

    /**
     * context is cast to Activity for the proxy calls, so any other Context throws
     * ClassCastException here.
     */
    public void initWeiBoContent(final Context context, final KanKanProxy kkProxy) {
        kkProxy.fillTitleBar((Activity) context, profile_img, profile_name, profile_time, profile_constellation,
                tv_kankan_delete, profession);
        weibo_content.setText(kkProxy.getModel().getContent());
        kkProxy.fillKanKanImageList(context, imageList);
        kkProxy.fillButtonBar((Activity) context, bottombar_retweet, bottombar_comment, bottombar_attitude,
                comment, redirect, like);

        // Uses mContext, which init set before calling this method; the count is the proxy's
        // getDiscon value.
        refreshNoneView(mContext, kkProxy.getDiscon(), mNoneView);
    }

    /**
     * Connected with a count of 3, the view is hidden. Connected with 0, it is shown with the
     * no-reposts/comments text. Offline, it is shown with the network-error text, whatever the
     * count. A negative count while connected leaves visibility and text as they were.
     */
    public static void refreshNoneView(Context context, int repostss_count, View mNoneView) {

        // The status text sits inside the none view, so mNoneView must contain
        // tv_normal_refresh_footer_status.
        TextView textView = (TextView) mNoneView.findViewById(R.id.tv_normal_refresh_footer_status);
        if (NetUtil.isConnected(context)) {//网络连接正常的情况
            if (repostss_count > 0) {//代表有子评论
                mNoneView.setVisibility(View.GONE);
            } else if (repostss_count == 0) {//代表没有子评论
                mNoneView.setVisibility(View.VISIBLE);
                textView.setText("还没有人转发/评论");
            }

        } else {//网络没有连接
            mNoneView.setVisibility(View.VISIBLE);
            textView.setText("网络出错啦");
        }
    }

    public void refreshDetailBar(int comments, int reposts, int attitudes) {
    }

}
