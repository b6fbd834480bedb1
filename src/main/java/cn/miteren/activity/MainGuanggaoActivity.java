/*
 * Shows an ad popup: a ViewPager of banners from the serialized StudyADBean in the intent, with
 * one indicator dot per banner. The same handler schedules the automatic page switch every 3000 ms
 * and would receive the result of requestAd's HTTP post. flagType "study" or "course" picks the
 * preference key ("mainFlag" or "kechengFlag") that gets this ad's flag appended. The flag is
 * appended whenever the popup is closed by the close button, an outside touch or the back key. The
 * switch message is cancelled in onPause, scheduled again in onResume and cleared with everything
 * else in onDestroy.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.miteren.adapter.AdBannerAdapter;
import cn.miteren.bean.StudyADBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告弹出框界面
 * 
 */
public class MainGuanggaoActivity extends Activity implements
		android.view.View.OnClickListener {

	ViewPager viewPager;
	String flag, flagType;
	private StudyADBean adData;
	LinearLayout indicatorLayout;
	/**
	 * Message code for the automatic page switch; it shares the handler with the HTTP result code
	 * 0x2 used in requestAd.
	 */
	private final int MSG_AUTO_SWITCH = 0x001;
	private final int MSG_RESERVED = 0x002;
	long switchInterval = 3000;
	/**
	 * When true, onResume schedules the switch message and onPause cancels it.
	 */
	boolean autoSwitch = true;
	int currentPage = 0;
	List<ImageView> indicators = new ArrayList<ImageView>();
	AdBannerAdapter adapter;
	Handler autoSwitchHandler = new MainAdHandler(this);
	private ImageView closeButton;
	private Intent intent;
	String savedFlags;
	LinearLayout adLayout;
	private String sign;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets touches outside this window reach the windows behind it instead of being blocked.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// Makes the system send ACTION_OUTSIDE for those outside touches, which onTouchEvent uses
		// to close the popup.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		setContentView(R.layout.activity_main_guanggao);

		viewPager = (ViewPager) findViewById(R.id.main_guanggao);
		indicatorLayout = (LinearLayout) findViewById(R.id.main_guanggao_ll);
		closeButton = (ImageView) findViewById(R.id.main_guanggao_colse);
		adLayout = (LinearLayout) findViewById(R.id.guanggao_ll);
		// The ad area stays hidden unless flagType is "study" or "course".
		adLayout.setVisibility(View.GONE);
		adapter = new AdBannerAdapter(this);
		viewPager.setAdapter(adapter);

		closeButton.setOnClickListener(this);

		intent = getIntent();
		// flagType must not be null, because equals is called on it here and in every close path.
		flagType = intent.getStringExtra("flagType");
		adData = (StudyADBean) intent.getSerializableExtra("studyADBean");

		// A count of 0 only clears the indicator layout, so stale dots are removed before the real
		// count is known.
		buildIndicators(indicatorLayout, 0, indicators);
		setupPagerListeners();

		if (flagType.equals("study")) {
			adLayout.setVisibility(View.VISIBLE);
			// The ad's flag as a string; the close paths append it to the stored list so this ad
			// can be recognised later.
			flag = adData.flag + "";

			// 创建viewPager的焦点
			buildIndicators(indicatorLayout, adData.Data.size(), indicators);
			// 传入数据
			adapter.setData(adData.Data, flagType, flag);
			adapter.notifyDataSetChanged();
		} else if (flagType.equals("course")) {
			adLayout.setVisibility(View.VISIBLE);
			flag = adData.flag + "";

			// 创建viewPager的焦点
			buildIndicators(indicatorLayout, adData.Data.size(), indicators);
			// 传入数据
			adapter.setData(adData.Data, flagType, flag);
			adapter.notifyDataSetChanged();

		}
		// Removing first keeps at most one switch message pending.
		autoSwitchHandler.removeMessages(MSG_AUTO_SWITCH);
		autoSwitchHandler.sendEmptyMessageDelayed(MSG_AUTO_SWITCH,
				switchInterval);
	}

	/**
	 * Posts the stored sign, one of two fixed ad type ids (the "study" id, otherwise the other)
	 * and the token key as a form; the reply goes to autoSwitchHandler with code 0x2.
	 */
	private void requestAd() {
		sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(),
				"sign", "");
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("sign", sign);
		if (flagType.equals("study")) {
			params.add("adtypeid", "20161210101834710");
		} else {
			params.add("adtypeid", "20161210101843602");
		}
		params.add("key", AppUtils.getTokenSign());
		DebugLog.log("sign::***::::key::::***");
		new HttpRequest(AppUtils.getContext(), autoSwitchHandler,
				"http://api.studyapp.example/app/ad.ashx", 0x2).doPost(params.build());
	}

	/**
	 * Clears the layout and adds count dots, tinting only the first with the theme colour; for
	 * example, count 3 gives one focused dot followed by two plain ones.
	 */
	final void buildIndicators(LinearLayout indicatorLayout, int count,
			List<ImageView> list) {
		indicatorLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView iw = new ImageView(this);
			iw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			list.add(iw);
			if (i == 0) {
				list.get(i).setImageDrawable(
						AppUtils.tintDrawable(AppUtils
								.getDrawableRes(R.mipmap.page_indicator_focused),
								R.attr.colorTheme));
			} else {
				list.get(i).setImageDrawable(
						AppUtils.getDrawableRes(R.mipmap.page_indicator));
			}
			indicatorLayout.addView(list.get(i));
		}
	}

	private void setupPagerListeners() {
		// Both listeners receive this activity so they can act on its pager state.
		viewPager.setOnTouchListener(new AdTouchListener(this));
		viewPager.setOnPageChangeListener(new AdPageChangeListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (autoSwitch) {
			autoSwitchHandler.removeMessages(MSG_AUTO_SWITCH);
			autoSwitchHandler.sendEmptyMessageDelayed(MSG_AUTO_SWITCH,
					switchInterval);
		}
	}

	// 当其他Activity获得上部,需要暂停自动轮播
	@Override
	public void onPause() {
		super.onPause();
		if (autoSwitch) {
			autoSwitchHandler.removeMessages(MSG_AUTO_SWITCH);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending message and callback, including a late HTTP result,
		// so the handler does not touch a destroyed activity.
		autoSwitchHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_guanggao_colse:
			// Appends "," plus the flag to the stored string: an empty entry and flag "5" give
			// ",5", and a later flag "7" gives ",5,7". Any other flagType stores nothing.
			finish();
			if (flagType.equals("study")) {
				savedFlags = (String) PreferenceUtils.getPreference(
						AppUtils.getContext(), "mainFlag", "");

				PreferenceUtils.putPreference(AppUtils.getContext(), "mainFlag",
						savedFlags + "," + flag);
			} else if (flagType.equals("course")) {
				savedFlags = (String) PreferenceUtils.getPreference(
						AppUtils.getContext(), "kechengFlag", "");

				PreferenceUtils.putPreference(AppUtils.getContext(),
						"kechengFlag", savedFlags + "," + flag);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		// The close path is the same as the close button's; returning true consumes the outside
		// touch.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			DebugLog.log("选择空白处");
			finish();
			if (flagType.equals("study")) {
				savedFlags = (String) PreferenceUtils.getPreference(
						AppUtils.getContext(), "mainFlag", "");

				PreferenceUtils.putPreference(AppUtils.getContext(), "mainFlag",
						savedFlags + "," + flag);
			} else if (flagType.equals("course")) {
				savedFlags = (String) PreferenceUtils.getPreference(
						AppUtils.getContext(), "kechengFlag", "");

				PreferenceUtils.putPreference(AppUtils.getContext(),
						"kechengFlag", savedFlags + "," + flag);
			}
			result = true;
		} else {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back closes the popup and records the flag like the other close paths, while other keys
		// keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if (flagType.equals("study")) {
				savedFlags = (String) PreferenceUtils.getPreference(
						AppUtils.getContext(), "mainFlag", "");

				PreferenceUtils.putPreference(AppUtils.getContext(), "mainFlag",
						savedFlags + "," + flag);
			} else if (flagType.equals("course")) {
				savedFlags = (String) PreferenceUtils.getPreference(
						AppUtils.getContext(), "kechengFlag", "");

				PreferenceUtils.putPreference(AppUtils.getContext(),
						"kechengFlag", savedFlags + "," + flag);
			}

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
