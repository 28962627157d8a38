/*
 * Hosts four bottom tabs as fragments in contentLayout and switches between them by hiding every
 * fragment and then showing or adding one inside a single transaction, tracking the visible tab in
 * currentIndex. On creation it reuses fragments the manager already holds under their tags, shows
 * the kankan tab, checks for an app update, sends the device token, and registers a push alias and
 * tags for the logged-in account. Each resume polls a status flag to toggle the atHint marker, and
 * EventBus badge events update the count shown on the kankan tab. An accepted update downloads an
 * APK into the external cache with a progress notification and then opens it with the package
 * installer.
 */
package cn.com.ixvemex.kids2.module.main;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.Utils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.ixvemex.kids.fragment.BaseFragment;
import cn.com.ixvemex.kids.fragment.MyAccount;
import cn.com.ixvemex.kids2.BaseAppCompatActivity;
import cn.com.ixvemex.kids2.R;
import cn.com.ixvemex.kids2.model.Account;
import cn.com.ixvemex.kids2.model.AccountProxy;
import cn.com.ixvemex.kids2.model.Status;
import cn.com.ixvemex.kids2.model.StatusProxy;
import cn.com.ixvemex.kids2.module.main.browse.parent.ParentFaxianFragment;
import cn.com.ixvemex.kids2.module.main.browse.teacher_growth.TeacherGrowthFragment;
import cn.com.ixvemex.kids2.module.main.browse.zhibo.ZhiBoFragment;
import cn.com.ixvemex.kids2.module.main.kankan.KanKanFragment;
import cn.com.ixvemex.kids2.module.main.school.SchoolMenuActivity;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.rdxer.xxlibrary.HTTPUtils.listener.OKListener;
import com.rdxer.xxlibrary.OtherUtils.AppUtils;
import com.rdxer.xxlibrary.utils.DeviceUuidFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.bravatra.library.http.RequestListener;
import net.bravatra.library.http.RequestUtils;
import net.bravatra.library.http.StringRequestListener;
import net.bravatra.library.utils.ContextUtils;
import net.bravatra.library.utils.Log;
import net.bravatra.library.utils.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 主界面activity
 */
public class MainActivity extends BaseAppCompatActivity implements OnFragmentInteractionListener {
	
	@BindView(R.id.rl_kankan)
	RelativeLayout rlKankan;
	@BindView(R.id.rl_browse)
	RelativeLayout rlBrowse;
	@BindView(R.id.rl_contact)
	RelativeLayout rlContact;
	@BindView(R.id.rl_mine)
	RelativeLayout rlMine;
	@BindView(R.id.contentLayout)
	FrameLayout contentLayout;
	@BindView(R.id.iv_yuansuo)
	ImageView ivYuansuo;
	@BindView(R.id.atHint)
	View atHint;

	/**
	 * Owns every tab fragment; they are all added to contentLayout under the four tag constants
	 * below.
	 */
	private FragmentManager fragmentManager;

	private static final String ID_KANKAN_FRAGMENT = "kankan";
	private static final String ID_BROWSE_FRAGMENT = "browse";
	private static final String ID_CONTACT_FRAGMENT = "contact";
	private static final String ID_MINE_FRAGMENT = "mine";

	/**
	 * Null until the first switch, so the first setTabFragment call always builds a transaction.
	 */
	private String currentIndex;

	private BaseFragment kankanFragment;
	private BaseFragment browseFragment;
	private ZhiBoFragment zhiBoFragment;
	private MyAccount mineFragment;

	Badge badgeView;

	private FragmentTransaction transaction;

