/*
 * Shows one coupon's detail page. The coupon number and a status code come from the launching
 * intent. initViews styles the layout for status 0 (unused), 1 (used) or 2 (expired) and then
 * posts a detail request whose reply goes to CouponDetailHandler. Tapping the right-hand panel
 * opens PPLiveVIPActivity, and the back image closes the page.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import com.squareup.okhttp.FormEncodingBuilder;

/**
 * 
 * 优惠券详情页面 类名 MyouNewCouponXQ.java
 */
public class MyouNewCouponXQ extends Activity implements View.OnClickListener {

	private TitleBar titleBar;
	private String username;
	// 控件
	TextView moneyText;
	TextView titleText;
	private TextView typeText;
	TextView descText;
	TextView timeText;
	TextView quanText;
	TextView lockText;
	private ImageView yuanIcon;
	private ImageView couponIcon;
	private RelativeLayout rightLayout;
	private LinearLayout rightInfoLayout;

	// 优惠券类型，此字段代表着三个不同的类型
	int type;
	/**
	 * Request code that tags the detail reply for the handler.
	 */
	private final int statusCode = 1;
	/**
	 * Taken from the yhNumber extra and sent back under the same key.
	 */
	String couponNumber;
	private Handler handler = new CouponDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.myounewcoupon_xiangq);
		SysApplication.getInstance().addActivity(this);

		username = (String) PreferenceUtils.getPreference(
				AppUtils.getContext(), "username", "");
		Intent intent = getIntent();
		couponNumber = intent.getStringExtra("yhNumber");
		// A missing type extra defaults to 1, so the page is then styled as a used coupon.
		type = intent.getIntExtra("type", 1);
		initViews();

	}

	private void initViews() {
		titleBar = new TitleBar(this);
		titleBar.setTitle("我的优惠券");
		titleBar.getBackImage().setOnClickListener(this);

		moneyText = (TextView) findViewById(R.id.coupon_money);
		titleText = (TextView) findViewById(R.id.tv_coupon_title);
		typeText = (TextView) findViewById(R.id.tv_coupon_type);
		descText = (TextView) findViewById(R.id.tv_discript);
		timeText = (TextView) findViewById(R.id.tv_coupon_time);
		quanText = (TextView) findViewById(R.id.tv_couponxq_quan);
		lockText = (TextView) findViewById(R.id.tv_couponxq_suo);
		yuanIcon = (ImageView) findViewById(R.id.iv_yuan);
		couponIcon = (ImageView) findViewById(R.id.iv_coupon);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_coupon_right);
		rightInfoLayout = (LinearLayout) findViewById(R.id.ll_coupon_right);
		// The panel opens the same screen whatever the coupon's status.
		rightLayout.setOnClickListener(this);

		// The three checks are independent; a type outside 0–2 leaves the layout's default look.
		if (type == 0) {// 未使用
			typeText.setText("使用");
			rightLayout.setBackgroundDrawable(AppUtils
					.getDrawableRes(R.mipmap.you_yong_yes));
			couponIcon.setVisibility(View.GONE);
			rightInfoLayout.setVisibility(View.VISIBLE);
			yuanIcon.setImageDrawable(AppUtils
					.getDrawableRes(R.mipmap.you_yuan_yong));
			moneyText.setTextColor(Color.parseColor("#ff6700"));
		}
		if (type == 1) {// 已使用
			rightLayout.setBackgroundDrawable(AppUtils
					.getDrawableRes(R.mipmap.you_guoqi_bg));
			couponIcon.setVisibility(View.GONE);
			typeText.setText("已使用");
			typeText.setVisibility(View.VISIBLE);
			// Only the used style hides the description and forces the type text visible.
			descText.setVisibility(View.GONE);
			yuanIcon.setImageDrawable(AppUtils
					.getDrawableRes(R.mipmap.you_yuan_no));
			moneyText.setTextColor(Color.parseColor("#999999"));
		}
		if (type == 2) {// 已过期
			// Only the expired style clears the panel's padding and shows couponIcon in place of
			// the info block.
			rightLayout.setPadding(0, 0, 0, 0);
			rightLayout.setBackgroundDrawable(AppUtils
					.getDrawableRes(R.mipmap.you_guoqi_bg));
			couponIcon.setVisibility(View.VISIBLE);
			rightInfoLayout.setVisibility(View.GONE);
			yuanIcon.setImageDrawable(AppUtils
					.getDrawableRes(R.mipmap.you_yuan_no));
			moneyText.setTextColor(Color.parseColor("#999999"));
		}
		// The request is sent last, after every view is looked up and styled.
		loadDetail();
	}

	/**
	 * 
	 * 加载详情方法
	 */
	private void loadDetail() {
		// Form body t=detail, yhNumber and the saved username.
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "detail");
		DebugLog.log("yhNumber:" + couponNumber);
		params.add("yhNumber", couponNumber);
		params.add(
				"username",
				(String) PreferenceUtils.getPreference(AppUtils.getContext(),
						"username", ""));

		new HttpRequest(this, handler,
				"http://api.service.example/app/YHCard.ashx", statusCode)
				.doPost(params.build());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_title_back:
			this.finish();
			break;
		case R.id.rl_coupon_right:
			startActivity(new Intent(AppUtils.getContext(),
					PPLiveVIPActivity.class));
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity registration made in onCreate.
		SysApplication.getInstance().removeActivity(this);
	}

}
