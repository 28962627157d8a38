package cn.com.ixvemex.kids.ui;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.AppSettings;
import cn.com.ixvemex.kids.common.BaseApplication;
import cn.com.ixvemex.kids.common.ConstKeys;
import cn.com.ixvemex.kids.common.ConstUrl;
import cn.com.ixvemex.kids.fragment.AddressBook;
import cn.com.ixvemex.kids.fragment.Blackboard;
import cn.com.ixvemex.kids.fragment.CheckAttendanceParent;
import cn.com.ixvemex.kids.fragment.CookBook;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

import net.bravatra.library.entity.CheckVersionInfo;
import net.bravatra.library.entity.HomeDataInfo;
import net.bravatra.library.entity.UserInfo;
import net.bravatra.library.entity.VoidInfo;
import net.bravatra.library.http.AbstractHttpResponseHandler;
import net.bravatra.library.http.HttpResponse;
import net.bravatra.library.http.RequestApi;
import net.bravatra.library.slidingmenu.MainSlidingActivity;
import net.bravatra.library.utils.DebugLog;
import net.bravatra.library.utils.DialogUtils;
import net.bravatra.library.utils.DownloadHelper;
import net.bravatra.library.utils.LogUtil;
import net.bravatra.library.utils.NetworkUtils;

public class Main extends MainSlidingActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * titleRes is passed to MainSlidingActivity. The system creates activities through the
	 * no-argument constructor below.
	 */
	public Main(int titleRes) {
		super(titleRes);
	}

	public Main() {
		super(R.string.app_name);
	}

	/**
	 * 更新通知
	 */
	private NotificationManager notificationManager;

	/**
	 * 更新提示
	 */
	private Notification notification;

	private PendingIntent pendingIntent;

	private CookBook cookBookFragment;

	private NewMessageReceiver messageReceiver;

	private AddressBook addressBookFragment;

	private Fragment checkFragment;

	private Blackboard blackboardFragment;

	private long lastBackPressTime;

	private final int exitIntervalMillis = 3000;

	int userRole;

	UnreadCountListener unreadListener;

	private TextView titleView;

	private ImageView menuButton;

	private ImageView leftTwoButton;

	private Button rightButton;

	ImageView rightImageView;

	private ViewFlipper containerFlipper;

	private LinearLayout pushSelectLayout;

	private TextView pushBabyDiaryView;

	private TextView pushCookBookView;

	private TextView pushMessageView;

	private TextView pushBlackboardView;

	private RadioGroup typeRadioGroup;

	private RadioButton lookRadioButton;

	private RadioButton cookBookRadioButton;

	private RadioButton checkRadioButton;

	private RadioButton chatRadioButton;

	private ImageView pushImageView;

	/**
	 * 是否有未读会话(1:有，0:无)
	 */
	int hasUnread = 0;

	int unreadCount = 0;

	int totalCount = 0;

	/**
	 * 未读消息提示
	 */
	private ImageView chatRemindImage;

	/**
	 * videoNames and videoLinks are parallel: index i of one matches index i of the other. Both
	 * are filled in loadHomeData and passed to VideoList as "voidName" and "voidLink".
	 */
	ArrayList<String> videoNames = new ArrayList<String>();

	ArrayList<String> videoLinks = new ArrayList<String>();

	private RelativeLayout operateGuideLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there depends on it.
		setContentView(R.layout.ui_main);
		// 友盟推送统计应用启动数据
		PushAgent.getInstance(this).onAppStart();
		String deviceToken = UmengRegistrar.getRegistrationId(this);
		LogUtil.d("DeviceToken :" + deviceToken);
		userRole = AppSettings.getInstance().getUserRole();
		initViews();
		showDataTrafficDialog();
		// The push token is uploaded only when arriving from login with a non-empty registration
		// id. Before Umeng finishes registering, the id can be empty.
		if (getIntent().getBooleanExtra("IS_LOGIN_ACTIVITY", false)
				&& !TextUtils.isEmpty(deviceToken)) {
			uploadPushToken(deviceToken);
		}
		// Both loads are asynchronous, and their results arrive after onCreate returns.
		loadUserData();
		loadHomeData();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void initViews() {
		// 操作引导
		operateGuideLayout = (RelativeLayout) findViewById(R.id.rl_operateGuide);
		operateGuideLayout.setOnClickListener(this);
		// The guide stays visible until it is tapped, which stores the shown flag in onClick.
		if (!AppSettings.getInstance().isOperateGuideShown()) {
			operateGuideLayout.setVisibility(View.VISIBLE);
		}
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("看看");
		menuButton = (ImageView) findViewById(R.id.left);
		menuButton.setImageResource(R.drawable.btn_menu_bg);
		leftTwoButton = (ImageView) findViewById(R.id.left_two);
		rightButton = (Button) findViewById(R.id.right);
		rightButton.setVisibility(View.GONE);
		rightImageView = (ImageView) findViewById(R.id.iv_right);
		rightImageView.setOnClickListener(this);
		rightImageView.setVisibility(View.VISIBLE);
		rightImageView.setImageResource(R.drawable.surveillance);
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setOnClickListener(this);
		chatRemindImage = (ImageView) findViewById(R.id.chat_remind);
		pushImageView = (ImageView) findViewById(R.id.iv_push);
		pushImageView.setOnClickListener(this);
		pushSelectLayout = (LinearLayout) findViewById(R.id.ll_selectPush);
		pushBabyDiaryView = (TextView) findViewById(R.id.tv_pushBabyDiary);
		pushCookBookView = (TextView) findViewById(R.id.tv_pushCookBook);
		pushMessageView = (TextView) findViewById(R.id.tv_pushMessage);
		pushBlackboardView = (TextView) findViewById(R.id.tv_pushBlackboard);
		pushSelectLayout.setOnClickListener(this);
		pushBabyDiaryView.setOnClickListener(this);
		pushCookBookView.setOnClickListener(this);
		pushMessageView.setOnClickListener(this);
		pushBlackboardView.setOnClickListener(this);
		containerFlipper = (ViewFlipper) findViewById(R.id.vf_container);
		typeRadioGroup = (RadioGroup) findViewById(R.id.rg_type);
		typeRadioGroup.setOnCheckedChangeListener(this);
		lookRadioButton = (RadioButton) findViewById(R.id.rb_look);
		cookBookRadioButton = (RadioButton) findViewById(R.id.rb_cookbook);
		checkRadioButton = (RadioButton) findViewById(R.id.rb_check);
		chatRadioButton = (RadioButton) findViewById(R.id.rb_chat);
		// Fragment views join the ViewFlipper in add order, so child 0 is Blackboard, 1 is
		// CookBook, 2 is CheckAttendanceParent and 3 is AddressBook. The setDisplayedChild indices
		// in onCheckedChanged depend on this order.
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentByTag("blackboard") != null) {
			blackboardFragment = (Blackboard) fm.findFragmentByTag("blackboard");
			cookBookFragment = (CookBook) fm.findFragmentByTag("cookbook");
			checkFragment = fm.findFragmentByTag("check");
			addressBookFragment = (AddressBook) fm.findFragmentByTag("addressBook");
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		blackboardFragment = new Blackboard();
		cookBookFragment = new CookBook();

		checkFragment = new CheckAttendanceParent();

		addressBookFragment = new AddressBook();
		transaction.add(R.id.vf_container, blackboardFragment, "blackboard");
		transaction.add(R.id.vf_container, cookBookFragment, "cookbook");
		transaction.add(R.id.vf_container, checkFragment, "check");
		transaction.add(R.id.vf_container, addressBookFragment, "addressBook");
		// commitAllowingStateLoss commits without throwing even if the activity state has already
		// been saved.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		switch (arg1) {
		// 看看
		case R.id.rb_look:
			pushSelectLayout.setVisibility(View.GONE);
			containerFlipper.setDisplayedChild(0);
			titleView.setText("看看");
			leftTwoButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			rightImageView.setImageResource(R.drawable.surveillance);
			rightImageView.setOnClickListener(this);

			break;
		// 食谱
		case R.id.rb_cookbook:
			pushSelectLayout.setVisibility(View.GONE);
			containerFlipper.setDisplayedChild(1);
			titleView.setText("餐点");
			leftTwoButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			rightImageView.setImageResource(R.drawable.surveillance);
			rightImageView.setOnClickListener(this);
			break;
		// 考勤
		case R.id.rb_check:
			pushSelectLayout.setVisibility(View.GONE);
			Intent intent = new Intent();
			if (userRole == 1) {
				intent.setClass(this, CheckKids.class);
			} else if (userRole == 0) {
				intent.setClass(this, CheckHistoricalParent.class);
			}
			startActivityForResult(intent, 3);
			break;
		// 聊聊
		case R.id.rb_chat:
			pushSelectLayout.setVisibility(View.GONE);
			containerFlipper.setDisplayedChild(3);
			titleView.setText("聊聊");
			leftTwoButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
			rightImageView.setImageResource(R.drawable.surveillance);
			rightImageView.setOnClickListener(this);
			break;
		default:
			break;
		}
	}

	/*
	 * 接收消息 加了接收环信的消息
	 */
	private void registerMessageListeners() {
		// 注册新消息广播接收者
		messageReceiver = new NewMessageReceiver();
		// The priority only matters for ordered broadcasts. Paired with abortBroadcast in the
		// receiver, it lets this activity take chat broadcasts before lower-priority receivers.
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(3);
		registerReceiver(messageReceiver, intentFilter);

		// 注册消息回执的BroadcastReceiver
		EMChatManager.getInstance().getChatOptions().setRequireAck(false);
		IntentFilter ackMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(3);
		registerReceiver(ackReceiver, ackMessageIntentFilter);

		// 注册一个好友变化的listener
		EMContactManager.getInstance().setContactListener(
				new ContactEventListener());

		// 注册一个监听连接状态的listener
		EMChatManager.getInstance().addConnectionListener(
				new ConnectionEventListener());
	}

	/**
	 * 首次加入班级时的欢迎提示
	 */
	private void showWelcomeDialog() {
		// The flag is cleared before the dialog is shown, so it appears once even if the activity
		// is destroyed while it is open.
		if (AppSettings.getInstance().isShowWelcome()) {
			AppSettings.getInstance().setShowWelcome(false);
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(R.layout.dialog);
			((TextView) dialog.findViewById(R.id.title)).setText("欢迎使用");
			((TextView) dialog.findViewById(R.id.hint)).setText("欢迎您加入宝宝的班级");
			((TextView) dialog.findViewById(R.id.hint)).setGravity(Gravity.CENTER);
			dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// The dialog cannot be cancelled by back or by touching outside; only the two buttons
			// close it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * 非登录进入且未连接WiFi时，提示正在使用数据流量
	 */
	private void showDataTrafficDialog() {
		// The extra defaults to true here but to false in onCreate. A launch without the extra
		// therefore shows neither this dialog nor the token upload; only an explicit false shows
		// the dialog.
		if (!getIntent().getBooleanExtra("IS_LOGIN_ACTIVITY", true)
				&& !NetworkUtils.isWifiConnected(this)) {
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(R.layout.dialog);
			((TextView) dialog.findViewById(R.id.title)).setText("温馨提示");
			((TextView) dialog.findViewById(R.id.hint)).setText("您当前使用的是数据流量，建议在WiFi下浏览");
			((TextView) dialog.findViewById(R.id.hint)).setGravity(Gravity.CENTER);
			dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * A textRes of 0 hides the label, leaving an icon-only tab.
	 */
	private View createTabView(int imageRes, int textRes, int layoutRes) {
		View view = getLayoutInflater().inflate(layoutRes, null);
		TextView textView = (TextView) view.findViewById(R.id.text);
		if (textRes != 0) {
			textView.setText(textRes);
		} else {
			textView.setVisibility(View.GONE);
		}
		((ImageView) view.findViewById(R.id.image)).setImageResource(imageRes);
		return view;
	}

	private View createTabView(int imageRes, int layoutRes) {
		View view = getLayoutInflater().inflate(layoutRes, null);
		((ImageView) view.findViewById(R.id.image)).setImageResource(imageRes);
		return view;
	}

	/**
	 * Returns 0 until the tab bar has been laid out.
	 */
	public int getTabBarHeight() {
		return typeRadioGroup.getHeight();
	}

	public void setTitleText(int resId) {
		titleView.setText(resId);
	}

	public void setTitleText(String text) {
		titleView.setText(text);
	}

	public void setRightBtnText(int resId) {
		rightButton.setText(resId);
	}

	public void setRightBtnText(String text) {
		rightButton.setText(text);
	}

	public void setRightBtnTextColor(int color) {
		rightButton.setTextColor(color);
	}

	public void setRightBtnBackground(int resId) {
		rightButton.setBackgroundResource(resId);
	}

	public void setRightImageViewResource(int resId) {
		rightImageView.setImageResource(resId);
	}

	public void setRightImageViewVisibility(int visibility) {
		rightImageView.setVisibility(visibility);
	}

	public void setRightBtnVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	public void setLeftTwoBtnResource(int resId) {
		leftTwoButton.setImageResource(resId);
	}

	public void setLeftTwoBtnVisibility(int visibility) {
		leftTwoButton.setVisibility(visibility);
	}

	public void setRightImageViewClickListener(View.OnClickListener listener) {
		rightImageView.setOnClickListener(listener);
	}

	public void setRightBtnClickListener(View.OnClickListener listener) {
		rightButton.setOnClickListener(listener);
	}

	public void setLeftTwoBtnClickListener(View.OnClickListener listener) {
		leftTwoButton.setOnClickListener(listener);
	}

	/**
	 * 消息回执BroadcastReceiver
	 */
	private BroadcastReceiver ackReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both chat receivers register at priority 3 and abort the ordered broadcast, so
			// lower-priority receivers of the same action never get it.
			abortBroadcast();
			checkUnreadConversations();
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");

			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			if (conversation != null) {
				// 用消息id从db获取消息
				EMMessage msg = conversation.getMessage(msgid);
				if (msg != null) {
					msg.isAcked = true;
				}
			}
		}
	};

	/**
	 * 连接监听listener
	 */
	class ConnectionEventListener implements EMConnectionListener {

		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// USER_REMOVED and CONNECTION_CONFLICT are excluded from the network-state
					// update. The check runs on the UI thread because it may touch views.
					if (error != EMError.USER_REMOVED
							&& error != EMError.CONNECTION_CONFLICT) {
						updateNetworkState(false);
					}
				}
			});
		}

		@Override
		public void onConnected() {
		}

	}

	private class ContactEventListener implements EMContactListener {

		@Override
		public void onContactAdded(List<String> usernameList) {
		}

		@Override
		public void onContactDeleted(final List<String> usernameList) {
			// 被删除
		}

		@Override
		public void onContactInvited(String username, String reason) {

		}

		@Override
		public void onContactAgreed(String username) {

		}

		@Override
		public void onContactRefused(String username) {

		}

	}

	/**
	 * 监听群组邀请及申请结果
	 */
	private class GroupInviteListener implements GroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {
			// The invitation is recorded only if the group is already in the local group list;
			// otherwise nothing is saved or notified.
			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					break;
				}
			}
			if (!hasGroup) {
				return;
			}
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(inviter);
			msg.setTo(groupId);
			// The message is built locally, so it gets a random UUID as its id to keep it distinct
			// from server messages.
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(inviter + "邀请你加入了群聊"));
			// 保存邀请消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			EMNotifier.getInstance(Main.this.getApplicationContext())
					.notifyOnNewMsg();
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {

		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {

		}

		/* 群聊加入申请，邀请，申请结果等 */
		@Override
		public void onApplicationReceived(String s, String s1, String s2,
				String s3) {

		}

		@Override
		public void onApplicationAccept(String s, String s_1, String s_2) {
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			// From the calls below, s is the group id and s_2 is the user who accepted; s_1 is not
			// used.
			msg.setFrom(s_2);
			msg.setTo(s);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(s_2 + "同意了你的群聊申请"));
			// 保存消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			EMNotifier.getInstance(Main.this.getApplicationContext())
					.notifyOnNewMsg();
		}

		@Override
		public void onApplicationDeclined(String s, String s_1, String s_2,
				String s_3) {

		}
	}

	/*
	 * 新消息广播接收者
	 */
	private class NewMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 记得把广播给终结掉

			abortBroadcast();

			String msgId = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(from);
			// 判断是否是群聊
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				from = message.getTo();
			}

			if (from.equals(from)) {
				checkUnreadConversations();
				if (unreadListener != null) {
					// totalCount is what is passed as the listener's unreadCount argument.
					unreadListener.onCountChanged(hasUnread, totalCount);
				}
			}
		}
	}

	/**
	 * 网络连接状态变化，目前不做处理
	 * 
	 * @param show
	 *            是否处于断开状态
	 */
	private void updateNetworkState(boolean show) {
	}

	/**
	 * 检查是否更新
	 */
	private void checkAppVersion() {
		RequestApi.checkVersion(this, new AbstractHttpResponseHandler<CheckVersionInfo>(this) {

			@Override
			public void onSuccess(HttpResponse<CheckVersionInfo> response) {
				if (response.getResult().isHasNewVersion()) {

					DialogUtils.showSelectVersionDialog(Main.this,
							"是否要去下载新版本？", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									DownloadHelper downLoadHelper = new DownloadHelper(
											Main.this, "dirPath",
											"fileName", "apkURL");
									LogUtil.d("apkurl android: " + "apkURL");
									downLoadHelper.setOnProgressListener(new UpdateProgressListener());
									downLoadHelper.download();

								}
							}, null);

				}
			}

			@Override
			public void onFailure(HttpException e, int code, String errorMessage) {
				LogUtil.d("检查更新失败：" + errorMessage);
			}
		});
	}

	/**
	 * 获取个人信息，以便在多个指定的地方，显示
	 */
	public void loadUserData() {
		RequestApi.getUserInfo(this, new AbstractHttpResponseHandler<UserInfo>(this) {

			@Override
			public void onSuccess(HttpResponse<UserInfo> response) {
				LogUtil.d("load user data success!");
				AppSettings.getInstance().setUserInfo(response.getResult());
				AppSettings.getInstance().setUserName(response.getResult().getName());
			}

			@Override
			public void onFailure(HttpException e, int code, String errorMessage) {
				LogUtil.d("load user data failled:" + errorMessage);
			}

		});
	}

	/**
	 * 获取首页数据，以便在多个指定的地方，显示
	 */
	public void loadHomeData() {
		RequestApi.getHomeData(this, new AbstractHttpResponseHandler<HomeDataInfo>(this) {

			@Override
			public void onSuccess(HttpResponse<HomeDataInfo> response) {
				LogUtil.d("load home data success!");
				AppSettings.getInstance().setHomeData(response.getResult());
				// The video icon is shown only when the list is non-null and non-empty.
				if (response.getResult().getVoidList() != null
						&& response.getResult().getVoidList().size() > 0) {
					setRightImageViewVisibility(View.VISIBLE);
					setRightBtnVisibility(View.GONE);
					for (VoidInfo info : response.getResult().getVoidList()) {
						videoNames.add(info.getName());
						videoLinks.add(info.getVideoLink());
					}
				} else {
					setRightImageViewVisibility(View.GONE);
					setRightBtnVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(HttpException e, int code, String errorMessage) {
				LogUtil.d("load home data failled:" + errorMessage);
			}

		}, false);
	}

	/**
	 * 登录成功后，更新推送标识
	 */
	private void uploadPushToken(String deviceToken) {
		// The upload result is not acted on, whether it succeeds or fails.
		RequestApi.updateDeviceToken(this, new AbstractHttpResponseHandler<Boolean>(this) {
					@Override
					public void onSuccess(HttpResponse<Boolean> response) {

					}
					@Override
					public void onFailure(HttpException arg0, int code, String errorMessage) {

					}
				}, deviceToken);
	}

	/**
	 * 未读listener
	 * 
	 */
	public interface UnreadCountListener {
		public void onCountChanged(int hasUnread, int unreadCount);
	}

	public UnreadCountListener getUnreadListener() {
		return unreadListener;
	}

	public void setUnreadListener(UnreadCountListener unreadListener) {
		this.unreadListener = unreadListener;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The version check runs on every resume, not only on first launch.
		checkAppVersion();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 检查是否有未读会话
	 */
	private boolean checkUnreadConversations() {
		// hasUnread is reset first so a stale 1 is cleared when nothing is unread. The loop stops
		// at the first conversation with unread messages, so at most one scan is needed to answer
		// yes.
		boolean hasUnreadMsgs = false;
		hasUnread = 0;
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		List<EMConversation> conversationList = new ArrayList<EMConversation>();
		for (EMConversation conversation : conversations.values()) {
			if (conversation.getAllMessages().size() != 0)
				conversationList.add(conversation);
			if (conversation.getUnreadMsgCount() > 0) {
				hasUnread = 1;
				hasUnreadMsgs = true;
				break;
			}
		}
		return hasUnreadMsgs;
	}

	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis();
		// Two presses within 3000 ms exit. For example, presses at 0 and 2500 ms exit, while
		// presses at 0 and 3500 ms only show the toast again and restart the window.
		if ((now - lastBackPressTime) > exitIntervalMillis) {
			lastBackPressTime = now;
			DebugLog.showToast(this, "再按一次返回键关闭程序！", Toast.LENGTH_SHORT);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {

		// This default intent is used only by the video case; the other cases replace it.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 打开侧滑菜单
		case R.id.left:
			toggle();
			pushSelectLayout.setVisibility(View.GONE);
			break;
		// 选择发信息类型
		case R.id.iv_push:
			togglePushMenu();
			break;
		case R.id.rl_operateGuide:
			AppSettings.getInstance().setOperateGuideShown(true);
			operateGuideLayout.setVisibility(View.GONE);
			break;
		// 选择发送宝宝日记或家园信箱
		case R.id.ll_selectPush:
			pushSelectLayout.setVisibility(View.GONE);
			break;
		// 发送宝宝日记
		case R.id.tv_pushBabyDiary:
			intent = new Intent(Main.this, PublishDiary.class);
			// CLEAR_TOP removes activities above an existing instance of the publisher, if any,
			// instead of stacking a second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 3);
			pushSelectLayout.setVisibility(View.GONE);
			break;
		// 发送食谱
		case R.id.tv_pushCookBook:
			pushSelectLayout.setVisibility(View.GONE);
			intent = new Intent(Main.this, PublishDiet.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 4);
			break;
		// 发送家园信箱
		case R.id.tv_pushMessage:
			pushSelectLayout.setVisibility(View.GONE);
			intent = new Intent(Main.this, PublishMessage.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 5);
			break;
		// 发送班级公告
		case R.id.tv_pushBlackboard:
			intent = new Intent(Main.this, PublishBlackboard.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 2);
			pushSelectLayout.setVisibility(View.GONE);
			break;
		// 查看视频列表
		case R.id.iv_right:
			// VideoList is opened only on API levels above JELLY_BEAN (16), that is 17 and later.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				intent.putStringArrayListExtra("voidName", videoNames);
				intent.putStringArrayListExtra("voidLink", videoLinks);
				intent.setClass(this, VideoList.class);
				startActivity(intent);
			} else {
				DebugLog.showToast(this, "系统版本太低，暂不支持");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Role 1 gets cookbook and message entries but no baby diary; other roles get only the baby
	 * diary. The blackboard entry is left as it is. The menu's visibility then toggles.
	 */
	private void togglePushMenu() {
		if (userRole == 1) {
			pushCookBookView.setVisibility(View.VISIBLE);
			pushMessageView.setVisibility(View.VISIBLE);
			pushBabyDiaryView.setVisibility(View.GONE);
		} else {
			pushCookBookView.setVisibility(View.GONE);
			pushMessageView.setVisibility(View.GONE);
			pushBabyDiaryView.setVisibility(View.VISIBLE);
		}
		if (pushSelectLayout.getVisibility() == View.GONE) {
			pushSelectLayout.setVisibility(View.VISIBLE);
		} else {
			pushSelectLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts 0.6 of the parent height below and slides up to the view's own position. fillAfter
	 * keeps the final position.
	 */
	private Animation createSlideInAnimation(long duration,float xto) {
		TranslateAnimation tranlateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_PARENT, 0.6f, Animation.RELATIVE_TO_SELF, 0);
		tranlateAnim.setFillAfter(true);
		tranlateAnim.setDuration(duration);
		return tranlateAnim;
	}

	/**
	 * Slides horizontally by xto times the parent width and down by 0.6 of the parent height.
	 * fillAfter keeps the view at the end position.
	 */
	private Animation createSlideOutAnimation(long duration,float xto) {
		TranslateAnimation tranlateAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, xto,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, 0.6f);
		tranlateAnim.setFillAfter(true);
		tranlateAnim.setDuration(duration);
		return tranlateAnim;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK is handled, and any other result for code 3 while the check tab is checked
		// returns to the look tab. Code 2 refreshes the blackboard, 3 (diary or check screen)
		// returns to the look tab, and 4 refreshes the cookbook. Code 5 from the message screen
		// has no case.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// 发表班级公告
			case 2:
				lookRadioButton.setChecked(true);
				blackboardFragment.updateDate();
				break;
			// 发布宝宝日记或家园信箱
			case 3:
				lookRadioButton.setChecked(true);
				break;
			// 发表食谱
			case 4:
				cookBookRadioButton.setChecked(true);
				cookBookFragment.refresh();
				break;

			default:
				break;
			}
		} else if (requestCode == 3 && checkRadioButton.isChecked()) {
			lookRadioButton.setChecked(true);
		}

	}

	/**
	 * 恢复“看看”标签可点击
	 */
	public void enableLookTab() {
		if (lookRadioButton != null) {
			lookRadioButton.setClickable(true);
		}
	}

	/**
	 * 弹出拍照popup
	 */
	public static PopupWindow showPhotoPopup(final Fragment fragment, View parent) {
		// Inflated with the application context so the popup can be built from a static method.
		// The caller receives the popup and may dismiss it.
		final View view = View.inflate(BaseApplication.getAppContext(),
				R.layout.ui_takephoto, null);
		TextView takePhotoButton = (TextView) view.findViewById(R.id.tv_take_photo);
		TextView pickImageButton = (TextView) view.findViewById(R.id.tv_pick_photo);
		TextView cancelButton = (TextView) view.findViewById(R.id.tv_cancel_photo);
		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		takePhotoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// EXTRA_OUTPUT makes the camera write the full image to this file on external
				// storage. The result goes to the fragment, not to this activity.
				fragment.startActivityForResult(new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), ConstUrl.TAKE_PHOTO_FILE_NAME))),
						ConstKeys.IMAGE_CAPTURE);
			}
		});
		pickImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				fragment.startActivityForResult(new Intent(
						Intent.ACTION_GET_CONTENT).setType("image/*"),
						ConstKeys.IMAGE_PICK);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.AnimBottom);
		// 0xb0000000 is ARGB black with alpha 0xb0 (176 of 255, about 69%), dimming the content
		// behind the sheet.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pop.setBackgroundDrawable(dw);
		// An ACTION_UP above the top of ll_photos, the dimmed area, dismisses the popup. Returning
		// false lets the event continue to child views.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(
						R.id.ll_photos).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getY() < height) {
						pop.dismiss();
					}
				}
				return false;
			}
		});
		pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return pop;
	}

	// 下载更新app
	class UpdateProgressListener implements DownloadHelper.DownloadListener {

		@Override
		public void onStart() {

			String ns = Context.NOTIFICATION_SERVICE;
			notificationManager = (NotificationManager) getSystemService(ns);

			notification = new Notification();
			notification.icon = R.drawable.ic_launcher;

			Intent notificationIntent = new Intent();
			pendingIntent = PendingIntent.getActivity(Main.this, 0,
					notificationIntent, 0);

			// 32 is the value of Notification.FLAG_NO_CLEAR, so "clear all" in the notification
			// shade leaves this progress notification in place until it is cancelled by id.
			notification.flags = 32; // Notification.FLAG_ONGOING_EVENT;
			notification.setLatestEventInfo(Main.this, "下载新版本", "正在连接....", pendingIntent);
			// The same id 220 is used for every update and for cancel, so each call replaces the
			// one download notification.
			notificationManager.notify(220, notification);
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// Worked example: current 512 of total 2048 gives 0.25, shown as "25.0%". "###.0" has
			// no forced integer digit, so 0.005 shows as ".5%".
			DecimalFormat df = new DecimalFormat("###.0");

			float progressLong = (float) current / (float) total;
			notification
					.setLatestEventInfo(
							Main.this,
							"下载新版本",
							"下载进度: " + df.format(progressLong * 100) + "%",
							pendingIntent);
			notificationManager.notify(220, notification);

		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo, String filePath) {
			notification.setLatestEventInfo(Main.this, "下载新版本",
					"下载完成", pendingIntent);

			// The notification is cancelled before the installer starts, so no download entry
			// remains after success.
			notificationManager.cancel(220);

			Intent intent1 = new Intent();
			intent1.setAction(android.content.Intent.ACTION_VIEW);
			// ACTION_VIEW with the package-archive MIME type hands the downloaded APK to the
			// system installer.
			intent1.setDataAndType(Uri.fromFile(new File(filePath)),
					"application/vnd.android.package-archive");
			startActivity(intent1);
		}

		@Override
		public void onFailure(HttpException exception, String errorMessage, String filePath) {
			LogUtil.d("下载失败：" + errorMessage);
			notificationManager.cancel(220);
			DebugLog.showToast(Main.this, "下载失败");
		}

	}

}
