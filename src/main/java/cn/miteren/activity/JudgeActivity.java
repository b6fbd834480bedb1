/*
 * Decides where the app goes on launch. It reads a first-run flag from the private "first_pref"
 * file and a stored exam id, then opens the guide screen, the exam selection screen or the main
 * screen. The guide and main routes are posted to the handler as messages with no delay, while
 * exam selection starts directly.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.miteren.application.SysApplication;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.zhuntiku.MainActivity;

public class JudgeActivity extends Activity {

	private Handler handler = new JudgeHandler(this);
	private static final long NO_DELAY = 0;
	private static final int MSG_GO_MAIN = 0x3e8;
	private static final int MSG_GO_GUIDE = 0x3e9;
	boolean firstIn = false;
	private static final String PREF_NAME = "first_pref";
	private String examId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		navigateNext();
	}

	/**
	 * 判断是否是第一次启动 -->发送延迟加载消息 -->根据不同的条件跳转界面
	 */
	private void navigateNext() {
		SharedPreferences pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		// The default true means a fresh install with no stored flag takes the guide branch.
		firstIn = pref.getBoolean("isFirstIn", true);
		examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(),
				"examId", "");

		if (firstIn) {// 第一次进入应用,跳转到引导界面
			handler.sendEmptyMessageDelayed(MSG_GO_GUIDE, NO_DELAY);

		} else if (!firstIn && TextUtils.isEmpty(examId)) { // 不是第一次进入但没有选择过专业
			Intent intent = new Intent(this, SelectExamActivity.class);
			startActivity(intent);
			finish();
		} else { // 否则 跳转到主页面
			handler.sendEmptyMessageDelayed(MSG_GO_MAIN, NO_DELAY);
		}
	}

	/**
	 * finish() drops this screen from the back stack, so Back from the opened screen does not
	 * return here.
	 */
	final void openMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	final void openGuide() {
		Intent intent = new Intent(this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes this activity out of the application-wide activity list kept by SysApplication.
		SysApplication.getInstance().removeActivity(this);
	}

}
