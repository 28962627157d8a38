/*
 * Lists the comments returned by getMyLeaveMessageList for the current user in a plain ListView,
 * and opens a detail screen on tap. onCreate binds mData to the adapter and makes a single request
 * for page 1, whose handler appends the parsed commentlist. A tap marks the entry as read locally
 * and starts the detail activity by class name, passing a small board_id string built from the
 * entry's tid.
 */
package cn.com.ixvemex.kids.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.MyCommentAdatper;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.tools.Tools;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Locale;

import net.bravatra.library.entity.Entities;
import net.bravatra.library.entity.MyCommentInfo;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.Toaster;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessage extends MyBaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	/**
	 * Shared with mAdapter. It is changed in place and each change is followed by
	 * notifyDataSetChanged.
	 */
	private Entities<MyCommentInfo> mData;
	private MyCommentAdatper mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubContentView(R.layout.activity_my_message);
		setTitle("留言");
		mListView = (ListView) findViewById(R.id.listView);
		mData = new Entities<MyCommentInfo>();
		mAdapter = new MyCommentAdatper(this, mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// loadData runs only here and always requests page 1, so appending to the still-empty list
		// yields exactly that page.
		loadData();
	}
	
	private void loadData() {
		// The user id is read from Tools.getUserInfo() when the request is made, and the page is
		// fixed at "1".
		RequestUtils.getMyLeaveMessageList(this, Tools.getUserInfo().getUser_id(), "1", new StringRequestListener(this) {
            
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }

            @Override
            public void onResponse(String object) {
                JSONObject json;
                try {
                    json = new JSONObject(object);
                    if (json.optJSONObject("status").optInt("succeed", 0) == 1) {
                        // If the reply has no commentlist key, or its value is not an array, the
                        // list is left unchanged and no message is shown.
                        if (json.optJSONObject("data").has("commentlist")) {
                            JSONArray array = json.optJSONObject("data").optJSONArray("commentlist");
                            if(array != null) {
                                // The array's JSON text is parsed with fastjson into MyCommentInfo
                                // objects, which are appended to the shared list.
                                mData.addAll((ArrayList<MyCommentInfo>)JSON.parseArray(array.toString(), MyCommentInfo.class));
                                mAdapter.notifyDataSetChanged();
                            }
                        } 
                    } else {
                        
                        // On a failed status, the server's error_desc is shown as a toast.
                        Toaster.toaster(json.optJSONObject("status").optString("error_desc",
                                ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
            }
        });
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	    // This ListView has no header row, so position indexes mData directly.
	    MyCommentInfo info = mData.get(position);
	    // The read state changes only on the local object; no request is sent for it here.
	    info.setRead(true);
	    mAdapter.notifyDataSetChanged();
	    Intent intent = new Intent();
	    intent.setClassName("cn.com.ixvemex.kids", "cn.com.ixvemex.kids2.module.main.kankan.OriginPicTextCommentDetailActivity");
	    // The extra is built from tid with unquoted keys; for example, tid 57 gives {board_id:57}.
	    intent.putExtra("kankanProxy", String.format(Locale.getDefault(), "{board_id:%s}", info.getTid()));
	    startActivity(intent);
	}

}
