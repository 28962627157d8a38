/*
 * Shows the signed-in user's profile (nickname, occupation, constellation and avatar), reading
 * each value from the stored preferences, and lets the user change the avatar or open editor
 * screens for the other fields. An avatar change goes through these steps in order. A tap on the
 * header asks for camera and storage access, showCameraAndStorage opens the photo popup, and the
 * camera or gallery result is cropped. The cropped image is compressed on a background thread and
 * passed to the main-thread handler. Finally it is uploaded, and the returned URL is saved as the
 * header picture. Both network calls share one lazily built loading dialog.
 */
package cn.com.ixvemex.kids.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;
import cn.com.ixvemex.kids.common.OperateSharePreferences;
import cn.com.ixvemex.kids.tools.Tools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.bravatra.library.entity.ImageFileInfo;
import net.bravatra.library.http.LoginHttp;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.thread.CompressImageThread;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.ImageUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;
import net.bravatra.library.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile extends MyBaseActivity implements View.OnClickListener {

	ImageView img_head;
	private Dialog mDialog;
	private PopupWindow window;

	private DisplayImageOptions options;
	private int adminId = 0;
	private String appyClass = "";
	public CompressImageThread compressImageThread;
	/**
	 * Runs on the compression thread, so it only wraps the result in a what=1 message and leaves
	 * the upload to the handler on the main thread.
	 */
	private CompressImageThread.OnCompreassImageLisener threadLisener = new CompressImageThread.OnCompreassImageLisener() {

		@Override
		public void compreassComplete(ImageFileInfo fileInfo) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = fileInfo;
			handler.sendMessage(msg);
		}
	};
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it handles
	 * messages on the main looper. A missing compressed file shows the "upload failed, please
	 * retry" toast instead of uploading.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ImageFileInfo myfileInfo = (ImageFileInfo) msg.obj;
				if (myfileInfo.getImageFile().exists()) {
					getPhotosUrl(myfileInfo);
				} else {
					Toaster.toaster("上传失败，请重新上传");
				}
				break;

			default:
				break;
			}
		}
	};
	private TextView profession;
	private TextView txt_nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setSubContentView(R.layout.ui_profile);

		TAG = "个人中心界面";

		// The radius is half the header image size, so the avatar is drawn as a full circle.
		options = Utils.getCircleDisplayImageOptions(getResources().getDimensionPixelSize(R.dimen.head_info_width_height) / 2);

		adminId = OperateSharePreferences.getInstance().getUserAdminId();
		appyClass = OperateSharePreferences.getInstance().getAppyClass();
		initHead();
		initView();
	}

	private void initHead() {
		setTitle("个人中心");
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.GONE);
	}

	private void initView() {

		txt_nickname = (TextView) findViewById(R.id.nickname);
		txt_nickname.setText("" + OperateSharePreferences.getInstance().getUserNickname());

		// 职业
		profession = (TextView) findViewById(R.id.tv_profession);
		profession.setText(Tools.getUserInfo().getOccupation());

		findViewById(R.id.headLayer).setOnClickListener(this);
		img_head = (ImageView) findViewById(R.id.head);
		ImageLoader.getInstance().displayImage(OperateSharePreferences.getInstance().getUserImage(), img_head, options);

	}

	@Override
	public void onClick(View v) {
		// Most branches reuse this intent with CLEAR_TOP set. The pay branch builds its own
		// intent, and the constellation branch replaces this one, so neither carries the flag.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int id = v.getId();
		if (id == R.id.headLayer) {
			requestCameraAndStorage();
		} else if (id == R.id.updatenickname) {
			intent.setClass(this, UpdateNickName.class);
			intent.putExtra("nickname", txt_nickname.getText().toString().trim());
			// Only request codes 1 and 3 are handled in onActivityResult. The constellation result
			// (2301) is picked up by onPostResume instead.
			startActivityForResult(intent, 1);
		} else if (id == R.id.updatepassword) {
			intent.setClass(this, UpdatePassword.class);
			startActivityForResult(intent, 2);
		} else if (id == R.id.ll_pay) {
			Intent intent3 = new Intent();
			intent3.setClass(this, PayActivity.class);
			startActivity(intent3);
		} else if (id == R.id.ll_constellation) {
			intent = new Intent(this, Tools.starActivity);
			startActivityForResult(intent, 2301);
		} else if (id == R.id.ll_profession) {
			intent.setClass(this, UpdateOccupation.class);
			intent.putExtra("nickname", profession.getText().toString().trim());
			startActivityForResult(intent, 3);
		}

	}

	@Override
	public void showCameraAndStorage() {
		window = ImageUtils.takePhotos(this, findViewById(R.id.ll_myphotos));
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Runs on every return to the screen, so a constellation changed on another screen shows
		// here without a result code.
		TextView view = (TextView) findViewById(R.id.tv_constellation);
		view.setText(OperateSharePreferences.getInstance().getConstellation());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than OK are ignored, so a cancelled camera, gallery or crop step leaves
		// the popup open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				txt_nickname.setText("" + OperateSharePreferences.getInstance().getUserNickname());
				break;
			case 3:
				profession.setText(Tools.getUserInfo().getOccupation());
				break;

			// Camera (5001) and gallery (5002) both feed the crop step with request code 5003. The
			// camera URI is read from a static field in ImageUtils, not from the returned intent.
			case 5001:
				Log.println("拍照");
				if (ImageUtils.imageUriFromCamera != null) {

					ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera, 5003);
				}
				break;
			case 5002:
				Log.println("图库");
				if (data != null && data.getData() != null) {
					ImageUtils.cropImage(this, data.getData(), 5003);
				}
				break;
			case 5003:
				Log.println("裁剪");
				if (ImageUtils.cropImageUri != null) {
					String imgPath = "";
					if (!"file://".equals(ImageUtils.cropImageUri.getScheme())) {
						imgPath = ImageUtils.getRealPathFromURI(ImageUtils.cropImageUri, this);
					} else {
						imgPath = ImageUtils.cropImageUri.toString();
					}

					// A new thread is started for each crop. It is kept in a field so onDestroy
					// can detach its listener and interrupt it.
					compressImageThread = new CompressImageThread(imgPath);
					compressImageThread.setLisener(threadLisener);
					compressImageThread.start();
					if (window != null) {
						window.dismiss();
					}
				}
				break;
			}
		}
	}

	/**
	 * First step of the avatar change: upload the compressed file, then pass the URL the server
	 * returns to storePhoto. The temporary file is removed on error, on response and on cancel.
	 */
	public void getPhotosUrl(final ImageFileInfo fileInfo) {
		initDialog();
		RequestUtils.uploadImgForUpdate(this, new StringRequestListener(this) {
			@Override
			public void onPreExecute() {
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				deleteFile(fileInfo);
			}

			@Override
			public void onResponse(String response) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				deleteFile(fileInfo);
				try {

					JSONObject json = new JSONObject(response);
					// The expected shape is {"status":{"succeed":1},"data":{"url":"..."}}, which
					// continues to storePhoto with that URL. If succeed is missing it reads as 0,
					// and status.error_desc is shown instead.
					int status = json.optJSONObject("status").optInt("succeed", 0);
					if (status == 1) {
						String photoUrl = json.optJSONObject("data").optString("url");
						storePhoto(photoUrl);

					} else {
						Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toaster.toaster("上传失败，请重新上传");
				}
			}

			@Override
			public void onCancel() {
				super.onCancel();
				deleteFile(fileInfo);
			}
		}, fileInfo.getImageFile());
	}

	/**
	 * Files whose compress flag is false are left on disk. The method returns false when nothing
	 * was deleted, including when the file is already gone.
	 */
	private boolean deleteFile(ImageFileInfo fileInfo) {
		boolean isDelete = false;
		if (fileInfo.getIsCompress() && fileInfo.getImageFile().exists()) {
			isDelete = fileInfo.getImageFile().delete();
		}
		return isDelete;
	}

	/**
	 * Second step: registers the uploaded URL as the header picture. On success the URL is saved
	 * to preferences and shown in the header, and RESULT_OK is set so the calling screen can see
	 * the change.
	 */
	public void storePhoto(String photo) {
		initDialog();
		RequestUtils.updateHeaderPic(this, new StringRequestListener(this) {
			@Override
			public void onPreExecute() {
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onResponse(String response) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				try {

					JSONObject json = new JSONObject(response);
					int status = json.optJSONObject("status").optInt("succeed", 0);
					if (status == 1) {

						OperateSharePreferences.getInstance().saveUserImage(json.optJSONObject("data").optString("url", ""));
						ImageLoader.getInstance().displayImage(json.optJSONObject("data").optString("url", ""), img_head, options);
						setResult(Activity.RESULT_OK);
					} else {
						Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toaster.toaster("上传失败，请重新上传");
				}
			}
		}, "6", photo);
	}

	/**
	 * The dialog and its spinner animation are created only once, and later calls reuse them.
	 * onDestroy clears the field so no dialog outlives the window.
	 */
	public void initDialog() {
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.dialog_transparent);
			mDialog.setContentView(R.layout.dialog_loading);
			ImageView load = (ImageView) mDialog.findViewById(R.id.load);
			AnimationDrawable anim = (AnimationDrawable) load.getDrawable();
			anim.start();
		}
	}

	/**
	 * The popup is dismissed before the window is torn down. The compression listener is cleared
	 * and detached, so a compression that finishes late cannot post to this activity's handler.
	 */
	public void onDestroy() {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
		super.onDestroy();
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
		if (compressImageThread != null) {
			threadLisener = null;
			compressImageThread.setLisener(threadLisener);
			if (compressImageThread.isAlive()) {
				compressImageThread.interrupt();
			}
			compressImageThread = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 当在此账号在其他地方登录时提示
		if (OperateSharePreferences.getInstance().IsConnectionConflict()) {
			DialogUtils.connectionConflictDialog(Profile.this, new DialogUtils.OnDialogClickListener() {
				@Override
				public void onConfirmClickListener() {
					// 退出登录
					LoginHttp.getLoginHttp().HXlogout();
				}

				@Override
				public void onCancelClickListener() {
				}
			});
		}

	}

	/**
	 * Confirming the dialog logs out through HXlogout. Cancelling only closes it and changes no
	 * state.
	 */
	@Override
	public void connectionConflict() {
		super.connectionConflict();
		Log.i("账号再其他设备登录 --- " + TAG);
		// 当在此账号在其他地方登录时提示
		DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {

			@Override
			public void onConfirmClickListener() {
				// 退出登录
				LoginHttp.getLoginHttp().HXlogout();
			}

			@Override
			public void onCancelClickListener() {

			}
		});
	}
}
