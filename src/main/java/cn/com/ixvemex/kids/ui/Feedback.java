/*
 * Collects a feedback message, optional contact text, the labels of ticked categories and attached
 * images, then posts them all in one request. Chosen images go to a CompressImageThread, whose
 * listener posts each result to the main-thread handler; getPhotosUrl then inserts a tile just
 * before the trailing add tile and uploads the file. mData holds one local URI per image tile in
 * layout order, while files holds server URLs only for finished uploads, also in layout order.
 * positin counts finished uploads, so the image viewer opens only when no upload is pending, and
 * submit joins files with "^".
 */
package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.bravatra.library.entity.ImageFileInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.thread.CompressImageThread;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.view.SharingLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈意见
 * 
 */
public class Feedback extends MyBaseActivity implements View.OnClickListener
{

	private SharingLayout imagesLayer;
	private PopupWindow window;
	/**
	 * Counts the images whose upload has succeeded. While mData.size() > positin, some uploads are
	 * still pending.
	 */
	private int positin = 0;
	private ArrayList<String> mData = new ArrayList<String>();
	/**
	 * Server URLs in layout order, added only when an upload succeeds.
	 */
	private ArrayList<String> files = new ArrayList<String>();
	private CheckBox chb_one;
	private CheckBox chb_two;
	private CheckBox chb_three;
	private CheckBox chb_four;
	private CheckBox chb_five;
	private CheckBox chb_six;
	private CheckBox chb_seven;
	private EditText et_message;
	private EditText et_contact;

	private String contact;
	private String message;
	private Dialog mDialog;

	public CompressImageThread compressImageThread;

	/**
	 * Does no view work itself: it wraps the compressed file in a what=1 message so that the
	 * handler touches views on the main thread. onDestroy detaches it from the running thread.
	 */
	private CompressImageThread.OnCompreassImageLisener threadLisener = new CompressImageThread.OnCompreassImageLisener()
	{

		@Override
		public void compreassComplete(ImageFileInfo fileInfo)
		{
			Message msg = new Message();
			msg.what = 1;
			msg.obj = fileInfo;
			handler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setSubContentView(R.layout.ui_feedback);
		TAG = "反馈意见界面";
		// initView must run after setSubContentView, because it looks up imagesLayer and builds
		// the add tile inside it.
		initHead();
		initView();
	}

	private void initHead()
	{
		setTitle(R.string.title_feedback);
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.VISIBLE);
		setRightButtonText(R.string.submit);
		// Submit clicks arrive in this activity's onClick, which recognises them by the R.id.right
		// id.
		setRightButtonOnClickListener(this);
	}

	private void initView()
	{
		imagesLayer = (SharingLayout) findViewById(R.id.imageLayer);
		// 10 dp is converted to pixels for the current screen density before it is used as the row
		// gap.
		imagesLayer.setVerticalSpacing(ContextUtils.convertDpToPx(Feedback.this, 10));
		initAddImageBtn();

		et_message = (EditText) findViewById(R.id.message);
		et_contact = (EditText) findViewById(R.id.contact);
		chb_one = (CheckBox) findViewById(R.id.chb_one);
		chb_two = (CheckBox) findViewById(R.id.chb_two);
		chb_three = (CheckBox) findViewById(R.id.chb_three);
		chb_four = (CheckBox) findViewById(R.id.chb_four);
		chb_five = (CheckBox) findViewById(R.id.chb_five);
		chb_six = (CheckBox) findViewById(R.id.chb_six);
		chb_seven = (CheckBox) findViewById(R.id.chb_seven);
	}