	/**
	 * 生命周期 oncreate
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PushAgent.getInstance(Utils.context).onAppStart();

		setContentView(R.layout.activity_main);

		ButterKnife.bind(this);

		fragmentManager = getSupportFragmentManager();
		// After the activity is recreated the manager may still hold fragments added earlier under
		// these tags, so they are fetched rather than added again under the same tag; each is null
		// when that tab was never opened.
		kankanFragment = (BaseFragment) fragmentManager.findFragmentByTag(ID_KANKAN_FRAGMENT);
		browseFragment = (BaseFragment) fragmentManager.findFragmentByTag(ID_BROWSE_FRAGMENT);
		zhiBoFragment = (ZhiBoFragment) fragmentManager.findFragmentByTag(ID_CONTACT_FRAGMENT);
		mineFragment = (MyAccount) fragmentManager.findFragmentByTag(ID_MINE_FRAGMENT);

		setTabFragment(ID_KANKAN_FRAGMENT);

		checkUpdate();

		// Sends the device id from DeviceUuidFactory; every callback is empty, so neither the
		// result nor an error is acted on.
		RequestUtils.sendDeviceToken(MainActivity.this, new RequestListener() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onResponse(Object object) {

			}

			@Override
			public void onResponse(ArrayList object) {

			}

			@Override
			public void onError(int errorCode, String message) {

			}

			@Override
			public void onProgressUpdate(int totals, int progress) {

			}

			@Override
			public void onCancel() {

			}
		}, DeviceUuidFactory.uuid(this));

		final PushAgent mPushAgent = PushAgent.getInstance(MainActivity.this);

		Account account = AccountProxy.getAccountProxy().getModel();

		// Alias is the user id as text under the alias type "KHZ"; the failure toast is posted
		// through runOnUiThread because the callback is not assumed to arrive on the UI thread.
		mPushAgent.addAlias(account.getUser_id()+"", "KHZ", new UTrack.ICallBack() {
			@Override
			public void onMessage(boolean isSuccess, String s) {
				if (Boolean.FALSE.equals(isSuccess)) {
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toaster.toaster("设置推送失败(别名)...");
						}
					});
				}
			}
		});

		// Only non-empty ids become tags, e.g. school "12" with class "" gives just
		// "school_id_12"; with both empty an empty array is passed to update.
		List<String> tags = new ArrayList<>();

		if (!TextUtils.isEmpty(account.getSchool_id())){
			tags.add("school_id_" + account.getSchool_id());
		}

		if (!TextUtils.isEmpty(account.getClass_id())){
			tags.add("class_id_" + account.getClass_id());
		}

		mPushAgent.getTagManager().update(new TagManager.TCallBack() {

			@Override
			public void onMessage(final boolean isSuccess, ITagManager.Result result) {
				if (Boolean.FALSE.equals(isSuccess)) {
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toaster.toaster("设置推送失败(TAG)...");
						}
					});
				}
			}
		}, tags.toArray(new String[0]));

		// Badge sits at the top end of the kankan tab and starts at 0 until a BadgeCountRefresh
		// event arrives.
		badgeView = new QBadgeView(this).bindTarget(rlKankan)
				.setBadgeGravity(Gravity.TOP | Gravity.END)
				.setGravityOffset(0, -3, true)
				.setBadgeNumber(0);
		// Registered only after badgeView exists, so onEventMainThread never runs against a null
		// badge.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate so the bus drops its reference to this activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * ThreadMode.MAIN delivers on the UI thread, so the badge view can be changed whichever thread
	 * posted the event.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BadgeCountRefresh event){
		badgeView.setBadgeNumber(event.getCount());
	}

	private void setTabFragment(String index) {
		// Tapping the tab that is already shown goes to alreadyAtFragment and builds no
		// transaction.
		if (!index.equals(currentIndex)) {
			switchToFragment(index);
		} else {
			alreadyAtFragment(currentIndex);
		}
	}

	/**
	 * 切换到对应的tab
	 * @param index
	 */
	private void switchToFragment(String index) {
		// Stored in a field because the show* helpers add or show into this same transaction; they
		// are only valid between this line and commit below.
		transaction = fragmentManager.beginTransaction();
		// Hiding everything first leaves exactly one fragment visible after the chosen one is
		// shown or added.
		hideAllFragments(transaction);
		switch (index) {
		case ID_KANKAN_FRAGMENT:
			showKanKanFragment();
			break;
		case ID_BROWSE_FRAGMENT:{
			showBrowseFragment();
		}
			break;
		case ID_CONTACT_FRAGMENT:
			showContactFragment();
			break;
		case ID_MINE_FRAGMENT:
			showMineFragment();
			break;
		}
		// Set for any index; an index matching no case would leave all tabs hidden yet still be
		// recorded.
		currentIndex = index;
		transaction.commit();
	}

	private void showMineFragment() {
		rlMine.setSelected(true);
		// First visit creates the fragment and adds it with its tag so the onCreate lookup can
		// find it later; later visits only show it.
		if (mineFragment == null) {
			mineFragment = new MyAccount();
			transaction.add(R.id.contentLayout, mineFragment, ID_MINE_FRAGMENT);
		} else {
			transaction.show(mineFragment);
		}
	}

