/*
 * Renders one question page inside StartTestActivity's pager and handles the user's answers,
 * self-marks and notes for it. onCreate reads the question, mode strings and per-question flags
 * from the arguments bundle. onCreateView then builds the page: it renders the question HTML,
 * turning any HTML table into a TableLayout, and shows answer statistics. It also converts stored
 * and correct answers to letters, compares them, and sets which answer, analysis and note sections
 * are visible. Answers live in the activity's shared map, keyed by the position string. Three
 * child fragments hold text, video and voice analysis, and note requests go through HttpRequest
 * with callbackHandler and a request code of 1, 2 or 3.
 */
package cn.miteren.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.miteren.adapter.ChoiceOptionAdapter;
import cn.miteren.activity.StartTestActivity;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.Questions;
import cn.miteren.bean.StudyShortAnswerBean;
import cn.miteren.bean.UserNotesGet;
import cn.miteren.bean.UserNotesGet.UserNotesGetData;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HtmlImageGetter;
import cn.miteren.utils.HtmlImageTagHandler;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.ListViewOnMeasure;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import org.jsoup.Jsoup;

/**
 * * 答题页fragment
 * （注意： 单选模式和多选模式fragmeng复用） *
 */
public class StartTestFragment extends Fragment implements View.OnClickListener {
	/**
	 * Values of question.QuestionType that get option handling; other type values such as 4 and 6
	 * to 8 are tested as literals in onCreateView.
	 */
	private static final int MODE_SINGLE = 1;
	private static final int MODE_MULTI = 2;
	private static final int MODE_JUDGE = 3;
	/**
	 * Indexed by the parsed position; an entry of 1 makes onCreateView show the note section and
	 * load notes instead of the analysis.
	 */
	private int[] noteFlags;// 笔记标志
	private String pageCount;// 题目数目
	/**
	 * Kept as a string because it is the key into answerMap and answeredList; it is parsed to an
	 * int for findQuestionAt, noteFlags and short answers.
	 */
	String position; // 题目序号 用来标示点击哪个fragment
	/**
	 * Compared with "startExecise" and "startTest" to choose exercise or test behaviour.
	 */
	String type; // 练习或考试模式
	private String changeMode; // 换色模式
	/**
	 * Positions already answered in exercise mode; applyExerciseState shows the answer and
	 * analysis for them and locks the options.
	 */
	private ArrayList<String> answeredList; // 练习模式 传过来已经做了的题目的list

	StartTestActivity activity;
	private GetPaperRuleQuestionsInfo questionsInfo; // 套题或练习题信息
	Questions question;
	/**
	 * The same map object the activity returns from getUserAnswers, so answers recorded by the
	 * activity are seen here without copying.
	 */
	Map<String, String> answerMap; // 单选、多选 题的用户答案
	ListViewOnMeasure optionList; // 选项list
	TextView questionText, // 题目内容
			showNoteText, // 显示笔记内容
			showNoteTime; // 显示笔记时间
	private TextView promptText, // 答题变化的提示文本
			submitText, // 提交按钮(用户笔记)
			totalCountText, // 作答次数与正确率
			materialText, // 材料
			analysisText, // 解析
			trueAnswerText, // 正确答案文本
			noNoteText, // 无笔记提示
			updateNoteText, // 修改笔记
			deleteNoteText, // 删除笔记
			yourAnswerText; // 做过后的答案文本

	EditText noteInput; // 输入笔记
	private EditText askInput;// 问答题输入框

	private RatingBar difficultyBar; // 难易星评

	private LinearLayout answerLayout, // 答案页
			analysisLayout, userNoteLayout; // 用户笔记整体
	LinearLayout fragmentLayout,
			inputNoteLayout, // 输入笔记layout
			showNoteLayout;// 显示笔记layout

	private RelativeLayout userAnswerLayout;

	private RadioGroup answerRadioGroup; // 切换解析

	/**
	 * Index 0 is text, 1 video and 2 voice analysis, looked up in the child fragment manager;
	 * showAnalysisFragment shows one of them.
	 */
	Fragment[] analysisFragments;

