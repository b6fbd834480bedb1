/*
 * Plays a video whose path, title and id arrive as intent extras, drawing it on a SurfaceView
 * through one MediaPlayer. Once the surface exists, a PrepareThread resets and prepares the player
 * off the UI thread. Its PreparedListener then starts playback, seeks to any saved position and
 * starts UpdateProgressTask, which messages progressHandler once a second while keepUpdating
 * holds. seekPosition and keepUpdating are shared by onPause, the surface callbacks and the
 * progress loop, so a position saved when playback stops is resumed when the surface is created
 * again. onPause also reports the position to a history service, and onDestroy releases the
 * player.
 */
package cn.miteren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;

public class MediaPlayerActivity extends Activity {
	LinearLayout titleBar;
	LinearLayout detailLayout;
	private SurfaceView surfaceView;
	private ImageView backButton;
	ImageView startButton;
	private TextView titleView;
	TextView currentTimeView;
	private TextView maxTimeView;
	SeekBar seekBar;
	MediaPlayer mediaPlayer;
	UpdateProgressTask progressTask;
	/**
	 * Position in milliseconds saved when a playing player is stopped; a positive value makes
	 * surfaceCreated resume from it before resetting it to 0.
	 */
	int seekPosition;
	private String username; // 当前登录用户
	/**
	 * 是否持续更新播放进度
	 */
	boolean keepUpdating = true;
	/**
	 * Cleared by PreparedListener once the player is prepared.
	 */
	boolean isLoading = true;
	private String videoPath = ""; // 当前播放视频的路径
	private String videoTitle = ""; // 当前播放视频的标题

	private String classHoursId = ""; // 当前播放视频的id

	/**
	 * Passed with the history request in onPause so its reply can be told apart on networkHandler.
	 */
	private final int messageCode = 0x01; // 联网标识码
	/**
	 * Receives the history request reply and the what = 2 failure message from PrepareThread.
	 */
	private Handler networkHandler = new PlayerTimeHandler(this);

