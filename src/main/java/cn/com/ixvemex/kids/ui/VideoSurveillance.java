package cn.com.ixvemex.kids.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;
import cn.com.ixvemex.kids.common.MyBaseActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.bravatra.library.utils.DebugLog;
import net.bravatra.library.utils.LogUtil;
import net.bravatra.library.utils.ScreenUtils;
import net.bravatra.library.utils.ShellUtils;

/**
 * 视频监控播放界面
 */
public class VideoSurveillance extends MyBaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener {
	private static String defaultUrl = "http://video.example:8080/3SE6E5002654N8U_0.m3u8?key=YOUR_STREAM_KEY";
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder = null;
	private LinearLayout operateBar;
	private MediaPlayer mediaPlayer;
	private ProgressBar progressBar;
	private TextView mutedView;
	private TextView shareView;
	private TextView soundView;
	private TextView refreshView;
	private Button backButton;
	private ContentResolver contentResolver;
	int screenWidth;
	int screenHeight;
	// 静音标记
	private boolean muted = true;
	String videoUrl;
	ArrayList<String> names=new ArrayList<String>();
	ArrayList<String> links =new ArrayList<String>();
	int volume=20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "视频监控播放界面";
		// 全屏设置，隐藏窗口所有装饰
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置横屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setSubContentView(R.layout.ui_video_surveillance);

		names = getIntent().getStringArrayListExtra("voidName");
		links = getIntent().getStringArrayListExtra("voidLink");

		// The first link is the default stream, and a non-empty "voidURL" extra overrides it. If
		// neither is set, videoUrl stays null and startPlayback does nothing.
		if (links != null && links.size() > 0) {
			videoUrl = links.get(0);
		}
		String url = getIntent().getStringExtra("voidURL");
		if (!TextUtils.isEmpty(url)) {
			videoUrl = url;
		}
		// Read once here and reused for the surface size in onPrepared and onConfigurationChanged.
		screenWidth = ScreenUtils.getDisplayMetrics(this).widthPixels;   //窗口的宽度
		screenHeight = ScreenUtils.getDisplayMetrics(this).heightPixels; //窗口高度

		setupTitleBar();
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void setupTitleBar() {

		setTitle("视频监控");
		setLeftButtonVisibility(View.VISIBLE);
		setRightButtonVisibility(View.GONE);
	}

	private void initViews() {
		operateBar = (LinearLayout) findViewById(R.id.operate);
		progressBar = (ProgressBar) findViewById(R.id.videoProgressBar);
		mutedView = (TextView) findViewById(R.id.tv_muted);
		shareView = (TextView) findViewById(R.id.tv_share);
		soundView = (TextView) findViewById(R.id.tv_sound);
		refreshView = (TextView) findViewById(R.id.tv_refresh);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		mutedView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		soundView.setOnClickListener(this);
		refreshView.setOnClickListener(this);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();

		// Playback starts from surfaceCreated, because setDisplay needs a holder whose surface
		// already exists.
		surfaceHolder.addCallback(new SurfaceCallback());// 为surfaceHolder添加一个回调监听器

	}

	// 播放视频
	public void startPlayback() {
		// Each call builds a new MediaPlayer, so any previous one must be released first, as the
		// refresh button does. Any exception during setup is swallowed, which leaves no prepared
		// player and no error shown.
		if (!TextUtils.isEmpty(videoUrl)) {
			try {
				mediaPlayer = new MediaPlayer();

				// Listeners are attached before prepareAsync, which returns at once; start happens
				// only in onPrepared.
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnPreparedListener(this);

				mediaPlayer.setDataSource(videoUrl);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				surfaceHolder.setKeepScreenOn(true);
				// 设置显示setDisplay
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.prepareAsync();

			} catch (Exception e) {
			}
		}
	}

	// -----------------------------SurfaceHolder.Callback------------------------------
	/**
	 * SurfaceHolder.Callback 的实现 <br>
	 * 由surfaceview控制
	 */

