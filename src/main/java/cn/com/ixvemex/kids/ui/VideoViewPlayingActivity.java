package cn.com.ixvemex.kids.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.ixvemex.kids.R;

import com.baidu.cyberplayer.sdk.BVideoView;

import net.bravatra.library.utils.LogUtil;

public class VideoViewPlayingActivity extends Activity implements BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnPreparedListener {
	private final String tag = "PlayingActivity";
	private long lastTouchTime;
	String videoPath = null;
	ImageButton playButton = null;
	ImageButton previousButton = null;
	ImageButton nextButton = null;
	LinearLayout controlBar = null;
	SeekBar seekBar = null;
	TextView totalTimeView = null;
	TextView currentTimeView = null;
	BVideoView videoView = null;
	private boolean hardwareDecode = false;
	private final int decodeModeHardware = 0;  //硬解码
	private final int decodeModeSoftware = 1;  //软解码
	Handler handler = new PlaybackHandler(this);
	private boolean controlsVisible = true;
	boolean firstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.controllerplaying);

		// Software decoding is used unless the intent sets "isHW" to true.
		hardwareDecode = getIntent().getBooleanExtra("isHW", hardwareDecode);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			// For http and https the full URI is kept as the path. For other schemes only the path
			// part is used. With no data, videoPath stays null.
			String scheme = uri.getScheme();
			if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
				videoPath = uri.toString();
			} else {
				videoPath = uri.getPath();
			}
		}
		initViews();
	}

	private void initViews() {
		playButton = (ImageButton) findViewById(R.id.play_btn);
		previousButton = (ImageButton) findViewById(R.id.pre_btn);
		nextButton = (ImageButton) findViewById(R.id.next_btn);
		controlBar = (LinearLayout) findViewById(R.id.controlbar);
		seekBar = (SeekBar) findViewById(R.id.media_progress);
		totalTimeView = (TextView) findViewById(R.id.time_total);
		currentTimeView = (TextView) findViewById(R.id.time_current);

		bindClickListeners();

		videoView = (BVideoView) findViewById(R.id.video_view);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setDecodeMode(hardwareDecode ? decodeModeHardware : decodeModeSoftware);
		/**
		 * 分别是否使用硬解，缺省值使用软解
		 */
	}

	private void bindClickListeners() {
		playButton.setOnClickListener(new PlayClickListener(this));
		previousButton.setOnClickListener(new PreviousClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));
		ProgressChangeListener progressChangeListener = new ProgressChangeListener(this);
		seekBar.setOnSeekBarChangeListener(progressChangeListener);
	}

	final void setTimeText(TextView textView, int duration) {
		// Duration is in seconds. For example, 3725 shows as 01:02:05, and 125 shows as 02:05
		// because the hour field is dropped when it is zero.
		int hour = duration / 3600;
		int minute = duration % 3600 / 60;   //余数
		int second = duration % 60;
		String text = hour != 0 ? String.format("%02d:%02d:%02d", new Object[] { Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf(second) }) : String.format("%02d:%02d", new Object[] { Integer.valueOf(minute), Integer.valueOf(second) });
		textView.setText(text);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 视频操作栏  设置
	 * @param motionEvent
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// A tap (down, then up within 400 ms) toggles the control bar, and longer presses are
		// ignored. Returning true for ACTION_DOWN is what makes the later ACTION_UP arrive here.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchTime = System.currentTimeMillis(); //系统时间
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - lastTouchTime < 400L) {
			setControlsVisible(!controlsVisible);
		}
		return true;
	}

	public void setControlsVisible(boolean visible) {  //设置播放的管理性的状态
		if (visible) {
			controlBar.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the bar's layout space, so the video does not shift when it hides.
			controlBar.setVisibility(View.INVISIBLE);
		}
		controlsVisible = visible;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Message 0 is sent only on the first resume; onPrepared sends it again once the stream is
		// ready.
		if (firstResume) {  //如果为true  说明是第一次进入
			handler.sendEmptyMessage(0);
			firstResume = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onInfo(int i, int j) {
		return false;
	}

	@Override
	public boolean onError(int i, int j) {
		LogUtil.d("onError");
		// Pending message 1 is cleared on error, as on completion, so none stays queued after
		// playback stops.
		handler.removeMessages(1);
		return false;
	}

	@Override
	public void onCompletion() {
		LogUtil.d("onCompletion");
		handler.removeMessages(1);
	}

	@Override
	public void onPrepared() {
		LogUtil.d("onPrepared");
		handler.sendEmptyMessage(0);
	}
}
