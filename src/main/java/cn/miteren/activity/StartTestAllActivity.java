/*
 * Shows a swipeable practice session over a list of questions and keeps the user's answers,
 * revealed answers and note toggles in memory for the current screen. The first page of questions
 * arrives in the launching intent, and goToPage fetches further pages from the server when the
 * user reaches the last loaded question. Network calls go through HttpRequest with a MODE_* code,
 * and their replies come back on the shared handler. The pager adapter receives the same answer
 * map, answered-position list and note flags, and notifyDataSetChanged redraws the pages after
 * each change. Answer-sheet, login and error-check screens report back through onActivityResult,
 * which can reset the session, jump to a question or show a score dialog.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.adapter.QuestionPagerAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.GetResultInfo;
import cn.miteren.bean.StudyShortAnswerBean;
import cn.miteren.bean.UpdateUserQuestionHistory;
import cn.miteren.bean.UserCollectGet;
import cn.miteren.bean.UserErrorGetPageQuestion;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.TextAnaynisFragment;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ContentDialog;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that hosts the question pager and acts as the single click listener for the title bar,
 * bottom bar, settings popup and every dialog it builds, dispatching on view id in onClick.
 */
public class StartTestAllActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	public static int lastPosition;
	public QuestionPagerAdapter pagerAdapter;
	/**
	 * Receives HTTP replies tagged with the MODE_* request codes below, plus message 123 from
	 * sendDelayedUpdate; onDestroy clears its queue.
	 */
	public Handler handler = new StartTestAllHandler(this);
	private ImageView dayNightToggle;// 切换白天/夜晚
	private ImageView unusedImageView;
	private View popupView;
	private PopupWindow popupWindow;
	private TextView popupTextView;
	TextView lookAnswerButton;// 查看答案按钮
	TextView noteButton;// 笔记按钮
	/**
	 * One flag per question index, sized to questionCount in initViews: 1 means the notes are
	 * shown on that page, 0 means hidden; the adapter reads it through setShowNotes.
	 */
	int[] noteMarks;
	private LinearLayout bottomBar;
	private RelativeLayout rootLayout;// 根布局
	private TextView appealButton;// 呼唤救兵
	private TextView daySelectView;
	private TextView nightSelectView;
	private TextView questionTypeView;// 试题类型
	TextView currentPageView;// 当前页
	TextView pageTotalView;// 总页数
	private TextView unusedTextViewK;
	private TextView unusedTextViewL;
	private TextView unusedTextViewV;
	private TextView recoveryButton;// 恢复按钮
	private ImageView errorCheckButton;// 纠错
	/**
	 * Request code 1 is used for the error-check screen, 63 for the user-analysis screen, 100 for
	 * the answer sheet and 400 for login.
	 */
	private int lastRequestCode = 0;
	private int savedIndex;
	int startIndex = 0;
	/**
	 * Next server page to request; the intent already supplied the first page, so loading starts
	 * at 2 and goNextPage-driven loads increase it after each request.
	 */
	private int currentLoadPage = 2;
	/**
	 * Number of questions requested per extra page in goToPage.
	 */
	private int pageSize = 20;
	private EdgeEffect leftEdgeEffect;
	EdgeEffect rightEdgeEffect;
	private TextView answerSheetButton;// 答题卡
	private int singleTotal = 0, singleRight = 0, singleWrong = 0;// 单选正确数,错误数
	private int multiTotal = 0, multiRight = 0, multiWrong = 0;// 多选正确数,错误数
	private int shortTotal = 0, shortRight = 0, shortWrong = 0;// 简答正确数,错误数
	private int blankTotal = 0, blankRight = 0, blankWrong = 0;// 填空正确数，错误数
	/**
	 * Positions stored as decimal strings (for example "3"), matching the string keys of
	 * userAnswers; the adapter gets this list through setList.
	 */
	ArrayList<String> answeredPositions;// 保存已查看答案的位置
	/**
	 * Keyed by question position as a string; the same map instance is passed to the adapter and
	 * is flattened into the answer-sheet intent.
	 */
	private Map<String, String> userAnswers;// 保存用户作答答案
	/**
	 * Keyed by integer position; isRight 1 counts as right and 2 as wrong in countResults, and any
	 * other value is not counted.
	 */
	private Map<Integer, StudyShortAnswerBean> studyAnswers = new HashMap<Integer, StudyShortAnswerBean>();// 保存用户试卷简答，填空的作答对错情况
	/**
	 * Position the handler moves to once a MODE_EIGHT page reply arrives.
	 */
	int pendingPosition = 0;// 预加载位置
	private String examId;// 考试ID
	String username;// 用户名
	private String themeMode;
	LoadingDialog loadingHelper;// 加载
	ViewPager viewPager;
	private GetExeciseAllTest exerciseTest;
	ImageView collectButton;// 收藏
	List<GetExeciseAllTest.Data> questionList;// 试题表
	ContentDialog dialog;// 对话框
	private String testType;// 试题类型
	CustomToast toaster;
	/**
	 * Total shown in the page counter and given to the adapter; it can exceed questionList.size()
	 * when the server reports more rows than are loaded.
	 */
	int questionCount;// 试题数目
	/**
	 * Request codes passed to HttpRequest so the handler can tell replies apart; saveUserAnswer
	 * uses the literal 1, equal to MODE_ONE.
	 */
	private static final int MODE_ONE = 1;
	private static final int MODE_TWO = 2;
	private static final int MODE_THREE = 3;
	private static final int MODE_FOUR = 4;
	private static final int MODE_FIVE = 5;// 查询试题收藏记录
	private static final int MODE_SIX = 6;// 添加到收藏
	private static final int MODE_SEVEN = 7;// 取消收藏
	private static final int MODE_EIGHT = 8;// 翻页
	private UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery errorQuery;// 错题库query
	private TitleBar titleBar;// 头部(包括返回键,标题，收藏)
	/**
	 * Set by revealAnswer and cleared only when a revealed answer is hidden again with action 1.
	 */
	public Boolean jumpPending = false;// 是否要跳转
	private String requestUrl;// 分页请求路径
	private GetPaperRuleQuestionsInfo paperRuleInfo;
	/**
	 * Set when the user-analysis screen is opened, so onResume refreshes the analysis fragment
	 * once on return.
	 */
	boolean needAnalysisRefresh = false;// 需要刷新解析
	private GetResultInfo resultInfo;
	private TextView timerView;
	private CountDownTimer countDownTimer;// 倒计时
	private long startTime;
	private long elapsedTime;
	/**
	 * When true, a successful login (request 400, result 1) goes on to show the result dialog;
	 * showConfirmDialog sets it on every call.
	 */
	private boolean needLoginCheck = false;// 是否需要登录后检查结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before setContentView so the inflated layout picks up its
		// attributes.
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);// 设置主题
		setContentView(R.layout.activity_starttest);
		SysApplication.getInstance().addActivity(this);// 添加到activity栈
		// The intent must carry a "test" extra; its Data and PageInfo are read without a null
		// check on the object itself.
		exerciseTest = (GetExeciseAllTest) getIntent().getSerializableExtra(
				"test");
		errorQuery = (UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery) getIntent()
				.getSerializableExtra("query");
		requestUrl = getIntent().getStringExtra("url");
		testType = getIntent().getStringExtra("type");
		// A new list is filled so that extra pages can be appended without changing the object
		// from the intent.
		questionList = new ArrayList<GetExeciseAllTest.Data>();
		// 添加试题
		if (exerciseTest.Data != null && exerciseTest.Data.size() > 0) {
			questionList.addAll(exerciseTest.Data);
		}
		// examId is stored here for goToPage, which writes it into the paging query.
		examId = (String) PreferenceUtils.getPreference(this, "examId", "");
		loadingHelper = new LoadingDialog(this);
		questionCount = 0;
		toaster = new CustomToast(this);
		answeredPositions = new ArrayList<String>();
		userAnswers = new HashMap<String, String>();
		themeMode = (String) PreferenceUtils.getPreference(this, "changemode",
				"day");
		popupView = View.inflate(StartTestAllActivity.this,
				R.layout.activity_starttest_popwindown, null);
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		titleBar = new TitleBar(this);
		toaster = new CustomToast(this);
		// Both flags start false for each new session, so the pages open with neither answers nor
		// notes forced visible.
		PreferenceUtils.putPreference(AppUtils.getContext(), "usergaopdaan",
				false);
		PreferenceUtils.putPreference(AppUtils.getContext(), "usergaopbiji",
				false);
		// Runs last because it uses every field set above, including the popup view and the title
		// bar.
		initViews();
	}

	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * init views of test
	 */
	private void initViews() {
		// The "type" extra picks the title; types 9 and 5 let a non-empty "title" extra replace
		// the default, and an unknown type keeps the title bar's own text.
		if (testType.equals("2")) {
			titleBar.setTitle(" 错题练习");
		} else if (testType.equals("3")) {
			titleBar.setTitle("每日一练");
		} else if (testType.equals("9")) {
			titleBar.setTitle("考点练习");
			if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
				titleBar.setTitle(getIntent().getStringExtra("title"));
			}
		} else if (testType.equals("5")) {
			titleBar.setTitle("高频数据");
			if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
				titleBar.setTitle(getIntent().getStringExtra("title"));
			}
		} else if (testType.equals("4")) {
			titleBar.setTitle("我的收藏");
		} else if (testType.equals("8")) {
			titleBar.setTitle("试题笔记");
		}
		titleBar.getBackImage().setOnClickListener(this);
		titleBar.getRightText().setVisibility(View.GONE);
		collectButton = titleBar.getRightImage();
		collectButton.setOnClickListener(this);

		dayNightToggle = titleBar.getRightLeftImage();
		dayNightToggle.setImageResource(R.mipmap.changedayandnight);
		dayNightToggle.setOnClickListener(this);

		noteButton = (TextView) findViewById(R.id.collection_test);
		viewPager = (ViewPager) findViewById(R.id.starttest_vp);
		lookAnswerButton = (TextView) findViewById(R.id.look_answer);

		bottomBar = (LinearLayout) findViewById(R.id.ll_execise);
		// Four weights share the bottom bar's width among its children.
		bottomBar.setWeightSum(4);
		appealButton = (TextView) findViewById(R.id.appeal_friend);
		appealButton.setOnClickListener(this);

		answerSheetButton = (TextView) findViewById(R.id.starttest_answersheet);
		// The submit control is hidden because practice mode reports results through the answer
		// sheet.
		findViewById(R.id.starttest_submit).setVisibility(View.GONE);
		bottomBar = (LinearLayout) findViewById(R.id.ll_execise);
		popupTextView = (TextView) popupView
				.findViewById(R.id.starttest_pop_view_tv2);
		daySelectView = (TextView) popupView.findViewById(R.id.day_select);
		nightSelectView = (TextView) popupView.findViewById(R.id.night_select);
		popupView.findViewById(R.id.up_select).setOnClickListener(this);
		popupView.findViewById(R.id.down_select).setOnClickListener(this);
		questionTypeView = (TextView) findViewById(R.id.choice_type);
		currentPageView = (TextView) findViewById(R.id.fragment_st_current);
		currentPageView.setText("1");
		pageTotalView = (TextView) findViewById(R.id.fragment_st_total);

		// Example: with 20 questions loaded and RowCount 57, the counter shows "/57" and the
		// adapter is told there are 57 pages; without PageInfo it falls back to the 20 loaded
		// items.
		if (exerciseTest.PageInfo != null
				&& exerciseTest.PageInfo.RowCount > 0) {
			questionCount = exerciseTest.PageInfo.RowCount;
			pageTotalView.setText("/" + exerciseTest.PageInfo.RowCount);
		} else {
			questionCount = exerciseTest.Data.size();
			pageTotalView.setText("/" + exerciseTest.Data.size());
		}
		findViewById(R.id.test_time).setVisibility(View.GONE);
		rootLayout = (RelativeLayout) findViewById(R.id.start_test_rll);
		errorCheckButton = (ImageView) findViewById(R.id.jiucuo_test);// 纠错
		errorCheckButton.setOnClickListener(this);
		recoveryButton = (TextView) findViewById(R.id.recovery_test);// 纠错
		recoveryButton.setOnClickListener(this);

		popupTextView.setOnClickListener(this);
		daySelectView.setOnClickListener(this);
		nightSelectView.setOnClickListener(this);
		noteButton.setOnClickListener(this);
		answerSheetButton.setOnClickListener(this);
		lookAnswerButton.setOnClickListener(this);
		// 设置adapter
		pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(),
				questionList, questionCount, userAnswers, testType);
		viewPager.setAdapter(pagerAdapter);
		DebugLog.log("ViewPager高度：：" + viewPager.getMeasuredHeight() + ";"
				+ viewPager.getHeight());
		int height = viewPager.getMeasuredHeight();
		// Requires at least one loaded question, since index 0 is read directly.
		updateQuestionType(questionList.get(0));
		// Sized by questionCount rather than loaded items, so note flags for pages not yet fetched
		// stay addressable.
		noteMarks = new int[questionCount];
		// Type 8 starts with every page's notes shown, and the note button begins in its "hide
		// notes" state.
		if (testType.equals("8")) {
			for (int i = 0; i < questionCount; i++) {
				noteMarks[i] = 1;
			}
			noteButton.setText("隐藏笔记");
			noteButton.setCompoundDrawables(
					null,
					AppUtils.tintDrawable(
							AppUtils.getDrawableRes(R.mipmap.answer_note_show),
							R.attr.colorTheme), null, null);
		}
		pagerAdapter.setShowNotes(noteMarks);

		// Any saved mode other than "day" is treated as night.
		if (themeMode.equals("day")) {
			applyTheme(themeMode, "#ffffff", R.mipmap.day_select,
					R.mipmap.night_unselect, "day", "#151515");
		} else {
			applyTheme(themeMode, "#232323", R.mipmap.day_unselect,
					R.mipmap.night_select, "night", "#ffffff");
		}
		hookEdgeEffects();
		// In type 4 every question comes from the collection, so the filled icon is set without
		// asking the server; other types ask for the first question's status.
		if (testType.equals("4")) {
			collectButton.setImageResource(R.mipmap.collection_already);
		} else {
			collectButton.setImageResource(R.mipmap.collection);
			requestCollectStatus(questionList.get(0));// 请求查看收藏状态
		}
		// Page changes from here on are handled by AllTestPageChangeListener.
		viewPager
				.setOnPageChangeListener(new AllTestPageChangeListener(this));
	}

	/**
	 * 跳转到某页
	 * 
	 * @param position
	 */
	protected void goToPage(int position) {
		try {
			// More data is fetched only when the target is at or beyond the last loaded index, the
			// server reported a row count and fewer rows are loaded. Example: 20 loaded of 57,
			// position 19 requests page 2 and currentLoadPage becomes 3; otherwise the pager moves
			// at once.
			if (position >= questionList.size() - 1
					&& exerciseTest.PageInfo != null
					&& exerciseTest.PageInfo.RowCount > 0
					&& questionList.size() < exerciseTest.PageInfo.RowCount) {
				loadingHelper.showLoadingRes(R.string.msg_load_ing);
				UserErrorGetPageQuestion getQuestion = new UserErrorGetPageQuestion();
				UserErrorGetPageQuestion.UserErrorGetPageData getData = new UserErrorGetPageQuestion.UserErrorGetPageData();
				UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo getInfo = new UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorGetPageInfo();
				// Post-increment sends the current page number and advances it for the next load.
				getInfo.setCurrentPage(currentLoadPage++);
				getInfo.setPageSize(pageSize);
				// Type 5 leaves the query's exam ID untouched; other types overwrite it with
				// examId from preferences, so errorQuery must be non-null here.
				if (!testType.equals("5")) {
					errorQuery.setUsername(errorQuery.getUsername());
					errorQuery.setExamID(examId);
					errorQuery.setSubjectID(errorQuery.getSubjectID());
				}
				if (!TextUtils.isEmpty(errorQuery.getChapterID())) {
					errorQuery.setChapterID(errorQuery.getChapterID());
				}
				if (!TextUtils.isEmpty(errorQuery.getSectionID())) {
					errorQuery.setSectionID(errorQuery.getSectionID());
				}
				getData.setPageInfo(getInfo);
				getData.setQuery(errorQuery);
				getQuestion.setData(getData);
				DebugLog.log("StartTestAllActivity json:"
						+ getQuestion.ToJSONSerialize());
				// Saved so the handler can move to this position after the new page is appended.
				pendingPosition = position;
				new HttpRequest(AppUtils.getContext(), handler, requestUrl,
						getQuestion.ToJSONSerialize(), MODE_EIGHT).doGet();
			} else {
				// false skips the scroll animation.
				viewPager.setCurrentItem(position, false);// 跳转到对应答案位置
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param execiseAllTest
	 *            更新试题类型的显示
	 */
	void updateQuestionType(
			GetExeciseAllTest.Data execiseAllTest) {
		// Codes 1, 2, 3, 4, 6 and 7 have their own label; every other code, including 5, falls
		// through to the last label.
		if (execiseAllTest.QuestionType == 1) {
			questionTypeView.setText("单选题");
		} else if (execiseAllTest.QuestionType == 2) {
			questionTypeView.setText("多项选择题");
		} else if (execiseAllTest.QuestionType == 3) {
			questionTypeView.setText("不定向选择题");
		} else if (execiseAllTest.QuestionType == 4) {
			questionTypeView.setText("判断题");
		} else if (execiseAllTest.QuestionType == 6) {
			questionTypeView.setText("填空题");
		} else if (execiseAllTest.QuestionType == 7) {
			questionTypeView.setText("简述题");
		} else {
			questionTypeView.setText("报关题");
		}
		// The type icon is tinted with the pager text color attribute so it follows the current
		// theme.
		Drawable drawable = AppUtils.tintDrawable(
				AppUtils.getDrawableRes(R.mipmap.choice_only),
				R.attr.colorPagerText);
		questionTypeView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * @param test
	 *            请求题库收藏状态
	 */
	void requestCollectStatus(GetExeciseAllTest.Data test) {
		// Also refreshes the username field that buildCollectRequest later uses.
		username = (String) PreferenceUtils.getPreference(
				AppUtils.getContext(), "username", "");
		UserCollectGet collectGet = new UserCollectGet(
				new UserCollectGet.UserCollectGetData());
		collectGet.Data.Username = username;
		collectGet.Data.QuestionID = test.ID;
		DebugLog.log("用户收藏:" + new Gson().toJson(collectGet));
		// The reply is tagged MODE_FIVE, and the handler uses it for this question's collected
		// state.
		new HttpRequest(this, handler, "http://api.example/api/UserCollect/Get",
				new Gson().toJson(collectGet), MODE_FIVE).doGet();
	}

	/**
	 * hook edgeeffects to viewpager with reflect
	 */
	private void hookEdgeEffects() {
		try {
			// getDeclaredField searches only the runtime class of the pager for these names; any
			// exception is printed and leaves both edge effects null.
			Field leftEdgeField = viewPager.getClass().getDeclaredField(
					"mLeftEdge");
			Field rightEdgeField = viewPager.getClass().getDeclaredField(
					"mRightEdge");
			if (leftEdgeField != null && rightEdgeField != null) {
				// The fields are private in ViewPager, so access has to be opened before reading
				// them.
				leftEdgeField.setAccessible(true);
				rightEdgeField.setAccessible(true);
				leftEdgeEffect = (EdgeEffect) leftEdgeField
						.get(viewPager);
				rightEdgeEffect = (EdgeEffect) rightEdgeField
						.get(viewPager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 标识已经查看答案
	public void markAnswered(String position) {
		// Action 0 only marks a position as revealed; it never hides an answer that is already
		// shown.
		updateAnswerState(position, 0);
	}

	// 获取当前位置答案,显示答案
	void showAnswerAt(String position, String userAnswer) {
		// Action 0 reveals without hiding; see revealAnswer for the page move that can follow.
		revealAnswer(position, 0, userAnswer);
	}

	public void sendDelayedUpdate() {
		// what 123 is posted after 1500 ms and handled by the handler; removeCallbacksAndMessages
		// in onDestroy drops it if the screen closes first.
		Message message = new Message();
		message.what = 123;
		handler.sendMessageDelayed(message, 1500);
	}

	final void goNextPage() {
		// Target index is the next page; the answer button is then set from whether that index is
		// already in answeredPositions.
		int pageTotal = viewPager.getCurrentItem() + 1;
		viewPager.setCurrentItem(pageTotal);// 跳转到下一页
		// 是否已经查看答案
		if (answeredPositions.contains(pageTotal + "")) {
			lookAnswerButton.setText("取消查看");
			lookAnswerButton.setCompoundDrawables(null, AppUtils.tintDrawable(
					AppUtils.getDrawableRes(R.mipmap.look_answer_already),
					R.attr.colorTheme), null, null);
		} else {
			lookAnswerButton.setText("答案");
			lookAnswerButton.setCompoundDrawables(null,
					loadDrawable(R.mipmap.look_answer), null, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jiucuo_test:// 纠错
			// The error-check and recovery buttons open the same screen with the current question;
			// only type 8 waits for a result under request code 1.
			GetExeciseAllTest.Data currentTest = questionList
					.get(viewPager.getCurrentItem());// 获取当前试题
			Intent intent = new Intent(this, ErrorCheckActivity.class);
			intent.putExtra("data", currentTest);
			if (testType.equals("8")) {
				intent.putExtra("type", 8);
				startActivityForResult(intent, 1);
			} else {
				startActivity(intent);
			}
			break;

		case R.id.analy_user_text:// 用户解析
			Intent intent4 = new Intent(AppUtils.getContext(),
					OwnAnalysisActivity.class);
			intent4.putExtra("questionID",
					questionList.get(viewPager.getCurrentItem()).ID);
			// needAnalysisRefresh is set so onResume reloads the analysis fragment on return.
			startActivityForResult(intent4, 63);
			needAnalysisRefresh = true;
			break;

		case R.id.starttest_answersheet:// 答题卡
			// The answer sheet gets the current position, the full page count, the loaded
			// questions and every saved answer; its result code decides, in onActivityResult,
			// whether to jump, redo, finish or score.
			Intent intent2 = new Intent(this, AnswerSheetActivity.class);
			intent2.putExtra("position", viewPager.getCurrentItem());
			intent2.putExtra("pageCount", questionCount);
			Bundle bundle = new Bundle();
			bundle.putSerializable("listQuestions", (Serializable) questionList);
			intent2.putExtras(bundle);
			intent2.putExtra("type", testType);
			intent2.putExtras(AppUtils.mapToBundle(userAnswers));
			startActivityForResult(intent2, 100);
			break;

		case R.id.look_answer:// 查看答案
			// For multi-choice questions the current selection is read from the adapter and saved
			// first, so countResults can score it even if no answer was saved earlier.
			if (questionList.get(viewPager.getCurrentItem()).QuestionType == 2) {
				String option = pagerAdapter.getFragmentTitle();
				if (!option.equals("")) {
					userAnswers.put(viewPager.getCurrentItem() + "", option
							+ "");
				}
			}
			// Action 1 toggles: it reveals an unrevealed answer and hides one that is already
			// revealed.
			updateAnswerState(viewPager.getCurrentItem() + "", 1);
			break;

		case R.id.collection_test:// 收藏笔记
			// Toggles notes for the current page only; the two preference flags tell the pages
			// which panel to show.
			if (noteMarks[viewPager.getCurrentItem()] == 1) {
				PreferenceUtils.putPreference(AppUtils.getContext(),
						"usergaopbiji", false);
				PreferenceUtils.putPreference(AppUtils.getContext(),
						"usergaopdaan", false);
				pagerAdapter.setSilent(false);
				noteMarks[viewPager.getCurrentItem()] = 0;
				noteButton.setText("笔记");
				noteButton.setCompoundDrawables(null,
						loadDrawable(R.mipmap.answer_note), null, null);
			} else {
				PreferenceUtils.putPreference(AppUtils.getContext(),
						"usergaopbiji", true);
				PreferenceUtils.putPreference(AppUtils.getContext(),
						"usergaopdaan", false);
				pagerAdapter.setSilent(true);
				noteMarks[viewPager.getCurrentItem()] = 1;
				noteButton.setText("隐藏笔记");
				noteButton.setCompoundDrawables(null, AppUtils.tintDrawable(
						AppUtils.getDrawableRes(R.mipmap.answer_note_show),
						R.attr.colorTheme), null, null);
				// Notes and revealed answers exclude each other, so showing notes also hides this
				// page's answer and pushes the shorter list to the adapter.
				if (answeredPositions
						.contains(viewPager.getCurrentItem() + "")) {
					answeredPositions.remove(viewPager.getCurrentItem() + "");
					lookAnswerButton.setText("答案");
					lookAnswerButton.setCompoundDrawables(null,
							loadDrawable(R.mipmap.look_answer), null, null);
					pagerAdapter.setList(answeredPositions);
				}

			}
			pagerAdapter.setShowNotes(noteMarks);
			pagerAdapter.notifyDataSetChanged();
			break;

		case R.id.appeal_friend:// 分享试题
			GetExeciseAllTest.Data currentData = questionList
					.get(viewPager.getCurrentItem());
			// Html.fromHtml turns the question markup into plain text, then the pattern removes
			// every run of whitespace and asterisk characters before sharing.
			String content = Html.fromHtml(currentData.Content + "").toString()
					.replaceAll("[\\s*]+", "");
			DebugLog.log("data.Content ::" + content.trim());
			// The shared link carries the current question's ID so that one question can be opened
			// from it.
			AppUtils.shareWithListener(
					this,
					"我正在" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name)
							+ "刷题，快来帮我看看这道题吧！",
					content.trim(),
					"http://wap.example/TikuPractice/OnePractice?id="
							+ currentData.ID,
					new AllTestShareListener(StartTestAllActivity.this));
			break;

		case R.id.recovery_test:// 恢复
			GetExeciseAllTest.Data currentRecoveryData = questionList
					.get(viewPager.getCurrentItem());
			Intent i = new Intent(this, ErrorCheckActivity.class);
			i.putExtra("data", currentRecoveryData);
			if (testType.equals("8")) {
				i.putExtra("type", 8);
				startActivityForResult(i, 1);
			} else {
				startActivity(i);
			}
			break;

		case R.id.day_select:
			applyTheme(themeMode, "#ffffff", R.mipmap.day_select,
					R.mipmap.night_unselect, "day", "#151515");
			dismissPopup();
			break;

		case R.id.night_select:
			applyTheme(themeMode, "#232323", R.mipmap.day_unselect,
					R.mipmap.night_select, "night", "#ffffff");
			dismissPopup();
			break;

		case R.id.up_select:// 增加字体
			// Size starts at 16 and moves in steps of 2; since the check is below 25, growth goes
			// 16, 18, …, 24, 26 and then stops at 26.
			float testSize = (Float) PreferenceUtils.getPreference(
					AppUtils.getContext(), "testSize", 16f);
			if (testSize < 25f) {
				PreferenceUtils.putPreference(AppUtils.getContext(),
						"testSize", testSize + 2);
				pagerAdapter.notifyDataSetChanged();
			} else {
				toaster.showText("已经是最大字体了哦");
			}
			break;

		case R.id.down_select:// 减小字号
			float testSize2 = (Float) PreferenceUtils.getPreference(
					AppUtils.getContext(), "testSize", 16f);
			// Shrinking stops once the size is not above 12: from 16 it goes 14, then 12, then
			// shows the minimum-size toast.
			if (testSize2 > 12f) {
				PreferenceUtils.putPreference(AppUtils.getContext(),
						"testSize", testSize2 - 2);
				pagerAdapter.notifyDataSetChanged();
			} else {
				toaster.showText("已经是最小字体了哦");
			}
			break;

		case R.id.starttest_pop_view_tv2:// 关闭popwindow
			dismissPopup();
			break;

		// Ids from here on belong to dialogs built later in this class, which all register this
		// activity as their listener.
		case R.id.login_dialog_cancel:// 关闭dialog
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;

		case R.id.next_continue:// 直接退出
			// Reached from the exit dialog, so dialog already refers to it.
			dialog.dismiss();
			finish();
			break;

		case R.id.submit_submit:// 继续做题
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;

		case R.id.login_cancel:// 取消登录
			dialog.dismiss();
			break;

		case R.id.login_submit:// 确认登录
			Intent intent3 = new Intent(AppUtils.getContext(),
					Activity_Login.class);
			// Request code 400; onActivityResult closes the dialog on result 1 and may then show
			// the score.
			startActivityForResult(intent3, 400);
			break;

		case R.id.cancle_dialog:// 关闭结果对话框
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;

		case R.id.imageview_title_back:
			showExitDialog();
			break;

		case R.id.imageView_title_right:
			String username = (String) PreferenceUtils.getPreference(this,
					"username", "");
			if (!TextUtils.isEmpty(username)) {
				// Collected state is read from the icon itself: if the current drawable has the
				// same constant state as the uncollected icon, the tap adds the question,
				// otherwise it removes it.
				boolean bb = collectButton
						.getDrawable()
						.getCurrent()
						.getConstantState()
						.equals(ContextCompat
								.getDrawable(this, R.mipmap.collection)
								.getCurrent().getConstantState());
				GetExeciseAllTest.Data test = questionList
						.get(viewPager.getCurrentItem());// 获取当前试题
				if (bb) {// 添加到收藏
					addCollect(test, "http://api.example/api/UserCollect/Insert");
				} else {// 取消收藏
					removeCollect(test, "http://api.example/api//UserCollect/Delete");
				}
			} else {
				// false means a later login will not go on to show the result dialog.
				showConfirmDialog("登录之后可进行收藏\n是否登录", false);
			}
			break;

		case R.id.imageview_title_right_left:// 右侧左边
			showSettingsPopup();
			break;

		default:
			break;
		}
	}

	// 显示登录对话框
	protected void showLoginDialog() {
		// Each dialog builder replaces the dialog field, so the click handlers only dismiss the
		// newest dialog.
		View view = AppUtils.inflateWithTheme(R.layout.login_dialog);
		view.findViewById(R.id.login_submit).setOnClickListener(this);
		view.findViewById(R.id.login_cancel).setOnClickListener(this);
		view.findViewById(R.id.login_dialog_cancel).setOnClickListener(this);
		dialog = new ContentDialog(this, R.style.customDialog, view);
		dialog.show();
	}

	// 显示登录对话框
	void showConfirmDialog(String msg, boolean login) {
		// Records whether the score dialog should follow a successful login before the dialog is
		// built.
		needLoginCheck = login;
		View view = AppUtils.inflateWithTheme(R.layout.login_dialog);
		view.findViewById(R.id.login_submit).setOnClickListener(this);
		view.findViewById(R.id.login_cancel).setOnClickListener(this);
		view.findViewById(R.id.login_dialog_cancel).setOnClickListener(this);
		((TextView) view.findViewById(R.id.login_dialog_content)).setText(msg
				+ "");
		dialog = new ContentDialog(this, R.style.customDialog, view);
		dialog.show();
	}

	// 移除收藏
	private void removeCollect(GetExeciseAllTest.Data test, String url) {
		UserCollectGet collectGet = buildCollectRequest(test);
		// Reply comes back on the handler tagged MODE_SEVEN.
		new HttpRequest(this, handler, url, new Gson().toJson(collectGet),
				MODE_SEVEN).doGet();
	}

	// 添加收藏
	private void addCollect(GetExeciseAllTest.Data test, String url) {
		UserCollectGet collectGet2 = buildCollectRequest(test);
		// Reply comes back on the handler tagged MODE_SIX.
		new HttpRequest(this, handler, url, new Gson().toJson(collectGet2),
				MODE_SIX).doGet();
	}

	// 根据试题生成收藏请求
	private UserCollectGet buildCollectRequest(
			GetExeciseAllTest.Data test) {
		// Shows the loading dialog as a side effect, so both collect actions show it before
		// sending.
		loadingHelper.showLoadingRes(R.string.msg_load_ing);
		UserCollectGet collectGet2 = new UserCollectGet(
				new UserCollectGet.UserCollectGetData());
		// Uses the username field, last refreshed in requestCollectStatus or onResume, not a fresh
		// read from preferences.
		collectGet2.Data.Username = username;
		collectGet2.Data.ExamID = test.ExamID;
		collectGet2.Data.SubjectID = test.SubjectID;
		collectGet2.Data.ChapterID = test.ChapterID;
		collectGet2.Data.SectionID = test.SectionID;
		collectGet2.Data.CreateTime = test.CreateTime;
		collectGet2.Data.QuestionID = test.ID;
		DebugLog.log("收藏json:" + new Gson().toJson(collectGet2));
		return collectGet2;
	}

	/**
	 * @param position
	 * @param action
	 *            更新当前答题情况
	 */
	public void updateAnswerState(String position, int action) {
		// Action 1 hides a revealed answer; action 0 on a revealed position changes nothing except
		// pushing the list again. An unrevealed position is always revealed, whatever the action.
		if (answeredPositions.contains(position + "")) {
			if (action == 1) {
				pagerAdapter.setSilent(false);
				PreferenceUtils.putPreference(AppUtils.getContext(),
						"usergaopdaan", false);
				PreferenceUtils.putPreference(AppUtils.getContext(),
						"usergaopbiji", false);
				answeredPositions.remove(position + "");
				lookAnswerButton.setText("答案");
				lookAnswerButton.setCompoundDrawables(null,
						loadDrawable(R.mipmap.look_answer), null, null);
			}
		} else {
			pagerAdapter.setSilent(true);
			answeredPositions.add(position + "");
			// position must parse as an integer below questionCount; revealing an answer hides
			// that page's notes, keeping the two panels exclusive.
			if (noteMarks[Integer.parseInt(position)] == 1) {
				noteButton.setText("笔记");
				noteButton.setCompoundDrawables(null,
						loadDrawable(R.mipmap.answer_note), null, null);
				noteMarks[Integer.parseInt(position)] = 0;
				pagerAdapter.setShowNotes(noteMarks);
			}
			PreferenceUtils.putPreference(AppUtils.getContext(),
					"usergaopdaan", true);
			PreferenceUtils.putPreference(AppUtils.getContext(),
					"usergaopbiji", false);
			lookAnswerButton.setText("取消查看");
			lookAnswerButton.setCompoundDrawables(null, AppUtils.tintDrawable(
					AppUtils.getDrawableRes(R.mipmap.look_answer_already),
					R.attr.colorTheme), null, null);
		}
		DebugLog.log("++++USERDAANgetData+"
				+ (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "usergaopdaan", false));
		// The list and a redraw are pushed on every call so visible pages reflect the new state.
		pagerAdapter.setList(answeredPositions);
		pagerAdapter.notifyDataSetChanged();
	}

	private void revealAnswer(String position, int action, String userAnswer) {
		DebugLog.log("StartTestActivity 要不要跳转");
		// jumpPending is true after any call except one that hides an answer with action 1.
		jumpPending = true;
		// 标识已经查看答案
		if (answeredPositions.contains(position + "")) {
			if (action == 1) {
				jumpPending = false;
				answeredPositions.remove(position + "");
				lookAnswerButton.setText("答案");
				lookAnswerButton.setCompoundDrawables(null,
						loadDrawable(R.mipmap.look_answer), null, null);
			}
		} else {
			jumpPending = true;
			answeredPositions.add(position + "");
			lookAnswerButton.setText("取消查看");
			lookAnswerButton.setCompoundDrawables(null, AppUtils.tintDrawable(
					AppUtils.getDrawableRes(R.mipmap.look_answer_already),
					R.attr.colorTheme), null, null);
			// The correct answer and the user's answer go to compareAnswer; only result 1 keeps
			// the pager where it is. Example: a wrong answer at position 5 moves the pager back to
			// 4 without animation.
			int answerCompare = AppUtils.compareAnswer(""
					+ questionList.get(Integer.parseInt(position)).Answers,
					userAnswer);
			DebugLog.log("StartTestActivity 查看答案:+answerCompare；"
					+ answerCompare + ";position；" + position);
			// 答案不完全正确时回到上一页
			if (answerCompare != 1) {
				viewPager.setCurrentItem(Integer.parseInt(position) - 1, false);
			}
		}
		pagerAdapter.setList(answeredPositions);
		pagerAdapter.notifyDataSetChanged();
	}

	// 结果对话框
	final void showResultDialog() {
		// Counters are rebuilt from the current answers each time, so opening the dialog twice
		// shows the same totals.
		countResults();// 统计结果
		View view = AppUtils.inflateWithTheme(R.layout.test_result_dialog);
		TextView rateText = (TextView) view
				.findViewById(R.id.accurary_test_dialog);
		TextView singleRightNum = (TextView) view
				.findViewById(R.id.dialog_single_choice_true);
		TextView singleWrongNum = (TextView) view
				.findViewById(R.id.dialog_single_choice_false);
		TextView multiRightNum = (TextView) view
				.findViewById(R.id.dialog_mul_choice_true);
		TextView multiWrongNum = (TextView) view
				.findViewById(R.id.dialog_mul_choice_false);
		TextView shortAnswerRightNum = (TextView) view
				.findViewById(R.id.dialog_shortanswer_true);
		TextView shortAnswerWrongNum = (TextView) view
				.findViewById(R.id.dialog_shortanswer_false);
		TextView blankRightNum = (TextView) view
				.findViewById(R.id.dialog_blankspace_true);
		TextView blankWrongNum = (TextView) view
				.findViewById(R.id.dialog_blankspace_false);
		view.findViewById(R.id.cancle_dialog).setOnClickListener(this);
		// The rate uses loaded questions as the denominator and counts single, multi and
		// short-answer rights. Example: 8 + 3 + 1 rights over 20 loaded questions gives 0.6, which
		// is not below 0.6 and takes the green branch.
		double lastValue = 1. * (singleRight + multiRight + shortRight)
				/ questionList.size();
		String tempStr = AppUtils.formatPercent(lastValue);
		singleRightNum.setText(singleRight + "/" + singleTotal + "");// 单选正确率
		singleWrongNum.setText(singleWrong + "/" + singleTotal + "");// 单选错误率
		multiRightNum.setText(multiRight + "/" + multiTotal + "");// 多选正确率
		multiWrongNum.setText(multiWrong + "/" + multiTotal + "");// 多选错误率
		shortAnswerRightNum.setText(shortRight + "/" + shortTotal + "");// 简答正确率
		shortAnswerWrongNum.setText(shortWrong + "/" + shortTotal
				+ "");// 简答错误率
		blankRightNum.setText(blankRight + "/" + blankTotal + "");// 填空正确率
		blankWrongNum
				.setText(blankWrong + "/" + blankTotal + "");// 填空错误率
		if (lastValue < 0.6) {
			rateText.setText(Html.fromHtml("正确率<font color=#ff0000>" + tempStr
					+ "%</font>"));
		} else {
			rateText.setText(Html.fromHtml("正确率<font color=#00ff00>" + tempStr
					+ "%</font>"));
		}
		dialog = new ContentDialog(this, R.style.customDialog, view);
		dialog.show();
	}

	// 统计结果
	private void countResults() {
		// All twelve counters are zeroed first because they are fields kept between calls.
		singleTotal = 0;
		singleRight = 0;
		singleWrong = 0;
		multiTotal = 0;
		multiRight = 0;
		multiWrong = 0;
		shortTotal = 0;
		shortRight = 0;
		shortWrong = 0;
		blankTotal = 0;
		blankRight = 0;
		blankWrong = 0;
		// 选出数量
		for (int i = 0; i < questionList.size(); i++) {
			GetExeciseAllTest.Data test = questionList.get(i);
			if (test.QuestionType == 1) {// 单选
				singleTotal++;
			} else if (test.QuestionType == 2) {// 多选
				multiTotal++;
			} else if (test.QuestionType == 6) {// 填空
				blankTotal++;
			} else if (test.QuestionType == 7) {// 简述
				shortTotal++;
			}
		}
		for (Map.Entry<String, String> entry : userAnswers.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// Keys are position strings, so each must parse to an index inside questionList.
			GetExeciseAllTest.Data test = questionList.get(Integer
					.parseInt(key));
			if (test.QuestionType == 1) {// 单选
				// A single-choice answer is stored as an option index; the chosen option's IsRight
				// decides right or wrong.
				if (test.Options.get(Integer.parseInt(value)).IsRight == 1) {
					singleRight++;
				} else {
					singleWrong++;
				}
			} else if (test.QuestionType == 2) {// 多选
				// For multi-choice both compareAnswer results 1 and 2 count as right; any other
				// result counts as wrong, and answers to other types are ignored here.
				int compareResult = AppUtils.compareAnswer(test.Answers, value);
				if (compareResult == 1 || compareResult == 2) {
					multiRight++;
				} else {
					multiWrong++;
				}
			}
		}
		// 判断好坏并统计
		for (Map.Entry<Integer, StudyShortAnswerBean> entry : studyAnswers
				.entrySet()) {
			StudyShortAnswerBean value = entry.getValue();
			// Graded answers of type 6 count as blanks and any other type as short answers; only
			// isRight 1 or 2 moves a counter.
			if (value.questionType == 6) {// 填空题
				if (value.isRight == 1) {
					blankRight++;
				} else if (value.isRight == 2) {
					blankWrong++;
				}
			} else {// 简述题
				if (value.isRight == 1) {
					shortRight++;
				} else if (value.isRight == 2) {
					shortWrong++;
				}
			}
		}
	}

	// 退出对话框
	private void showExitDialog() {
		// Shares the cancel id with the login dialog, so the same onClick case closes either one.
		View view = AppUtils.inflateWithTheme(R.layout.back_dialog);
		((TextView) view.findViewById(R.id.submit_dialog_content))
				.setText("您确认要退出吗");
		((TextView) view.findViewById(R.id.next_continue)).setText("确认退出");
		((TextView) view.findViewById(R.id.submit_submit)).setText("再做一会");
		view.findViewById(R.id.next_continue).setOnClickListener(this);
		view.findViewById(R.id.submit_submit).setOnClickListener(this);
		view.findViewById(R.id.login_dialog_cancel).setOnClickListener(this);
		dialog = new ContentDialog(this, R.style.customDialog, view);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login succeeded; the score is shown only when the login was asked for through
		// showConfirmDialog with true.
		if (requestCode == 400 && resultCode == 1) {// 登录
			dialog.dismiss();
			// 查看结果需要登录
			if (needLoginCheck) {
				showResultDialog();
			}
		}
		// Result 100 from the answer sheet means the user asked for the score, which needs a
		// logged-in user.
		if (requestCode == 100 && resultCode == 100) {// 显示执行结果
			String username = (String) PreferenceUtils.getPreference(this,
					"username", "");
			if (!TextUtils.isEmpty(username)) {
				showResultDialog();
			} else {
				showConfirmDialog("登录之后可查看测试结果\n是否登录", true);
			}
		}
		if (requestCode == 100) {
			// Result 0 is also Activity.RESULT_CANCELED, so any answer-sheet return without an
			// explicit result takes this branch, which clears all answers and returns to the first
			// page.
			if (resultCode == 0) {// 重做一次
				userAnswers.clear();
				answeredPositions.clear();
				studyAnswers.clear();
				pagerAdapter.setParams(userAnswers);
				pagerAdapter.setList(answeredPositions);
				pagerAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(0);
			}
			if (resultCode == 20) {
				finish();
			}
			// 答题卡跳转
			if (data != null && resultCode == 1) {
				try {
					int position = data.getIntExtra("position", 0);
					DebugLog.log("startTestAllActivity position:" + position
							+ ";size:" + (questionList.size() - 1));
					// Choosing the last loaded question goes through goToPage so the next page can
					// be fetched; any other choice jumps directly.
					if (position == questionList.size() - 1) {// 如果填到最后一页，请求数据
						goToPage(position);
					} else {
						viewPager.setCurrentItem(position, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation; the method returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		}
		return false;
	}

	private void showSettingsPopup() {
		// 当点击屏幕时，使得popupWindow消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
		popupWindow.showAsDropDown(findViewById(R.id.starttest_title));
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	private void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	// 应用主题
	private void applyTheme(String themeMode, String hexdaytheme,
			int daydrawable, int nightdrawable, String mode, String textcolor) {
		// The bottom bar gets the given background and every bottom button gets the given text
		// color.
		bottomBar.setBackgroundColor(Color.parseColor(hexdaytheme));
		lookAnswerButton.setTextColor(Color.parseColor(textcolor));
		answerSheetButton.setTextColor(Color.parseColor(textcolor));
		noteButton.setTextColor(Color.parseColor(textcolor));
		appealButton.setTextColor(Color.parseColor(textcolor));
		recoveryButton.setTextColor(Color.parseColor(textcolor));
		// Both mode icons are reset untinted first, then only the chosen mode's icon is tinted
		// with the theme color.
		daySelectView.setCompoundDrawables(null, loadDrawable(daydrawable),
				null, null);
		nightSelectView.setCompoundDrawables(null,
				loadDrawable(nightdrawable), null, null);
		if (mode.equals("day")) {
			daySelectView.setCompoundDrawables(null, AppUtils.tintDrawable(
					AppUtils.getDrawableRes(daydrawable), R.attr.colorTheme),
					null, null);
		} else {
			nightSelectView.setCompoundDrawables(null, AppUtils.tintDrawable(
					AppUtils.getDrawableRes(nightdrawable), R.attr.colorTheme),
					null, null);
		}
		// The chosen mode is saved under "changemode", so the next onCreate starts in it.
		PreferenceUtils.putPreference(AppUtils.getContext(), "changemode", mode);
		if (mode.equals("night")) {
			rootLayout.setBackgroundColor(Color.parseColor("#1d2126"));
			questionTypeView.setTextColor(Color.parseColor("#a6a6a6"));
			currentPageView.setTextColor(Color.parseColor("#a6a6a6"));
			pageTotalView.setTextColor(Color.parseColor("#a6a6a6"));
		} else {
			rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			questionTypeView.setTextColor(Color.parseColor("#262626"));
			currentPageView.setTextColor(Color.parseColor("#262626"));
			pageTotalView.setTextColor(Color.parseColor("#262626"));
		}
		// Pages are redrawn so the question content follows the new mode.
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * @param id
	 * @return 获取drawable
	 */
	Drawable loadDrawable(int id) {
		Drawable drawable = getResources().getDrawable(id);
		// setCompoundDrawables draws with the drawable's own bounds, so bounds are set to its
		// minimum size or the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.log("StartTestAllActivity onResume");
		com.baidu.mobstat.StatService.onResume(this);
		// Re-read on every resume so a login done on another screen is picked up before collect or
		// history requests.
		username = (String) PreferenceUtils.getPreference(this, "username", "");
		if (needAnalysisRefresh) {
			needAnalysisRefresh = false;
			QuestionPagerAdapter adapter = (QuestionPagerAdapter) viewPager
					.getAdapter();
			// The analysis fragment is looked up inside the adapter's current page's child
			// fragments, so a current page with that fragment must exist.
			TextAnaynisFragment analysisFragment = (TextAnaynisFragment) adapter.currentFragment
					.getChildFragmentManager().findFragmentById(
							R.id.text_anay_fragment);
			analysisFragment.refresh();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		DebugLog.log("StartTestAllActivity onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.log("StartTestAllActivity onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DebugLog.log("StartTestAllActivity onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.log("StartTestAllActivity onPause");
		com.baidu.mobstat.StatService.onPause(this);
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending HTTP replies and the delayed 123 message so none reach the handler after
		// the screen is gone.
		handler.removeCallbacksAndMessages(null);
		toaster.cancel();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Pairs with addActivity in onCreate.
		SysApplication.getInstance().removeActivity(this);
	}

	public void saveUserAnswer(String position, String useranswer) {
		// Every answer is stored, even an empty one; only a non-empty answer is also sent to the
		// history service, with request code 1.
		userAnswers.put(position + "", useranswer + "");
		try {
			GetExeciseAllTest.Data data = questionList
					.get(Integer.parseInt(position));
			if (!useranswer.equals("")) {
				UpdateUserQuestionHistory execiseHistory = AppUtils
						.buildExerciseHistory(data, useranswer + "", username,
								testType);
				new HttpRequest(this, handler,
						"http://api.example/api/QuestionHistory/UpdateUserQuestionHistory",
						new Gson().toJson(execiseHistory), 1).doGet();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Map<String, String> getUserAnswers() {
		return userAnswers;
	}

	public int getCurrentPosition() {
		return viewPager.getCurrentItem();
	}

	public StudyShortAnswerBean getStudyAnswer(int position) {
		// Returns null for a position that has not been graded yet.
		if (studyAnswers.containsKey(position)) {// 已经评分，返回分数
			return studyAnswers.get(position);
		} else {
			return null;
		}
	}

	public void putStudyAnswer(int position, StudyShortAnswerBean bean) {
		// A later grade for the same position replaces the earlier one, so countResults sees only
		// the latest.
		studyAnswers.put(position, bean);
		DebugLog.log("试卷数据map:" + studyAnswers.toString());
	}

}