	/**
	 * Set by setUserVisibleHint, which can run before onCreateView, so onCreateView can test it to
	 * decide whether to post the scroll runnable.
	 */
	boolean visibleToUser; // 是否对用户可见
	private TableLayout askTable;
	ScrollView scrollView;
	private boolean silrMode; // 为true且可见时滑动页面
	/**
	 * Both answer strings end up as letters such as "A" or "A,B" before AppUtils.compareAnswer
	 * compares them.
	 */
	private String yourAnswer = ""; // 用户答案
	private String correctAnswer = ""; // 正确答案
	/**
	 * Question HTML without any trailing table, as set by renderQuestionHtml, and later shown with
	 * image support.
	 */
	private String htmlContent;
	
	CustomToast toast;

	private String username; // 用户名
	private LinearLayout testLayout;
	private TextView askTextA;
	private TextView askTextB;
	private TextView askCommitText;
	private TextView userAnswerText;
	/**
	 * When true, onCreateView opens the answer and analysis at once and disables option clicks.
	 */
	boolean lookAll = false;
	int scrollHeight, titleHeight, layoutHeight, remainHeight, mode;
	int currentPage = 1;

	/**
	 * A public no-argument constructor lets the framework re-create the fragment; the two final
	 * fields must be assigned here.
	 */
	public StartTestFragment() {
		unsetIndex = -2;
		unsetValue = -1;
	}

	private final int unsetIndex;
	private final int unsetValue;

	/**
	 * The bundle becomes the fragment arguments, so it survives re-creation; it must hold the keys
	 * onCreate reads, at least a numeric "position".
	 */
	public static StartTestFragment newInstance(Bundle playUrlMap) {
		StartTestFragment startTestFragment = new StartTestFragment();
		startTestFragment.setArguments(playUrlMap);
		return startTestFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log("StartTestFragment onCreate");
		// Stored user name, placed in every note request by buildNoteRequest.
		username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
		Bundle bundle = getArguments();
		position = bundle.getString("position"); // "可以看作 题目号 答了哪题就传哪题"
		pageCount = (String) bundle.get("pageCount");
		changeMode = (String) bundle.get("changemode");
		type = (String) bundle.get("type");
		answeredList = bundle.getStringArrayList("list");
		lookAll = bundle.getBoolean("lookAll");
		silrMode = bundle.getBoolean("Silrtype");
		DebugLog.log("lookAll:" + lookAll + ";position:" + position);
		noteFlags = bundle.getIntArray("showNotes");
		questionsInfo = (GetPaperRuleQuestionsInfo) bundle.getSerializable("questionsInfo");

		// Integer.parseInt throws if position is missing or not numeric, so the arguments must
		// carry it.
		question = AppUtils.findQuestionAt(questionsInfo, Integer.parseInt(position));
		
		toast = new CustomToast(getActivity());
	}

	/**
	 * Static, so all pages share it; each onCreateView resets it to "" and takePendingHtml clears
	 * it after reading.
	 */
	static String pendingHtml;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.log("StartTestFragment onCreateView");

		pendingHtml = "";
		activity = (StartTestActivity) getActivity();
		// The activity must already be attached, because the cast and getUserAnswers run before
		// any view is filled.
		answerMap = activity.getUserAnswers();

		// Question font size from preferences, 16 when unset.
		float fontSize = (Float) PreferenceUtils.getPreference(AppUtils.getContext(), "testSize", 16f);

		// widget
		View v = inflater.inflate(R.layout.fragment_starttest, null);
		scrollView = (ScrollView) v.findViewById(R.id.fragment_st_scroll);
		questionText = (TextView) v.findViewById(R.id.fragment_st_ask);

		askTable = (TableLayout) v.findViewById(R.id.fragment_st_ask_table);
		askTable.setVisibility(View.GONE);

