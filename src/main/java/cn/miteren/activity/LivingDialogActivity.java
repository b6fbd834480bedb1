/*
 * Shows a pushed message as a positioned dialog screen built from the serialized PushData in the
 * "PushData" extra. onCreate sets the window gravity from Position before the layout is inflated,
 * then binds views (which also sets margins) and fills the title, up to two buttons and a web
 * view. The web view gets either inline HTML from Content or a page from Url. Tapping the root
 * view closes the screen, and each button passes its own push data to AppUtils.startByType.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.miteren.bean.PushData;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class LivingDialogActivity extends Activity implements View.OnClickListener {
	public LinearLayout rootView;
	public TextView titleView;
	public WebView webView;
	public TextView button1;
	public TextView button2;
	public LinearLayout buttonLayout;
	private PushData pushData;
	/**
	 * Replaced by pushData.Button in fillContent, so it can become null; onClick indexes it by
	 * button position.
	 */
	public List<PushData.Button> buttons = new ArrayList<PushData.Button>();
	private LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every later step reads pushData, so the extra must be present.
		pushData = (PushData) getIntent().getSerializableExtra("PushData");
		applyWindowGravity();
		setContentView(R.layout.living_start_view);

		bindViews();
		fillContent();
	}

	private void bindViews() {
		rootView = (LinearLayout) findViewById(R.id.start_live_rootview);
		titleView = (TextView) findViewById(R.id.start_live_title);
		webView = (WebView) findViewById(R.id.start_live_webview);
		button1 = (TextView) findViewById(R.id.start_live_btn1);
		button2 = (TextView) findViewById(R.id.start_live_btn2);
		buttonLayout = (LinearLayout) findViewById(R.id.start_live_btnll);
		contentLayout = (LinearLayout) findViewById(R.id.start_live_llroot);

		// Must run after the findViewById calls because it changes the layout params of
		// contentLayout and webView.
		applyPosition();

		webView.getSettings().setJavaScriptEnabled(true);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		rootView.setOnClickListener(this);
	}

	private void applyPosition() {
		DebugLog.log("pushAction.Data.Position:" + pushData.Position);
		// Position 0 (top) adds only a 10dp top margin and keeps the web view's layout height;
		// values outside 0 to 2 keep the layout's defaults.
		if (pushData.Position == 0) {
			LayoutParams layoutParams = (LayoutParams) contentLayout
					.getLayoutParams();
			layoutParams.topMargin = AppUtils.dpToPx(10.0);
			contentLayout.setLayoutParams(layoutParams);
			
		} else if (pushData.Position == 1) {
			LayoutParams layoutParams = (LayoutParams) contentLayout
					.getLayoutParams();
			layoutParams.topMargin = AppUtils.dpToPx(20.0);
			layoutParams.bottomMargin = AppUtils.dpToPx(20.0);
			contentLayout.setLayoutParams(layoutParams);
			LayoutParams layoutParams2 = (LayoutParams) webView
					.getLayoutParams();
			layoutParams2.height = LayoutParams.WRAP_CONTENT;
			webView.setLayoutParams(layoutParams2);
		} else if (pushData.Position == 2) {
			LayoutParams layoutParams = (LayoutParams) contentLayout
					.getLayoutParams();
			layoutParams.topMargin = AppUtils.dpToPx(200.0);
			contentLayout.setLayoutParams(layoutParams);
			LayoutParams layoutParams2 = (LayoutParams) webView
					.getLayoutParams();
			layoutParams2.height = LayoutParams.WRAP_CONTENT;
			webView.setLayoutParams(layoutParams2);
		}
	}

	private void fillContent() {
		titleView.setText(pushData.Title);

		buttons = pushData.Button;
		if (buttons != null) {
			DebugLog.log("button.size():" + buttons.size());
			// Zero buttons hides the whole row, one hides the second button and two fill both
			// labels; any other size leaves both labels as the layout sets them.
			if (buttons.size() == 0) {
				buttonLayout.setVisibility(View.GONE);
			}else if(buttons.size() == 1){
				button2.setVisibility(View.GONE);
				button1.setText(""+buttons.get(0).Text);
			} else if(buttons.size() == 2){
				button1.setText(""+buttons.get(0).Text);
				button2.setText(""+buttons.get(1).Text);
			}
		} else {
			buttonLayout.setVisibility(View.GONE);
		}

		// Inline Content takes priority, and Url is used only when Content is null or empty.
		if (!TextUtils.isEmpty(pushData.Content)) {
			DebugLog.log("内容:" + pushData.Content);
			webView.loadData(pushData.Content, "text/html;charset=UTF-8", null);
		} else {
			// 替换Url参数
			String username = (String) PreferenceUtils.getPreference(
					AppUtils.getContext(), "username", "");
			// Replaces the "{username}" placeholder with the stored username, or with "" when none
			// is stored; for example "…?u={username}" with username "li" becomes "…?u=li".
			pushData.Url = pushData.Url.replace("{username}", username);
			DebugLog.log("pushAction.Data.Url:" + pushData.Url);
			webView.loadUrl(pushData.Url);
		}
	}

	/**
	 * Runs before setContentView, and leaves the gravity unchanged when Position is not 0, 1 or 2.
	 */
	private void applyWindowGravity() {
		if (pushData.Position == 0) {
			getWindow().setGravity(Gravity.TOP);
		} else if (pushData.Position == 1) {
			getWindow().setGravity(Gravity.CENTER);
		} else if (pushData.Position == 2) {
			getWindow().setGravity(Gravity.BOTTOM);
		}
	}

	@Override
	public void onClick(View view) {
		// Any exception from the list lookup or the launch, such as an index missing from buttons,
		// is caught here and printed instead of escaping the click.
		try {
			switch (view.getId()) {
			case R.id.start_live_rootview:
				finish();
				break;
			case R.id.start_live_btn1:
				// Each button passes its ID, its Type and TypeAction as strings, an empty fourth
				// argument, its ProductId and true.
				AppUtils.startByType(this, buttons.get(0).ID,
						buttons.get(0).Type+"", buttons.get(0).TypeAction+"", "", buttons.get(0).ProductId, true);
				break;
			case R.id.start_live_btn2:
				AppUtils.startByType(this, buttons.get(1).ID,
						buttons.get(1).Type+"", buttons.get(1).TypeAction+"", "", buttons.get(1).ProductId, true);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