	/**
	 * Gets one message per UpdateProgressTask run; the task also reschedules itself on this
	 * handler.
	 */
	Handler progressHandler = new PlayerProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_mediaplayer);
		SysApplication.getInstance().addActivity(this);
		username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		// initViews must run before bindListeners, which uses the player and views it creates.
		initViews();
		bindListeners();
	}

	private void initViews() {
		titleBar = (LinearLayout) findViewById(R.id.player_titlebar);
		detailLayout = (LinearLayout) findViewById(R.id.player_detail);
		surfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
		backButton = (ImageView) findViewById(R.id.iv_back);
		startButton = (ImageView) findViewById(R.id.video_img_start);
		titleView = (TextView) findViewById(R.id.video_title);
		currentTimeView = (TextView) findViewById(R.id.video_txt_cur_time);
		maxTimeView = (TextView) findViewById(R.id.video_txt_max_time);
		seekBar = (SeekBar) findViewById(R.id.seekbar);

		// A missing extra leaves the field null; surfaceCreated then finishes the activity for a
		// null or empty path.
		Intent intent = getIntent();
		if (intent != null) {
			videoPath = intent.getStringExtra("videopath"); // 视频的播放路径
			videoTitle = intent.getStringExtra("title"); // 视频的名称
			classHoursId = intent.getStringExtra("id"); // 视频的id
			DebugLog.log("MediaPlayerActivity path:" + videoPath + ";strtitle:" + videoTitle);
		}
		titleView.setText(videoTitle);
		// The player gets its data source only in PrepareThread, after the surface exists.
		mediaPlayer = new MediaPlayer();
		progressTask = new UpdateProgressTask();
		// Stays disabled until PreparedListener.onPrepared enables it.
		startButton.setEnabled(false);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new SurfaceCallback());
	}

	private void bindListeners() {
		// setOnClickListener still marks these views clickable, so taps on the bars are consumed
		// by them.
		titleBar.setOnClickListener(null);
		detailLayout.setOnClickListener(null);
		mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		// PrepareThread replaces this listener with a PreparedListener just before each prepare()
		// call.
		mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
		startButton.setOnClickListener(new PlayPauseClickListener(this));
		seekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
		surfaceView.setOnClickListener(new ControlsToggleListener(this));
		backButton.setOnClickListener(new StopClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mediaPlayer != null) {
			// The position goes out in whole seconds: 95500 ms sends Time=95.
			String url = "http://wap.learning.example/ZhangJieKeService/UpdateClassHoursHistory?username=" + username
					+ "&ClassHoursId=" + classHoursId + "&Time=" + mediaPlayer.getCurrentPosition() / 1000 + "&key="
					+ AppUtils.getSignKey();
			DebugLog.log("currentposition:" + mediaPlayer.getCurrentPosition());
			DebugLog.log("online url:" + url);
			HttpRequest request = new HttpRequest(AppUtils.getContext(), networkHandler, url, messageCode);
			request.doPostJson();
			// The position is kept and the progress loop ended here, as a stopped player no longer
			// counts as playing when the surface goes. The player is stopped but not released, so
			// it can be reset and prepared again when the surface returns.
			if (mediaPlayer.isPlaying()) {
				seekPosition = mediaPlayer.getCurrentPosition();
				keepUpdating = false;
			}
			mediaPlayer.stop();
		}
	}

	@SuppressLint("DefaultLocale")
	final String formatTime(long timeMillis) {
		long timeSeconds = timeMillis / 1000;
		long minutes = timeSeconds / 60;
		long hours = minutes / 60;
		timeSeconds %= 60;
		minutes %= 60;
		return String.format("%02d:%02d:%02d", hours, minutes, timeSeconds);
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			// The field is nulled after release so the null checks in onPause, surfaceDestroyed
			// and onPrepared skip the player afterwards.
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

	/**
	 * 实现一个Runnable来监听播放情况
	 */
	class UpdateProgressTask implements Runnable {
		/**
		 * The first run is on a new thread started by onPrepared; later runs come 1000 ms apart on
		 * progressHandler, and the loop ends on the first run after keepUpdating turns false.
		 */
		@Override
		public void run() {
			progressHandler.sendMessage(Message.obtain());
			if (keepUpdating) {
				progressHandler.postDelayed(progressTask, 1000);
			}
		}
	}

	/**
	 * Handle view changing
	 */
	private class SurfaceCallback implements SurfaceHolder.Callback {
		/**
		 * With a saved position the player is prepared there and the progress loop switched back
		 * on; otherwise it is prepared from the start.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			if (videoPath == null || videoPath.equals("")) {
				finish();
				Toast.makeText(MediaPlayerActivity.this, "您所播放的视频不存在", Toast.LENGTH_SHORT).show();
				return;
			}
			if (seekPosition > 0 && videoPath != null) {
				new PrepareThread(seekPosition).start();
				keepUpdating = true;
				int max = seekBar.getMax();
				int duration = mediaPlayer.getDuration();
				maxTimeView.setText(formatTime(duration));
				// Before the player is prepared getDuration() may not return a real length, so the
				// bar is only set when it is positive: a position of 30000 ms in a 120000 ms video
				// with a max of 100 sets progress 25.
				if (duration > 0) {
					seekBar.setProgress(max * seekPosition / duration);
				}
				// The position now belongs to PrepareThread, so it is cleared.
				seekPosition = 0;
				titleBar.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			} else {
				new PrepareThread(0).start();
			}
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		/**
		 * Only a playing player saves its position here; if onPause already stopped it,
		 * isPlaying() is false and nothing changes.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				seekPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
				keepUpdating = false;
				titleBar.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Holds the position to resume from, fixed when PrepareThread creates it.
	 */
	class PreparedListener implements MediaPlayer.OnPreparedListener {
		int startPosition;

		public PreparedListener(int startPosition) {
			this.startPosition = startPosition;
		}

		@Override
		public void onPrepared(MediaPlayer mPlayer) {
			titleBar.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
			startButton.setEnabled(true);
			startButton.setImageResource(R.mipmap.pause_video_df);
			isLoading = false;
			if (mediaPlayer != null) {
				// Playback starts first and then jumps to startPosition when that is positive.
				mediaPlayer.start();
				if (startPosition > 0) {
					mediaPlayer.seekTo(startPosition);
				}
				new Thread(progressTask).start();
			}
		}
	}

	/**
	 * 在子线程中初始化播放器
	 */
	class PrepareThread extends Thread {
		int startPosition = 0; // 播放开始点

		public PrepareThread(int position) {
			startPosition = position;
		}

		public void run() {
			Message message = Message.obtain();
			try {
				// reset returns the player to its idle state so it can take a data source after a
				// stop or an earlier preparation.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(videoPath);
				DebugLog.log("MediaPlayActivity Path:" + videoPath);
				mediaPlayer.setDisplay(surfaceView.getHolder());
				mediaPlayer.setOnPreparedListener(new PreparedListener(startPosition));
				// prepare() blocks this background thread until the source is ready, which keeps
				// the UI thread free.
				mediaPlayer.prepare();
				// The label is set on the UI thread, as views may not be changed from this one.
				final String maxTime = formatTime(mediaPlayer.getDuration());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						maxTimeView.setText(maxTime);
					}
				});
			} catch (Exception e) {
				// A failure is sent as message 2, which tells the user the video could not be loaded.
				message.what = 2;
				networkHandler.sendMessage(message);
			}
			super.run();
		}
	}
}