		materialText = (TextView) v.findViewById(R.id.fragment_st_material);
		answerLayout = (LinearLayout) v.findViewById(R.id.fragment_answer);
		analysisText = (TextView) v.findViewById(R.id.text_analysis);
		analysisLayout = (LinearLayout) v.findViewById(R.id.answer_analysis_ll);
		testLayout = (LinearLayout) v.findViewById(R.id.starttest_ll);
		userNoteLayout = (LinearLayout) v.findViewById(R.id.user_test_note_ll);
		inputNoteLayout = (LinearLayout) v.findViewById(R.id.input_usernote_ll);
		showNoteLayout = (LinearLayout) v.findViewById(R.id.show_user_note_ll);
		showNoteText = (TextView) v.findViewById(R.id.show_user_note_tv);
		showNoteTime = (TextView) v.findViewById(R.id.show_user_createtime);
		noNoteText = (TextView) v.findViewById(R.id.shownote_none);
		updateNoteText = (TextView) v.findViewById(R.id.update_user_note_tv);
		updateNoteText.setOnClickListener(this);
		deleteNoteText = (TextView) v.findViewById(R.id.delete_user_note);
		deleteNoteText.setOnClickListener(this);

		answerRadioGroup = (RadioGroup) v.findViewById(R.id.starttest_rg);
		// The note icon is tinted with the theme colour attribute before it is placed to the left
		// of the no-note text.
		Drawable draw = AppUtils.getDrawableRes(R.mipmap.test_notes_iv);
		draw = AppUtils.tintDrawable(draw, R.attr.colorTheme);
		noNoteText.setCompoundDrawables(draw, null, null, null);

		difficultyBar = (RatingBar) v.findViewById(R.id.fragment_rb);

		totalCountText = (TextView) v.findViewById(R.id.total_count);
		trueAnswerText = (TextView) v.findViewById(R.id.answer_true);
		yourAnswerText = (TextView) v.findViewById(R.id.answer_yours);
		promptText = (TextView) v.findViewById(R.id.fragment_prompt);
		optionList = (ListViewOnMeasure) v.findViewById(R.id.lv_choice);

		submitText = (TextView) v.findViewById(R.id.fragment_submit);

		noteInput = (EditText) v.findViewById(R.id.input_note_user);

		fragmentLayout = (LinearLayout) v.findViewById(R.id.ll_fragment_st);

		questionText.setTextSize(fontSize);

		submitText.setOnClickListener(this);
		
		// 问答题
		askInput = (EditText) v.findViewById(R.id.study_ask_input);
		askCommitText = (TextView) v.findViewById(R.id.study_ask_commit_tv);
		userAnswerLayout = (RelativeLayout) v.findViewById(R.id.study_useranswer_showrll);
		userAnswerText = (TextView) v.findViewById(R.id.study_answer_usercontent);
		
		v.findViewById(R.id.study_ask_select_true).setOnClickListener(this);
		v.findViewById(R.id.study_ask_select_false).setOnClickListener(this);
		v.findViewById(R.id.study_ask_commit_tv).setOnClickListener(this);

		analysisFragments = new Fragment[3];
		analysisFragments[0] = getChildFragmentManager().findFragmentById(R.id.text_anay_fragment);
		analysisFragments[1] = getChildFragmentManager().findFragmentById(R.id.video_anay_frgament);
		analysisFragments[2] = getChildFragmentManager().findFragmentById(R.id.voice_anay_fragment);

		// Text analysis is shown first; the radio group listener switches to the others later.
		showAnalysisFragment(0);

		// Posting to scrollView defers the scroll until after layout, when view heights are known;
		// it runs only if the page is already visible.
		if (silrMode || activity.jumpPending) {
			if (visibleToUser) {
				DebugLog.log("aaaaaaa滑动。。。。");
				scrollView.post(new AnalysisScrollLaunchRunnable(this));
			}
		}