	/**
	 * 直播
	 */
	private void showContactFragment() {
		rlContact.setSelected(true);
		if (zhiBoFragment == null) {
			zhiBoFragment = new ZhiBoFragment();
			transaction.add(R.id.contentLayout, zhiBoFragment, ID_CONTACT_FRAGMENT);
		} else {
			transaction.show(zhiBoFragment);
		}
	}

	private void showBrowseFragment() {
		rlBrowse.setSelected(true);
		if (browseFragment == null) {


			// Admin id 0 gets ParentFaxianFragment, any other value TeacherGrowthFragment; the
			// choice is made once, and the existing instance is reused afterwards even if the
			// account changes.
			if (AccountProxy.getAccountProxy().getModel().getAdminid() == 0 ){
				browseFragment = new ParentFaxianFragment();
			}else{
				browseFragment = new TeacherGrowthFragment();
			}


			transaction.add(R.id.contentLayout, browseFragment, ID_BROWSE_FRAGMENT);
		} else {
			transaction.show(browseFragment);
		}
	}

	private void showKanKanFragment() {
		rlKankan.setSelected(true);
		if (kankanFragment == null) {
			// Created through the factory with two empty arguments.
			kankanFragment = KanKanFragment.newInstance("", "");
			transaction.add(R.id.contentLayout, kankanFragment, ID_KANKAN_FRAGMENT);
		} else {
			transaction.show(kankanFragment);
		}
	}

	/**
	 * Takes the transaction as a parameter and hides only fragments that were created; null ones
	 * are skipped.
	 */
	private void hideAllFragments(FragmentTransaction transaction) {
		if (kankanFragment != null) {
			transaction.hide(kankanFragment);
		}
		if (browseFragment != null) {
			transaction.hide(browseFragment);
		}
		if (zhiBoFragment != null) {
			transaction.hide(zhiBoFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
		// 选中状态的的调整；
		rlKankan.setSelected(false);
		rlBrowse.setSelected(false);
		rlContact.setSelected(false);
		rlMine.setSelected(false);

	}

	/**
	 * 点击的已是当前Tab时调用，目前不做处理
	 * @param currentIndex
	 */
	private void alreadyAtFragment(String currentIndex) {
		// Every branch is empty, so re-tapping any tab has no effect.
		switch (currentIndex) {
		case ID_KANKAN_FRAGMENT:
			break;
		case ID_BROWSE_FRAGMENT:
			break;
		case ID_CONTACT_FRAGMENT:
			break;
		case ID_MINE_FRAGMENT:
			break;
		}
	}

	/**
	 * 点击事件
	 * @param view
	 */
	@OnClick({ R.id.rl_kankan, R.id.rl_browse, R.id.iv_yuansuo, R.id.rl_contact, R.id.rl_mine })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_kankan:
			setTabFragment(ID_KANKAN_FRAGMENT);
			break;
		case R.id.rl_browse:
			setTabFragment(ID_BROWSE_FRAGMENT);
			break;
		// Opens SchoolMenuActivity instead of switching tabs, so currentIndex and tab selection
		// stay unchanged.
		case R.id.iv_yuansuo:{
			Intent intent = new Intent(this,SchoolMenuActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.rl_contact:
			setTabFragment(ID_CONTACT_FRAGMENT);
			break;
		case R.id.rl_mine:
			setTabFragment(ID_MINE_FRAGMENT);
			break;
		}
	}

	@Override
	public void onFragmentInteraction(Uri uri) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the confirmation dialog; for every key the method returns false without
		// calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		}
		return false;
	}

	/**
	 * 显示退出对话框
	 */
	public void showExitDialog() {
		// Confirm finishes the activity; cancel or a tap outside only dismisses the dialog.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出？").setCancelable(true).setIcon(R.drawable.logo)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						MainActivity.this.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 回到主界面执行检查
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the hint is refreshed when returning from other screens as well
		// as at start.
		check();
	}

	/**
	 * 检查是否有通知
	 */
	public void check(){

		// A null proxy only shows a toast; otherwise status 1 shows atHint and any other value
		// hides it with INVISIBLE, keeping its layout space.
		if (AccountProxy.getAccountProxy()==null){
			Toast.makeText(this,"发生错误,请重新打开APP",Toast.LENGTH_SHORT).show();
		}else{
			StatusProxy.check(AccountProxy.getAccountProxy().getModel().getUser_id(), new OKListener<Status>() {
				@Override
				public void onOK(Status res, JSONObject response) {
					if (res.getStatus()==1) {
						findViewById(R.id.atHint).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.atHint).setVisibility(View.INVISIBLE);
					}
				}
			});
		}

	}

