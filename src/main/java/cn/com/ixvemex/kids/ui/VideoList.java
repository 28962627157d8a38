package cn.com.ixvemex.kids.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.adapter.VideoListAdapter;
import cn.com.ixvemex.kids.common.MyBaseActivity;

import java.util.ArrayList;

import net.bravatra.library.entity.EntityList;
import net.bravatra.library.entity.VideoSurveillanceInfo;

/**
 * Lists the cameras passed in by the launching intent, one row per link.
 */
public class VideoList extends MyBaseActivity implements View.OnClickListener {
	private ListView listView;
	private VideoListAdapter adapter;
	EntityList<VideoSurveillanceInfo> videoInfos = new EntityList<VideoSurveillanceInfo>();
	ArrayList<String> names=new ArrayList<String>();
	ArrayList<String> links =new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "视频监控列表界面";

		setSubContentView(R.layout.ui_video_list);

		// "voidName" and "voidLink" are parallel lists: entry i of each describes one camera, so
		// names must hold at least as many entries as links.
		names = getIntent().getStringArrayListExtra("voidName");
		links = getIntent().getStringArrayListExtra("voidLink");

		setupTitleBar();
		initViews();

		loadVideos();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void setupTitleBar() {

		setTitle("视频监控列表");
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.GONE);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_videoList);

		// The adapter is given videoInfos itself, so loadVideos only adds to that list and then
		// notifies.
		adapter = new VideoListAdapter(this, videoInfos);
		listView.setAdapter(adapter);
		adapter.setOnBtnClickListener(new ItemClickListener(this));
	}

	public void noop() {

	}

	/**
	 * Appends without clearing, so a second call lists every camera twice.
	 */
	public void loadVideos() {

		for(int i=0;i<links.size();i++){
			VideoSurveillanceInfo vs = new VideoSurveillanceInfo();
			vs.setVideo_url(links.get(i));
			vs.setCamera_location(names.get(i));
			videoInfos.add(vs);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
