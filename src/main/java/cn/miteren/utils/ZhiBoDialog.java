/*
 * Shows a notice screen built from intent extras: the content text, and a title chosen from the
 * type extra. Closing it, or touching outside it, just finishes; the go button hands the stored
 * extras to AppUtils.startByType and then finishes.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.miteren.cpazhuntiku.R;

public class ZhiBoDialog extends Activity implements View.OnClickListener {
	private String type = "";
	private String typeAction = "";
	private String liveId;
	private String url;
	private String productId;
    String dialogContent;
	private TextView titleView;
	TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setFinishOnTouchOutside(true);
		setContentView(R.layout.zhibo_dialog);
		this.setFinishOnTouchOutside(true);
		Intent intent = getIntent();
		// Any extra may be absent and is then null; the values are kept unchanged for the go
		// button.
		dialogContent = intent.getStringExtra("dialogContent");
		type = intent.getStringExtra("type");
		typeAction = intent.getStringExtra("typeAction");
		liveId = intent.getStringExtra("ID");
		url = intent.getStringExtra("url");
		productId = intent.getStringExtra("ProductId");

		findViewById(R.id.zhibo_dialog_delect).setOnClickListener(this);
		findViewById(R.id.zhibo_go).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.zhibo_dialog_title);
		contentView = (TextView) findViewById(R.id.zhibo_dialog_content);
		contentView.setText(dialogContent);
		DebugLog.log("打开了ZhiBoDialog页面");
		// isEmpty runs first, so a null type gets the system title instead of failing.
		if (!TextUtils.isEmpty(type) && type.equals("3")) {//直播为3
			titleView.setText("直播提醒");
		} else {
			titleView.setText("系统提醒");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE covers touches beyond the window, which also end the screen.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.zhibo_dialog_delect:
				finish();
				break;
			case R.id.zhibo_go:
				// finish comes after startByType, so the extras are handed over before this screen
				// closes.
				AppUtils.startByType(ZhiBoDialog.this, liveId, type, typeAction,
						url, productId, true);
				finish();
				break;

			default:
				break;
		}
	}
}
