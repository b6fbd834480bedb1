/*
 * Runs one test paper as a swipeable sequence of question pages, either in timed exam mode (type
 * "startTest") or in practice mode. onCreate reads the paper and any earlier progress from the
 * intent, counts the pages across rules and their materials, and restores earlier answers into
 * userAnswers by page index before the pager adapter is built. The activity shares userAnswers,
 * lookAnswerPositions and noteFlags with the adapter, so each change is followed by passing the
 * state to the adapter and calling notifyDataSetChanged. Answers are posted one at a time through
 * saveAnswer. The paper is submitted from dialogs whose buttons all route back to onClick, and
 * other screens report back through onActivityResult request codes.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.adapter.QuestionPagerAdapter2;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.BatchTestBean;
import cn.miteren.bean.GetLastDetail;
import cn.miteren.bean.GetLastDetailAndSubmit;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.GetResultInfo;
import cn.miteren.bean.Options;
import cn.miteren.bean.PaperNext;
import cn.miteren.bean.Questions;
import cn.miteren.bean.StudyShortAnswerBean;
import cn.miteren.bean.UpdateUserQuestionHistory;
import cn.miteren.bean.UserCollectGet;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.TextAnaynisFragment;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ContentDialog;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Registered as the click listener for the title bar, the bottom buttons, the popup and every
 * dialog built here, so one switch in onClick handles all of them.
 */
public class StartTestActivity extends FragmentActivity implements View.OnClickListener {

	/** @Fields 单选题 */
	private static final int TYPE_ONE = 1;
	/** @Fields 多选题 */
	private static final int TYPE_TWO = 2;
	/**
	 * restoreHistory treats this type like TYPE_TWO and stores the raw option names rather than an
	 * index.
	 */
	private static final int TYPE_THREE = 3;
	private static final int TYPE_FOUR = 4;
	private static final int TYPE_FIVE = 5;
	private static final int TYPE_SIX = 6;
	private static final int TYPE_SEVEN = 7;
	private static final int TYPE_EIGHT = 8;

	public static int sTestIndex = 0;

	private cn.miteren.titlebar.TitleBar titleBar;
	private ImageView leftButton;
	ImageView collectionButton;
	private ImageView dayNightButton;
	TextView noteButton;
	private TextView recoveryButton;

	ViewPager viewPager;

	TextView lookAnswerButton;// 响应OnClick
	private TextView appealButton;// 响应OnClick
	private TextView answerSheetButton;// 响应OnClick
	private TextView submitButton;
	private ImageView errorCheckButton;

	// 左右滑动时的边界阴影
	EdgeEffect rightEdgeEffect;
	private LinearLayout exerciseLayout;
	private TextView popupTextView;
	private TextView nightSelectView;
	private PopupWindow fontSizePopup;
	private TextView daySelectView;
	private View popupView;
	TextView choiceTypeView;
	private TextView spareTextView;
	private TextView collectionNoteView;
	TextView currentPageView;
	TextView totalPageView;
	cn.miteren.utils.LoadingDialog loadingHelper;
	/** @Fields 页数 */
	int pageCount;

	private LinearLayout rootLayout;
	private String examId;
	String username = "";
	private String dayNightMode;
	String testType;
	GetPaperRuleQuestionsInfo paperInfo;
	private GetLastDetail lastDetail;
	private RelativeLayout startTestLayout;
	GetResultInfo resultInfo;
	/**
	 * Keyed by zero-based page index as a decimal string. For single-choice questions the value is
	 * the option index ("2" means the third option). For multi-choice questions it is
	 * comma-separated option letters such as "A,C".
	 */
	Map<String, String> userAnswers;
	boolean lookAll;
	private int lastIndex;

	private boolean isGuest;
	private int source;
	public QuestionPagerAdapter2 pagerAdapter;
	/**
	 * One slot per page, sized to pageCount: 1 while notes are shown on that page, 0 otherwise.
	 */
	int[] noteFlags;

	/**
	 * Page indexes, as strings, whose answer is currently revealed; the adapter receives this list
	 * after every change.
	 */
	ArrayList<String> lookAnswerPositions;
	private int pendingIndex = 0;

	/**
	 * Passed to every HttpRequest made here, with a different int per request kind, and also
	 * carries the delayed message 123 posted by onTimeout.
	 */
	public Handler handler = new TestResultHandler(this);
	private cn.miteren.utils.CustomToast toast;
	CountDownTimer countDownTimer;
	TextView testTimeView;
	/**
	 * Counts down during the exam; the used time reported on submit or save is (totalMillis -
	 * remainingMillis) / 1000.
	 */
	long remainingMillis = 0;
	/**
	 * The paper's full time, less the seconds already used as restored by restoreHistory.
	 */
	private long totalMillis = 0;
	private EdgeEffect leftEdgeEffect;

	int lastPosition = 0;
	private boolean returnFromAnalysis = false;

	cn.miteren.view.ContentDialog dialog;