		answerRadioGroup.setOnCheckedChangeListener(new VoiceAnalysisRadioListener(this));

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Display height is stored in screenHeight before the touch listener is attached to the
		// scroll view.
		screenHeight = wm.getDefaultDisplay().getHeight();
		scrollView.setOnTouchListener(new AnalysisTouchListener(this));
		// Any exception while filling the page is printed and the view is still returned, possibly
		// only partly filled.
		try {
			if (!TextUtils.isEmpty(question.Material)) {
				materialText.setVisibility(View.VISIBLE);
				materialText.setText(Html.fromHtml(question.Material + ""));
			} else {
				materialText.setVisibility(View.GONE);
			}

			// Content is changed in place, so the contains check keeps the grey source suffix from
			// being appended again when the same question is rendered twice.
			if (!TextUtils.isEmpty(question.Source) && !question.Content.contains(question.Source)) {
				question.Content = question.Content + "<font color=#cecece>" + "<small>(" + question.Source + ")"
						+ "</small>" + "</font>";
			}

			// 装载内容
			try {
				// Sets htmlContent, and fills askTable if the HTML holds table rows.
				renderQuestionHtml(question.Content);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			HtmlImageGetter imgGetter = new HtmlImageGetter(questionText);
			HtmlImageTagHandler tagHandler = new HtmlImageTagHandler(getActivity());
			questionText.setMovementMethod(LinkMovementMethod.getInstance());// 可以点击
			// Replaces the text set by renderQuestionHtml with a version that loads images and
			// makes links clickable.
			questionText.setText(Html.fromHtml(htmlContent + "", imgGetter, tagHandler));// 设置文本内容

			// Correct rate is 1 - WrongRate; for example WrongRate 0.25 passes 0.75 to
			// AppUtils.formatPercent.
			String countHtml = "本题共被作答<font color=#e6272a><big>" + question.TestCount + "</big></font>次，正确率为<font color=#e6272a><big>"
					+ AppUtils.formatPercent(1 - question.WrongRate) + "%" + "</big></font>";

			if (question.QuestionType == MODE_SINGLE || question.QuestionType == MODE_MULTI
					|| question.QuestionType == MODE_JUDGE) {

				String topError = AppUtils.getTopOption(question.Options);
				if (!TextUtils.isEmpty(topError)) {
					countHtml = countHtml + ",易错选项为<font color=#e6272a><big>" + topError + "</big></font>";
				}
			}

			totalCountText.setText(Html.fromHtml(countHtml)); // 作答次数/正确率
			// Difficulty stars scale with the wrong rate: WrongRate 0.4 gives 2 of 5 stars.
			difficultyBar.setRating((float) (question.WrongRate * 5)); // 难易星评

			if (question.QuestionType == MODE_MULTI || question.QuestionType == MODE_JUDGE) {
				// 多选 判断题答案
				correctAnswer = AppUtils.getRightOptionNames(question);

				if (answerMap.containsKey(position)) {
					yourAnswer = answerMap.get(position);
				}
				try {
					if (question.QuestionType == MODE_JUDGE) {
						String trans = "";
						// Stored judge answers are digit strings; each character from '0' (48) to
						// '9' (57) becomes a letter by adding 17, so "01" becomes "A,B".
						// Conversion stops at the first non-digit, and the raw answer is kept when
						// nothing converts.
						for (int i = 0; i < yourAnswer.length(); i++) {
							int real = yourAnswer.charAt(i);
							if (real < 48 || real > 57) {
								break;
							}
							real = real - 48 + 65;
							if (i == 0) {
								trans += (char) real;
							} else {
								trans += "," + ((char) real);
							}

						}
						if (!TextUtils.isEmpty(trans)) {
							yourAnswer = trans;
						}
					}
				} catch (Exception h) {
					h.printStackTrace();
				}

			} else if (question.QuestionType == MODE_SINGLE || question.QuestionType == 4) {
				// 单选 判断答案
				correctAnswer = AppUtils.getRightOptionNames(question);

				// Single answers are stored as an option index, so "2" becomes 'C' by adding 65 to
				// the index.
				if (answerMap.containsKey(position)) {
					// 获得用户答案
					yourAnswer = "" + (char) (Integer.parseInt(answerMap.get(position)) + 65);
				}
			}

			if (!yourAnswer.equals("")) {
				DebugLog.log("startTestFragment type:" + question.QuestionType + "；position:" + position + "yourAnswer:"
						+ yourAnswer);
			}
			// 正确答案的显示
			trueAnswerText.setText(Html.fromHtml("正确答案： <font color=#1E7617><big>" + correctAnswer + "</big></font>"));
			// A correct answer that is a single digit is turned into a letter the same way, for
			// example "1" into "B", so it can be compared with the user's letter.
			if (correctAnswer != null && !correctAnswer.equals("") && correctAnswer.length() == 1
					&& correctAnswer.charAt(0) >= '0' && correctAnswer.charAt(0) <= '9') {
				trueAnswerText.setText(Html.fromHtml("正确答案： <font color=#1E7617><big>"
						+ (char) (Integer.parseInt("" + correctAnswer.charAt(0)) + 65) + "</big></font>"));
				correctAnswer = (char) (Integer.parseInt("" + correctAnswer.charAt(0)) + 65) + "";
			}

			// State -1 leaves the prompt empty, 0 shows the wrong-answer message, 1 the correct
			// message, and any other value the blue "almost" message.
			int state = AppUtils.compareAnswer(correctAnswer, yourAnswer);
			
			if (state == -1) {
				promptText.setText("");
				promptText.setTextColor(Color.parseColor("#e6272a"));
				yourAnswerText.setText(Html.fromHtml("您的答案： <font color=#e6272a><big>" + yourAnswer + "</big></font>"));
			} else if (state == 0) {
				promptText.setText("答错啦，已加入错题集,继续努力哦！");
				promptText.setTextColor(Color.parseColor("#e6272a"));
				yourAnswerText.setText(Html.fromHtml("您的答案： <font color=#e6272a><big>" + yourAnswer + "</big></font>"));
			} else if (state == 1) {
				promptText.setText("答对了！太棒了！");
				promptText.setTextColor(Color.parseColor("#1E7617"));
				yourAnswerText.setText(Html.fromHtml("您的答案： <font color=#1E7617><big>" + yourAnswer + "</big></font>"));
			} else {
				promptText.setText("还差一点哦，继续努力吧");
				promptText.setTextColor(Color.parseColor("#417cd6"));
				yourAnswerText
						.setText(Html.fromHtml("您的答案： <font color=#417cd6><big>" + yourAnswer + "</big></font>"));
			}

			// Colour scheme comes from preferences, not from the changemode argument read in
			// onCreate.
			String changemode = (String) PreferenceUtils.getPreference(getActivity(), "changemode", "day");
			// 练习模式
			if (type.equals("startExecise")) {
				applyExerciseState(position);
			}

			// 换色
			if (changemode.equals("night")) {
				scrollView.setBackgroundColor(Color.parseColor("#1d2126"));
				questionText.setTextColor(Color.parseColor("#a6a6a6"));
				totalCountText.setTextColor(Color.parseColor("#797979"));
				analysisText.setTextColor(Color.parseColor("#797979"));

			} else {
				scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
				questionText.setTextColor(Color.parseColor("#262626"));
				totalCountText.setTextColor(Color.parseColor("#262626"));
				analysisText.setTextColor(Color.parseColor("#262626"));
			}

			DebugLog.log("questions toString:" + question.toString());
			// Types 6, 7 and 8 use the text answer box instead of an option list.
			if (question.QuestionType == 6 || question.QuestionType == 7 || question.QuestionType == 8) {
				// 问答
				if (type.equals("startExecise")) {
					trueAnswerText.setVisibility(View.GONE);
					yourAnswerText.setVisibility(View.GONE);
					if (this.getActivity() instanceof StartTestActivity) {
						// If the activity already holds a short answer for this position, it is
						// shown read-only and the input box is hidden.
						StudyShortAnswerBean bean = ((StartTestActivity) this.getActivity())
								.getShortAnswer(Integer.parseInt(position));
						if (bean != null) {
							askInput.setVisibility(View.GONE);
							askCommitText.setVisibility(View.GONE);
							userAnswerLayout.setVisibility(View.VISIBLE);
							userAnswerText.setText(bean.answer);
						} else {
							askInput.setVisibility(View.VISIBLE);
							askCommitText.setVisibility(View.VISIBLE);
							userAnswerLayout.setVisibility(View.GONE);
						}
					}
				}
			} else {
				// 单选、多选、判断
				ChoiceOptionAdapter optionAdapter = new ChoiceOptionAdapter(question.Options, "false", false,
						question.QuestionType);
				optionList.setAdapter(optionAdapter);
			}

			// 若用户做了题目
			if (answerMap.containsKey("" + position)) {
				if (type.equals("startExecise")) {
					ChoiceOptionAdapter optionAdapter = new ChoiceOptionAdapter(question.Options,
							answerMap.get(position), false, question.QuestionType);
					optionList.setAdapter(optionAdapter);
				} else if (type.equals("startTest")) {
					ChoiceOptionAdapter optionAdapter = new ChoiceOptionAdapter(question.Options,
							answerMap.get(position), true, question.QuestionType);
					optionList.setAdapter(optionAdapter);
				}
			}

			optionList.setOnItemClickListener(new AnalysisChoiceItemClickListener(this));

			// The video analysis button is shown only when both video ids are present, as
			// refreshVideoAnalysis needs them.
			if (!TextUtils.isEmpty(question.UserUnique) && !TextUtils.isEmpty(question.VideoUnique)) {
				v.findViewById(R.id.video_anay_rb).setVisibility(View.VISIBLE);
			} else {
				v.findViewById(R.id.video_anay_rb).setVisibility(View.GONE);
			}

			DebugLog.log("OnCreateView lookAll:" + lookAll);

			if (lookAll) {
				analysisLayout.setVisibility(View.VISIBLE);
				answerLayout.setVisibility(View.VISIBLE);
				optionList.setEnabled(false);
				((TextAnaynisFragment) analysisFragments[0]).setTextAnalysis(question.TextAnalysis, question.CreateTime,
						question.ID);
			}

			// noteFlags must be at least position+1 long, or the lookup throws and the catch below
			// stops the setup.
			if (noteFlags != null && noteFlags[Integer.parseInt(position)] == 1) {
				answerLayout.setVisibility(View.VISIBLE);
				loadNotes();
				userNoteLayout.setVisibility(View.VISIBLE);
				analysisLayout.setVisibility(View.GONE);
			} else {
				userNoteLayout.setVisibility(View.GONE);
			}

			DebugLog.log("aaaaaaaposition:" + position + "fragment_answer.getVisibility()::"
					+ answerLayout.getVisibility());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;

	}

	/**
	 * Hides all three analysis children and shows the one at mode, which must be 0, 1 or 2; commit
	 * applies the change asynchronously.
	 */
	final void showAnalysisFragment(int mode) {
		FragmentManager f = getChildFragmentManager();
		FragmentTransaction trans = f.beginTransaction();
		trans.hide(analysisFragments[0]).hide(analysisFragments[1]).hide(analysisFragments[2])
				.show(analysisFragments[mode]);
		trans.commit();
	}

	private boolean resumed = false;

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;

		refreshState();
	}

