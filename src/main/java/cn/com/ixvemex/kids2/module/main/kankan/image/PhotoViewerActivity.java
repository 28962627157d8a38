/*
 * Shows a three-column grid of the image URLs passed in the intent's "dataList" extra and lets the
 * user pick some and save them. The select button toggles the adapter's isSelectState flag, which
 * shows the save button and the checkboxes, and the adapter reports each checkbox change through
 * onSelectChange so the title can show selected/total. Saving walks the selected list on a child
 * thread, posting one ImageUtil.saveImg call per URL to the UI thread with a 500 ms pause between
 * them. It then calls onTvSelectClicked to leave selection mode and dismisses the progress HUD.
 */
package cn.com.ixvemex.kids2.module.main.kankan.image;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.utilis.ImageUtil;

import com.bigkoo.svprogresshud.SVProgressHUD;

import java.util.ArrayList;

import net.bravatra.library.utils.Toaster;

public class PhotoViewerActivity extends BaseAppCompatActivity {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    PhotoViewerAdapter adapter;
    ArrayList<String> dataList;
    SVProgressHUD hud;
    boolean lock=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        ButterKnife.bind(this);
        // getStringArrayListExtra returns null when the extra is absent, and the size() call below
        // would then throw, so callers must always pass "dataList".
        dataList=getIntent().getStringArrayListExtra("dataList");
        adapter=new PhotoViewerAdapter(this,dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        hud=new SVProgressHUD(this);
        tvTitle.setText("共("+dataList.size()+")张");
        // Must be set here before any checkbox can change, because the adapter calls
        // onSelectChange without a null check.
        adapter.onSelectChange=new PhotoViewerAdapter.OnSelectChange() {
            @Override
            public void onChange() {
                tvTitle.setText("共("+adapter.selectDataList.size()+"/"+dataList.size()+")张");
            }
        };
    }

    @OnClick(R.id.tv_back)
    public void onTvBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_save)
    public void onTvSaveClicked() {
        // An empty selection only shows a toast; no thread is started and the HUD stays hidden.
        if (adapter.selectDataList.size()<1){
            Toaster.toaster("请选择图片~");
        }else {
            hud.showWithStatus("");
            runOnChildThread(new Runnable() {
                @Override
                public void run() {
                    // The loop reads selectDataList on the child thread while the posted runnables
                    // read the same list on the UI thread.
                    for ( final String s : adapter.selectDataList) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The save result is ignored, so a failed save still advances the
                                // progress text.
                                ImageUtil.saveImg(PhotoViewerActivity.this, s, new ImageUtil.OnFinished() {
                                    @Override
                                    public void onFinish(String msg, boolean res) {
                                    }
                                });
                                // The progress uses the URL's list position plus one, e.g. the
                                // second of three selected URLs shows "正在保存(2/3)".
                                hud.setText("正在保存("+(adapter.selectDataList.indexOf(s)+1)+"/"+adapter.selectDataList.size()+")");

                            }
                        });
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Extra pause after the last post gives the final save time to start before
                    // selection mode is left.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runnables posted with runOnUiThread run in order, so this clear
                            // comes after every save call above; since saving is only reachable in
                            // select mode, the toggle returns the screen to browse mode.
                            onTvSelectClicked();
                            hud.dismiss();
                        }
                    });
                }
            });
        }
    }

    /**
     * Always empties the selection first, then flips between browse mode (save hidden, title shows
     * the total) and select mode (save visible, title shows 0/total).
     */
    @OnClick(R.id.tv_select)
    public void onTvSelectClicked() {
        adapter.selectDataList.clear();
        if (adapter.isSelectState) {
            tvSave.setVisibility(View.GONE);
            adapter.isSelectState = false;
            tvSelect.setText("选择");
            tvTitle.setText("共(" + dataList.size() + ")张");
            adapter.notifyDataSetChanged();

        } else {
            tvSave.setVisibility(View.VISIBLE);
            adapter.isSelectState = true;
            tvTitle.setText("共(" + adapter.selectDataList.size() + "/" + dataList.size() + ")张");
            tvSelect.setText("取消");
            adapter.notifyDataSetChanged();

        }

    }

}
