/*
 * Shows the signed-in user's play records in a list and lets the user select and delete them in a
 * management mode. onCreate reads the user name, token and exam id from preferences, then
 * initViews wires the title bar, bottom bar and list and posts MSG_INIT to the handler, which also
 * receives the record request's result as MSG_LOAD_RECORDS. The title bar's right image enters
 * management (adapter mode 2, bottom bar shown) and its right text leaves it (mode 1, bottom bar
 * hidden). Selection lives in each record's bl flag, which select-all and updateDeleteButton read
 * and write, so records must be filled before either runs.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.adapter.PlayRecordAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.PlayCodeInfoBean.PlayCodeInfoData;
import cn.miteren.bean.VideoInfoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import java.util.ArrayList;

public class Activity_PlayRecord extends Activity implements View.OnClickListener {

	private static final String webKey = "webkey";

	static final int REQUEST_CODE_11 = 11;
	static final int REQUEST_CODE_12 = 12;
	static final int REQUEST_CODE_13 = 13;
	static final int REQUEST_CODE_14 = 14;

	private static final int MSG_INIT = 1;
	private static final int MSG_LOAD_RECORDS = 2;
	private static final int MSG_DELETE = 3;
	private static final int MSG_EDIT_MODE = 4;

	/** 上下文 */
	private Context context;
	/** 底部布局 */
	private LinearLayout bottomBar;
	/** 全选文本框 */
	private TextView selectAllText;
	/** 删除文本框 */
	private TextView deleteText;
	/** 播放记录列表 */
	ListView recordListView;
	PlayRecordAdapter recordAdapter;
	/** 播放记录详细 */
	ArrayList<PlayCodeInfoData> records;
	/** 联网等待框 */
	LoadingDialog networkHelper;
	/** Toast提醒 */
	CustomToast toast;
	/** 播放集合 */
	private ArrayList<VideoInfoBean> videoInfos;
	/** 登陆用户名 */
	private String userName;
	/** 登陆Token */
	private String loginToken;
	/** 考试Id */
	private String sysClassId;
	TextView noRecordText;
	private TitleBar titleBar;

	int editMode = -1;
	/** 选中记录条数 */
	int selectedCount = 0;

	/**
	 * Created during construction, so it is bound to the main thread's looper; the adapter and the
	 * HTTP request both report back through it.
	 */
	public Handler handler = new PlayRecordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_playrecord);
		// Registers this screen with the app-wide list; onDestroy removes it again, so the two
		// calls must stay paired.
		SysApplication.getInstance().addActivity(this);
		context = this.getBaseContext();
		networkHelper = new LoadingDialog(this);
		toast = new CustomToast(this);

		userName = (String) PreferenceUtils.getPreference(context, "username", "");
		loginToken = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "loginToken", "");
		// Only the second condition can hold, so sysClassId always comes from the examId
		// preference, defaulting to an empty string.
		if ("1".equals("2")) {
			sysClassId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "c17f7aa6-e95e-468a-9863-45c2aa9d5f91", "");
		} else if ("1".equals("1")) {
			sysClassId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
		}
		initViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {

		// 标题栏
		titleBar = new TitleBar(this);
		titleBar.setTitle("播放记录");
		titleBar.getBackImage().setImageResource(R.mipmap.nav_back);
		titleBar.getBackImage().setOnClickListener(this);

		// 底部布局
		bottomBar = (LinearLayout) findViewById(android.support.design.R.id.bottom);
		selectAllText = (TextView) findViewById(R.id.view_bottom_all);
		deleteText = (TextView) findViewById(R.id.view_bottom_delete);

		recordListView = (ListView) findViewById(R.id.playrecord_lv);
		noRecordText = (TextView) findViewById(R.id.playrecord_none);
		selectAllText.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		recordAdapter = new PlayRecordAdapter(this, handler);
		// A transparent selector suppresses the list's default press highlight.
		recordListView.setSelector(android.R.color.transparent);
		recordListView.setAdapter(recordAdapter);
		recordListView.setDividerHeight(1);
		// ListView点击事件
		recordListView.setOnItemClickListener(new PlayRecordItemClickListener(this));

		// Posted rather than run directly, so MSG_INIT is handled after onCreate returns and every
		// view and the adapter already exist.
		handler.sendEmptyMessage(MSG_INIT);

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.view_bottom_all:
			// The label itself holds the toggle state; for example, with 5 records, "全选" flags all
			// five, shows "删除(5)" and flips the label to "取消全选".
			if (selectAllText.getText().toString().equals("全选")) {
				setAllChecked(true);
				recordAdapter.notifyDataSetChanged();
				selectAllText.setText("取消全选");
				deleteText.setText("删除(" + records.size() + ")");
				deleteText.setTextColor(Color.RED);
			} else {
				setAllChecked(false);
				recordAdapter.notifyDataSetChanged();
				selectAllText.setText("全选");
				deleteText.setText("删除");
				deleteText.setTextColor(Color.parseColor("#999999"));
			}
			break;

		// 标题栏
		case R.id.imageview_title_back:
			finish();
			break;

		case R.id.textview_title_right:
			// 取消，退出管理
			titleBar.getRightText().setVisibility(View.GONE);
			titleBar.getRightImage().setImageResource(R.mipmap.u_delete);
			recordAdapter.setPlayMode(1);
			recordAdapter.notifyDataSetChanged();
			bottomBar.setVisibility(View.GONE);
			break;

		case R.id.imageView_title_right:
			// 进入管理
			titleBar.getRightImage().setVisibility(View.GONE);
			titleBar.getRightText().setText("取消");
			titleBar.getRightText().setBackgroundDrawable(getResources().getDrawable(R.drawable.ask_color_bg));
			// The right text only gets its click listener on entering management, which is what
			// lets the cancel case below ever fire.
			titleBar.getRightText().setOnClickListener(this);
			recordAdapter.setPlayMode(2);
			recordAdapter.notifyDataSetChanged();
			bottomBar.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	/**
	 * Recounts selection from the flags instead of trusting a running total; for flags true,
	 * false, true it shows "删除(2)". A true selected argument keeps the button enabled and red even
	 * when the count is 0, while false with 0 selected disables it and greys it out. totalCount is
	 * not read.
	 */
	final void updateDeleteButton(boolean selected, int totalCount) {
		// Counted from the records' flags, which select-all sets also for rows not on screen.
		selectedCount = 0;
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).bl) {
				selectedCount++;
			}
		}
		if (selected) {
			// 选中
			deleteText.setEnabled(true);
			deleteText.setText("删除(" + selectedCount + ")");
			deleteText.setTextColor(Color.RED);
		} else {
			// 没有选中
			if (selectedCount > 0) {
				deleteText.setEnabled(true);
				deleteText.setText("删除(" + selectedCount + ")");
				deleteText.setTextColor(Color.RED);
			} else {
				deleteText.setEnabled(false);
				deleteText.setText("删除");
				deleteText.setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * 设置记录事件是否选中
	 */
	private void setAllChecked(boolean checked) {

		// Overwrites every record's flag, including rows not currently on screen, so the adapter
		// must be notified afterwards to redraw them.
		if (checked) {
			for (int i = 0; i < records.size(); i++) {
				records.get(i).bl = true;
			}
		} else {
			for (int i = 0; i < records.size(); i++) {
				records.get(i).bl = false;
			}
		}
	}

	public void loadRecords() {
		// 加载最近记录列表
		String url = "http://api.onlineschool.example/app/StudyRecord.ashx?t=gets&username=" + userName + "&group=1&SysClassId=" + sysClassId;
		// The request posts to the fixed URL built from userName and sysClassId, and its outcome
		// arrives on the handler tagged MSG_LOAD_RECORDS.
		new HttpRequest(AppUtils.getContext(), handler, url, MSG_LOAD_RECORDS).doPostJson();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}
}
