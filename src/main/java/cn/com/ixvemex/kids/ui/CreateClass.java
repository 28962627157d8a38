/*
 * Lets a parent bind their account to a child with the child's invitation code, and also set a
 * nickname and a round profile photo. On creation it asks the server for a class invitation and
 * fills the views from stored preferences and user info. Binding runs from bindSon through a
 * confirmation dialog into doBindSon. A successful bind logs in again with the stored credentials,
 * and the Handler then either returns to Login or opens the main screen. A new photo goes from
 * camera or gallery to crop, then compression, then the Handler, then upload in getPhotosUrl, then
 * storePhoto, and both requests share the mDialog loading dialog.
 */
package cn.com.ixvemex.kids.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

public class CreateClass extends MyBaseActivity implements View.OnClickListener{
	private TextView nickname,sonName,className;
	private ImageView iv_takephotos;
	/**
	 * These three fields start empty and are filled only when getInviteClassCode gets a response
	 * whose status succeed is 1. A failed or errored request leaves them as they were.
	 */
	String recommendInviteClassCode = "";
	String recommendInviteClassName = "";
	String recommendInviteClassId = "";
	private PopupWindow window;
	private Dialog mDialog;
	/**
	 * A new compression thread is created for each finished crop, so this field always holds the
	 * most recent one.
	 */
	public CompressImageThread compressImageThread;
	private EditText et_invitationSonCode;
	DisplayImageOptions options;
	/**
	 * doBindSon sets these just before the re-login, and Handler case 2 reads them into the
	 * main-screen intent. That case therefore relies on doBindSon having run first.
	 */
	private String userName,password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "家长选择班级";
		setSubContentView(R.layout.activity_create_class);
		// If the starting intent has no "isRegister" extra, this is true.
		isRegister = getIntent().getBooleanExtra("isRegister", true);
		// The corner radius is half the head view's size, so a square image shows as a full
		// circle.
		options = Utils.getCircleDisplayImageOptions(
				getResources().getDimensionPixelSize(R.dimen.head_info_width_height)/2);
		// name has to be set before initView, which writes it into the nickname view. When no
		// nickname is stored, a tap-to-set placeholder is shown instead.
		name = OperateSharePreferences.getInstance().getUserNickname();
		if (TextUtils.isEmpty(name)){
			name = "点击设置昵称";
		}
		// The request is asynchronous, so initHead and initView finish before any response
		// arrives.
		getInviteClassCode();
		initHead();
		initView();
	}

	private void initHead() {
		setTitle(" 绑定宝宝");
		setLeftButtonVisibility(View.VISIBLE);
		// This activity is the left button's listener, so onClick handles its R.id.left case.
		setLeftButtonOnClickListener(this);
		setRightButtonVisibility(View.GONE);
		setRightButtonText("确定");
	}

	private void initView() {
		iv_takephotos = (ImageView) findViewById(R.id.iv_takephotos);
		iv_takephotos.setOnClickListener(this);
		nickname = (TextView) findViewById(R.id.nickname);
		nickname.setOnClickListener(this);
		className = (TextView) findViewById(R.id.className);
		nickname.setText(name);
		sonName = (TextView) findViewById(R.id.sonName);
		et_invitationSonCode = (EditText)findViewById(R.id.et_invitationSonCode);
		String photo = OperateSharePreferences.getInstance().getUserImage();
		// With no stored photo URL, whatever image the layout defines stays in place.
		if (!TextUtils.isEmpty(photo))
		ImageLoader.getInstance().displayImage(photo, iv_takephotos,options);
		if (!TextUtils.isEmpty(Tools.getUserInfo().getClass_name())){
			className.setText(Tools.getUserInfo().getClass_name());
		}
		if (!TextUtils.isEmpty(Tools.getUserInfo().getSon_name())){
			sonName.setText(Tools.getUserInfo().getSon_name());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				onBackPressed();
				break;
			case R.id.iv_takephotos:
				requestCameraAndStorage();
				break;
			case R.id.nickname:
				Intent intent = new Intent();
				intent.setClass(CreateClass.this, UpdateNickName.class);
				intent.putExtra("nickname",nickname.getText().toString().trim());
				// Request code 1 matches case 1 in onActivityResult. That case rereads the
				// nickname from preferences instead of from the returned intent.
				startActivityForResult(intent,1);
				break;
		}
	}

	@Override
	@SuppressLint("WrongViewCast")
	public void showCameraAndStorage() {
		// The returned PopupWindow is kept so the crop result (code 5003) can dismiss it once a
		// photo is chosen.
		window = ImageUtils.takePhotos(this, this.findViewById(R.id.ll_myphotos));
	}

	/**
	 * 获取班级邀请码
	 */
	public void getInviteClassCode() {
		RequestUtils.getInviteClassCode(this,new StringRequestListener(this){
			@Override
			public void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onResponse(String object) {
				super.onResponse(object);
				try {
					JSONObject json = new JSONObject(object);
					// A missing "succeed" reads as 0, so only an explicit 1 counts as success. Any
					// other value toasts the server's error_desc.
					int code = json.optJSONObject("status").optInt("succeed", 0);
					if (code == 1) {
						recommendInviteClassName = json.optJSONObject("data").optString("class_name");
						recommendInviteClassCode = json.optJSONObject("data").optString("pass_code");
						recommendInviteClassId = json.optJSONObject("data").optString("groupid");
					} else {
						Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				super.onError(errorCode, message);
			}

		});
	}

	public void bindSon(View view){
		// The code is trimmed, so input made only of spaces counts as empty and shows a toast
		// without sending a request.
		if (TextUtils.isEmpty(et_invitationSonCode.getText().toString().trim())){
			Toaster.toaster("请输入孩子邀请码");
		}else {
			RequestUtils.getBINDING_INFO(this, et_invitationSonCode.getText().toString().trim(),new StringRequestListener(this){
				@Override
				public void onResponse(String object) {
					super.onResponse(object);
					try {
						JSONObject json = new JSONObject(object);
						int code = json.optJSONObject("status").optInt("succeed", 0);
						if (code == 1) {
							final String son_name = json.optJSONObject("data").optString("son_name");
							final String grouptitle = json.optJSONObject("data").optString("grouptitle");
							// The dialog shows the group title and child name from the lookup.
							// Only a callback value of 1 goes on to doBindSon; any other value
							// leaves the binding untouched.
							Tools.showDialog(CreateClass.this, Tools.style_2, Tools.layout_4, new Tools.ChooserCallback(){
								@Override
								public void initDialog(Dialog dialog) {
									((TextView)dialog.findViewById(R.id.title)).setText("确认要绑定该宝宝吗?");
									((TextView)dialog.findViewById(R.id.hint)).setText(grouptitle +"\n"+son_name);
									((TextView)dialog.findViewById(R.id.cancel)).setText("取消");
									((TextView)dialog.findViewById(R.id.confirm)).setText("绑定");
								}

								@Override
								public void callBack(int res) {
									if (res == 1){
										doBindSon();
									}
								}
							});
						} else {
							Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * The invitation code is read from the edit text again when this runs. If the user edits the
	 * field between the lookup and the confirm, the edited text is what gets sent.
	 */
	private void doBindSon(){
		RequestUtils.bindSon(this,new StringRequestListener(this){
			@Override
			public void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onResponse(String object) {
				super.onResponse(object);
				try {
					JSONObject json = new JSONObject(object);
					int code = json.optJSONObject("status").optInt("succeed", 0);
					if (code == 1) {
						String result = json.optJSONObject("data").optString("result");
						// A succeed status of 1 is not enough; data.result must also equal
						// "success" before the re-login starts.
						if("success".equals(result)){
							//进行重新登录
							userName = OperateSharePreferences.getInstance().getUserName();
							password = OperateSharePreferences.getInstance().getPassword();
							final String classname = json.optJSONObject("data").optString("classname");
							// Both login callbacks only post messages to handler, so the
							// navigation and toasts run in handleMessage rather than inside the
							// login callback.
							LoginHttp.getLoginHttp().Login(userName, password, new LoginHttp.OnLoginClick() {

								@Override
								public void onLoginError(String error) {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = error;
									handler.sendMessage(msg);
								}

								@Override
								public void onLoginSuccess(String res) {
									Message msg= new Message();
									msg.what = 2;
									msg.obj = classname;
									handler.sendMessage(msg);
									Intent intent = new Intent("cn.com.ixvemex.kids2.onLoginSuccess");
									// setPackage limits the login broadcast to components of this
									// app; it carries the raw login response.
									intent.setPackage(CreateClass.this.getPackageName());
									intent.putExtra("onLoginSuccess", res);
									sendBroadcast(intent);
								}

							});
						}else{
							Toaster.toaster("绑定宝宝失败，请检查宝宝邀请码");
						}

					} else {
						Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				super.onError(errorCode, message);
			}
		}, et_invitationSonCode.getText().toString().trim());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled camera or gallery, are ignored for
		// every request code.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
				case 1:
					nickname.setText(OperateSharePreferences.getInstance().getUserNickname() + "");
					break;
				case 5001: //相机拍照
					Log.println("开始拍照");
					// The camera result carries no data URI here, so the photo is read from
					// ImageUtils' static imageUriFromCamera. The crop is then started with code
					// 5003.
					if (ImageUtils.imageUriFromCamera != null) {
						ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera, 5003);
					}
					break;
				case 5002: //相机图库
					Log.println("开始图库");
					if (data != null && data.getData() != null) {
						ImageUtils.cropImage(this, data.getData(), 5003);
					}
					break;
				case 5003: //裁剪头像
					Log.println("开始裁剪");
					if (ImageUtils.cropImageUri != null) {
						String path;
						if (!"file://".equals(ImageUtils.cropImageUri.getScheme())) {
							path = ImageUtils.getRealPathFromURI(ImageUtils.cropImageUri, this);
						} else {
							path = ImageUtils.cropImageUri.toString();
						}
						// Compression runs on its own thread. Its listener hands the result back
						// through handler case 1 instead of uploading directly.
						compressImageThread = new CompressImageThread(path);
						compressImageThread.setLisener(threadLisener);
						compressImageThread.start();
						if (null != window) {
							window.dismiss();
						}
					}
					break;
			}
		}
	}

	private String name;
	private boolean isRegister;
	/**
	 * This runs on the compression thread. It wraps the ImageFileInfo in message 1 so the upload
	 * starts from handleMessage.
	 */
	private CompressImageThread.OnCompreassImageLisener threadLisener = new CompressImageThread.OnCompreassImageLisener() {
		@Override
		public void compreassComplete(ImageFileInfo t) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = t;
			handler.sendMessage(msg);
		}
	};

	/**
	 * Message codes: 0 is a re-login error carrying the error text, 1 is a compressed image ready
	 * to upload, and 2 is a successful re-login carrying the bound class name.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					Toaster.toaster((String)msg.obj);
					Intent intent1 = new Intent();
					intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Intent intent11 = new Intent();
					// After a failed re-login the user is sent to Login and this screen is
					// finished.
					intent11.setClass(CreateClass.this, Login.class);
					startActivity(intent11);
					CreateClass.this.finish();
					break;
				case 1:
					ImageFileInfo fileInfo = (ImageFileInfo) msg.obj;
					// The upload is attempted only if the compressed file still exists on disk.
					if (fileInfo.getImageFile().exists()) {
						getPhotosUrl(fileInfo);
					} else {
						Toaster.toaster("上传失败，请重新上传");
					}
					break;
				case 2:
					// The class name from the bind response is saved before the main screen opens.
					// The extras pass the credentials that doBindSon read, plus IS_LOGIN_ACTIVITY
					// set to true.
					OperateSharePreferences.getInstance().setJoinClassName((String)msg.obj);
					Intent mIntent = new Intent(CreateClass.this, Tools.mainClass);
					mIntent.putExtra("ixvemex.kids.phone", userName);
					mIntent.putExtra("ixvemex.kids.password", password);
					mIntent.putExtra("IS_LOGIN_ACTIVITY", true);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					CreateClass.this.finish();
					break;
			}
		}
	};

	/**
	 * 上传头像，生成链接
	 */
	public void getPhotosUrl(final ImageFileInfo fileInfo) {
		// initDialog guarantees mDialog exists before onPreExecute tries to show it.
		initDialog();
		RequestUtils.uploadImgForUpdate(CreateClass.this, new StringRequestListener(this) {
			@Override
			public void onPreExecute() {
				// The dialog is shown only if it is not already showing, so the upload and the
				// follow-up storePhoto request reuse one dialog.
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
			}

			@Override
			public void onResponse(String object) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				// The compressed temporary file is removed as soon as the server answers, whatever
				// the status. onError and onCancel remove it too.
				deleteFile(fileInfo);
				try {
					JSONObject json = new JSONObject(object);
					int code = json.optJSONObject("status").optInt("succeed", 0);
					if (code == 1) {
						String photoUrl = json.optJSONObject("data").optString("url");
						// The uploaded image URL is then sent in a second request that makes it
						// the profile picture.
						storePhoto(photoUrl);
					} else {
						Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int errorCode, String message) {
				super.onError(errorCode, message);
				deleteFile(fileInfo);
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onCancel() {
				super.onCancel();
				deleteFile(fileInfo);
			}
		}, fileInfo.getImageFile());
	}

	public void storePhoto(String photo){
		initDialog();
		RequestUtils.updateHeaderPic(CreateClass.this,new StringRequestListener(CreateClass.this) {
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
			public void onResponse(String object) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				try {
					JSONObject json = new JSONObject(object);
					int code = json.optJSONObject("status").optInt("succeed", 0);
					if (code == 1) {
						// The URL saved and displayed is the one in this response, defaulting to
						// an empty string, not the photo argument passed in.
						OperateSharePreferences.getInstance().saveUserImage(json.optJSONObject("data").optString("url", ""));
						ImageLoader.getInstance().displayImage(json.optJSONObject("data").optString("url", ""), iv_takephotos,options);
					} else {
						Toaster.toaster(json.optJSONObject("status").optString("error_desc", ""));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		},"6",photo);
	}

	/**
	 * 删除压缩图片
	 */
	private boolean deleteFile(ImageFileInfo item) {
		boolean flag = false;
		// Only files flagged as compressed are deleted, so an uncompressed original is kept. The
		// method returns false whenever nothing was deleted.
		if (item.getIsCompress() && item.getImageFile().exists()) {
			flag = item.getImageFile().delete();
		}
		return flag;
	}

	/**
	 * The dialog is built once and reused. Back can cancel it but a touch outside cannot, and its
	 * loading animation is started a single time, at creation.
	 */
	public void initDialog() {
		if (null == mDialog) {
			mDialog = new Dialog(this,R.style.dialog_transparent);
			mDialog.setContentView(R.layout.dialog_loading);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);

			ImageView load = (ImageView)mDialog.findViewById(R.id.load);
			AnimationDrawable anim = (AnimationDrawable)load.getDrawable();
			anim.start();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing before dropping the reference closes the window with the activity. Setting
		// mDialog to null makes initDialog rebuild it if it is called again.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every resume a stored conflict flag is checked. Confirming the dialog runs HXlogout,
		// and cancelling does nothing.
		if (OperateSharePreferences.getInstance().IsConnectionConflict()){
			DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
				@Override
				public void onCancelClickListener() {

				}

				@Override
				public void onConfirmClickListener() {
					//执行退出登录操作
					LoginHttp.getLoginHttp().HXlogout();
				}
			});
		}
	}

	@Override
	public void connectionConflict() {
		// When the base activity reports a conflict while this screen is active, the same logout
		// dialog as in onResume is shown.
		super.connectionConflict();
		Log.i("账号再其他设备登录 --- "+ TAG);
		DialogUtils.connectionConflictDialog(this, new DialogUtils.OnDialogClickListener() {
			@Override
			public void onCancelClickListener() {

			}

			@Override
			public void onConfirmClickListener() {
				//执行退出登录操作
				LoginHttp.getLoginHttp().HXlogout();
			}
		});
	}
}
