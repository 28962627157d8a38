/*
 * Shows one page of video-training items in a two-column grid, fills the base fragment's category
 * menu from the server, and opens a detail screen when an item is tapped. loadData always fetches
 * page 1 and replaces the shared dataList. loadMoreData fetches page + 1 and appends to the same
 * list. page only advances once a request returns items. Tapping an item first loads its full
 * detail record by id, then hands it as JSON to VideoTrainingActivity. The list, paging state,
 * adapter and refresh view all come from BaseTeacherGrowthFragment.
 */
package cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.api.URLSet;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.CallbackLisener;
import cn.com.ixvemex.kids2.model.teacher_growth.Classify;
import cn.com.ixvemex.kids2.model.teacher_growth.ClassifyProxy;
import cn.com.ixvemex.kids2.model.teacher_growth.CommentProxy;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowth;
import cn.com.ixvemex.kids2.model.teacher_growth.TeacherGrowthProxy;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.adapter.GridAdapter;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.ItemFragment.details.VideoTrainingActivity;
import cn.com.ixvemex.kids2.widget.GridDividerItemDecoration;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rdxer.xxlibrary.HTTPUtils.listener.ErrorListener;

import java.util.List;

import net.bravatra.library.utils.Toaster;

public class VideoTrainingFragment extends BaseTeacherGrowthFragment {
    @Override
    protected void loadMenuData() {
        // The returned categories go straight to initUI. Errors are only shown as toasts, so a
        // failed request leaves the menu as it was.
        ClassifyProxy.get_video_study_classify(AccountProxy.getAccountID(), new CallbackLisener<List<Classify>, Boolean>() {
            @Override
            public void onComplete(List<Classify> res, Boolean object, String msg) {
                initUI(res);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toaster.toaster(getContext(), error.getMessage());
                Toaster.toaster(error.getMessage());
            }
        });
    }

    @Override
    protected void loadMoreData() {
        // The request asks for page + 1, but page itself is only raised after a non-empty reply.
        // An empty, failed or errored load therefore leaves page alone, and a retry asks for the
        // same page. Example: with page at 1, this requests 2; if 8 items return, page becomes 2
        // and the next call asks for 3.
        TeacherGrowthProxy.get_video_study_list(AccountProxy.getAccountID(), cat_id, class_type, page + 1, new CallbackLisener<List<TeacherGrowth>, Boolean>() {

            @Override
            public void onComplete(List<TeacherGrowth> res, Boolean object, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                // object is the server's success flag. An empty list with success means there are
                // no more pages, so loadMoreEnd is called instead of loadMoreFail.
                if (object) {
                    if (res.size() == 0) {//无数据
                        adapter.loadMoreEnd();
                    } else {
                        page = page + 1;
                        dataList.addAll(res);
                        adapter.setNewData(dataList);
                        adapter.loadMoreComplete();
                    }
                } else {
                    adapter.loadMoreFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                adapter.loadMoreFail();
                Toaster.toaster("加载失败~");

            }
        });
    }

    @Override
    protected void loadData() {
        // A refresh always requests page 1, whatever page was before.
        TeacherGrowthProxy.get_video_study_list(AccountProxy.getAccountID(), cat_id, class_type, 1
                , new CallbackLisener<List<TeacherGrowth>, Boolean>() {

                    @Override
                    public void onComplete(List<TeacherGrowth> res, Boolean object, String msg) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (object) {
                            // Both branches reset page to 1 and clear dataList. An empty reply
                            // therefore blanks the grid instead of keeping stale items. When
                            // object is false, the old list and page stay unchanged and only msg
                            // is shown.
                            if (res.size() != 0) {
                                page = 1;
                                dataList.clear();
                                dataList.addAll(res);
                                adapter.setNewData(dataList);
                                adapter.notifyDataSetChanged();
                            } else {//无数据
                                Toaster.toaster("没有数据..");
                                page = 1;
                                dataList.clear();
                                adapter.setNewData(dataList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toaster.toaster(msg);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The spinner is stopped here too; otherwise a network error would leave
                        // the refresh indicator running.
                        swipeRefreshLayout.setRefreshing(false);
                        Toaster.toaster("加载失败~");
                    }
                });
    }

    @Override
    protected void onItemTouch(TeacherGrowth item, int position) {
        loadModel(item.getId());

    }


    /**
     * The tap does not open the list item directly. It fetches the detail record by id from
     * get_video_study_details, so the detail screen gets fields the list reply may lack.
     */
    private void loadModel(final String id) {
        TeacherGrowthProxy.getModel(AccountProxy.getAccountID(), id, URLSet.get_video_study_details, new CallbackLisener<TeacherGrowth, Boolean>() {


            @Override
            public void onComplete(TeacherGrowth res, Boolean object, String msg) {
                Intent intent = new Intent(getContext(), VideoTrainingActivity.class);
                // The record travels as a fastjson string, not as a Parcelable. The receiver must
                // read it back under this exact key. The type extra is the enum constant's name,
                // "video".
                intent.putExtra("KEY_TeacherGrowthCommentActivity_info", JSON.toJSONString(res));
                intent.putExtra("KEY_TeacherGrowthCommentActivity_Type", CommentProxy.Type.video.name());
                intent.putExtra("KEY_TeacherGrowthCommentActivity_Flag", true);
                startActivity(intent);
            }

        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toaster.toaster("加载失败:" + error.getMessage());

            }
        });
    }


    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        // Two columns per row; GridAdapter fills each cell.
        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 2);
        return layoutManage;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The divider is added on every call, so calling getAdapter more than once would stack
        // decorations. recyclerView must already exist when the base class calls this.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(5));
        return new GridAdapter(dataList);

    }

    @Override
    public View getInflate(LayoutInflater inflater, ViewGroup container) {

        // attachToRoot is false because the fragment host attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_huan_chuang, container, false);
    }
}