	private void refreshState() {

	}

	/**
	 * For a position in answeredList, opens the answer, locks the options and loads the text
	 * analysis. Otherwise it pauses the video player, hides the answer and lets options be chosen.
	 */
	private void applyExerciseState(String position) {
		if (answeredList != null && answeredList.contains(position)) {
			analysisLayout.setVisibility(View.VISIBLE);
			answerLayout.setVisibility(View.VISIBLE);
			optionList.setEnabled(false);
			((TextAnaynisFragment) analysisFragments[0]).setTextAnalysis(question.TextAnalysis, question.CreateTime,
					question.ID);
		} else {
			if (analysisFragments != null) {
				((VideoAnaynisFragment) analysisFragments[1]).pausePlayer();
			}
			answerLayout.setVisibility(View.GONE);
			optionList.setEnabled(true);
		}
	}

	/**
	 * Runs when the pager changes the current page, possibly before onCreate, so the
	 * empty-position check skips the work until the arguments are read. Hiding pauses the video;
	 * showing reloads its play data.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.visibleToUser = isVisibleToUser;
		if (!TextUtils.isEmpty(position)) {
			if (!isVisibleToUser) {
				((VideoAnaynisFragment) analysisFragments[1]).pausePlayer();
			}
		}
		if (!TextUtils.isEmpty(position)) {
			if (isVisibleToUser && analysisFragments != null) {
				refreshVideoAnalysis();
			}
		}

	}

	/**
	 * Passes the video ids as a play bundle, with the begin and end times, to the video analysis
	 * child; nothing happens when either id is empty.
	 */
	public void refreshVideoAnalysis() {
		if (!TextUtils.isEmpty(question.UserUnique) && !TextUtils.isEmpty(question.VideoUnique)) {
			Bundle playHashMap = AppUtils.buildPlayBundle(question.UserUnique, question.VideoUnique);
			((VideoAnaynisFragment) analysisFragments[1]).setPlayData(playHashMap, question.VideoBeginTime,
					question.VideoEndTime);
		}
	}

