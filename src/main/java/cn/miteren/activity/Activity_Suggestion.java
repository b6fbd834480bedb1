/*
 * Lets a user send feedback. onCreate reads the stored username, shows a loading dialog and asks
 * suggestion.ashx for the list of feedback types, and the radio group reports changes through
 * SuggestionRadioListener. A submit click checks only that a title is present and then posts
 * MSG_SUBMIT to the shared handler instead of sending directly. submitSuggestion builds the add
 * request, which is tagged with MSG_FINISH.
 */
package cn.miteren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 意见反馈
 * 
 */
@SuppressLint("HandlerLeak")
public class Activity_Suggestion extends Activity implements OnClickListener {
	@ViewInject(id = R.id.suggestion_radioGroup)
	private RadioGroup typeGroup;
	@ViewInject(id = R.id.suggestion_radio1)
	RadioButton type1Radio;
	@ViewInject(id = R.id.suggestion_radio2)
	RadioButton type2Radio;
	@ViewInject(id = R.id.suggestion_radio3)
	RadioButton type3Radio;
	@ViewInject(id = R.id.suggestion_radio4)
	RadioButton type4Radio;
	@ViewInject(id = R.id.suggestion_et_title)
	private EditText titleEdit;
	@ViewInject(id = R.id.suggestion_et_describe)
	private EditText describeEdit;
	@ViewInject(id = R.id.suggestion_btn_submit)
	private Button submitButton;

	private Context context;
	LoadingDialog loadingDialog;
	CustomToast toast;
	private String username; // 用户名
	/**
	 * Hex 0x0B to 0x0E are 11 to 14.
	 */
	static final int RESULT_TYPE_ONE = 0x0B;
	static final int RESULT_TYPE_TWO = 0x0C;
	static final int RESULT_TYPE_THREE = 0x0D;
	static final int RESULT_TYPE_FOUR = 0x0E;
	private static final String WEB_KEY = "webkey";
	public static final int RESULT_TYPE_CHOSEN = 100;

	/**
	 * Sent as its decimal text by submitSuggestion; it stays 0 until assigned elsewhere.
	 */
	int type = 0;

	private TitleBar titleBar;
	public Handler handler = new SuggestionHandler(this);

	private static final int MSG_LOAD_TYPES = 1;

	private static final int MSG_NET_ERROR = 2;

	private static final int MSG_SUBMIT = 3;

	private static final int MSG_FINISH = 4;
	String typeNames[];
	String typeIds[];
	String typeValues[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_suggestion);
		SysApplication.getInstance().addActivity(this);
		context = getBaseContext();
		loadingDialog = new LoadingDialog(this);
		toast = new CustomToast(this);

		// With an empty default, a missing username preference is sent as an empty Username rather
		// than left out.
		username = (String) PreferenceUtils.getPreference(context, "username",
				"");
		initViews();

		// 载入反馈类别
		loadingDialog.showLoadingRes(R.string.msg_load_ing);
		// t=getclass travels in the query string of the URL rather than in a form body.
		HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,
				"http://api.examapp.example/app/suggestion.ashx?t=getclass", MSG_NET_ERROR);
		request.doPostJson();
	}

	private void initViews() {
		titleBar = new TitleBar(this);
		titleBar.setTitle("意见反馈");

		titleBar.getBackImage().setImageResource(R.mipmap.nav_back);
		titleBar.getBackImage().setOnClickListener(this);

		typeGroup = (RadioGroup) findViewById(R.id.suggestion_radioGroup);
		type1Radio = (RadioButton) findViewById(R.id.suggestion_radio1);
		type2Radio = (RadioButton) findViewById(R.id.suggestion_radio2);
		type3Radio = (RadioButton) findViewById(R.id.suggestion_radio3);
		type4Radio = (RadioButton) findViewById(R.id.suggestion_radio4);
		titleEdit = (EditText) findViewById(R.id.suggestion_et_title);
		describeEdit = (EditText) findViewById(R.id.suggestion_et_describe);
		submitButton = (Button) findViewById(R.id.suggestion_btn_submit);

		typeGroup.setOnCheckedChangeListener(new SuggestionRadioListener(this));
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.suggestion_btn_submit:
			// An empty title shows a toast and returns at once; the description is optional and is
			// looked at only in submitSuggestion.
			if (titleEdit.getText().toString().isEmpty()) {
				toast.showText("意见标题不能为空!");
				return;
			} else {
				// Sending MSG_SUBMIT defers the request to the handler's next turn on the main
				// thread instead of building it here.
				handler.sendEmptyMessage(MSG_SUBMIT);
			}
			break;
		case R.id.imageview_title_back:
			finish();
			break;
		}
	}

	// 提交意见
	public void submitSuggestion() {
		FormEncodingBuilder params = new FormEncodingBuilder();
		params.add("t", "add");
		params.add("Username", username);
		params.add("Title", titleEdit.getText().toString());
		String content = describeEdit.getText().toString();
		// Content is left out entirely when the description is empty, rather than sent blank.
		if (!content.isEmpty()) {
			params.add("Content", content);
		}
		params.add("Type", type + "");
		// CreateTime comes from the device clock through AppUtils at the moment of submitting.
		params.add("CreateTime", AppUtils.getCurrentDateTime());
		params.add("key", AppUtils.getSignKey());
		HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,
				"http://api.examapp.example/app/suggestion.ashx", MSG_FINISH);
		request.doPost(params.build());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the application-wide list drops this screen once
		// it is destroyed.
		SysApplication.getInstance().removeActivity(this);
	}
}