	private void initAddImageBtn()
	{
		// Builds the add tile from the same thumbnail layout as image tiles, with the overlay
		// hidden. It is always the last child, and every loop over image tiles stops one child
		// short to skip it.
		View view = LayoutInflater.from(this).inflate(R.layout.thumbnail, imagesLayer, false);
		ImageView iv_thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
		iv_thumbnail.setVisibility(View.GONE);
		ImageView bgImage = (ImageView) view.findViewById(R.id.bgImage);
		bgImage.setScaleType(ImageView.ScaleType.CENTER);
		bgImage.setBackgroundColor(getResources().getColor(R.color.white));
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.btn_add, bgImage);
		// The String tag "addImage" is how OnClick tells this tile apart from image tiles, which
		// carry Integer tags.
		view.setTag("addImage");
		view.setOnClickListener(new OnClick(null));
		imagesLayer.addView(view);
	}

	@Override
	public void onClick(View v)
	{
		// Handles two sources: the submit button and the delete icons, which are wired only on
		// tiles whose upload succeeded.
		int id = v.getId();
		if (id == R.id.right) {// 提交
			String content = et_message.getText().toString().trim();
			// trim() never returns null, so only the length test matters; whitespace-only input
			// counts as empty and shows a toast.
			if (content != null && content.length() > 0) {
				// The contact is read here, just before the request, so feedBack always sends the
				// current text.
				contact = et_contact.getText().toString().trim();
				feedBack(content);
			} else {
				Toaster.toaster("请输入您的宝贵意见");
			}
		} else if (id == R.id.iv_delete) {
			int pos = (Integer) v.getTag();
			// The tag is the tile's layout index, set on upload success and rewritten after each
			// removal. The bound check stops an index that would point at the add tile or beyond.
			if (pos < mData.size()) {
				mData.remove(pos);
				files.remove(pos);
				imagesLayer.removeViewAt(pos);
				// Rewrites the tags of all tiles except the add tile and leaves positin equal to
				// the number of image tiles. For example, with three tiles and the middle one
				// deleted, the two remaining tiles get tags 0 and 1, and positin becomes 2.
				positin = 0;
				for (int i = 0; i < imagesLayer.getChildCount() - 1; i++)
				{
					imagesLayer.getChildAt(i).setTag(positin);
					((ImageView) imagesLayer.getChildAt(i).findViewById(R.id.iv_delete)).setTag(positin);
					positin++;
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2)
	{
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode)
			{
				case 5001:// 相机拍照
					if (ImageUtils.imageUriFromCamera != null) {
						// Each new request replaces compressImageThread, so onDestroy can reach
						// only the most recent thread.
						compressImageThread = new CompressImageThread(ImageUtils.imageUriFromCamera.getPath());
						compressImageThread.setLisener(threadLisener);
						compressImageThread.start();// 启动压缩线程
						if (window != null) window.dismiss();
					}
					break;
				case 5004:
					if (arg2 != null) {
						// The "data" extra is a list of paths, all handed to one compression
						// thread; the results come back through threadLisener.
						ArrayList<String> list = arg2.getStringArrayListExtra("data");
						if (list != null) {
							compressImageThread = new CompressImageThread(list);
							compressImageThread.setLisener(threadLisener);
							compressImageThread.start();
							if (window != null) window.dismiss();
						}

					}
					break;
				// Result of the ImagesShow viewer started by OnClick; "data" holds the URIs the
				// user kept, and nothing changes when the count matches mData.
				case 22:
					if (arg2 != null) {
						String[] datas = arg2.getExtras().getStringArray("data");
						if (datas.length != mData.size()) {
							// When every image was dropped, the layout is rebuilt with only the
							// add tile and all lists and the counter are reset; break leaves the
							// switch.
							if (datas.length == 0) {
								imagesLayer.removeAllViews();
								initAddImageBtn();
								files.clear();
								positin = 0;
								mData.clear();
								break;
							}
							// Removes each mData entry missing from datas at the same index in the
							// layout, files and mData. i-- re-checks the slot the next entry
							// shifted into. For example, mData [a,b,c] with datas [a,c] removes b
							// at i=1, then checks c at i=1.
							for (int i = 0; i < mData.size(); i++)
							{
								boolean isDelete = true;
								for (int j = 0; j < datas.length; j++)
								{
									if (mData.get(i).equals(datas[j])) {
										isDelete = false;
									}
								}
								if (isDelete) {
									imagesLayer.removeViewAt(i);
									files.remove(i);
									mData.remove(i);
									i--;
								}
							}
							// Renumbers the tiles the same way the delete branch does.
							positin = 0;
							for (int i = 0; i < imagesLayer.getChildCount() - 1; i++)
							{
								imagesLayer.getChildAt(i).setTag(positin);
								((ImageView) imagesLayer.getChildAt(i).findViewById(R.id.iv_delete)).setTag(positin);
								positin++;
							}
						}
					}
					break;
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there. A
	 * compressed file that no longer exists gets a toast and no tile.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					ImageFileInfo fileInfo = (ImageFileInfo) msg.obj;
					if (fileInfo.getImageFile().exists()) {
						getPhotosUrl(fileInfo);
					} else {
						Toaster.toaster("上传失败，请重新上传");
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * 动态往imagesLayer里添加图片缩略图并上传图片
	 * 
	 * @param fileInfo
	 * 
	 */
	public void getPhotosUrl(final ImageFileInfo fileInfo)
	{
		// Builds the tile with the local preview, the overlay and a progress bar. Its URI is
		// appended to mData, and the view is inserted at mData.size()-1, just before the add tile.
		// For example, with two images already shown, the new tile goes to index 2 and the add
		// tile moves to 3.
		final View view = LayoutInflater.from(this).inflate(R.layout.thumbnail, imagesLayer, false);
		final ImageView thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
		thumbnail.setVisibility(View.VISIBLE);
		thumbnail.setBackgroundColor(getResources().getColor(R.color.thumbnail_bg_white));
		final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		ImageView imageView = (ImageView) view.findViewById(R.id.bgImage);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage("file://" + fileInfo.getImagePath(), imageView);
		final ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		mData.add("file://" + fileInfo.getImagePath());
		imagesLayer.addView(view, mData.size() - 1);

		RequestUtils.uploadImgForPublish(this, new StringRequestListener(this) {

			@Override
			public void onPreExecute()
			{
				progressBar.setVisibility(View.VISIBLE);

			}

			@Override
			public void onResponse(String object)
			{
				// The compressed copy is removed once any response arrives, whether the upload
				// succeeded or not.
				deleteFile(fileInfo);
				try {
					JSONObject json = new JSONObject(object);
					JSONObject status = json.optJSONObject("status");
					int succeed = status.optInt("succeed", 0);
					if (succeed == 1) {
						JSONObject data = json.optJSONObject("data");
						String photoUrl = data.optString("url");
						// The index is read at response time, since tiles removed after insertion
						// may have shifted this one.
						int index = imagesLayer.indexOfChild(view);
						// Inserts at the tile's rank among finished uploads, so files stays in
						// layout order when uploads finish out of order. For tiles A,B,C with C
						// done first, C goes to 0; A then also goes to 0; B then sees A done and
						// goes to 1, giving [A,B,C].
						files.add(countUploadedBefore(index), photoUrl);
						// The hidden overlay is the mark countUploadedBefore uses to count this
						// tile as uploaded.
						thumbnail.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);

						// Only from this point can the tile be deleted or open the viewer, both of
						// which read the index tag.
						iv_delete.setTag(index);
						iv_delete.setOnClickListener(Feedback.this);
						view.setTag(index);
						view.setOnClickListener(new OnClick(iv_delete));
						positin++;

					} else {
						// A non-success status or unparseable JSON shows a message and drops the
						// tile; files is untouched because nothing was added to it.
						String error_desc = status.optString("error_desc", "");
						Toaster.toaster(error_desc);
						removeFailedImage(view);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toaster.toaster("上传失败，请重新上传");
					removeFailedImage(view);
				}

			}

			@Override
			public void onProgressUpdate(int totals, int progress)
			{
				super.onProgressUpdate(totals, progress);
				progressBar.setMax(totals);
				progressBar.setProgress(progress);
			}

			@Override
			public void onError(int errorCode, String message)
			{
				super.onError(errorCode, message);
				// A failed request drops the tile. A cancelled one, below, only deletes the
				// compressed file and leaves the tile in place.
				deleteFile(fileInfo);
				removeFailedImage(view);
			}

			@Override
			public void onCancel()
			{
				super.onCancel();
				deleteFile(fileInfo);
			}
		}, fileInfo.getImageFile());

	}

	private boolean deleteFile(ImageFileInfo fileInfo)
	{
		// 如果该图片是压缩的，上传结束后删除压缩的图片
		if (fileInfo.getIsCompress() && fileInfo.getImageFile().exists()) {
			return fileInfo.getImageFile().delete();
		}
		return false;

	}

	private int countUploadedBefore(int index)
	{
		// Counts the tiles before index whose overlay is GONE, meaning finished uploads. The add
		// tile also has a GONE overlay, but it is last, so it never falls before index.
		int count = 0;
		for (int i = 0; i < index; i++)
		{
			if (imagesLayer.getChildAt(i).findViewById(R.id.iv_thumbnail).getVisibility() == View.GONE) {
				count++;
			}
		}
		return count;
	}

	private void removeFailedImage(View view)
	{
		int index = imagesLayer.indexOfChild(view);
		// A negative index means the tile is already gone, for example after the viewer cleared
		// the layout.
		if (index < 0) {
			return;
		}
		imagesLayer.removeViewAt(index);
		mData.remove(index);
		// Renumbers the tagged (uploaded) tiles from the removed slot onward to their new layout
		// positions; untagged tiles are still pending and are skipped.
		for (int i = index; i < imagesLayer.getChildCount() - 1; i++)
		{
			View child = imagesLayer.getChildAt(i);
			if (child.getTag() != null) {
				child.setTag(i);
				child.findViewById(R.id.iv_delete).setTag(i);
			}
		}
	}

	class OnClick implements View.OnClickListener
	{

		private View view;

		public OnClick(View view)
		{
			this.view = view;
		}

		@Override
		public void onClick(View v)
		{
			// Hides all delete icons and the keyboard, then opens the photo picker. The popup is
			// kept in window so that onActivityResult can dismiss it.
			if ("addImage".equals(v.getTag())) {
				for (int i = 0; i < imagesLayer.getChildCount() - 1; i++)
				{
					ImageView imageView = (ImageView) imagesLayer.getChildAt(i).findViewById(R.id.iv_delete);
					imageView.setVisibility(View.GONE);
				}
				ContextUtils.hideInputMethod(Feedback.this,findViewById(R.id.message));
				window = ImageUtils.takePhotosMulti(Feedback.this, findViewById(R.id.ll_myphotos));
			} else {
				// While fewer uploads have finished than tiles exist, the viewer is blocked.
				// Otherwise it gets every URI and the clicked index, and its result returns under
				// request code 22.
				if (mData.size() > positin) {
					Toaster.toaster("正在加载图片，请稍后...");
				} else {
					String[] data = new String[mData.size()];
					for (int i = 0; i < mData.size(); i++)
					{
						data[i] = mData.get(i);
					}
					Bundle bundle = new Bundle();
					bundle.putStringArray("data", data);
					bundle.putStringArray("dataThumbnail", null);
					bundle.putInt("index", (Integer) v.getTag());
					bundle.putBoolean("isPublishBlackboard", true);
					Intent showImageIntent = new Intent(Feedback.this, ImagesShow.class);
					showImageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					showImageIntent.putExtras(bundle);
					startActivityForResult(showImageIntent, 22);
				}
			}
		}
	}

	/**
	 * 反馈意见
	 * 
	 * @param content
	 */
	private void feedBack(String content)
	{
		// mDialog stays null unless initDialog has run, and then every dialog call is skipped. Any
		// response, success or error, ends with finish(); onError only hides the dialog and leaves
		// the page open.
		RequestUtils.feedBack(Feedback.this, new StringRequestListener(this)
		{

			@Override
			public void onError(int errorCode, String message)
			{
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onPreExecute()
			{
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
			}

			@Override
			public void onResponse(String object)
			{
				super.onResponse(object);
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				com.alibaba.fastjson.JSONObject objects = JSON.parseObject(object);
				int succeed = objects.getJSONObject("status").getIntValue("succeed");
				if (succeed == 1) {
					// On success, the text shown is the first element of the data array.
					String backmessage = objects.getJSONArray("data").getString(0);
					Toaster.toaster(backmessage);
				} else {
					String error_desc = objects.getJSONObject("status").getString("error_desc");
					Toaster.toaster(error_desc);
				}
				finish();

			}

		}, content, contact, checkedTypes(), TextUtils.join("^", files));
	}

	/**
	 * The labels of the ticked categories, joined by "^".
	 */
	private String checkedTypes()
	{
		// Walks the seven boxes in order. For example, ticking the first and third gives
		// "first^third" from their labels, and ticking none gives an empty string.
		ArrayList<String> types = new ArrayList<String>();
		for (CheckBox box : new CheckBox[]{chb_one, chb_two, chb_three, chb_four, chb_five, chb_six, chb_seven})
		{
			if (box.isChecked()) {
				types.add(box.getText().toString());
			}
		}
		return TextUtils.join("^", types);
	}

	public void initDialog()
	{
		// Creates the dialog once; the load image's drawable must be an AnimationDrawable, which
		// is started here.
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.dialog_transparent);
			/* 设置内容界面 */
			mDialog.setContentView(R.layout.dialog_loading);

			ImageView load = (ImageView) mDialog.findViewById(R.id.load);
			AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
			anim.start();
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Dismissing the dialog before the activity goes keeps its window from outliving the
		// activity.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
		if (compressImageThread != null) {
			// Detaches the listener from the thread and interrupts the thread if it is still
			// running, so later results are not forwarded.
			threadLisener = null;
			compressImageThread.setLisener(threadLisener);
			if (compressImageThread.isAlive()) {
				compressImageThread.interrupt();
			}
			compressImageThread = null;
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 判断账号是否在其他设备登录导致连接冲突
		if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
			DialogUtils.connectionConflictDialog(Feedback.this, new DialogUtils.OnDialogClickListener() {

				@Override
				public void onConfirmClickListener()
				{
					LoginHttp.getLoginHttp().HXlogout();
				}

				@Override
				public void onCancelClickListener()
				{

				}
			});
		}
	}

	@Override
	public void connectionConflict()
	{
		// Overrides the base hook; it logs the event and shows the same dialog as onResume.
		super.connectionConflict();
		Log.i("账号再其他设备登录 --- " + TAG);

		DialogUtils.connectionConflictDialog(Feedback.this, new DialogUtils.OnDialogClickListener() {

			@Override
			public void onConfirmClickListener()
			{
				LoginHttp.getLoginHttp().HXlogout();
			}

			@Override
			public void onCancelClickListener()
			{

			}
		});
	}

}