	/**
	 * Every click first cancels the activity's delayed message, then acts on the clicked view's
	 * id.
	 */
	@Override
	public void onClick(View v) {

		activity.cancelDelayedMessage();
		String changemode = (String) PreferenceUtils.getPreference(AppUtils.getContext(),
				"changemode", "day");
		switch (v.getId()) {
		case R.id.study_ask_commit_tv:
			// Blank input shows a toast and leaves the input box open.
			if (TextUtils.isEmpty(askInput.getText().toString().trim())) {
				toast.showText("哎呦，您还没有输入哎~~");
				return;
			}
			askCommitText.setVisibility(View.GONE);
			askInput.setVisibility(View.GONE);
			userAnswerLayout.setVisibility(View.VISIBLE);
			// Must come before saveShortAnswer, which reads the answer from userAnswerText rather
			// than from askInput.
			userAnswerText.setText(askInput.getText().toString().trim());
			saveShortAnswer(0);
			((StartTestActivity)getActivity()).toggleLook(position, 1);

			break;
		case R.id.study_ask_select_true:
			// The mark buttons save the displayed answer again, with check state 1 or 2.
			saveShortAnswer(1);
			toast.showText("标记成功");
			break;
		case R.id.study_ask_select_false:
			saveShortAnswer(2);
			toast.showText("标记成功");
			break;

		case R.id.fragment_submit:// 提交笔记 判断是否为空
			String note = noteInput.getText().toString().trim();
			// Empty note text shows a toast and sends no request.
			if (note.equals("") || note == null) {
				toast.showText("输入内容不能为空哦");
				return;
			}

			submitNote(note);

			break;
		case R.id.update_user_note_tv:// 更新笔记
			inputNoteLayout.setVisibility(View.VISIBLE);
			showNoteLayout.setVisibility(View.GONE);
			// Fills the editor with the current note so an update starts from it.
			noteInput.setText("" + showNoteText.getText());// 默认值为原来的笔记

			noteInput.requestFocus();
			break;
		case R.id.delete_user_note:// 删除笔记
			deleteNote();
			break;

		}

	}

