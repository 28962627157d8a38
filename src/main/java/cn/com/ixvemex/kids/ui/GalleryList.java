/*
 * Shows the images of one folder in a grid and lets the user tick several of them. The folder
 * entry arrives as the "info" extra, and each of its paths becomes a map holding the path and a
 * checked flag. Taps flip the flag and update a counter shown in the title. The confirm button
 * returns the ticked paths as the "data" string list with RESULT_OK, which GalleryFolder passes on
 * to its own caller.
 */
package cn.com.ixvemex.kids.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.GalleryListAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bravatra.library.entity.ImgFileTraversal;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

public class GalleryList extends MyBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
    /**
     * Each map holds "image", the file path, and "checked", a Boolean that starts out false.
     */
    private List<HashMap<String, Object>> mData;
    private GridView mGridView;
    private ImgFileTraversal info;
    private GalleryListAdapter mAdapter;
    /**
     * The number of ticked images, kept in step with the checked flags by onItemClick and shown in
     * the title.
     */
    private int selectedNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubContentView(R.layout.ui_gallery_list);
        // The extra is read before initView, which needs info.filecontent to build the grid data.
        info = (ImgFileTraversal) getIntent().getParcelableExtra("info");
        TAG = "图库列表界面";
        initHead();
        initView();
    }

    private void initHead() {
        setTitle(String.format("已选择%d张", selectedNum));
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonText("确定");
        setRightButtonOnClickListener(this);
    }

    private void initView() {
        mGridView = (GridView)findViewById(R.id.gridView);
        mGridView.setEmptyView(View.inflate(this, R.layout.blank_text, null));
        mData = new ArrayList<HashMap<String, Object>>();
        for(int i = 0 ; i < info.filecontent.size() ; i++){
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("image", info.filecontent.get(i));
            map.put("checked", false);
            mData.add(map);
        }
        mAdapter = new GalleryListAdapter(this, mData);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,  long id)
    {
        // The grid position is counted from the end of mData: with 5 images, position 0 selects
        // entry 4 and position 4 selects entry 0.
        HashMap<String, Object> info = mData.get(mData.size()-1-position);
        // The counter moves before the flag flips, so it follows the state the item is about to
        // take.
        if((Boolean) info.get("checked")){
            selectedNum--;
        }else{
            selectedNum++;
        }
        info.put("checked", !((Boolean) info.get("checked")));
        mAdapter.notifyDataSetChanged();
        setTitle(String.format("已选择%d张", selectedNum));
    }

    @Override
    public void onClick(View v) {
        // Registered only on the right header button; it collects the ticked paths in mData order.
        ArrayList<String> list = new ArrayList<String>();
        for(int i = 0 ; i < mData.size() ; i++){
            HashMap<String, Object> info = mData.get(i);
            if((Boolean) info.get("checked")){
                list.add(info.get("image")+"");
            }
        }
        // With nothing ticked, the user gets a toast and the screen stays open.
        if(list.size() == 0){
            Toaster.toaster("请勾选图片");
        }else{
            Intent intent = new Intent();
            // The paths go back under "data" as a string list, and GalleryFolder forwards them
            // unchanged.
            intent.putStringArrayListExtra("data", list);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if(OperateSharePreferences.getInstance().IsConnectionConflict()){
            DialogUtils.connectionConflictDialog(this,
                    new DialogUtils.OnDialogClickListener() {

                        @Override
                        public void onConfirmClickListener() {
                            LoginHttp.getLoginHttp().HXlogout();
                        }

                        @Override
                        public void onCancelClickListener() {
                        }
                    });
        }
    }

    @Override
    public void connectionConflict() {
        super.connectionConflict();
        Log.i("账号再其他设备登录 --- "+TAG);
        DialogUtils.connectionConflictDialog(this,
                new DialogUtils.OnDialogClickListener() {

                    @Override
                    public void onConfirmClickListener() {
                        LoginHttp.getLoginHttp().HXlogout();
                    }

                    @Override
                    public void onCancelClickListener() {
                    }
                });
    }
}