	/**
	 * Short-answer state keyed by question index, cleared whenever the test is restarted from a
	 * result screen.
	 */
	Map<Integer, StudyShortAnswerBean> shortAnswers = new HashMap<Integer, StudyShortAnswerBean>();
	/**
	 * Set by showAnswerAndJump: true while it reveals an answer, false when it hides one.
	 */
	public Boolean jumpPending = false;
	cn.miteren.utils.CustomToast toastHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The theme is applied before setContentView, which is when inflated views pick up theme
		// attributes.
		super.onCreate(savedInstanceState);
		ThemeUtils.applyTheme(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_starttest);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		testType = intent.getStringExtra("type");
		source = intent.getIntExtra("source", 0);
		lookAll = intent.getBooleanExtra("lookAll", false);
		lastIndex = intent.getIntExtra("lastIndex", 0);
		// The extras bundle must be present, because both the paper and the last-detail objects
		// are read from it without a null check.
		Bundle extras = intent.getExtras();
		paperInfo = (GetPaperRuleQuestionsInfo) extras.getSerializable("questionsInfo");
		lastDetail = (GetLastDetail) extras.getSerializable("getLastDetail");
		// isGuest is decided only once, here; the submit methods re-read username later, but a
		// user who logs in after this point still takes the guest batch path.
		username = (String) PreferenceUtils.getPreference(this, "username", "");
		if (TextUtils.isEmpty(username)) {
			isGuest = true;
		}
		examId = (String) PreferenceUtils.getPreference(this, "examId", "");
		loadingHelper = new cn.miteren.utils.LoadingDialog(this);
		pageCount = 0;
		toast = new cn.miteren.utils.CustomToast(this);
		lookAnswerPositions = new ArrayList<String>();
		userAnswers = new HashMap<>();
		// If the paper data is missing, the exception is printed and both times stay at 0.
		try {
			remainingMillis = paperInfo.Data.TestPaper.TestMinutes * 1000 * 60;
			totalMillis = paperInfo.Data.TestPaper.TestMinutes * 1000 * 60;
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// 获取白天黑夜模式
		dayNightMode = (String) PreferenceUtils.getPreference(this, "changemode", "day");

		// 初始化popWindown
		this.popupView = View.inflate(this, R.layout.activity_starttest_popwindown, null);
		fontSizePopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// 历史记录初始化
		if (lastDetail != null && lastDetail.ResultCode == 0) {
			if (lastDetail.Data.QuestionHistorys != null) {
				restoreHistory();
			}
		}

		// Each rule contributes its own questions plus those of all its materials; for example, a
		// rule with 10 questions and materials of 3 and 4 questions gives 17 pages.
		try {
			for (int i = 0; i < paperInfo.Data.PaperRuleQuestions.size(); i++) {
				int count = paperInfo.Data.PaperRuleQuestions.get(i).Questions.size();
				// A rule with no Materials list throws here and is caught, so only its own
				// questions are counted, yet the count is still added below.
				try {
					for (int m = 0; m < paperInfo.Data.PaperRuleQuestions.get(i).Materials.size(); m++) {
						count += paperInfo.Data.PaperRuleQuestions.get(i).Materials.get(m).Questions.size();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				pageCount += count;
			}
		} catch (Exception e) {
		}

		DebugLog.log("startTestActivity 试题长度pageCount:" + pageCount);
		// Fragment Adapter
		pagerAdapter = new QuestionPagerAdapter2(getSupportFragmentManager(), paperInfo, testType, pageCount,
				userAnswers);

		// Created after counting so every page index has a slot.
		noteFlags = new int[pageCount];

		pagerAdapter.setLookAll(lookAll);

		titleBar = new cn.miteren.titlebar.TitleBar(this);
		toastHelper = new cn.miteren.utils.CustomToast(this);

		initViews();

		// testType comes straight from the intent and must be non-null here.
		if (testType.equals("startTest")) {
			// 开启倒计时
			startTimer();

			errorCheckButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Drops the pending message posted by onTimeout so the delayed action no longer fires.
	 */
	public void cancelDelayedMessage() {
		handler.removeMessages(123);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.log("StartTestActivity onResume");
		// Re-read on every resume, since the user may have logged in or changed exam on another
		// screen.
		username = (String) PreferenceUtils.getPreference(this, "username", "");
		examId = (String) PreferenceUtils.getPreference(this, "examId", "");
		com.baidu.mobstat.StatService.onResume(this);
		// The flag is set when the own-analysis screen is opened. It is cleared before refreshing,
		// so the analysis fragment inside the adapter's current page is refreshed once per return.
		if (returnFromAnalysis) {
			returnFromAnalysis = false;
			TextAnaynisFragment f = (TextAnaynisFragment) ((QuestionPagerAdapter2) viewPager.getAdapter()).currentFragment
					.getChildFragmentManager().findFragmentById(R.id.text_anay_fragment);
			f.refresh();
		}
	}

	/** 恢复之前答题记录，注意判断时间是否为负数 */
	private void restoreHistory() {
		try {
			// The used seconds are deducted only if time would remain; for example, with 3,600,000
			// ms and 4,000 used seconds the difference is negative, so the full time is kept.
			if (totalMillis - lastDetail.Data.UsedSeconds * 1000 > 0) {
				totalMillis -= lastDetail.Data.UsedSeconds * 1000;
			}
			remainingMillis = totalMillis;
			int totalSize = paperInfo.Data.PaperRuleQuestions.size();
			// k is the page index of the current rule's first page, so k + j maps a question
			// inside the rule to its global page.
			for (int i = 0, k = 0; i < totalSize; i++) {
				DebugLog.log("历史记录的长度：" + paperInfo.Data.PaperRuleQuestions.get(i).Questions.size());
				List<Questions> questions = new ArrayList<Questions>();
				// A rule's case (material) questions come before its own questions on the pages.
				for (int m = 0; paperInfo.Data.PaperRuleQuestions.get(i).Materials != null && m < paperInfo.Data.PaperRuleQuestions.get(i).Materials.size(); m++) {
					questions.addAll(paperInfo.Data.PaperRuleQuestions.get(i).Materials.get(m).Questions);
				}
				questions.addAll(paperInfo.Data.PaperRuleQuestions.get(i).Questions);
				int q = questions.size();
				for (int j = 0; j < q; j++) {
					String qId = questions.get(j).ID;
					// Every history entry is compared with every question, and a later matching
					// entry overwrites an earlier one for the same page.
					for (int n = 0; n < lastDetail.Data.QuestionHistorys.size(); n++) {
						if (qId.equals(lastDetail.Data.QuestionHistorys.get(n).QuestionID)) {
							String userOptionsName = lastDetail.Data.QuestionHistorys.get(n).UserOptionsName;
							// Only question types 1, 2 and 3 are restored; answers to other types
							// are left out of userAnswers.
							if (questions.get(j).QuestionType == TYPE_TWO
									|| questions.get(j).QuestionType == TYPE_THREE) {
								userAnswers.put("" + (k + j), userOptionsName);
							} else if (questions.get(j).QuestionType == TYPE_ONE) {
								// The first letter becomes an index: "C" gives 'C' - 'A' = 2,
								// stored as "2". An empty name throws here, and the outer catch
								// then stops restoring all remaining questions.
								char optionLable = userOptionsName.charAt(0);
								userAnswers.put("" + (k + j), "" + (optionLable - 'A'));
								DebugLog.log("position:" + (k + j) + ";userOptionsName:" + (optionLable - 'A'));
							}
						}
					}
				}
				// Advances the offset; for example, after a 17-page first rule the second rule
				// starts at page 17.
				k += q;
			}
			DebugLog.log("初始化数据完成！");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 视图 */
	private void initViews() {
		leftButton = titleBar.getBackImage();
		leftButton.setOnClickListener(this);
		titleBar.getRightText().setVisibility(View.GONE);
		collectionButton = titleBar.getRightImage();
		collectionButton.setImageResource(R.mipmap.collection);
		collectionButton.setOnClickListener(this);
		dayNightButton = titleBar.getRightLeftImage();
		dayNightButton.setImageResource(R.mipmap.changedayandnight);
		dayNightButton.setOnClickListener(this);

		noteButton = (TextView) findViewById(R.id.collection_test);

		recoveryButton = (TextView) findViewById(R.id.recovery_test);
		recoveryButton.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.starttest_vp);
		lookAnswerButton = (TextView) findViewById(R.id.look_answer);
		exerciseLayout = (LinearLayout) findViewById(R.id.ll_execise);
		rootLayout = (LinearLayout) findViewById(R.id.root_starttest_ll);
		appealButton = (TextView) findViewById(R.id.appeal_friend);
		answerSheetButton = (TextView) findViewById(R.id.starttest_answersheet);
		submitButton = (TextView) findViewById(R.id.starttest_submit);
		errorCheckButton = (ImageView) findViewById(R.id.jiucuo_test);
		errorCheckButton.setOnClickListener(this);

		popupTextView = (TextView) popupView.findViewById(R.id.starttest_pop_view_tv2);
		daySelectView = (TextView) popupView.findViewById(R.id.day_select);
		nightSelectView = (TextView) popupView.findViewById(R.id.night_select);

		popupView.findViewById(R.id.up_select).setOnClickListener(this);
		popupView.findViewById(R.id.down_select).setOnClickListener(this);

		appealButton.setOnClickListener(this);
		choiceTypeView = (TextView) findViewById(R.id.choice_type);
		Drawable dra = AppUtils.getDrawableRes(R.mipmap.choice_only);
		dra = AppUtils.tintDrawable(dra, R.attr.colorPagerText);
		choiceTypeView.setCompoundDrawables(dra, null, null, null);
		currentPageView = (TextView) findViewById(R.id.fragment_st_current);
		currentPageView.setText("1");
		totalPageView = (TextView) findViewById(R.id.fragment_st_total);
		totalPageView.setText("/" + pageCount);
		testTimeView = (TextView) findViewById(R.id.test_time);
		startTestLayout = (RelativeLayout) findViewById(R.id.start_test_rll);

		popupTextView.setOnClickListener(this);
		daySelectView.setOnClickListener(this);
		nightSelectView.setOnClickListener(this);
		noteButton.setOnClickListener(this);
		answerSheetButton.setOnClickListener(this);
		lookAnswerButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		testTimeView.setOnClickListener(this);

		// The adapter is attached before the zero-page check, so the pager exists even when the
		// paper has no questions.
		viewPager.setAdapter(pagerAdapter);
		try {
			// 试题长度为0，不再往后执行
			if (pageCount <= 0) {
				return;
			}

			// lastIndex is one-based: a value of 5 opens item 4 and shows "5". Zero, or a value
			// beyond pageCount, leaves the first page.
			if (!(lastIndex > pageCount) && lastIndex != 0) {
				viewPager.setCurrentItem(lastIndex - 1, false);
				currentPageView.setText("" + (lastIndex));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initEdgeEffects();// ViewPager对左右边界的渐变效果的处理
		// 初始化收藏按钮
		collectQuestion(AppUtils.findQuestionAt(paperInfo, 0));
		viewPager.setOnPageChangeListener(new TestPageChangeListener(this));

		// Exam mode uses a weight sum of 2 and hides the answer, share and recovery buttons;
		// practice mode uses 5 and shows them.
		if (testType.equals("startTest")) {
			setupTitleAndMode("考试模式", 2f, View.GONE);
			testTimeView.setVisibility(View.VISIBLE);
		} else {
			setupTitleAndMode("练习模式", 5f, View.VISIBLE);
			testTimeView.setVisibility(View.GONE);
		}

		if (dayNightMode.equals("day")) {
			applyTheme(dayNightMode, "#ffffff", R.mipmap.day_select, R.mipmap.night_unselect, "day", "#262626");
		} else {
			applyTheme(dayNightMode, "#232323", R.mipmap.day_unselect, R.mipmap.night_select, "night", "#ffffff");
		}

	}

	/** 初始化收藏按钮 */
	void collectQuestion(Questions questions) {
		// Sends the user name and question ID with request number 5. Any failure, such as a null
		// question, is printed and no request is sent.
		try {
			UserCollectGet.UserCollectGetData data = new UserCollectGet.UserCollectGetData();
			UserCollectGet userCollectGet = new UserCollectGet(data);
			data.Username = username;
			data.QuestionID = questions.ID;
			DebugLog.log("用户收藏:" + new Gson().toJson(userCollectGet));
			HttpRequest httpRequest = new HttpRequest(this, handler, "http://api.examprep.example/api/UserCollect/Get",
					new Gson().toJson(userCollectGet), 5);
			httpRequest.doGet();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ViewPager对左右边界的渐变效果的处理
	 */
	private void initEdgeEffects() {
		try {
			// Reads the pager's private edge-effect fields by reflection on its runtime class.
			// getDeclaredField throws rather than returning null when a field is absent, so in
			// that case both effects stay null through the catch.
			Field leftEdge = viewPager.getClass().getDeclaredField("mLeftEdge");
			Field rightEdge = viewPager.getClass().getDeclaredField("mRightEdge");
			if (leftEdge != null && rightEdge != null) {
				leftEdge.setAccessible(true);
				rightEdge.setAccessible(true);
				leftEdgeEffect = (EdgeEffect) leftEdge.get(viewPager);
				rightEdgeEffect = (EdgeEffect) rightEdge.get(viewPager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 0 only ever reveals: toggleLook hides an answer only when called with type 1.
	 */
	public void toggleAnswer(String findIndex) {
		toggleLook(findIndex, 0);
	}

	void jumpToAnswer(String findIndex, String lable) {
		showAnswerAndJump(findIndex, 0, lable);
	}

	/**
	 * In practice mode the follow-up is delayed 1.5 s through message 123. Any click removes that
	 * message first, so a tap within that time cancels it.
	 */
	public void onTimeout() {
		if (testType.equals("startExecise")) {
			Message msg = new Message();
			msg.what = 123;
			handler.sendMessageDelayed(msg, 1500);
		} else {
			nextQuestion();
		}
	}

	private void startTimer() {
		// The old timer is cancelled first so two timers never count down together. The new one
		// starts from remainingMillis with one-second ticks, so a restart resumes where the pause
		// left off.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new TestCountDownTimer(this, remainingMillis, 1000);
		testTimeView.setCompoundDrawables(null, null, getBoundedDrawable(R.drawable.play_time), null);
		countDownTimer.start();
	}

	private void setupTitleAndMode(String testMode, float weigthSum, int noteVisibility) {
		titleBar.setTitle(testMode);
		exerciseLayout.setWeightSum(weigthSum);
		lookAnswerButton.setVisibility(noteVisibility);
		// The note button is hidden in both modes; noteVisibility applies only to the answer,
		// share and recovery buttons.
		noteButton.setVisibility(View.GONE);
		appealButton.setVisibility(noteVisibility);
		appealButton.setVisibility(noteVisibility);
		recoveryButton.setVisibility(noteVisibility);
	}

	@Override
	public void onClick(View v) {
		// Every click, including dialog buttons, drops the pending delayed message from onTimeout.
		handler.removeMessages(123);
		switch (v.getId()) {
		case R.id.test_time:
			// Pausing cancels the timer without resetting remainingMillis; the dialog's continue
			// button calls startTimer, which resumes from the same point.
			if (countDownTimer != null) {
				countDownTimer.cancel();
				testTimeView.setCompoundDrawables(null, null, getBoundedDrawable(R.drawable.pause_time), null);
				showPauseDialog();
			}
			break;
		case R.id.jiucuo_test:
			try {
				Intent intent = new Intent(this, ErrorCheckActivity.class);
				intent.putExtra("questions", AppUtils.findQuestionAt(paperInfo, viewPager.getCurrentItem()));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.analy_user_text:
			Intent analyIntent2 = new Intent(AppUtils.getContext(), OwnAnalysisActivity.class);
			analyIntent2.putExtra("questionID", AppUtils.findQuestionAt(paperInfo, viewPager.getCurrentItem()).ID);
			startActivity(analyIntent2);
			// Read by onResume to refresh the analysis fragment when this screen comes back.
			returnFromAnalysis = true;
			break;
		case R.id.starttest_answersheet:
			Intent answerSheet = new Intent(this, AnswerSheetActivity.class);
			answerSheet.putExtra("position", viewPager.getCurrentItem());
			answerSheet.putExtra("pageCount", pageCount);
			answerSheet.putExtra("questionInfo", paperInfo);
			answerSheet.putExtra("type", testType);
			answerSheet.putExtras(AppUtils.mapToBundle(userAnswers));
			// The answer sheet reports back under request code 100, handled in onActivityResult.
			startActivityForResult(answerSheet, 100);
			break;
		case R.id.look_answer:// 查看解析、查看答案、取消查看
			int position = viewPager.getCurrentItem();
			// For multi-choice questions, the adapter's current selection is stored first, so a
			// reply chosen but not yet saved is kept when the answer is revealed.
			if (AppUtils.findQuestionAt(paperInfo, viewPager.getCurrentItem()).QuestionType == TYPE_TWO) {
				String answer = pagerAdapter.getFragmentTitle();
				if (!answer.equals("")) {
					userAnswers.put("" + viewPager.getCurrentItem(), "" + answer);
				}
			}
			toggleLook("" + position, 1);
			break;

		case R.id.collection_test:// 笔记按钮
			// Notes and revealed answers are mutually exclusive on a page: showing notes also
			// hides that page's revealed answer.
			if (noteFlags[viewPager.getCurrentItem()] == 1) {
				pagerAdapter.setSilrType(false);
				noteFlags[viewPager.getCurrentItem()] = 0;
				noteButton.setText("笔记");
				noteButton.setCompoundDrawables(null, AppUtils.getDrawableRes(R.mipmap.answer_note), null, null);
			} else {
				pagerAdapter.setSilrType(true);
				noteFlags[viewPager.getCurrentItem()] = 1;
				noteButton.setText("隐藏笔记");
				Drawable answerNote = AppUtils.getDrawableRes(R.mipmap.answer_note_show);
				noteButton.setCompoundDrawables(null, AppUtils.tintDrawable(answerNote, R.attr.colorTheme), null, null);

				if (lookAnswerPositions.contains("" + viewPager.getCurrentItem())) {
					lookAnswerPositions.remove("" + viewPager.getCurrentItem());
					lookAnswerButton.setText("答案");
					lookAnswerButton.setCompoundDrawables(null, getBoundedDrawable(R.mipmap.look_answer), null, null);
					pagerAdapter.setQuestionList(lookAnswerPositions);
				}

			}
			pagerAdapter.setShowNotes(noteFlags);
			pagerAdapter.notifyDataSetChanged();
			break;
		case R.id.starttest_submit:
			showSubmitDialog();
			break;
		case R.id.appeal_friend:
			Questions questions1 = AppUtils.findQuestionAt(paperInfo, viewPager.getCurrentItem());
			String html = Html.fromHtml("" + questions1.Content).toString();
			// The character class removes whitespace and asterisks alike; for example, "A * b"
			// becomes "Ab".
			html = html.replaceAll("[\\s*]+", "");
			DebugLog.log("html转化之后::" + html);
			AppUtils.shareWithListener(this, "我正在" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name)
					+ "刷题，快来帮我看看这道题吧！", html.trim(), "http://m.examprep.example/TikuPractice/OnePractice?id="
					+ questions1.ID, new TestShareListener(this));
			break;
		case R.id.recovery_test:
			try {
				Intent intent = new Intent(this, ErrorCheckActivity.class);
				intent.putExtra("questions", AppUtils.findQuestionAt(paperInfo, viewPager.getCurrentItem()));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.day_select:
			applyTheme(dayNightMode, "#ffffff", R.mipmap.day_select, R.mipmap.night_unselect, "day", "#151515");
			dismissFontPopup();
			break;
		case R.id.night_select:
			applyTheme(dayNightMode, "#232323", R.mipmap.day_unselect, R.mipmap.night_select, "night", "#ffffff");
			dismissFontPopup();
			break;
		case R.id.up_select:
			// The size is stored as a Float preference and moves in steps of 2. Up is allowed
			// while below 25, so from 16 it goes 18, 20, 22, 24, 26 and then stops.
			float fontSizeUp = (Float) PreferenceUtils.getPreference(AppUtils.getContext(), "testSize", 16f);
			if (fontSizeUp < 25) {
				PreferenceUtils.putPreference(AppUtils.getContext(), "testSize", fontSizeUp + 2);
				pagerAdapter.notifyDataSetChanged();
			} else {
				toastHelper.showText("已经是最大字体了哦");
			}
			break;
		case R.id.down_select:
			float fontSizeDw = (Float) PreferenceUtils.getPreference(AppUtils.getContext(), "testSize", 16f);
			// Down is allowed while above 12, so from 16 it goes 14, 12 and then stops.
			if (fontSizeDw > 12) {
				PreferenceUtils.putPreference(AppUtils.getContext(), "testSize", fontSizeDw - 2);
				pagerAdapter.notifyDataSetChanged();
			} else {
				toastHelper.showText("已经是最小字体了哦");
			}
			break;
		case R.id.starttest_pop_view_tv2:
			dismissFontPopup();
			break;
		case R.id.login_dialog_cancel:
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.next_continue:
			dialog.dismiss();
			loadingHelper.showLoadingRes(R.string.msg_load_ing);
			// Saves progress instead of submitting. The record ID is copied from the earlier
			// detail when one exists, and a failure there is ignored.
			PaperNext paperNext = new PaperNext(new PaperNext.PaperNextData());
			if (lastDetail != null) {
				try {
					paperNext.Data.ID = lastDetail.Data.ID;
				} catch (Exception e) {
				}
			}
			// Stored one-based, matching how onCreate reads lastIndex back; for example, page item
			// 4 is saved as 5.
			paperNext.Data.LastQuestionIndex = viewPager.getCurrentItem() + 1;
			paperNext.Data.UsedSeconds = (totalMillis - remainingMillis) / 1000;
			DebugLog.log("下次继续提交题号：" + new Gson().toJson(paperNext));
			new HttpRequest(this, handler, "http://api.examprep.example/api/PaperHistory/Update",
					new Gson().toJson(paperNext), 4).doGet();
			break;
		case R.id.submit_submit:
			dialog.dismiss();
			loadingHelper.showLoadingRes(R.string.msg_load_ing);
			// Picks the submit path by mode; both paths ask for login first when no user name is
			// stored.
			if (testType.equals("startTest")) {
				submitTestPaper();
			} else {
				submitExercise();
			}
			break;
		case R.id.login_cancel:
			dialog.dismiss();
			break;
		case R.id.login_submit:
			// Request code 400; a result of 1 dismisses the login dialog in onActivityResult.
			startActivityForResult(new Intent(AppUtils.getContext(), Activity_Login.class), 400);
			break;
		case R.id.countinue_test:
			startTimer();
			this.dialog.dismiss();
			break;
		case R.id.submit_cancel:
			this.dialog.dismiss();
			break;
		case R.id.imageview_title_back:
			showBackDialog();
			break;

		case R.id.imageView_title_right:
			String userName = (String) PreferenceUtils.getPreference(StartTestActivity.this, "username", "");
			if (!TextUtils.isEmpty(userName)) {
				// The plain collection icon means the question is not yet collected, so a match
				// inserts it and any other icon deletes it.
				boolean isChecked = collectionButton.getDrawable().getCurrent().getConstantState()
						.equals(ContextCompat.getDrawable(this, R.mipmap.collection).getCurrent().getConstantState());
				Questions question = AppUtils.findQuestionAt(paperInfo, viewPager.getCurrentItem());
				if (isChecked) {
					addCollect(question, "http://api.examprep.example/api/UserCollect/Insert");
				} else {
					cancelCollect(question, "http://api.examprep.example/api//UserCollect/Delete");
				}
			} else {
				showLoginDialog();
			}
			break;
		case R.id.imageview_title_right_left:
			showFontPopup();
			break;
		default:
			break;
		}
	}

	protected void showLoginDialog() {
		View dialogView = AppUtils.inflateWithTheme(R.layout.login_dialog);

		dialogView.findViewById(R.id.login_submit).setOnClickListener(this);
		dialogView.findViewById(R.id.login_cancel).setOnClickListener(this);
		dialogView.findViewById(R.id.login_dialog_cancel).setOnClickListener(this);

		dialog = new ContentDialog(this, R.style.customDialog, dialogView);
		dialog.show();
	}

	/**
	 * Uses the login dialog layout with its buttons and only replaces the body text.
	 */
	void showMessageDialog(String realTest1CheckCache) {
		View dialogView = AppUtils.inflateWithTheme(R.layout.login_dialog);
		dialogView.findViewById(R.id.login_submit).setOnClickListener(this);
		dialogView.findViewById(R.id.login_cancel).setOnClickListener(this);
		dialogView.findViewById(R.id.login_dialog_cancel).setOnClickListener(this);
		((TextView) dialogView.findViewById(R.id.login_dialog_content)).setText(realTest1CheckCache);
		dialog = new ContentDialog(this, R.style.customDialog, dialogView);
		dialog.show();
	}

	/** 取消收藏 */
	private void cancelCollect(Questions question, String url) {
		// buildCollectRequest also shows the loading dialog, so both the add and remove paths show
		// it before sending (request 7 here).
		UserCollectGet userCollectGet = buildCollectRequest(question);
		DebugLog.log("用户取消收藏试题json:" + new Gson().toJson(userCollectGet));
		new HttpRequest(this, handler, url, new Gson().toJson(userCollectGet), 7).doGet();
	}

	/** 添加收藏 */
	private void addCollect(Questions question, String url) {
		UserCollectGet userCollectGet = buildCollectRequest(question);
		DebugLog.log("用户收藏试题json:" + new Gson().toJson(userCollectGet));
		new HttpRequest(this, handler, url, new Gson().toJson(userCollectGet), 6).doGet();

	}

	/** 构建收藏实体 */
	private UserCollectGet buildCollectRequest(Questions question) {
		// Shown for every collection request, before the request body is built.
		loadingHelper.showLoadingRes(R.string.msg_load_ing);
		UserCollectGet.UserCollectGetData data = new UserCollectGet.UserCollectGetData();
		UserCollectGet get = new UserCollectGet(data);
		data.Username = username;
		data.ExamID = question.ExamID;
		data.SubjectID = question.SubjectID;
		data.ChapterID = question.ChapterID;
		data.SectionID = question.SectionID;
		data.CreateTime = question.CreateTime;
		data.QuestionID = question.ID;
		return get;
	}

	/**
	 * 提交考试
	 */
	final void submitTestPaper() {
		// Re-read because the user may have just logged in; with no name, login opens under
		// request 500, and onActivityResult calls this method again on result 1.
		username = (String) PreferenceUtils.getPreference(this, "username", "");
		if (TextUtils.isEmpty(username)) {
			startActivityForResult(new Intent(AppUtils.getContext(), Activity_Login.class), 500);
		} else {
			// Users who were guests when the screen opened send the whole answer map in one batch
			// (request 8). Others send the summary built by buildSubmit (request 2).
			if (isGuest) {
				batchSubmit();
			} else {
				loadingHelper.showLoadingRes(R.string.msg_load_ing);
				new HttpRequest(this, handler, "http://api.examprep.example/api/PaperHistory/Submit",
						new Gson().toJson(buildSubmit(1)), 2).doGet();
			}
		}
	}

	/**
	 * 提交练习
	 */
	final void submitExercise() {
		// Same flow as submitTestPaper, but with login request 600 and submit request 3.
		username = (String) PreferenceUtils.getPreference(this, "username", "");
		if (TextUtils.isEmpty(username)) {
			startActivityForResult(new Intent(AppUtils.getContext(), Activity_Login.class), 600);
		} else {
			if (isGuest) {
				batchSubmit();
			} else {
				loadingHelper.showLoadingRes(R.string.msg_load_ing);
				HttpRequest simulationSubmit = new HttpRequest(this, handler,
						"http://api.examprep.example/api/PaperHistory/Submit", new Gson().toJson(buildSubmit(1)), 3);
				simulationSubmit.doGet();
			}
		}
	}

	private void batchSubmit() {
		List<BatchTestBean.BatchTestData.BatchTestQuestionHistorys> list = new ArrayList<BatchTestBean.BatchTestData.BatchTestQuestionHistorys>();
		Iterator<Map.Entry<String, String>> iterator = userAnswers.entrySet().iterator();
		while (iterator.hasNext()) {
			BatchTestBean.BatchTestData.BatchTestQuestionHistorys t = new BatchTestBean.BatchTestData.BatchTestQuestionHistorys();
			Map.Entry<String, String> next = iterator.next();
			String position = next.getKey();
			String optionLable = next.getValue();
			// Keys are page indexes, so each entry is mapped back to its question to get its IDs
			// and options.
			Questions questions = AppUtils.findQuestionAt(paperInfo, Integer.parseInt(position));
			t.Username = "" + username;
			t.Source = source;
			t.QuestionID = questions.ID;
			if (questions.QuestionType == TYPE_TWO) {
				// 多选
				String[] split = optionLable.split(",");
				String userOptionsID = "";
				// IsRight is 1 only when compareAnswer returns 1 for the correct option names and
				// the chosen ones.
				if (AppUtils.compareAnswer(AppUtils.getRightOptionNames(questions), optionLable) == 1) {
					t.IsRight = 1;
				} else {
					t.IsRight = 0;
				}
				t.UserOptionsName = optionLable;
				for (int i = 0; i < split.length; i++) {
					// Each letter becomes an option index: "A,C" selects options 0 and 2, and
					// their IDs are joined with commas in the same order.
					int useroptions = split[i].charAt(0) - 'A';
					if (userOptionsID.equals("")) {
						userOptionsID += questions.Options.get(useroptions).ID;
					} else {
						userOptionsID += "," + questions.Options.get(useroptions).ID;
					}
				}
				t.UserOptionsID = userOptionsID;
			} else {
				// Single-choice values are option indexes, so "2" selects the third option, which
				// supplies IsRight, Name and ID.
				Options options = questions.Options.get(Integer.parseInt(optionLable));
				t.IsRight = options.IsRight;
				t.UserOptionsName = options.Name;
				t.UserOptionsID = options.ID;
			}
			list.add(t);
		}
		BatchTestBean.BatchTestData data = new BatchTestBean.BatchTestData();
		data.setQuestionHistorys(list);
		data.Status = 1;
		data.Source = 0;
		data.Username = username;
		data.PaperID = paperInfo.Data.TestPaper.ID;
		data.TotalScore = paperInfo.Data.TestPaper.TotalScore;
		data.UsedSeconds = (int) (totalMillis - remainingMillis) / 1000;

		BatchTestBean batchTestBean = new BatchTestBean();
		batchTestBean.setData(data);

		loadingHelper.showLoadingRes(R.string.msg_load_ing);
		DebugLog.log("StartTestActivity batch submit json:" + new Gson().toJson(batchTestBean));
		HttpRequest myCollectionRequest = new HttpRequest(this, handler,
				"http://api.examprep.example/api/PaperHistory/Submit", new Gson().toJson(batchTestBean), 8);
		myCollectionRequest.doGet();
	}

	private GetLastDetailAndSubmit buildSubmit(int i) {
		GetLastDetailAndSubmit build = buildSubmitData();
		// Only Status differs from the shared data built below; every caller here passes 1.
		build.Data.Status = i;
		return build;
	}

	private GetLastDetailAndSubmit buildSubmitData() {
		GetPaperRuleQuestionsInfo.Data.TestPaper testPager = paperInfo.Data.TestPaper;
		GetLastDetailAndSubmit.GetLastDetailAndSubmitData data = new GetLastDetailAndSubmit.GetLastDetailAndSubmitData();
		GetLastDetailAndSubmit getLastDetailAndSubmit = new GetLastDetailAndSubmit(data);
		try {
			data.Status = 1;
			data.Source = 0;
			data.PassingScore = testPager.PassingScore;
			data.Username = username;
			data.PaperID = testPager.ID;
			data.TotalScore = testPager.TotalScore;
			data.SubjectID = testPager.SubjectID;
			data.ExamID = testPager.ExamID;
			data.PaperTitle = testPager.Title;
			// Measured from the restored starting time, so only seconds used since this screen's
			// timer began are counted.
			data.UsedSeconds = (totalMillis - remainingMillis) / 1000;
			// The score is computed on the device from the paper and the current answer map.
			data.UserScore = (int) AppUtils.calculateScore(paperInfo, userAnswers);
			// Assigned last, so when there is no earlier detail the catch still returns an object
			// with every other field filled.
			data.ID = lastDetail.Data.ID;

		} catch (Exception e) {
		}
		return getLastDetailAndSubmit;
	}

	public void toggleLook(String findIndex, int type) {
		// With type 1 a revealed answer is hidden. Any type reveals a hidden one, and a revealed
		// answer with a type other than 1 is left as it is.
		if (lookAnswerPositions.contains("" + findIndex)) {
			if (type == 1) {// 取消查看解析
				pagerAdapter.setSilrType(false);
				lookAnswerPositions.remove("" + findIndex);
				lookAnswerButton.setText("答案");
				lookAnswerButton.setCompoundDrawables(null, getBoundedDrawable(R.mipmap.look_answer), null, null);
			}
		} else {// 开始查看解析
			pagerAdapter.setSilrType(true);
			int cuurentHeight = viewPager.getHeight();
			DebugLog.log("starttest_vp高度：：" + cuurentHeight);
			if (!testType.equals("startTest")) {
			}
			lookAnswerPositions.add("" + findIndex);
			// Revealing an answer turns off notes on that page, mirroring the note button's
			// handling.
			if (noteFlags[Integer.parseInt(findIndex)] == 1) {
				noteButton.setText("笔记");
				noteButton.setCompoundDrawables(null, getBoundedDrawable(R.mipmap.answer_note), null, null);
				noteFlags[Integer.parseInt(findIndex)] = 0;
				pagerAdapter.setShowNotes(noteFlags);
			}
			lookAnswerButton.setText("取消查看");
			Drawable lookAnswer = AppUtils.getDrawableRes(R.mipmap.look_answer_already);
			lookAnswerButton.setCompoundDrawables(null, AppUtils.tintDrawable(lookAnswer, R.attr.colorTheme), null, null);
		}
		// Runs on every path, so the adapter always receives the current list and redraws.
		pagerAdapter.setQuestionList(lookAnswerPositions);
		pagerAdapter.notifyDataSetChanged();
	}

	private void showAnswerAndJump(String findIndex, int type, String lable) {
		DebugLog.log("StartTestActivity 要不要跳转");
		jumpPending = true;
		// Hiding here also needs type 1; the only caller, jumpToAnswer, passes 0, so an answer
		// already revealed stays as it is.
		if (lookAnswerPositions.contains("" + findIndex)) {
			if (type == 1) {// 取消查看解析
				jumpPending = false;
				lookAnswerPositions.remove("" + findIndex);
				lookAnswerButton.setText("答案");
				lookAnswerButton.setCompoundDrawables(null, getBoundedDrawable(R.mipmap.look_answer), null, null);
			}
		} else {// 开始查看解析
			jumpPending = true;
			lookAnswerPositions.add("" + findIndex);
			lookAnswerButton.setText("取消查看");
			Drawable lookAnswer = AppUtils.getDrawableRes(R.mipmap.look_answer_already);
			lookAnswerButton.setCompoundDrawables(null, AppUtils.tintDrawable(lookAnswer, R.attr.colorTheme), null, null);

			Questions findQuestion = AppUtils.findQuestionAt(paperInfo, Integer.parseInt(findIndex));
			// The question at findIndex is checked against the given label; for any result other
			// than 1 the pager moves to item findIndex - 1, for example item 4 for "5".
			int compareAnswer = AppUtils.compareAnswer(AppUtils.getRightOptionNames(findQuestion), lable);
			DebugLog.log("StartTestActivity 查看答案:+answerCompare；" + compareAnswer + ";position；" + findIndex);
			if (compareAnswer != 1) {
				viewPager.setCurrentItem(Integer.parseInt(findIndex) - 1, false);
			}
		}

		pagerAdapter.setQuestionList(lookAnswerPositions);
		pagerAdapter.notifyDataSetChanged();
	}

	final void showSubmitPrompt() {
		View dialogView = AppUtils.inflateWithTheme(R.layout.prompt_dialog);

		dialogView.findViewById(R.id.submit_cancel).setOnClickListener(this);
		dialogView.findViewById(R.id.submit_submit).setOnClickListener(this);
		dialogView.findViewById(R.id.login_dialog_cancel).setOnClickListener(this);
		// The dialog field is replaced by each new dialog, so onClick's dismiss calls act only on
		// the latest one.
		dialog = new ContentDialog(this, R.style.customDialog, dialogView);
		dialog.show();
	}

	private void showSubmitDialog() {
		View dialogView = AppUtils.inflateWithTheme(R.layout.submit_dialog);

		dialogView.findViewById(R.id.submit_cancel).setOnClickListener(this);
		dialogView.findViewById(R.id.submit_submit).setOnClickListener(this);
		dialogView.findViewById(R.id.login_dialog_cancel).setOnClickListener(this);
		dialog = new ContentDialog(this, R.style.customDialog, dialogView);
		dialog.show();
	}

	private void showBackDialog() {
		View dialogView = AppUtils.inflateWithTheme(R.layout.back_dialog);

		dialogView.findViewById(R.id.next_continue).setOnClickListener(this);
		dialogView.findViewById(R.id.submit_submit).setOnClickListener(this);
		// In this dialog, next_continue saves progress for later and submit_submit submits the
		// paper.
		dialogView.findViewById(R.id.login_dialog_cancel).setVisibility(View.VISIBLE);
		dialogView.findViewById(R.id.login_dialog_cancel).setOnClickListener(this);
		dialog = new ContentDialog(this, R.style.customDialog, dialogView);
		dialog.show();
	}

	private void showPauseDialog() {
		View dialogView = AppUtils.inflateWithTheme(R.layout.pause_dialog);

		TextView tv = (TextView) dialogView.findViewById(R.id.pause_dialog_content);
		// Elapsed time is measured against the full paper time rather than totalMillis. For
		// example, 60 minutes with 2,700,000 ms left shows "00 : 15 : 00".
		tv.setText("已用时" + formatDuration(paperInfo.Data.TestPaper.TestMinutes * 1000 * 60 - remainingMillis) + ",休息一下");
		dialogView.findViewById(R.id.countinue_test).setOnClickListener(this);

		dialog = new ContentDialog(this, R.style.customDialog, dialogView);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the share library can finish a share started from the appeal button.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if (requestCode == 400 && resultCode == 1) {
			dialog.dismiss();
		}
		if (requestCode == 500 && resultCode == 1) {
			submitTestPaper();
		}
		if (requestCode == 600 && resultCode == 1) {
			submitExercise();
		}
		// Result 100 from the answer sheet opens the submit dialog.
		if (requestCode == 100 && resultCode == 100) {
			showSubmitDialog();
		}
		if (requestCode == 100) {
			// Result 0 clears all answers, reveals and short answers, restarts the timer from the
			// adjusted full time and returns to the first page.
			if (resultCode == 0) {
				DebugLog.log("requestCode==100");
				userAnswers.clear();
				lookAnswerPositions.clear();
				shortAnswers.clear();
				lookAll = false;
				remainingMillis = totalMillis;
				startTimer();
				pagerAdapter.setType(testType);
				pagerAdapter.setExtras(userAnswers);
				pagerAdapter.setQuestionList(lookAnswerPositions);
				pagerAdapter.setLookAll(false);
				pagerAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(0);
			}
			if (resultCode == 20) {
				finish();
			}
			// Result 80 switches every page to showing its answer and disables the answer button.
			if (resultCode == 80) {
				lookAll = true;
				pagerAdapter.setLookAll(lookAll);
				pagerAdapter.notifyDataSetChanged();
				lookAnswerButton.setClickable(false);
				viewPager.setCurrentItem(0, false);

			}
			// Result 1 with data moves to the page chosen on the answer sheet.
			if (data != null && resultCode == 1) {
				int fromAnswersheet = data.getIntExtra("position", 0);

				viewPager.setCurrentItem(fromAnswersheet, false);
			}

		}
		// Request 200 uses the same result codes, and also switches the adapter between practice
		// ("startExecise") and exam type and stops or restarts the timer.
		if (requestCode == 200) {
			DebugLog.log("重新测试requestCode==200");
			if (resultCode == 1 && data != null) {
				// 查看答案
				lookAll = true;
				pagerAdapter.setType("startExecise");
				pagerAdapter.setLookAll(true);
				pagerAdapter.notifyDataSetChanged();
				lookAnswerButton.setClickable(false);
				viewPager.setCurrentItem(0, false);
				testTimeView.setClickable(false);
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}

			}
			if (resultCode == 0) {
				DebugLog.log("重新测试requestCode==200 requestCode==0");
				remainingMillis = totalMillis;
				testTimeView.setClickable(true);
				startTimer();
				userAnswers.clear();
				lookAnswerPositions.clear();
				shortAnswers.clear();
				pagerAdapter.setType("startTest");
				pagerAdapter.setExtras(userAnswers);
				pagerAdapter.setLookAll(false);
				pagerAdapter.setQuestionList(lookAnswerPositions);
				pagerAdapter.notifyDataSetChanged();
				viewPager.setCurrentItem(0, false);
				testTimeView.setCompoundDrawables(null, null, getBoundedDrawable(R.drawable.play_time), null);
			}
			if (resultCode == 80) {
				DebugLog.log("查看答案解析80");
				lookAll = true;
				pagerAdapter.setLookAll(true);
				pagerAdapter.notifyDataSetChanged();
				lookAnswerButton.setClickable(false);
				viewPager.setCurrentItem(0, false);
				testTimeView.setClickable(false);
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
			}
			if (data != null && resultCode == 1) {
				int fromAnswersheet = data.getIntExtra("position", 0);

				viewPager.setCurrentItem(fromAnswersheet, false);
			}
			if (resultCode == 20) {
				finish();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks whether to save or submit while answering, and only whether to exit once all
		// answers are shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!lookAll) {
				showBackDialog();
			} else {
				showExitDialog();
			}
		}

		// False is returned for every key, including back.
		return false;
	}

	private void showExitDialog() {
		View dialogView = AppUtils.inflateWithTheme(R.layout.back_dialog);
		((TextView) dialogView.findViewById(R.id.submit_dialog_content)).setText("您确认要退出吗");
		((TextView) dialogView.findViewById(R.id.next_continue)).setText("确认退出");
		((TextView) dialogView.findViewById(R.id.submit_submit)).setText("再做一会");
		// The relabelled exit button keeps the id next_continue, so onClick handles it as a
		// progress save.
		dialogView.findViewById(R.id.next_continue).setOnClickListener(this);
		// This button gets its own listener that only dismisses, instead of onClick's submit
		// branch.
		dialogView.findViewById(R.id.submit_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new ContentDialog(this, R.style.customDialog, dialogView);
		dialog.show();
	}

	private void showFontPopup() {
		fontSizePopup.setBackgroundDrawable(new ColorDrawable(0xB0F7F7F7));
		fontSizePopup.showAsDropDown(findViewById(R.id.starttest_title));
		// Focus and outside touch are set after showing, and update() applies them to the popup
		// already on screen.
		fontSizePopup.setFocusable(true);
		fontSizePopup.setOutsideTouchable(true);
		fontSizePopup.update();
	}

	private void dismissFontPopup() {
		if (fontSizePopup != null) {
			fontSizePopup.dismiss();
		}
	}

	private void applyTheme(String oldMode, String startTestMode, int dayUnSelect, int nightSelect, String newMode, String color) {
		exerciseLayout.setBackgroundColor(Color.parseColor(startTestMode));
		lookAnswerButton.setTextColor(Color.parseColor(color));
		answerSheetButton.setTextColor(Color.parseColor(color));
		noteButton.setTextColor(Color.parseColor(color));
		submitButton.setTextColor(Color.parseColor(color));
		appealButton.setTextColor(Color.parseColor(color));
		recoveryButton.setTextColor(Color.parseColor(color));
		// Both icons are first set untinted; only the icon of the chosen mode is then tinted with
		// the theme colour.
		daySelectView.setCompoundDrawables(null, getBoundedDrawable(dayUnSelect), null, null);
		nightSelectView.setCompoundDrawables(null, getBoundedDrawable(nightSelect), null, null);

		if (newMode.equals("day")) {
			Drawable daySelect = AppUtils.getDrawableRes(dayUnSelect);
			daySelectView.setCompoundDrawables(null, AppUtils.tintDrawable(daySelect, R.attr.colorTheme), null, null);
		} else {
			Drawable nightSelect1 = AppUtils.getDrawableRes(nightSelect);
			nightSelectView.setCompoundDrawables(null, AppUtils.tintDrawable(nightSelect1, R.attr.colorTheme), null, null);
		}
		// Saved so onCreate starts in the same mode next time.
		PreferenceUtils.putPreference(AppUtils.getContext(), "changemode", newMode);

		if (newMode.equals("night")) {
			startTestLayout.setBackgroundColor(Color.parseColor("#1d2126"));
			choiceTypeView.setTextColor(Color.parseColor("#a6a6a6"));
			currentPageView.setTextColor(Color.parseColor("#a6a6a6"));
			totalPageView.setTextColor(Color.parseColor("#a6a6a6"));
			if (testType.equals("startTest")) {
				testTimeView.setSelected(true);
			}

		} else {
			startTestLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			choiceTypeView.setTextColor(Color.parseColor("#262626"));
			currentPageView.setTextColor(Color.parseColor("#262626"));
			totalPageView.setTextColor(Color.parseColor("#262626"));
			if (testType.equals("startTest")) {
				testTimeView.setSelected(false);
			}
		}
		// Rebuilds the pages after the colours and stored mode change.
		pagerAdapter.notifyDataSetChanged();
	}

	final Drawable getBoundedDrawable(int testLook) {
		Drawable
				lookAnswerdw = getResources().getDrawable(testLook);
		// setCompoundDrawables draws nothing without bounds, so each icon is given its minimum
		// size here.
		lookAnswerdw.setBounds(0, 0, lookAnswerdw.getMinimumWidth(), lookAnswerdw
				.getMinimumHeight());
		return lookAnswerdw;
	}

	String formatDuration(long testResultStr) {
		// Splits milliseconds into whole units; for example, 3,725,000 gives 1 hour, 2 minutes and
		// 5 seconds, shown as "01 : 02 : 05".
		int hours = (int) (testResultStr / 1000 / 60 / 60);
		int minutes = (int) ((testResultStr - (hours * 1000 * 60 * 60)) / 1000 / 60);
		int seconds = (int) ((testResultStr - (hours * 1000 * 60 * 60) - (minutes * 1000 * 60)) / 1000);
		return String.format("%02d", hours) + " : " + String.format("%02d", minutes) + " : "
				+ String.format("%02d", seconds);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The timer resumes only if one was created earlier, and starts from remainingMillis.
		if (countDownTimer != null) {
			startTimer();
		}
		// When all answers are shown, the timer just restarted is stopped again and the pause icon
		// is shown.
		if (lookAll && countDownTimer != null) {
			countDownTimer.cancel();
			testTimeView.setCompoundDrawables(null, null, getBoundedDrawable(R.drawable.pause_time), null);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.baidu.mobstat.StatService.onPause(this);
		DebugLog.log("StartTestActivity onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending delayed message and any other queued message so none is handled
		// after the screen is gone.
		handler.removeCallbacksAndMessages(null);
		toastHelper.cancel();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		SysApplication.getInstance().removeActivity(this);
	}

	public void saveAnswer(String position, String optionLable) {
		// The answer is always kept locally, even an empty one; only a non-empty answer is posted
		// (request 1).
		userAnswers.put("" + position, "" + optionLable);
		try {
			Questions questions = AppUtils.findQuestionAt(paperInfo, Integer.parseInt(position));
			if (!optionLable.equals("")) {
				DebugLog.log("StartTestActivity 提交答案");
				// Needs the earlier detail's ID; without it the exception is swallowed, and the
				// answer stays local without being posted.
				UpdateUserQuestionHistory history = AppUtils.buildHistory(questions, optionLable, username, source,
						lastDetail.Data.ID);
				DebugLog.log("提交试题json:" + new Gson().toJson(history));
				new HttpRequest(this, handler, "http://api.examprep.example/api/QuestionHistory/UpdateUserQuestionHistory",
						new Gson().toJson(history), 1).doGet();

			}
		} catch (Exception e) {
		}
	}

	public Map<String, String> getUserAnswers() {
		return userAnswers;
	}

	public void nextQuestion() {
		// Moves one page ahead. The answer button's label then follows whether that page's answer
		// is revealed, so it does not keep the previous page's state.
		int nowPosition = viewPager.getCurrentItem() + 1;
		viewPager.setCurrentItem(nowPosition);
		// 判断如果下一道题已经是查看状态的话，那么当前试题的查看按钮也应该是取消查看的状态
		if (lookAnswerPositions.contains("" + nowPosition)) {
			lookAnswerButton.setText("取消查看");
			lookAnswerButton.setCompoundDrawables(null,
					AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.look_answer_already), R.attr.colorTheme),
					null, null);
		} else {
			lookAnswerButton.setText("答案");
			lookAnswerButton.setCompoundDrawables(null, getBoundedDrawable(R.mipmap.look_answer), null, null);
		}
	}

	public StudyShortAnswerBean getShortAnswer(int i) {
		// Returns null when no short answer is stored for that index.
		if (shortAnswers.containsKey(i))
			return shortAnswers.get(i);
		return null;
	}

	public void putShortAnswer(int questionIndex, StudyShortAnswerBean studyShortAnswerBean) {
		shortAnswers.put(questionIndex, studyShortAnswerBean);
		DebugLog.log("试卷数据map:" + shortAnswers.toString());
	}

}