	/**
	 * Stores the displayed answer with checkState (0 on submit, 1 or 2 from the mark buttons) in
	 * the activity under the parsed position; nothing is stored if the host is another activity.
	 */
	public void saveShortAnswer(int checkState) {
		String answer = userAnswerText.getText().toString().trim();
		StudyShortAnswerBean bean = new StudyShortAnswerBean();
		bean.answer = answer;
		bean.isRight = checkState;
		bean.questionType = question.QuestionType;
		if (this.getActivity() instanceof StartTestActivity) {
			((StartTestActivity) this.getActivity()).putShortAnswer(Integer.parseInt(position), bean);
		}

	}

	/**
	 * Sends an insert request with request code 2, using the note fields from buildNoteRequest
	 * plus the note text.
	 */
	private void submitNote(String note) {
		UserNotesGet userNotesGet = buildNoteRequest();
		userNotesGet.Data.NoteContent = note;

		String requestUrl = "http://api.example/api/UserNotes/Insert";

		new HttpRequest(AppUtils.getContext(), callbackHandler, requestUrl, new Gson().toJson(userNotesGet), 2).doGet();
	}

	/**
	 * Receives the results of all note requests; codes 1, 2 and 3 mark load, insert and delete.
	 */
	public Handler callbackHandler = new UserNoteHandler(this);

	/**
	 * 加载笔记
	 */
	final void loadNotes() {

		// buildNoteRequest makes a new object per call, so the logged JSON equals the JSON sent.
		DebugLog.log("获取用户笔记json：" + new Gson().toJson(buildNoteRequest()));

		new HttpRequest(AppUtils.getContext(), callbackHandler, "http://api.example/api/UserNotes/Get",
				new Gson().toJson(buildNoteRequest()), 1).doGet();
	}

