/*
 * Full-screen alert shown when a scheduled reminder fires: it lights the screen over the lock
 * screen, lifts the keyguard, plays a bundled sound and shows the current time with the reminder
 * title. The extras read in onCreate decide what the start button does: with a type and a data
 * bundle it hands off to AppUtils.startByType, otherwise it returns to or starts MainActivity.
 * onDestroy undoes the keyguard change and frees the player, so every way out goes through
 * finish().
 */
package cn.miteren.FindPager;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.zhuntiku.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmAlert extends Activity implements View.OnClickListener {

	private Button timeButton, startButton;
	private TextView contentText;
	private String title, type, typeAction, liveId;
	private Ringtone ringtone;
	private Bundle liveData;

	private MediaPlayer player;
	private ImageView closeImage;
	/**
	 * Held from onCreate to onDestroy; the keyguard disabled in onCreate comes back only when
	 * onDestroy calls reenableKeyguard.
	 */
	private KeyguardManager.KeyguardLock kl;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);// 在锁屏界面上显示此Activity并点亮屏幕


		setContentView(R.layout.colock_dioag_layout);
		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		kl = km.newKeyguardLock("");
		kl.disableKeyguard();

		playAlarmSound();

		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		typeAction = getIntent().getStringExtra("typeAction");
		// Only whether this bundle is present matters here: onClick checks it for null but passes
		// liveId, type and typeAction on instead.
		liveData = getIntent().getBundleExtra("data");
		liveId = getIntent().getStringExtra("liveId");
		initViews();

	}

	private void initViews() {
		timeButton = (Button) findViewById(R.id.btn_colock);
		contentText = (TextView) findViewById(R.id.tv_Text);
		startButton = (Button) findViewById(R.id.Btn_Start);
        closeImage = (ImageView) findViewById(R.id.finish_clock_iv);
        closeImage.setOnClickListener(this);
		findViewById(R.id.btn_warning).setOnClickListener(this);
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		timeButton.setText(sdf.format(date));
		contentText.setText(title);
		startButton.setOnClickListener(this);
		// A non-empty type marks a live-course alarm from AlarmHelper.setLiveAlarm; daily
		// reminders carry no type, so they keep the layout's default label.
		if (!TextUtils.isEmpty(type)) {
			startButton.setText("进入直播");
		}


	}

	private void playAlarmSound() {
		try {
			// The null check keeps one player per screen instance; if MediaPlayer.create returns
			// null, start throws and the catch only prints it, leaving the alert silent.
			if (player == null){
				player = MediaPlayer.create(this, R.raw.everyday_voice);
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (kl != null) {
			kl.reenableKeyguard();
		}
		// Pausing before release stops playback at once; the field is not cleared, so nothing may
		// touch the player after this.
		if(player!=null){
			player.pause();
			player.release();
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 屏蔽返回键
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.finish_clock_iv:
            finish();
            break;
        // Opens the reminder list and closes the alert, which lets onDestroy stop the sound and
        // restore the keyguard.
        case R.id.btn_warning:
			startActivity(new Intent(AppUtils.getContext(), EveryDay_remind.class));
			finish();
			break;
		case R.id.Btn_Start:
			try {
				//直播类型和直播参数均不为空时，进入直播
				if(!TextUtils.isEmpty(type) && this.liveData != null) {
					// As a live push does: the main screen loads the live and opens its room.
					AppUtils.startByType(this, liveId, type, typeAction, "", "", true);
					finish();
				} else {  //否则关闭当前页面，回到主页，或进入主页
					// If SysApplication reports the mainActivity tag, only this screen closes;
					// otherwise MainActivity is started before closing.
					if(SysApplication.getInstance().containsActivityTag("mainActivity")) {
						DebugLog.log("AlarmAlert包含");
						finish();
					}else {
						DebugLog.log("AlarmAlert不包含");
						startActivity(new Intent(this, MainActivity.class));
						finish();
					}
				}
				if (ringtone != null && ringtone.isPlaying()) {
					// 铃声还在响时停止
					ringtone.stop();
				}
			} catch (Exception e2) {
				DebugLog.log("AlarmAler出错");
				e2.printStackTrace();
				startActivity(new Intent(this, MainActivity.class));
				if (ringtone != null && ringtone.isPlaying()) {
					// 铃声还在响时停止
					ringtone.stop();
				}
				finish();
			}

			break;
		default:
			break;
		}
	}
}
