package cn.com.ixvemex.kids2.module.main.kankan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.IndexBanner;
import cn.com.ixvemex.kids2.model.IndexBannerProxy;
import cn.com.ixvemex.kids2.model.UnRead;
import cn.com.ixvemex.kids2.model.UnReadProxy;
import cn.com.ixvemex.kids2.module.main.BadgeCountRefresh;
import cn.com.ixvemex.kids2.module.main.browse.TitleData;
import cn.com.ixvemex.kids2.module.main.kankan.ranklist.RankListPageAdapter;
import cn.com.ixvemex.kids2.module.post.idea.IdeaActivity;
import cn.com.ixvemex.kids2.module.post.idea.Post;
import cn.com.ixvemex.kids2.widget.endlessrecyclerview.RecyclerViewUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 看看标签页：顶部切换本班/全园动态（发Integer事件给列表）、排行榜、发表；列表上方是横幅，有新评论时显示提示条。
 */
public class KanKanFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG_CONTENT = "kankan_content";

    private KankanContentFragment contentFragment;
    private View contentLayer;
    private View rankLayer;
    private TextView tvUnread;
    private ViewPager bannerPager;
    private View bannerView;
    private final List<IndexBanner> banners = new ArrayList<>();
    private List<UnRead> unReadList = new ArrayList<>();

    public static KanKanFragment newInstance(String param1, String param2) {
        KanKanFragment fragment = new KanKanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kankan, container, false);
        contentLayer = view.findViewById(R.id.kankan_content);
        rankLayer = view.findViewById(R.id.rank_layer);
        tvUnread = (TextView) view.findViewById(R.id.tv_unread);

        RadioGroup rgType = (RadioGroup) view.findViewById(R.id.rg_kankan_type);
        boolean admin = AccountProxy.getAccountProxy() != null && AccountProxy.getAccountProxy().getModel().getAdminid() != 0;
        rgType.check(admin ? R.id.rb_school : R.id.rb_class);
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showRank(false);
                EventBus.getDefault().post(Integer.valueOf(checkedId == R.id.rb_school ? 2 : 1));
            }
        });
        view.findViewById(R.id.nav_iv_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRank(rankLayer.getVisibility() != View.VISIBLE);
            }
        });
        view.findViewById(R.id.nav_iv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IdeaActivity.class);
                intent.putExtra("ideaType", Post.POST_SERVICE_CREATE_WEIBO);
                // 发表成功后由列表重新加载
                contentFragment.startActivityForResult(intent, 1);
            }
        });
        tvUnread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unReadList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), OriginPicTextCommentDetailActivity.class);
                intent.putExtra("kankanProxy", JSON.toJSONString(UnReadProxy.toKanKan(unReadList.get(0))));
                startActivity(intent);
                showUnread(new ArrayList<UnRead>());
            }
        });

        ViewPager rankPager = (ViewPager) view.findViewById(R.id.rank_pager);
        rankPager.setAdapter(new RankListPageAdapter(getChildFragmentManager(), Arrays.asList(
                new TitleData("周热门"), new TitleData("总热门"), new TitleData("月贡献"), new TitleData("总贡献"))));
        ((TabLayout) view.findViewById(R.id.rank_tabs)).setupWithViewPager(rankPager);

        contentFragment = (KankanContentFragment) getChildFragmentManager().findFragmentByTag(TAG_CONTENT);
        if (contentFragment == null) {
            contentFragment = KankanContentFragment.newInstance("", "");
            getChildFragmentManager().beginTransaction().add(R.id.kankan_content, contentFragment, TAG_CONTENT).commitNow();
        }
        initBanner(inflater);
        EventBus.getDefault().register(this);
        loadBanner();
        loadUnread();
        return view;
    }

    private void showRank(boolean show) {
        rankLayer.setVisibility(show ? View.VISIBLE : View.GONE);
        contentLayer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void initBanner(LayoutInflater inflater) {
        bannerView = inflater.inflate(R.layout.kankan_banner, (ViewGroup) contentLayer, false);
        bannerPager = (ViewPager) bannerView.findViewById(R.id.banner_pager);
        bannerPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final IndexBanner banner = banners.get(position);
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(banner.getBanner_pic(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(IndexBannerProxy.makeURL(banner))));
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /** 横幅作为列表的头部；没有横幅时不占位置。 */
    private void loadBanner() {
        if (AccountProxy.getAccountProxy() == null) {
            return;
        }
        IndexBannerProxy.get_IndexBanner("" + AccountProxy.getAccountProxy().getModel().getAdminid(), new CallbackLisener<List<IndexBanner>, Boolean>() {
            @Override
            public void onComplete(List<IndexBanner> res, Boolean object, String msg) {
                banners.clear();
                banners.addAll(res);
                bannerPager.getAdapter().notifyDataSetChanged();
                bannerView.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
                if (!banners.isEmpty() && contentFragment.recyclerView != null) {
                    RecyclerViewUtils.setHeaderView(contentFragment.recyclerView, bannerView);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /** 别人对我的动态的新评论：条数交给主界面的角标和列表的提示条。 */
    private void loadUnread() {
        if (AccountProxy.getAccountProxy() == null) {
            return;
        }
        UnReadProxy.loadmykankancomment(AccountProxy.getAccountProxy().getModel().getUser_id(), new CallbackLisener<List<UnRead>, Boolean>() {
            @Override
            public void onComplete(List<UnRead> res, Boolean object, String msg) {
                if (object) {
                    showUnread(res);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void showUnread(List<UnRead> list) {
        unReadList = list;
        tvUnread.setText(list.size() + "条新评论");
        tvUnread.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        EventBus.getDefault().post(new BadgeCountRefresh(list.size()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadBannerIfNeed event) {
        loadBanner();
        loadUnread();
    }

    @Override
    public void refresh() {
        contentFragment.loadData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