	/**
	 * 检查更新版本
	 */
	public void checkUpdate(){
		// Expects JSON shaped like
		// {"status":{"succeed":1},"data":{"ver","content","downloadurl"}}; succeed missing or not
		// 1 means no dialog.
		RequestUtils.checkUpdate(this, new StringRequestListener(this) {
			@Override
			public void onError(int errorCode, String message) {

			}

			@Override
			public void onResponse(String object) {
				try {
					org.json.JSONObject json = new org.json.JSONObject(object);

					if (json.optJSONObject("status").optInt("succeed", 0) == 1){
						final String ver = json.optJSONObject("data").optString("ver");
						final String updateContent = json.optJSONObject("data").optString("content");
						final String url = json.optJSONObject("data").optString("downloadurl");


						// The dialog appears only when comparing the built-in "2.3.1" with the
						// server's ver returns a negative value.
						if (AppUtils.compareAppVersion("2.3.1", ver) < 0){

							final Dialog mDialog = new Dialog(MainActivity.this,R.style.dialog);
							mDialog.setContentView(R.layout.dialog);
							((TextView)mDialog.findViewById(R.id.title)).setText("检测到新版本");
							((TextView)mDialog.findViewById(R.id.hint)).setText(updateContent);
							mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(mDialog!=null) mDialog.dismiss();
								}
							});
							mDialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(mDialog!=null) mDialog.dismiss();

									if (ContextUtils.hasExternalStorage()){
										// The file name is the URL's last path segment, e.g.
										// ".../app-release.apk" gives "app-release.apk"; an
										// existing copy is deleted first so an earlier download is
										// not left in its place.
										String path = getExternalCacheDir().getPath();
										File downloadDir = new File(path);
										if (!downloadDir.exists()) {
											downloadDir.mkdirs();
										}
										String downloadFile = path + File.separator + url.substring(url.lastIndexOf("/") + 1);
										File file = new File(downloadFile);
										if (file.exists()) {
											file.delete();
										}
										ContextUtils.downloadFile(url, path, new DownLoadLisener());
									}else{
										Toaster.toaster("没有检测到sd卡，无法升级");
									}
								}
							});
							// With both cancel options off, only the two dialog buttons can close
							// it.
							mDialog.setCanceledOnTouchOutside(false);
							mDialog.setCancelable(false);
							mDialog.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, true);
	}

	/**
	 * Progress notification for the APK download; manager is set in onStart, so the other
	 * callbacks rely on onStart having run first, and all of them share notification id 220.
	 */
	class DownLoadLisener implements ContextUtils.DownloadFileListener{
		NotificationManager manager;

		NotificationCompat.Builder builder;

		public DownLoadLisener(){
			builder = new NotificationCompat.Builder(MainActivity.this);
		}

		@Override
		public void onStart() {

			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			Intent intent = new Intent();
			PendingIntent contentIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);

			builder.setSmallIcon(R.drawable.ic_launcher); //设置图标 可以setLargeIcon

			builder.setContentIntent(contentIntent); //设置PendingIntent

			builder.setContentText("正在连接....");

			builder.setContentTitle("下载新版本");

			builder .setTicker("下载新版本");

			// Ongoing keeps the notification from being swiped away while the download runs.
			builder.setOngoing(true);

			manager.notify(220, builder.build());


		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

			// Percentage of bytes received, e.g. 512 of 2048 gives 25.0 and "25.0%"; the optional
			// leading digits make 0.5 print as ".5".
			DecimalFormat df = new DecimalFormat("###.0");
			float progress = (float)current / (float)total * 100 ;
			builder.setContentText("下载进度: "+df.format(progress)+"%");
			builder.setContentTitle("下载新版本");
			builder.setOngoing(true);
			manager.notify(220, builder.build());

		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo, String cache) {
			// The progress notification is removed before the installer is launched.
			manager.cancel(220);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Uri uri ;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){

				uri = FileProvider.getUriForFile(MainActivity.this, "cn.com.ixvemex.kids.apkfileprovider", new File(cache));

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}else{
				uri = Uri.fromFile(new File(cache));
			}

			// The APK MIME type routes the view intent to the package installer.
			intent.setDataAndType(uri, "application/vnd.android.package-archive");


			MainActivity.this.startActivity(intent);
		}

		@Override
		public void onFailure(HttpException exception, String msg, String cache) {
			// A failure is only logged and the notification removed; the user sees no message.
			Log.i("下载失败："+ msg);
			manager.cancel(220);
		}
	}

}
