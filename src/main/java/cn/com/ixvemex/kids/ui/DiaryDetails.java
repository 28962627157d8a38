/*
 * Shows one baby diary entry, passed in as the "info" parcelable, with its title, text, height,
 * weight and a swipeable image gallery. onCreate must read mBabyDiaryInfo before initView, since
 * initView, the gallery adapter and onItemSelected all read it. Each gallery selection writes a
 * "current/total" counter into the title bar, which initHead leaves blank. onResume and
 * connectionConflict offer the same HXlogout dialog as DailyDiet.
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

import net.bravatra.library.entity.BabyDiaryInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.view.ADGallery;

public class DiaryDetails extends MyBaseActivity implements
		AdapterView.OnItemSelectedListener {

	private TextView txt_title;
	private TextView txt_content;
	private TextView txt_stature;
	private TextView txt_weight;
	private ADGallery mGallery;
	private ImageView bg;

	/**
	 * Set once in onCreate from the intent extra and never reassigned afterwards.
	 */
	BabyDiaryInfo mBabyDiaryInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubContentView(R.layout.ui_diary_details);
		TAG = "宝贝日记详情界面";
		mBabyDiaryInfo = getIntent().getParcelableExtra("info");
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
		txt_title = (TextView) findViewById(R.id.mtitle);
		// Concatenating with "" turns any value, including null, into a String before setText.
		txt_title.setText("" + mBabyDiaryInfo.getTitle());

		txt_content = (TextView) findViewById(R.id.content);
		txt_content.setText("" + mBabyDiaryInfo.getContent());

		txt_stature = (TextView) findViewById(R.id.stature);
		// A stature of exactly "0" hides the field with INVISIBLE, which keeps its space in the
		// layout; the text is still set, e.g. "0CM".
		if ("0".equals(mBabyDiaryInfo.getStature())) {
			txt_stature.setVisibility(View.INVISIBLE);
		}
		txt_stature.setText(mBabyDiaryInfo.getStature() + "CM");

		txt_weight = (TextView) findViewById(R.id.weight);
		// The weight field is hidden only when the value equals the string "0.0", for which the
		// text would read "0.0KG".
		if ("0.0".equals(mBabyDiaryInfo.getWeight())) {
			txt_weight.setVisibility(View.INVISIBLE);
		}
		txt_weight.setText(mBabyDiaryInfo.getWeight() + "KG");

		bg = (ImageView) findViewById(R.id.bg);
		mGallery = (ADGallery) findViewById(R.id.ADGallery);

		// mAdapter is set by a field initializer when the activity is constructed, so it already
		// exists here even though it is declared below.
		mGallery.setAdapter(mAdapter);
		mGallery.setOnItemSelectedListener(this);
	}

	/**
	 * The image count comes from getImg(), with null counting as no images; getItem returns the
	 * position itself and getItemId always returns 0.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mBabyDiaryInfo.getImg() == null ? 0 : mBabyDiaryInfo
					.getImg().size();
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
			// Reuses a recycled view when the gallery passes one, inflating item_diary_image only
			// when convertView is null.
			if(convertView == null){
				convertView = LayoutInflater.from(DiaryDetails.this).inflate(R.layout.item_diary_image, parent, false);
			}
			
			ImageView image = (ImageView) convertView.findViewById(R.id.imageView);
			
			// Loads the image at this position of getImg() into the view through the shared
			// ImageLoader instance.
			ImageLoader.getInstance().displayImage(mBabyDiaryInfo.getImg().getString(position), image);
			
			return convertView;
		}
	};

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is zero-based, so the first of three images shows "1/3"; the total uses the
		// same null check as getCount.
		setTitle("" + (position + 1) + "/"
				+ (mBabyDiaryInfo.getImg() == null ? 0 : mBabyDiaryInfo.getImg().size()));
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
