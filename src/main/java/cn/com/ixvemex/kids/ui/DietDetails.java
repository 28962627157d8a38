/*
 * Shows one daily-diet entry, passed in as the "info" parcelable, with its content text and a
 * gallery of its images. The gallery opens on the "index" extra, which defaults to 0; DailyDiet's
 * launch puts no index, so it opens on 0. Selecting an image sets a "current/total" counter in the
 * title, which initHead leaves blank. onResume and connectionConflict offer the same HXlogout
 * dialog as the other screens.
 */
package cn.com.ixvemex.kids.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.bravatra.library.entity.DailyDietInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.view.ADGallery;

public class DietDetails extends MyBaseActivity implements AdapterView.OnItemSelectedListener {

	private TextView txt_name;
	
	/**
	 * Initial gallery position, read once from the intent in onCreate.
	 */
	private int index;
	private ADGallery mGallery;

	private DailyDietInfo mDailyDietInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubContentView(R.layout.ui_diet_details);
		TAG = "每日食谱详情界面";
		// Must be read before initView, because the text, the adapter and the title counter all
		// read it.
		mDailyDietInfo = getIntent().getParcelableExtra("info");
		index = getIntent().getIntExtra("index", 0);
		initHead();
		initView();
	}

	/**
	 * 初始化标题栏
	 */
	private void initHead() {
		setTitle("");
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.GONE);
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		txt_name = (TextView) findViewById(R.id.name);
		txt_name.setText("" + mDailyDietInfo.getContent());

		mGallery = (ADGallery) findViewById(R.id.ADGallery);

		mGallery.setAdapter(mAdapter);
		mGallery.setOnItemSelectedListener(this);
		
		// Applied after setAdapter, because the gallery needs its items before it can select one.
		mGallery.setSelection(index);
	}

	/**
	 * The item count is the size of getMg_url(), or 0 when it is null; getItem returns the
	 * position itself and getItemId always returns 0.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mDailyDietInfo.getMg_url() == null ? 0 : mDailyDietInfo.getMg_url().size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled view when given one and inflates item_image only when convertView
			// is null.
			if(convertView == null){
				convertView = LayoutInflater.from(DietDetails.this).inflate(R.layout.item_image, parent, false);
			}
			
			ImageView image = (ImageView) convertView.findViewById(R.id.imageView);
			
			// Loads the URL at this position of getMg_url() into the row's image through the
			// shared ImageLoader instance.
			ImageLoader.getInstance().displayImage(mDailyDietInfo.getMg_url().getString(position), image);
			
			return convertView;
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The zero-based position plus one over the total, so the third of five images shows
		// "3/5".
		setTitle("" + (position + 1) + "/"
				+ (mDailyDietInfo.getMg_url() == null ? 0 : mDailyDietInfo.getMg_url().size()));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/*
	 * 返回本界面 如果有 断开环信连接 则会弹出 断开环信连接界面
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks the stored conflict flag on every return to this screen, not only when the
		// connectionConflict callback fires.
		if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
			DialogUtils.connectionConflictDialog(this,
					new DialogUtils.OnDialogClickListener() {
						@Override
						public void onConfirmClickListener() {
							// 处理 断开环信连接
							LoginHttp.getLoginHttp().HXlogout();
						}

						@Override
						public void onCancelClickListener() {

						}
					});
		}
	}
	/*
	 * 监听环信的 断开连接事件 断开后弹出对话框
	 * 
	 * @see
	 * cn.com.ixvemex.kids.common.MyBaseActivity#connectionConflict()
	 */
	@Override
	public void connectionConflict() {
		super.connectionConflict();
		// Logs with this screen's TAG after the base handling, then shows the dialog whose confirm
		// button calls HXlogout.
		Log.i("账号再其他设备登录 --- " + TAG);
		// 弹出断开环信连接 对话框 点击确定 退出
		DialogUtils.connectionConflictDialog(this,
				new DialogUtils.OnDialogClickListener() {
					@Override
					public void onConfirmClickListener() {
						// 处理 断开环信连接
						LoginHttp.getLoginHttp().HXlogout();// 退出登录
					}

					@Override
					public void onCancelClickListener() {

					}
				});
	}
}