	/**
	 * 删除笔记
	 */
	private void deleteNote() {

		DebugLog.log("删除用户笔记json：" + new Gson().toJson(buildNoteRequest()));

		new HttpRequest(AppUtils.getContext(), callbackHandler, "http://api.example/api/UserNotes/Delete",
				new Gson().toJson(buildNoteRequest()), 3).doGet();
	}

	/**
	 * Builds a new request identifying the note by user name, the question's exam, subject,
	 * chapter, section and question ids, and the paper id from questionsInfo.
	 */
	private UserNotesGet buildNoteRequest() {
		UserNotesGet userNotesGet = new UserNotesGet(new UserNotesGetData());
		userNotesGet.Data.Username = username;
		userNotesGet.Data.ExamID = question.ExamID;
		userNotesGet.Data.SubjectID = question.SubjectID;
		userNotesGet.Data.ChapterID = question.ChapterID;
		userNotesGet.Data.SectionID = question.SectionID;
		userNotesGet.Data.QuestionID = question.ID;
		userNotesGet.Data.PaperId = questionsInfo.Data.TestPaper.ID;
		return userNotesGet;
	}

	/**
	 * Reads the shared static HTML, transforms it with AppUtils.oddLetterCodes and clears the
	 * static field, so a second call starts from "".
	 */
	public String takePendingHtml() {
		String htmlCopy = StartTestFragment.pendingHtml;
		htmlCopy = AppUtils.oddLetterCodes(htmlCopy);
		pendingHtml = "";
		return htmlCopy;
	}

	/**
	 * Each tr found in any table becomes a TableRow with one centred TextView per td, and the HTML
	 * before the last "<table" becomes the question text. For example
	 * "Q<table><tr><td>a</td><td>b</td></tr></table>" yields a row of "a" and "b" with htmlContent
	 * "Q". The weight sum follows the cell count of the last row added.
	 */
	public String renderQuestionHtml(String htmlRaw) {
		org.jsoup.select.Elements tables = Jsoup.parse(htmlRaw).select("table");
		org.jsoup.select.Elements rows = tables.select("tr");
		TableLayout.LayoutParams params2 = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		if (rows.size() > 0) {
			int rowsize = rows.size();
			for (int i = 0; i < rowsize; i++) {
				org.jsoup.select.Elements tds = rows.get(i).select("td");
				TableRow row = new TableRow(getActivity());
				int tdsize = tds.size();
				for (int j = 0; j < tdsize; j++) {
					String str = tds.get(j).text();
					TextView tvItem = new TextView(getActivity());
					tvItem.setText(str);
					tvItem.setTextColor(Color.BLACK);
					tvItem.setGravity(Gravity.CENTER);
					tvItem.setBackgroundResource(R.drawable.table_frame_gray);
					row.addView(tvItem);
				}
				askTable.setVisibility(View.VISIBLE);
				questionText.setText(AppUtils.fromHtml(htmlRaw.substring(0, lastTableTagIndex(htmlRaw))));
				askTable.setWeightSum(tdsize);
				askTable.addView(row, params2);
				htmlContent = htmlRaw.substring(0, lastTableTagIndex(htmlRaw));
			}
			return htmlContent;
		} else {
			questionText.setVisibility(View.VISIBLE);
			askTable.setVisibility(View.GONE);
			questionText.setText(AppUtils.fromHtml(htmlRaw));
			htmlContent = htmlRaw;
			return htmlContent;
		}
	}

	/**
	 * Scans backwards case-insensitively for "<table", starting six characters from the end so the
	 * match fits; for "ab<TABLE>" it returns 2, and it returns -1 when there is none.
	 */
	static int lastTableTagIndex(String html) {
		for (int i = html.length() - 6; i >= 0; i--) {
			if (html.regionMatches(true, i, "<table", 0, 6)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Runnable kept in a field so onDestroy can remove it from uiHandler.
	 */
	Runnable pendingRunnable = new AnalysisScrollRunnable(this);
	int screenHeight;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing pending callbacks and messages keeps them from running against a destroyed
		// fragment.
		uiHandler.removeCallbacks(pendingRunnable);
		uiHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Created without a Looper argument, so it posts to the thread that constructs the fragment.
	 */
	final Handler uiHandler = new Handler();
}
