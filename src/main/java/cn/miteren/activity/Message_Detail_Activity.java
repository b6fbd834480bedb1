/*
 * Shows one message: its title, creation time and HTML body come from intent extras, with the body
 * rendered in a WebView.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.ThemeUtils;

public class Message_Detail_Activity extends Activity {
	private WebView webView;
	private String content;
	private TextView titleView;
	private String title;
	private String createTime;
	private TextView timeView;
	private ImageView backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.message_detail_activity);
        SysApplication.getInstance().addActivity(this);
        initViews();
	}
	public void initViews(){
		webView = (WebView) findViewById(R.id.Web_View);
		backButton = (ImageView) findViewById(R.id.IMA_back);
		backButton.setOnClickListener(new FinishClickListener(this));
		titleView = (TextView) findViewById(R.id.TV_Title);
		timeView = (TextView) findViewById(R.id.TV_Time);
		webView = (WebView) findViewById(R.id.Web_View);
		// The extras must be present, as getExtras() is used without a check.
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("Title");
		createTime = bundle.getString("CreateTime");
		content = bundle.getString("MessContent");
		// With a null base URL the content is loaded as UTF-8 HTML with no page to resolve
		// relative links against.
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8",null);
		titleView.setText(title);
		timeView.setText(createTime);
	}
	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity itself is torn down.
		webView.destroy();
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}
}
