/*
 * Binds one list row per blackboard post, showing the avatar, author, time, text, praise state,
 * share count, a pager of full images and a horizontal thumbnail strip. Each clickable view
 * carries its row position as a tag. A per-row OnClickListener reads that tag at click time and
 * then either forwards an action code to OnBtnClickListener or handles praise and download itself.
 * Praise requests change the BlackboardInfoNEW held in mData and then call notifyDataSetChanged to
 * redraw. The pager and the thumbnail strip drive each other, and the strip's selected index also
 * decides which image download saves and which index share reports.
 */
package cn.com.ixvemex.kids.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.BaseAdapter;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.holder.ThumbnailHolder;
import cn.com.ixvemex.kids.ui.ImagesShow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.entity.BlackboardInfoNEW;
import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.ThumbnailInfo;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackboardAdapter extends BaseAdapter<BlackboardInfoNEW> implements AdapterView.OnItemClickListener {
    /**
     * Last position passed to onItemClick; -1 until one arrives.
     */
    private int select = -1;
    /**
     * Circular avatar options whose corner radius is half the head dimension.
     */
    DisplayImageOptions options;
    /**
     * Screen width in pixels, passed to BigImageShowAdapter and used to centre the selected
     * thumbnail.
     */
    int widthPixels;
    /**
     * Stays null until setOnBtnClickListener is called; every forwarding branch checks it, so
     * clicks are dropped while it is null.
     */
    private OnBtnClickListener onBtnClickListener = null;

    public BlackboardAdapter(Context context,
                             Entities<BlackboardInfoNEW> data) {
        super(context, data);
        options = Utils.getCircleDisplayImageOptions(context.getResources().getDimensionPixelSize(R.dimen.head_width_height) / 2);
        widthPixels = ContextUtils.getMetrics(context).widthPixels;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        ViewHolder holder;
        // A new row finds its views once and stores them in the tag; recycled rows reuse the
        // holder and keep their horizontal layout manager.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_blackboard, null);
            holder = new ViewHolder();
            holder.rl_head = (RelativeLayout) convertView.findViewById(R.id.rl_head);
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.tv_user_name = (TextView) convertView
                    .findViewById(R.id.tv_user_name);
            holder.tv_publishTime = (TextView) convertView
                    .findViewById(R.id.tv_publishTime);
            holder.tv_delete = (TextView) convertView
                    .findViewById(R.id.tv_delete);
            holder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.vp_bigImageView = (ViewPager) convertView
                    .findViewById(R.id.vp_bigImageView);
            holder.rv_thumbnail = (RecyclerView) convertView.findViewById(R.id.rv_thumbnail);

            holder.rl_showPraise = (RelativeLayout) convertView.findViewById(R.id.rl_showPraise);
            holder.tv_praise = (TextView) convertView
                    .findViewById(R.id.tv_praise);
            holder.tv_comment = (TextView) convertView
                    .findViewById(R.id.tv_comment);
            holder.tv_share = (TextView) convertView
                    .findViewById(R.id.tv_share);
            holder.tv_download = (TextView) convertView
                    .findViewById(R.id.tv_download);
            holder.iv_point = (ImageView) convertView.findViewById(R.id.iv_point);
            holder.tv_showPraiseUser = (TextView) convertView.findViewById(R.id.tv_showPraiseUser);
            holder.tv_div = (TextView) convertView.findViewById(R.id.tv_div);

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rv_thumbnail.setLayoutManager(layoutManager);
            holder.rv_thumbnail.setHasFixedSize(true);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are reset on every bind because a recycled view still carries the previous row's
        // position, and the listeners read the position only when clicked.
        holder.rv_thumbnail.setTag(position);
        holder.rl_head.setTag(position);
        // Each listener is bound to this row's thumbnail strip so a click can read which thumbnail
        // is currently selected.
        holder.rl_head.setOnClickListener(new OnClickListener(holder.rv_thumbnail));
        holder.head.setTag(position);
        holder.head.setOnClickListener(new OnClickListener(holder.rv_thumbnail));
        holder.tv_user_name.setTag(position);
        holder.tv_user_name.setOnClickListener(new OnClickListener(holder.rv_thumbnail));
        holder.tv_content.setTag(position);
        holder.tv_content.setOnClickListener(new OnClickListener(holder.rv_thumbnail));
        holder.tv_praise.setTag(position);
        holder.tv_praise.setOnClickListener(new OnClickListener(holder.rv_thumbnail));
        holder.tv_download.setTag(position);
        holder.tv_download.setOnClickListener(new OnClickListener(holder.rv_thumbnail));
        holder.tv_comment.setTag(position);
        holder.tv_comment.setOnClickListener(new OnClickListener(holder.rv_thumbnail));
        holder.tv_delete.setTag(position);
        holder.tv_delete.setOnClickListener(new OnClickListener(holder.rv_thumbnail));
        holder.tv_share.setTag(position);
        holder.tv_share.setOnClickListener(new OnClickListener(holder.rv_thumbnail));
        holder.vp_bigImageView.setTag(position);
        BlackboardInfoNEW info = mData.get(position);
        ImageLoader.getInstance().displayImage(info.getPhoto(), holder.head,options);
        // Mepracon 0 means the current user has not praised the post; praise() sets it to 1 and
        // cancelPraise() back to 0. setBounds is needed because setCompoundDrawables draws with
        // the drawable's own bounds.
        if (info.getMepracon() == 0) {
            Drawable image = mContext.getResources().getDrawable(R.drawable.blackboard_praise_not);
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            holder.tv_praise.setCompoundDrawables(image, null, null, null); //设置左图标
        } else {
            Drawable image = mContext.getResources().getDrawable(R.drawable.blackboard_praise);
            image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
            holder.tv_praise.setCompoundDrawables(image, null, null, null); //设置左图标
        }
        // With at least one praise the count and the joined praiser names are shown and the
        // divider is hidden; with none, the button shows a fixed label and the divider is shown.
        if (info.getPracon() > 0) {
            holder.rl_showPraise.setVisibility(View.VISIBLE);
            holder.iv_point.setVisibility(View.VISIBLE);
            holder.tv_showPraiseUser.setVisibility(View.VISIBLE);
            holder.tv_praise.setText(info.getPracon() + "");
            holder.tv_showPraiseUser.setText(showPerson( info.getPracon_name()));
                    holder.tv_div.setVisibility(View.GONE);
        } else {
            holder.rl_showPraise.setVisibility(View.GONE);
            holder.iv_point.setVisibility(View.GONE);
            holder.tv_showPraiseUser.setVisibility(View.GONE);
            holder.tv_praise.setText("赞TA");
            holder.tv_div.setVisibility(View.VISIBLE);
        }
        String name;
        // Son_id "0" labels the post with the user's own name; otherwise the child's name and
        // relation are joined with "的".
        if ("0".equals(info.getSon_id())) {
            name = info.getUser_name() + "";
        } else {
            name = info.getSon_name() + "的" + info.getRelation();
        }
        if (TextUtils.isEmpty(info.getContent())) {
            holder.tv_content.setVisibility(View.GONE);
        } else {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(info.getContent() + "");
        }
        holder.tv_user_name.setText(name);
        // Timeline must parse as a long, or Long.parseLong throws NumberFormatException while
        // binding.
        holder.tv_publishTime.setText(Utils.parseLongToTime(Long.parseLong(info.getTimeline())));
        holder.tv_comment.setText(info.getDiscon() + "");


        // Delete is offered when the entity is flagged as the user's own board or its user id
        // equals the stored current user id.
        if (info.isMyBoard() || OperateSharePreferences.getInstance().getUserId().equals(info.getUser_id())) {
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }
        // A share count of "0" or empty shows the plain share label; any other string is shown as
        // is.
        if ("0".equals(info.getShare_count()) || TextUtils.isEmpty(info.getShare_count())) {
            holder.tv_share.setText("分享");
        } else {
            holder.tv_share.setText(info.getShare_count());
        }
        // A new pager adapter is built on every bind from a copy of the full-size URLs; the page
        // listener links this pager to this row's thumbnail strip.
        if (info.getMg_url() != null && info.getMg_url().size() > 0) {
            holder.tv_download.setVisibility(View.VISIBLE);
            holder.vp_bigImageView.setVisibility(View.VISIBLE);
            List<String> imagePathList = new ArrayList<String>();
            for (int i = 0; i < info.getMg_url().size(); i++) {
                imagePathList.add(info.getMg_url().get(i));
            }
            BigImageShowAdapter bigAdapter = new BigImageShowAdapter(holder.vp_bigImageView, mContext, widthPixels, imagePathList);
            bigAdapter.setOnImageClickLisener(new OnImageClick(holder.vp_bigImageView));
            holder.vp_bigImageView.setAdapter(bigAdapter);
            holder.vp_bigImageView.setOnPageChangeListener(new OnPageChangeListener(holder.vp_bigImageView,holder.rv_thumbnail));
        } else {
            holder.tv_download.setVisibility(View.GONE);
            holder.vp_bigImageView.setVisibility(View.GONE);
        }
        // Every thumbnail starts unselected. When there are none the adapter is set to null, so
        // the click listener falls back to childrenPosition 0.
        if (info.getMg_re_url() != null && info.getMg_re_url().size() > 0) {
            holder.rv_thumbnail.setVisibility(View.VISIBLE);
            List<ThumbnailInfo> list = new ArrayList<ThumbnailInfo>();
            for (int i = 0; i < info.getMg_re_url().size(); i++) {
                ThumbnailInfo bean = new ThumbnailInfo();
                bean.setUrl(info.getMg_re_url().get(i));
                bean.setSelect(0);
                list.add(bean);
            }
            ThumbnailAdapter mAdapter = new ThumbnailAdapter(mContext, list);
            mAdapter.setOnItemClickListener(new OnThumbnailItemClick(holder.vp_bigImageView, holder.rv_thumbnail, mAdapter));
            holder.rv_thumbnail.setAdapter(mAdapter);

        } else {
            holder.rv_thumbnail.setVisibility(View.GONE);
            holder.rv_thumbnail.setAdapter(null);
        }
        return convertView;
    }

    /**
     * Sends the praise request for this post's board id. On succeed == 1 it marks the entity
     * praised, adds one to the count, appends the current nickname (creating the list if it is
     * null) and redraws; otherwise it toasts error_desc. The entity is captured before the
     * request, so the response updates that object. A JSON parse error is only printed.
     */
    private void praise(final int position) {
        final BlackboardInfoNEW info = mData.get(position);
        RequestUtils.praiseBlackboard(mContext, new StringRequestListener(mContext) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {

                        info.setMepracon(1);
                        info.setPracon(info.getPracon() + 1);
                        if(info.getPracon_name()==null){
                            ArrayList<String> name = new ArrayList<>();
                            info.setPracon_name(name);
                        }
                        info.getPracon_name().add(OperateSharePreferences.getInstance().getUserNickname());
                        notifyDataSetChanged();
                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, info.getBoard_id());
    }

    /**
     * Mirror of praise(): on success it clears the flag, subtracts one, removes the first entry
     * equal to the current nickname if one is found, and redraws.
     */
    private void cancelPraise(final int position) {
        final BlackboardInfoNEW info = mData.get(position);
        RequestUtils.cancelPraise(mContext, new StringRequestListener(mContext) {
            @Override
            public void onResponse(String object) {
                try {
                    JSONObject json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        info.setMepracon(0);
                        info.setPracon(info.getPracon() - 1);
                        int index = info.getPracon_name().indexOf(OperateSharePreferences.getInstance().getUserNickname());
                        if(index!=-1){
                            info.getPracon_name().remove(index);
                        }
                        notifyDataSetChanged();


                    } else {
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, info.getBoard_id());
    }

    /**
     * Returns 1 whenever mg_url is non-null, even when it is empty, and 0 otherwise. Both types
     * inflate the same layout, and getViewTypeCount must stay above the largest value returned
     * here.
     */
    @Override
    public int getItemViewType(int position) {
        BlackboardInfoNEW info = mData.get(position);
        return info.getMg_url() == null ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Views of one row, looked up once when the row is inflated.
     */
    private class ViewHolder {
        TextView tv_user_name, tv_publishTime, tv_content, tv_delete, tv_praise, tv_comment, tv_share, tv_download, tv_showPraiseUser,tv_div;
        ViewPager vp_bigImageView;
        ImageView head, iv_point;
        RelativeLayout rl_showPraise,rl_head;
        RecyclerView rv_thumbnail;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }


    /**
     * In OnClick the id is an action code: -1 head, 5 head area, 4 name, 0 content, 1 comment, 2
     * delete, 6/7/8 for the comment count and comment rows. OnShareClick passes the row position
     * and the selected thumbnail index.
     */
    public interface OnBtnClickListener {
        void OnClick(int position, int id);

        void OnShareClick(int position, int childrenPosition);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        select = position;
    }


    class OnClickListener implements View.OnClickListener {
        RecyclerView recyclerView;

        public OnClickListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onClick(View view) {
            // Index of the selected thumbnail, taken from the strip's adapter; it is 0 when the
            // row has no thumbnails.
            int childrenPosition = 0;
            if (recyclerView.getAdapter() != null) {
                childrenPosition = ((ThumbnailAdapter) recyclerView.getAdapter()).getSelect();
            }
            switch (view.getId()) {
                case R.id.head:
                    if (onBtnClickListener != null) {
                        // The tag holds the Integer row position set in getView, unboxed by the
                        // cast.
                        onBtnClickListener.OnClick((int) view.getTag(), -1);
                    }
                    break;
                case R.id.rl_head:
                    if (onBtnClickListener != null) {
                        onBtnClickListener.OnClick((int) view.getTag(), 5);
                    }
                    break;
                case R.id.tv_user_name:
                    if (onBtnClickListener != null) {
                        onBtnClickListener.OnClick((int) view.getTag(), 4);
                    }
                    break;
                case R.id.tv_content:
                    if (onBtnClickListener != null) {
                        onBtnClickListener.OnClick((int) view.getTag(), 0);
                    }
                    break;
                case R.id.tv_praise:
                    // Toggles praise: an unpraised post is praised, otherwise the praise is
                    // withdrawn.
                    int pos = (int) view.getTag();
                    BlackboardInfoNEW bean = mData.get(pos);
                    if (bean.getMepracon() == 0) {
                        praise(pos);
                    } else {
                        cancelPraise(pos);
                    }
                    break;
                case R.id.tv_download:
                    int pos1 = (int) view.getTag();
                    BlackboardInfoNEW bean1 = mData.get(pos1);
                    // Uses the thumbnail selection as an index into the full-size list, so the
                    // thumbnail and full URL lists must line up by index.
                    saveImage(bean1.getMg_url().get(childrenPosition));
                    break;
                case R.id.tv_share:
                    if (onBtnClickListener != null) {
                        onBtnClickListener.OnShareClick((int) view.getTag(), childrenPosition);
                    }
                    break;
                case R.id.tv_comment:
                    if (onBtnClickListener != null) {
                        onBtnClickListener.OnClick((int) view.getTag(), 1);
                    }
                    break;
                case R.id.tv_delete:
                    if (onBtnClickListener != null) {
                        onBtnClickListener.OnClick((int) view.getTag(), 2);
                    }
                    break;
                case R.id.tv_commentCount:
                    if (onBtnClickListener != null) {
                        onBtnClickListener.OnClick((int) view.getTag(), 6);
                    }
                    break;
                case R.id.rl_commentOne:
                    if (onBtnClickListener != null) {
                        onBtnClickListener.OnClick((int) view.getTag(), 7);
                    }
                    break;
                case R.id.rl_commentTwo:
                    if (onBtnClickListener != null) {
                        onBtnClickListener.OnClick((int) view.getTag(), 8);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saves only an image already in the image loader's disk cache; a cache miss toasts a loading
     * message instead. The copy goes under the external storage root in the folder named by
     * R.string.dir_name, as the cache file name plus ".png", and is then registered with the media
     * store. A failed copy or a missing cache file toasts a failure.
     */
    private void saveImage(String imageUri) {
        if (ContextUtils.hasExternalStorage()) {
            File file = ImageLoader.getInstance().getDiskCache().get(imageUri);//从缓存中取那份保存的图片
            if (file == null) {
                Toaster.toaster("正在加载图片，请稍后...");
            } else {
                if (file.exists()) {
                    String photosPath = Environment.getExternalStorageDirectory() + File.separator + mContext.getString(R.string.dir_name) + File.separator + file.getName() + ".png";
                    if (!Utils.copyFile(file.getAbsolutePath(), photosPath)) {
                        Toaster.toaster("保存失败");
                        return;
                    }
                    //更新相册
                    ImageUtils.insertMedia(mContext, new File(photosPath));
                    Toaster.toaster("保存成功: " + photosPath);
                } else {
                    Toaster.toaster("保存失败");
                }
            }
        } else {
            Toaster.toaster("没有检测到sd卡，无法保存图片");
        }
    }

    class OnImageClick implements BigImageShowAdapter.OnImageClickLisener {

        ViewPager viewPager;

        public OnImageClick(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onImageClick(int index) {
            // The pager's tag is the row position. The viewer gets both the full and the thumbnail
            // URL lists; a post without thumbnails hands on null for them.
            int position = (int) viewPager.getTag();
            Bundle bundle = new Bundle();
            bundle.putStringArray("data", mData.get(position).getMg_url().toArray(new String[mData.get(position).getMg_url().size()]));
            bundle.putStringArray("dataThumbnail", mData.get(position).getMg_re_url() == null ? null : mData.get(position).getMg_re_url().toArray(new String[mData.get(position).getMg_re_url().size()]));
            // The viewer opens at the tapped page.
            bundle.putInt("index", index);
            Intent intent = new Intent(mContext, ImagesShow.class);
            // If ImagesShow is already in the task, the activities above it are cleared and not
            // stacked again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

        }

    }

    /**
     * Only onPageSelected acts: it marks the matching thumbnail and scrolls the strip.
     */
    class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        RecyclerView recyclerView;
        ViewPager vp;

        public OnPageChangeListener(ViewPager vp, RecyclerView view) {
            recyclerView = view;
            this.vp = vp;
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            ((ThumbnailAdapter) recyclerView.getAdapter()).setSelect(i);
            // getChildAt indexes only the visible children, so the first visible position is
            // subtracted; for example page 7 with first visible 4 gives child 3. Off-screen
            // thumbnails give null and no scroll happens.
            int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            View view = recyclerView.getChildAt(i - firstItem);
            // With five or fewer thumbnails the strip is not scrolled.
            if (((ThumbnailAdapter) recyclerView.getAdapter()).getItemCount() <= 5 || view == null) {
            } else {
                // Scrolls so the thumbnail, taken as 76dp wide, is centred. For example, with a
                // width of 1080px, dx 228px and x 900, the target is 540 − 114 = 426, so the strip
                // scrolls by 474px.
                int dx = ContextUtils.convertDpToPx(mContext, 76);
                int leftMargin = (int) view.getX();
                int space = leftMargin - (widthPixels / 2 - dx / 2);
                recyclerView.smoothScrollBy(space, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Handles thumbnail taps: moves the pager to the tapped page, marks the thumbnail, and centres
     * it with the same arithmetic as onPageSelected.
     */
    class OnThumbnailItemClick implements ThumbnailHolder.MyItemClickListener {

        ViewPager viewPager;
        ThumbnailAdapter mAdapter;
        RecyclerView recyclerView;

        public OnThumbnailItemClick(ViewPager viewPager, RecyclerView recyclerView, ThumbnailAdapter mAdapter) {
            this.viewPager = viewPager;
            this.mAdapter = mAdapter;
            this.recyclerView = recyclerView;
        }

        @Override
        public void onItemClick(View v, int pos) {

            Log.i(viewPager.getCurrentItem() + "    " + pos);
            // ViewPager reports this change to onPageSelected, which already sets the selection
            // and may scroll; the check below then skips a repeated setSelect.
            if (viewPager.getCurrentItem() != pos) {
                viewPager.setCurrentItem(pos);
                viewPager.getAdapter().notifyDataSetChanged();
            }
            if (mAdapter.getSelect() != pos) {
                mAdapter.setSelect(pos);
            }
            int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            View view = recyclerView.getChildAt(pos - firstItem);
            // num1 is the count at or below which no scroll happens; num2 halves the width and the
            // thumbnail size to find the centre.
            int num1 = 5, num2 = 2;

            if (mAdapter.getItemCount() <= num1 || view == null) {
            } else {
                int dx = ContextUtils.convertDpToPx(mContext, 76);
                int leftMargin = (int) view.getX();
                int space = leftMargin - (widthPixels / num2 - dx / num2);
                recyclerView.smoothScrollBy(space, 0);
            }
        }
    }

    /**
     * Joins the names with "," and appends "赞过！"; for example ["A","B"] gives "A,B赞过！" and an
     * empty list gives just "赞过！". Elements are added through string concatenation.
     */
    private String showPerson(ArrayList pracon) {
        String praconName = "";
        for(int i=0;i<pracon.size();i++){
            if(i==0){
                praconName = praconName +pracon.get(i);
            }else {
                praconName = praconName +","+pracon.get(i);
            }
        }
        String out =  praconName+"赞过！";
        return out;
    }

}