	private class SurfaceCallback implements SurfaceHolder.Callback {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			startPlayback();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
		                           int height) {

			LogUtil.log("surfaceChanged   " + width + "   " + height, new Object[0]);

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

		}
	}

	// ------------------------------MediaPlayer.OnErrorListener-----------------------------
	/**
	 * MediaPlayer.OnErrorListener 回调
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		DebugLog.show(this, "监控加载失败！");
		// Returning false reports the error as unhandled, so MediaPlayer goes on to its completion
		// handling.
		return false;
	}

	// -------------------------------MediaPlayer.OnPreparedListener-------------------------
	/**
	 * MediaPlayer.OnPreparedListener 回调<br>
	 * 调整surfaceView大小后开始播放（用mediaPlayer.start）
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();
		// surfaceView设置自适应
		int surfaceWidth = screenWidth;// 默认为屏幕的宽
		int surfaceHeight = screenHeight;// 默认的为屏幕的高
		// onCreate requests landscape, so this branch normally fills the whole screen. In portrait
		// the width is kept and the height follows the video's aspect. For example, a 1280x720
		// video on a 1080 px wide screen gives 720*1080/1280 = 607 px. A zero video width (size
		// not known) keeps the full screen height instead of dividing by zero.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { // 如果是水平的
			surfaceWidth = screenWidth;
			surfaceHeight = screenHeight;
		} else {
			
			if (videoWidth != 0) {
				surfaceHeight = videoHeight * screenWidth / videoWidth;
			}
		}
		// FrameLayout params assume the surface sits directly in a FrameLayout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(surfaceWidth, surfaceHeight);
		surfaceView.setLayoutParams(params);

		// 把progressBar隐藏
		progressBar.setVisibility(View.GONE);
		// 播放
		mp.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.tv_refresh:
				// The old player is released before a new one is built, so two players never share
				// the surface.
				if (mediaPlayer != null) {
					try {
						mediaPlayer.setDataSource(VideoSurveillance.this, null);
					} catch (Exception e) {
					}
					mediaPlayer.release();
					mediaPlayer = null;
				}

				progressBar.setVisibility(View.VISIBLE);
				startPlayback();
				break;
			case R.id.tv_muted:
				String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/52KIDS/1.png";

				break;
			case R.id.tv_sound:
				if (muted) {
					// 把静音图标放到监控播放界面上面
					Drawable drawable = getResources().getDrawable(R.drawable.surveillance_muted);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					soundView.setCompoundDrawables(null, drawable, null, null);
					LogUtil.log("当前音量: " + volume, new Object[0]);
				} else {
					Drawable drawable = getResources().getDrawable(R.drawable.surveillance_sound);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					soundView.setCompoundDrawables(null, drawable, null, null);
				}

				// The icon is picked from the value before the flip. Because muted starts true,
				// the first tap shows the muted icon.
				muted = muted ? false : true;
				break;
			case R.id.tv_share:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 检测实际方向
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setTitleVisibility(View.GONE);
			operateBar.setVisibility(View.GONE);
			// 全屏设置
			surfaceView.setLayoutParams(new FrameLayout.LayoutParams(screenHeight, screenWidth));
		} else {
			setTitleVisibility(View.VISIBLE);
			// Reading the video size needs a live player; before surfaceCreated, mediaPlayer is
			// still null. Portrait uses a fixed 300 px height.
			int videoWidth = mediaPlayer.getVideoWidth();
			int videoHeight = mediaPlayer.getVideoHeight();
			surfaceView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, 300));
			operateBar.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			try {
				mediaPlayer.setDataSource(this, null);
			} catch (Exception e) {
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void setPatternAutoLock(boolean enabled) {
		saveSystemSetting("lock_pattern_autolock", enabled);
	}

	private void saveSystemSetting(String key, boolean on) {
		// Stores the flag as 1 or 0 under the given key.
		Settings.System.putInt(contentResolver, key, on ? 1 : 0);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 *
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
		// 11 dp at density 1.5 gives 16.5 + 0.5, which truncates to 17.
		return (int) (dpValue * scale + 0.5f);
	}


	/**
	 * 截取屏幕
	 *
	 * @return
	 */
	public Bitmap captureScreen() {
		// Returns null when the framebuffer can't be opened or read in full. readFully throws
		// EOFException, an IOException, on a short read.
		Bitmap bmp = null;
		FileInputStream mFrameBufferStream = null;
		try {
//			执行linux命令
			ShellUtils.getInstance().execute("chmod 777 /dev/graphics/fb0" + "\n");
			File mFrameBufferFile = new File("/dev/graphics/fb0");

//			创建文件流
			mFrameBufferStream = new FileInputStream(mFrameBufferFile);

			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(mDisplayMetrics);

//			获取宽和高    像素
			int mWidth = mDisplayMetrics.widthPixels;
			int mHeight = mDisplayMetrics.heightPixels;

			int pixelformat = display.getPixelFormat();
			PixelFormat pixelFormatInfo = new PixelFormat();
			PixelFormat.getPixelFormatInfo(pixelformat, pixelFormatInfo);
//			获取一个像素点  字节的个数  像素像素字节数    一个像素点占几个字节
			int deepth = pixelFormatInfo.bytesPerPixel;

//			定义数组
			byte[] frameBytes = new byte[mWidth * mHeight * deepth];
			DataInputStream dataInputStream = new DataInputStream(mFrameBufferStream);

			dataInputStream.readFully(frameBytes);
			int[] mColorArray = new int[mWidth * mHeight];

//			在读入数组，每个像素按4个字节拼接
			for (int j = 0; j < mColorArray.length; j++) {
				// Little-endian assembly: byte 0 lands in the low bits and byte 3 in the top bits.
				// For example, bytes 10 20 30 FF give 0xFF302010.
				mColorArray[j] = (frameBytes[(4 * j)] & 0xFF) + ((frameBytes[(4 * j + 1)] & 0xFF) << 8) + ((frameBytes[(4 * j + 2)] & 0xFF) << 16) + ((frameBytes[(4 * j + 3)] & 0xFF) << 24);
			}
//			获取图片
			bmp = Bitmap.createBitmap(mColorArray, mWidth, mHeight, Bitmap.Config.ARGB_4444);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the file stream is enough, because dataInputStream only wraps it.
			if (null != mFrameBufferStream) {
				try {
					mFrameBufferStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bmp;
	}

	private void saveBitmap(Bitmap bitmap, String savePath) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(savePath);

			if (fos != null) {
				// PNG is lossless, so the quality argument of 90 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
				DebugLog.show("保存成功");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			DebugLog.show("FileNotFoundException");
		} catch (IOException e) {
			e.printStackTrace();
			DebugLog.show("IOException");
		}
	}

}
