/*
 * Profile header placed above the post list, showing a user's avatar, name, constellation and post
 * count. The three-argument constructor inflates the layout into this view, binds its child views,
 * stores the listener and fills the fields. refreshUI can be called again later with newer user
 * data. Only the back icon forwards clicks, through the nested OnClickListener.
 */
package cn.com.ixvemex.kids2.module.personalCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ixvemex.kids2.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rdxer.xxuilibrary.imagedetaillist.util.DisplayImageUtility;

public class PersonalCenterHeadView extends RelativeLayout {

    UserInfo userInfo;
    OnClickListener listener;
    @BindView(R.id.profile_img)
    ImageView profileImg;
    @BindView(R.id.profile_name)
    TextView profileName;
    @BindView(R.id.profile_constellation)
    TextView profileConstellation;
    @BindView(R.id.center)
    LinearLayout center;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_count)
    TextView tvCount;


    public PersonalCenterHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonalCenterHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(final Context context) {
        // Inflates the header layout with this view as its parent, so the children attach directly
        // to it.
        inflate(context, R.layout.headview_personal_center, this);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        // Clicks are ignored when no listener was given.
        if (listener != null)
            listener.onPersonalCenterHeadViewSubViewClick(ivBack);
    }

    public PersonalCenterHeadView(Context context, UserInfo userInfo, OnClickListener listener) {
        super(context);
        init(context);
        // Binding must follow inflation; the two XML constructors only inflate, so refreshUI and
        // the back click rely on this constructor having run.
        ButterKnife.bind(this, this);
        this.userInfo = userInfo;
        this.listener = listener;
        refreshUI(userInfo);
    }

    public void refreshUI(UserInfo userInfo) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(userInfo.getPhoto(), profileImg, DisplayImageUtility.getAvatorOptions());
        profileName.setText(userInfo.getUser_name());
        profileConstellation.setText(userInfo.getConstellation());
        // For example, a datasum of 12 shows 全部动态(12).
        tvCount.setText("全部动态(" + userInfo.getDatasum() + ")");

    }

    /**
     * This nested interface shares its name with View.OnClickListener and takes its place inside
     * this class.
     */
    interface OnClickListener {
        void onPersonalCenterHeadViewSubViewClick(View view);
    }
}
