/*
 * Lists a user's past practice papers for one subject, page by page, and offers a drop-down popup
 * for choosing another subject. onCreate reads examId and username from preferences and the
 * subject id and title from the intent, then shows a loading dialog. initViews then wires the
 * pull-to-refresh list, the popup list and its confirm button, and requests the first history page
 * and the subject list. Every reply is delivered to HistoryExeciseHandler, which is built with
 * this activity, and the message codes declared at the top tell the replies apart.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.miteren.PullToRefresh.PullToRefreshListView;
import cn.miteren.adapter.HistoryAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.HistroyListBean;
import cn.miteren.bean.HistroyLog;
import cn.miteren.bean.TestDetailInfoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class HistoryExeciseActivity extends Activity implements View.OnClickListener{
	/**
	 * Request code for the subject list; a history page uses code 4 and a paper-detail request
	 * uses code 0.
	 */
	private final int MSG_SUBJECT_LIST_ID = 1;
	private final int MSG_UNUSED_2 = 2;
	private final int MSG_UNUSED_3 = 3;
	private final int MSG_HISTORY_PAGE = 4;
	public final int MSG_HISTORY_LIST = 5;
	public final int MSG_PAPER_DETAIL = 6;
	private final int MSG_UNUSED_7 = 7;
	private final int MSG_NONE = 0;
	private final int MSG_UNUSED_8 = 8;
	private final int MSG_UNUSED_10 = 10;
	private TitleBar titleBar;
	private String title;
	TextView filterButton;
	private TextView rightTitle;
	PullToRefreshListView refreshList;
	private String examId;
	private String username;
	ArrayList<String> zhentiList;
	ArrayAdapter<String> popupAdapter;
	HistoryAdapter historyAdapter;
	CustomToast popupHelper;
	PopupWindow popupWindow;
	/**
	 * Not assigned in this class; onClick reads it when the popup's confirm text is tapped and
	 * loads history for that subject.
	 */
	public String selectedSubjectId;
	private View popupView;
	LoadingDialog loadingDialog;
	ArrayList<String> paperList;
	ListView listView;
	boolean loaded;
	/**
	 * Page number sent with each history request; it starts at 1.
	 */
	int currentPage = 1;
	boolean loadingMore = false;
	/**
	 * Passed to HistoryAdapter as the same list, so changes to it show in the list once the
	 * adapter is notified.
	 */
	public ArrayList<HistroyLog.HistroyData> historyLogs = new ArrayList<HistroyLog.HistroyData>();
	String subjectId;
	Handler handler = new HistoryExeciseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ThemeUtils.applyTheme(this);

		setContentView(R.layout.activity_history_execise);


		SysApplication.getInstance().addActivity(this);

		// The popup content is inflated with the current theme and sized to match its parent in
		// both directions.
		this.popupView = AppUtils.inflateWithTheme(R.layout.activity_zhenti_popwindown);
		this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.zhentiList = new ArrayList<String>();
		this.paperList = new ArrayList<String>();
		this.examId = (String)PreferenceUtils.getPreference(this, "examId", "");
		this.username = (String)PreferenceUtils.getPreference(this, "username", "");
		this.subjectId = this.getIntent().getStringExtra("subjectID");
		this.title = this.getIntent().getStringExtra("title");
		this.loadingDialog = new LoadingDialog(this);
		this.popupHelper  = new CustomToast(this);
		// Shown before initViews starts the two requests.
		this.loadingDialog.showLoadingRes(R.string.msg_load_ing);
		initViews();
	}

	protected void onRefreshData() {

	}

	private void initViews(){
		titleBar = new TitleBar(this);
		titleBar.setTitle("历史记录");
		if (!TextUtils.isEmpty(this.title)) {
			titleBar.setTitle(this.title);
		}
		titleBar.getBackImage().setOnClickListener(this);
		this.filterButton = (TextView) findViewById(R.id.history_exe_tv);
		this.refreshList = (PullToRefreshListView) findViewById(R.id.history_exe_lv);
		this.refreshList.setOnRefreshListener(new HistoryExeciseRefreshListener(this));
		this.listView = refreshList.getRefreshableView();
		this.filterButton.setOnClickListener(this);
		ListView lv = (ListView) this.popupView.findViewById(R.id.zhenti_lv);
		// Backed by zhentiList, so adding subject names to that list and notifying this adapter
		// updates the popup.
		this.popupAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.zhentiList);
		lv.setAdapter(popupAdapter);
		lv.setOnItemClickListener(new HistoryExeciseItemClickListener(this));
		this.popupView.findViewById(R.id.zhenti_tv2).setOnClickListener(this);
		// The adapter gets the same handler and loading dialog that the activity's own requests
		// use.
		this.historyAdapter = new HistoryAdapter(this.historyLogs, this,
				handler, loadingDialog);
		// The first page uses the subject id from the intent, which is null if the caller sent
		// none.
		this.loadHistory(this.subjectId);
		this.loadSubjects();
	}

	private void loadSubjects() {
		String url = "http://coreapi.studyhub.example/api/Category/GetSubjects?id=" + this.examId;
		new HttpRequest(this, handler, url, MSG_SUBJECT_LIST_ID).doPostJson();
	}

	/**
	 * Serialises a HistroyListBean with Gson and sends it with doGet under code 4. Example: with
	 * currentPage 1 and PageSize 20 the request asks for the first twenty records.
	 */
	final void loadHistory(String subject) {
		HistroyListBean bean = new HistroyListBean();
		bean.Data.query.Username = this.username;
		bean.Data.query.SubjectID = subject;
		bean.Data.pageInfo.CurrentPage = currentPage;
		bean.Data.pageInfo.PageSize = 20;
		Gson gson = new Gson();
		String json = gson.toJson(bean);
		new HttpRequest(this, handler, "http://tikuapi.studyhub.example/api/PaperHistory/GetPage", json,
				MSG_HISTORY_PAGE).doGet();
	}

	/**
	 * Builds exactly the same request as loadHistory, using the current page for the given
	 * subject.
	 */
	final void reloadHistory(String subject) {
		HistroyListBean bean = new HistroyListBean();
		bean.Data.query.Username = this.username;
		bean.Data.query.SubjectID = subject;
		bean.Data.pageInfo.CurrentPage = currentPage;
		bean.Data.pageInfo.PageSize = 20;
		Gson gson = new Gson();
		String json = gson.toJson(bean);
		new HttpRequest(this, handler, "http://tikuapi.studyhub.example/api/PaperHistory/GetPage", json,
				MSG_HISTORY_PAGE).doGet();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_title_back:
			this.finish();
			break;
		case R.id.history_exe_tv:
			showPopup();
			break;
		case R.id.zhenti_tv2:
			if (this.popupWindow != null) {
				this.popupWindow.dismiss();
			}
			// Uses the popup's subject and currentPage as it stands at this point.
			this.loadHistory(this.selectedSubjectId);
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Wraps the paper id in a TestDetailInfoBean, serialises it with Gson and sends it under code
	 * 0.
	 */
	protected void requestPaperDetail(String paperId) {
		TestDetailInfoBean bean = new TestDetailInfoBean(
				new TestDetailInfoBean.TestDetailID(paperId));
		new HttpRequest(this, handler, "http://tikuapi.studyhub.example/api/TestPaper/GetPaperRuleQuestions", new Gson()
				.toJson(bean), MSG_NONE).doGet();
	}

	private void showPopup() {
		// Focusable and outside-touch are set after the popup is shown, so update() is called to
		// apply them to the window already displayed.
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0F7F7F7));
		this.popupWindow.showAsDropDown(findViewById(R.id.history_exe_ll));
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.update();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the addActivity call made in onCreate.
		SysApplication.getInstance().removeActivity(this);
	}

}
