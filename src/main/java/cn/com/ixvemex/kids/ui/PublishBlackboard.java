/*
 * Builds and sends a post made of text, @-mentioned contacts and uploaded photos. Photos from the
 * camera, crop or gallery screens come back through onActivityResult and go to a compression
 * thread. Its listener posts each result to handler, and getPhotosUrl then adds a thumbnail and
 * uploads the file. Four parallel structures must stay aligned: the imagesLayer children, mData
 * (local paths), files (server URLs, only for finished uploads) and each child's tag. publish
 * joins files and ids into request strings and finishes with RESULT_OK when the server reports
 * success.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.bravatra.library.entity.ImageFileInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.service.LocationService;
import net.bravatra.library.thread.CompressImageThread;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.NetUtil;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;
import net.bravatra.library.view.SharingLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布班级看看
 * 
 */
public class PublishBlackboard extends MyBaseActivity implements View.OnClickListener {

	private PopupWindow window;
	private EditText edtTxt_message;
	private SharingLayout imagesLayer;
	/**
	 * Holds only uploads that succeeded, in thumbnail display order, so it can be shorter than
	 * mData while uploads are running.
	 */
	private ArrayList<String> files; // 已上传照片地址集合
	/**
	 * Contact ids picked through the @ screen, sent comma-joined with the post.
	 */
	private ArrayList<String> ids;

	private Intent service;

	public CompressImageThread compressImageThread;

	private Dialog netDialog;

	/**
	 * Counts successful uploads and supplies the next tag value; onClick compares it with
	 * mData.size() to detect uploads still running.
	 */
	private int num = 0; // 照片原始序列

	public static final int PUBLISH_BLCK_BOARD_CODE = 22;

