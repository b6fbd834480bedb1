/*
 * Shows one notice in full. onCreate applies the theme, registers the screen in the
 * application-wide activity list and calls initView. initView reads the title, creation time and
 * HTML body from the launching intent and puts them into two text views and a web view. The title
 * bar's back image finishes the screen, and onDestroy takes it off the activity list again.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.titlebar.TitleBar;

public class TongZhiDetail_Activity extends Activity implements
		View.OnClickListener {
    private TextView titleView;
    private TextView timeView;
    private WebView webView;
    private String title;
    private String createTime;
    private String content;
	private ImageView backView;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.tongzhi_detail_activity);
		SysApplication.getInstance().addActivity(this);
		initView();
	}

	public void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("通知");
        titleBar.getBackImage().setOnClickListener(this);
		webView=(WebView)findViewById(R.id.Web_View);
		titleView=(TextView)findViewById(R.id.TV_Title);
		timeView=(TextView)findViewById(R.id.TV_Time);
        webView=(WebView)findViewById(R.id.Web_View);
		// getExtras returns null when the intent carries no extras, and getString returns null for
		// a missing "Title", "CreateTime" or "MessContent" key.
		Bundle bundle = getIntent().getExtras();
		title=bundle.getString("Title");
		createTime=bundle.getString("CreateTime");
		content=bundle.getString("MessContent");
        // With a null base URL the body is loaded as UTF-8 text/html data that has no origin for
        // resolving relative links.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		titleView.setText(title);
		timeView.setText(createTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageview_title_back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}

}
