/*
 * Builds two modal dialogs from the shared R.layout.dialog layout, which has title, hint, cancel
 * and confirm views. In both, a button click first dismisses the dialog and then calls the
 * caller's optional callback.
 */
package net.bravatra.library.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;

/**
 *@ClassName: DialogUtils
 *@Description: 关于相关对话框使用的帮助类。
 */
public class DialogUtils {

	public interface OnDialogClickListener {
		void onCancelClickListener();

		void onConfirmClickListener();
	};

	/**
	 * Reports that the account signed in elsewhere. Nothing is shown when the activity is null or
	 * finishing, or when this app is not in the foreground.
	 */
	public static void connectionConflictDialog(final Activity context,
			final OnDialogClickListener listener) {

		if (null == context) {
			return;
		}
		if (context.isFinishing()) {
			return;
		}
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) returns at most the topmost task, and get(0) reads its top activity
		// to learn which package is on screen.
		ActivityManager.RunningTaskInfo obj = am.getRunningTasks(1).get(0);
		String toppackAgeName = obj.topActivity.getPackageName();
		Log.i("前台运行包名" + toppackAgeName);
		// 如果不在前台界面则不弹出框提示
		if (!"cn.com.ixvemex.kids".equals(toppackAgeName)) {
			return;
		}

		// 显示dialog提示
		final Dialog mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(R.layout.dialog);
		((TextView) mDialog.findViewById(R.id.title)).setText("温馨提示");
		((TextView) mDialog.findViewById(R.id.cancel)).setVisibility(View.GONE);
		((TextView) mDialog.findViewById(R.id.confirm)).setText("重新登录");

		((TextView) mDialog.findViewById(R.id.hint)).setText("您的帐号在其他设备登陆");
		((TextView) mDialog.findViewById(R.id.hint)).setGravity(Gravity.CENTER);

		// This handler stays attached even though the cancel view is gone.
		mDialog.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						if (null != listener) {
							listener.onCancelClickListener();
						}

					}
				});
		mDialog.findViewById(R.id.confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mDialog != null) {
							mDialog.dismiss();
						}
						if (null != listener) {
							listener.onConfirmClickListener();
						}

					}
				});
		// Touches outside the dialog and the back key both leave it open, so the user must press
		// confirm.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();

	}

	/**
	 * 版本更新提示：确定执行confirm（可为空），取消执行cancel（可为空），两者都会关闭对话框。
	 */
	public static void showSelectVersionDialog(Activity context, String message,
			final View.OnClickListener confirm, final View.OnClickListener cancel) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog);
		((TextView) dialog.findViewById(R.id.title)).setText("版本更新");
		((TextView) dialog.findViewById(R.id.hint)).setText(message);
		((TextView) dialog.findViewById(R.id.hint)).setGravity(Gravity.CENTER);
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cancel != null) {
					cancel.onClick(v);
				}
			}
		});
		dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (confirm != null) {
					confirm.onClick(v);
				}
			}
		});
		// This dialog keeps Dialog's default cancelable behavior, so the back key closes it
		// without calling either callback.
		dialog.show();
	}
}