	private ArrayList<String> mData = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubContentView(R.layout.ui_publish_blackboard);
		TAG = "发布看看界面";
		initHead();
		initView();
		// The location service is started here and stopped in onDestroy; publish reads the stored
		// address from OperateSharePreferences.
		initLocation();// 地址定位
	}

	private void initHead() {
		setTitle(R.string.title_publishblackboard);
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.VISIBLE);
		setRightButtonText(R.string.publish);
		setRightButtonOnClickListener(this);
	}

	private void initLocation() {
		service = new Intent(this, LocationService.class);
		startService(service);
	}

	private void initView() {
		edtTxt_message = (EditText) findViewById(R.id.message);
		imagesLayer = (SharingLayout) findViewById(R.id.imageLayer);
		imagesLayer.setVerticalSpacing(ContextUtils.convertDpToPx(this, 10));
		ids = new ArrayList<String>();
		files = new ArrayList<String>();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.right) { // 发布
			publish();
		} else if (id == R.id.at) { // @
			Intent intent = new Intent(this, AddressBook.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isAtAddress", true);
			startActivityForResult(intent, 1);
		} else if (id == R.id.photo) { // 照片
			ContextUtils.hideInputMethod(this, findViewById(R.id.message));
			window = ImageUtils.takePhotosMulti(this,
					findViewById(R.id.ll_myphotos));
		} else { // 点击已添加的图片
			// A thumbnail is added to mData before its upload ends, so a larger size means some
			// upload is still pending and the viewer would get paths without server URLs.
			if (mData.size() > num) {
				Toaster.toaster(this, "正在加载图片,请稍后...");
				return;
			}
			String[] data = new String[mData.size()];
			for (int i = 0; i < mData.size(); i++) {
				data[i] = mData.get(i);
			}
			Bundle bundle = new Bundle();
			bundle.putStringArray("data", data);
			bundle.putStringArray("dataThumbnail", null);
			// The thumbnail's position in imagesLayer matches its position in mData, so it works
			// as the "index" into the data array.
			bundle.putInt("index", imagesLayer.indexOfChild(v));
			bundle.putBoolean("isPublishBlackboard", true);
			final Intent showImageIntent = new Intent(this, ImagesShow.class);
			showImageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			showImageIntent.putExtras(bundle);
			startActivityForResult(showImageIntent,
					PUBLISH_BLCK_BOARD_CODE);
		}
	}

	/**
	 * Returns without a request when there is neither text nor an uploaded photo; photos still
	 * uploading are not counted because files holds only finished ones.
	 */
	private void publish() {

		if (!NetUtil.checkNetWorkStatu(this)) {
			Toaster.toaster(this, "无法连接服务器，请检查网络设置");
			return;
		}
		String message = edtTxt_message.getText().toString();

		boolean msgState = true; // 文字内容是否为空
		if (message.equals("")) {
			msgState = true;
		} else {
			msgState = false;
		}
		if (files.size() == 0 & msgState) { // 没有图片也没有文字时不发布
			return;
		}
		// Category "1" marks a post with photos and "0" a text-only post.
		String category = "0";
		if (files.size() != 0) {
			category = "1";
		}
		// 将files集合拼接为字符串
		StringBuffer sb = new StringBuffer();
		for (String file : files) {
			sb.append(file).append("^");
		}
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);

		// Joins mention ids with ",", so ["7","9"] becomes "7,9".
		StringBuffer lift = new StringBuffer();
		for (String id : ids) {
			lift.append(id).append(",");
		}
		if (lift.length() > 0) {
			lift.deleteCharAt(lift.length() - 1);
		}

		// Creates netDialog before the request, so onPreExecute finds it non-null and can show it.
		initDialog();
		RequestUtils.publishBlackBoard(this,
				new StringRequestListener(PublishBlackboard.this) {

					@Override
					public void onPreExecute() {
						if (netDialog != null && !netDialog.isShowing()) {
							netDialog.show();
						}
					}

					@Override
					public void onError(int status, String strError) {
						if (netDialog != null && netDialog.isShowing()) {
							netDialog.dismiss();
						}
					}

					@Override
					public void onResponse(String response) {
						if (netDialog != null && netDialog.isShowing()) {
							netDialog.dismiss();
						}
						try {
							JSONObject jObject = new JSONObject(response);
							// Only status.succeed == 1 counts as success; anything else shows
							// status.error_desc and keeps the screen open.
							if (jObject.optJSONObject("status").optInt(
									"succeed", 0) == 1) {
								setResult(Activity.RESULT_OK);
								finish();
							} else {
								Toaster.toaster(jObject
										.optJSONObject("status").optString(
												"error_desc", ""));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A response that is not valid JSON is reported to the user as text
							// with special characters.
							Toaster.toaster("发表内容含特殊字符！");
						}
					}
				}, message, category, sb.toString(),
				OperateSharePreferences.getInstance().getUserLocationAddress()
						+ "", lift.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 5001: // 相機拍照
				Log.println("开始拍照");
				if (ImageUtils.imageUriFromCamera != null) {
					Log.i("拍照" + ImageUtils.imageUriFromCamera);
					compressImageThread = new CompressImageThread(
							ImageUtils.imageUriFromCamera.getPath());
					compressImageThread.setLisener(threadLisener);
					compressImageThread.start();
					if (window != null) {
						window.dismiss();
					}
				}
				break;

			case 5003: // 照片裁剪
				Log.println("开始裁剪");
				if (ImageUtils.cropImageUri != null) {
					String imagePath = null;
					// A non-file URI is resolved to a filesystem path first; a file URI is used as
					// its full string.
					if (!"file://".equals(ImageUtils.cropImageUri.getScheme())) {
						imagePath = ImageUtils.getRealPathFromURI(
								ImageUtils.cropImageUri, this);
					} else {
						imagePath = ImageUtils.cropImageUri.toString();
					}
					// A cropped image skips the compression thread: it is converted here and sent
					// straight to handler.
					ImageFileInfo imageFile = Utils.getimage(imagePath);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = imageFile;
					handler.sendMessage(msg);
					if (window != null) {
						window.dismiss();
					}
				}
				break;

			case 5004: // 相冊
				Log.println("开始图库");
				if (data != null) {
					final ArrayList<String> images = data
							.getStringArrayListExtra("data");
					if (images != null) {
						// All chosen gallery paths go to one compression thread; the listener is
						// called per image and each result becomes its own thumbnail.
						compressImageThread = new CompressImageThread(images);
						compressImageThread.setLisener(threadLisener);
						compressImageThread.start();
						if (window != null) {
							window.dismiss();
						}
					}
				}
				break;

			case 1:
				if (data != null) {
					String name = data.getStringExtra("name");
					String target_id = data.getStringExtra("target_id");
					// Prepends the mention to the current text, so name "Li" and text "hi" give
					// "@Li hi".
					edtTxt_message.setText(String.format("@%s %s", name,
							edtTxt_message.getText().toString()));
					ids.add(target_id);
				}
				break;
			case PUBLISH_BLCK_BOARD_CODE:
				if (data != null) {
					String[] path = data.getExtras().getStringArray("data");
					// ImagesShow returns the paths still kept; a different length means some were
					// deleted in the viewer.
					if (path.length != mData.size()) {// 判断是否删除了图片，如果是执行以下操作
						if (path.length == 0) {// 当全部删除时执行以下操作
							imagesLayer.removeAllViews();
							files.clear();
							num = 0;
							mData.clear();
							break;
						}
						// Removes, at the same index, every entry of imagesLayer, files and mData
						// whose path is not in the returned array; i is stepped back because
						// removal shifts the next item into slot i.
						for (int i = 0; i < mData.size(); i++) {// 移除已被删除的图片
							boolean isDelete = true;
							for (int j = 0; j < path.length; j++) {
								if (mData.get(i).equals(path[j])) {
									isDelete = false;
								}
							}
							if (isDelete == true) {
								imagesLayer.removeViewAt(i);
								files.remove(i);
								mData.remove(i);
								i = i - 1;
							}
						}
						// Renumbers tags 0..n-1 and resets num to the child count, so num again
						// equals the number of uploaded thumbnails.
						num = 0;
						for (int i = 0; i < imagesLayer.getChildCount(); i++) {
							imagesLayer.getChildAt(i).setTag(num);
							num++;
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Used when an upload fails; files is untouched because it gets an entry only after a
	 * successful upload.
	 */
	private void removeThumbnail(View v) {
		int index = imagesLayer.indexOfChild(v);
		if (index >= 0) {
			imagesLayer.removeViewAt(index);
			mData.remove(index);
		}
	}

	/**
	 * Counts earlier siblings that already carry a tag (finished uploads), giving this thumbnail's
	 * insertion index in files. Example: A done, B pending, C finishes: count 1, C goes to index
	 * 1; when B later finishes its count is also 1, so B is inserted before C.
	 */
	private int uploadedBefore(View v) {
		int count = 0;
		int index = imagesLayer.indexOfChild(v);
		for (int i = 0; i < index; i++) {
			if (imagesLayer.getChildAt(i).getTag() != null) {
				count++;
			}
		}
		return count;
	}

	// 删除压缩文件，节省空间
	private boolean deleteFile(ImageFileInfo info) {
		// Deletes the file only when it is a compressed copy, so original photos are left in
		// place.
		if (info.getIsCompress() && info.getImageFile().exists()) {
			return info.getImageFile().delete();
		}
		return false;
	}

	/**
	 * Posts to handler rather than touching views, so getPhotosUrl runs on the thread that created
	 * handler, the main thread.
	 */
	private CompressImageThread.OnCompreassImageLisener threadLisener = new CompressImageThread.OnCompreassImageLisener() {

		@Override
		public void compreassComplete(ImageFileInfo imageInfo) {
			// 图片压缩完成后在进行网络上传
			Message msg = new Message();
			msg.what = 1;
			msg.obj = imageInfo;
			handler.sendMessage(msg);
		}

	};

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				final ImageFileInfo imageInfo = (ImageFileInfo) msg.obj;
				// A missing file means the image cannot be uploaded, so the user is asked to add
				// it again.
				if (imageInfo.getImageFile().exists()) {
					getPhotosUrl(imageInfo);
				} else {
					Toaster.toaster("上传失败，请重新上传");
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * 添加图片缩略图并上传图片
	 * 
	 * @param info
	 */
	public void getPhotosUrl(final ImageFileInfo info) {
		// Inflating with imagesLayer as parent but not attached gives the child the container's
		// layout params before addView.
		final View inflate = LayoutInflater.from(this).inflate(
				R.layout.thumbnail, imagesLayer, false);
		final ProgressBar progressBar = (ProgressBar) inflate
				.findViewById(R.id.progressBar);
		final ImageView thumbnail = (ImageView) inflate
				.findViewById(R.id.iv_thumbnail);
		thumbnail.setVisibility(View.VISIBLE);
		// The white overlay covers the preview until the upload succeeds.
		thumbnail.setBackgroundColor(getResources().getColor(
				R.color.thumbnail_bg_white));
		ImageView imageView = (ImageView) inflate.findViewById(R.id.bgImage);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage("file://" + info.getImagePath(),
				imageView);// 本地图片路径

		// Added before the upload so mData and imagesLayer keep matching indexes; failure paths
		// remove both together.
		mData.add("file://" + info.getImagePath());// 将本地的路径加入集合中
		imagesLayer.addView(inflate);
		// 图片上传到服务器
		RequestUtils.uploadImgForPublish(this,
				new StringRequestListener(PublishBlackboard.this) {
					// 上传开始
					@Override
					public void onPreExecute() {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onProgressUpdate(int type, final int progress) {
						super.onProgressUpdate(type, progress);
					}

					@Override
					public void onCancel() {
						super.onCancel();
						deleteFile(info);
					}

					@Override
					public void onResponse(String response) {
						// The compressed copy is deleted once the server answers, whatever the
						// outcome.
						deleteFile(info);
						try {
							JSONObject jObject = new JSONObject(response);
							if (jObject.optJSONObject("status").optInt(
									"succeed", 0) == 1) {
								String fileName = jObject.optJSONObject("data")
										.optString("url");
								// uploadedBefore must run before setTag below, or this thumbnail
								// would count itself.
								files.add(uploadedBefore(inflate), fileName);// 将返回的字符串加入files中
								thumbnail.setVisibility(View.GONE);

								progressBar.setVisibility(View.GONE);
								inflate.setTag(num);
								num++;
								// The click listener is attached only after success, so pending
								// thumbnails cannot open the viewer.
								inflate.setOnClickListener(PublishBlackboard.this);
							} else {
								removeThumbnail(inflate);
								Toaster.toaster(jObject.optJSONObject("status")
										.optString("error_desc", ""));
							}
						} catch (JSONException e) {
							removeThumbnail(inflate);
							e.printStackTrace();
						}
					}

					@Override
					public void onError(int status, String strError) {
						super.onError(status, strError);
						deleteFile(info);
						removeThumbnail(inflate);
					}
				}, info.getImageFile());
	}

	@Override
	protected void onDestroy() {
		if (service != null) {
			stopService(service);
		}

		super.onDestroy();
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
		if (netDialog != null) {
			if (netDialog.isShowing()) {
				netDialog.dismiss();
			}
			netDialog = null;
		}
		if (compressImageThread != null) {
			// Clearing the thread's listener stops compression results from posting to handler
			// after the activity is gone.
			threadLisener = null;
			compressImageThread.setLisener(threadLisener);
			if (compressImageThread.isAlive()) {
				compressImageThread.interrupt();
			}
			compressImageThread = null;
		}
	}

	public void initDialog() {
		// Built once and reused on later publish attempts; the loading animation is started at
		// creation.
		if (netDialog == null) {
			netDialog = new Dialog(this, R.style.dialog_transparent);
			netDialog.setContentView(R.layout.dialog_loading);
			ImageView load = (ImageView) netDialog.findViewById(R.id.load);
			AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
			anim.start();
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not leave at once: a non-cancelable dialog forces a choice, and only confirm
		// calls finish.
		mDialog = new Dialog(this, R.style.dialog);
		mDialog.setContentView(R.layout.dialog);
		((TextView) mDialog.findViewById(R.id.hint)).setText("是否确定放弃发布？");
		mDialog.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mDialog != null) {
							mDialog.dismiss();
							mDialog = null;
						}
					}
				});
		mDialog.findViewById(R.id.confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the stored conflict flag on every return to the screen; confirming logs the user
		// out through HXlogout.
		if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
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
		// Shows the same conflict dialog as onResume when the base activity reports a conflict
		// while this screen is active.
		super.connectionConflict();
		Log.i("账号再其他设备登录 --- " + TAG);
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
