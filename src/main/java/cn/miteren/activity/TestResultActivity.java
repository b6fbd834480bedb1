/*
 * Shows the outcome of a finished test. onCreate reads the question set, answer map, page count,
 * server result and user score from the intent. It then calls calculateScore to count correct
 * answers, fills the views and opens the result dialog in initViews, and requests the subject's
 * sections. handleSections takes a GetSectionAndChapter reply and matches the same questions
 * against its chapters and sections. It tallies question totals and correct answers into involves
 * for the expandable list, then dismisses the loading dialog. The buttons and the back key close
 * the screen with a result code for the caller.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.miteren.adapter.AnswerAdapter;
import cn.miteren.adapter.ChapterResultAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.GetResultInfo;
import cn.miteren.bean.GetSectionAndChapter;
import cn.miteren.bean.Options;
import cn.miteren.bean.Questions;
import cn.miteren.bean.SaveInvolve;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.ExamResultDialog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.StringMapHolder;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ExpandListViewOnMeasure;
import cn.miteren.view.ListViewOnMeasure;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 测试结果界面
 * 
 * @ClassName: TestResultActivity
 */
public class TestResultActivity extends Activity implements View.OnClickListener {
	private TitleBar titleBar;
	private TextView titleTextView;
	private TextView accuracyText,shareText, scoreText, defeatText, averageText;
	private TextView totalScoreText;
	private ListViewOnMeasure answerListView;
	private ExpandListViewOnMeasure chapterListView;
	// 结果弹出框
	private PopupWindow popupWindow;
	private ImageView resultImage;
	/** 重新测试 **/
	private Button resetButton;
	/** 查看解析 **/
	private Button lookAnswerButton;
	/** 弹出框布局 **/
	private View popupView;
	private static final int defaultState = 1;
	/** 题目总数 **/
	private int pageCount;
	/** 该参数为所对应的答案map **/
	private Map<String, String> answerMap;
	/** 正确的数量 **/
	private int correctCount = 0;
	/** 该参数是从题目进入携带而来的数据，用于展示到相应的界面 **/
	private GetPaperRuleQuestionsInfo paperRuleInfo;
	/** 考试结果 **/
	private GetResultInfo resultInfo;
	/** 计算当前的得分的 **/
	private double score = 0;
	/** 设置一个handler，接收后台发过来的实体对象数据 **/
	private Handler handler = new TestResultHandler2(this);
	/**
	 * Shown with one decimal and passed to ExamResultDialog; 0 when the UserScore extra is absent.
	 */
	private double userScore;
	private LoadingDialog loadingDialog;
	/**
	 * Filled by handleSections and handed to ChapterResultAdapter; nothing clears it, so a second
	 * call would add onto the first tallies.
	 */
	private List<SaveInvolve> involves = new ArrayList<SaveInvolve>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
		setContentView(R.layout.activity_test_result);
		SysApplication.getInstance().addActivity(this);
		loadingDialog = new LoadingDialog(this);
		// Stays up until handleSections passes it to AppUtils.dismissDialog.
		loadingDialog.showLoadingRes(R.string.msg_load_ing);
		Intent intent = getIntent();
		pageCount = intent.getIntExtra("pageCount", 0);
		// The map extra must hold a StringMapHolder; answerMap is taken from it below.
		StringMapHolder params = (StringMapHolder) intent.getExtras()
				.get("map");
		paperRuleInfo = (GetPaperRuleQuestionsInfo) intent
				.getSerializableExtra("questionInfo");
		resultInfo = (GetResultInfo) intent.getSerializableExtra("getResultInfo");
		userScore = intent.getDoubleExtra("UserScore", 0);
		answerMap = params.getMap();
		popupView = AppUtils.inflateWithTheme(R.layout.popwindow_result);
		// 弹出框宽高为全屏
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 计算分数
		calculateScore();
		// 初始化界面各组建
		initViews();
		// Runs last: calculateScore and initViews need only the intent data, while the section
		// tallies depend on this request's reply.
		requestSections();
	}

	/**
	 * 初始化相应组件
	 */
	private void initViews() {
		// Reads correctCount, so it relies on calculateScore having already run.
		titleBar = new TitleBar(this);
		titleBar.setTitle("测试结果");
		titleBar.getRightImage().setVisibility(View.GONE);
		titleBar.getBackImage().setOnClickListener(this);
		accuracyText = (TextView) findViewById(R.id.yours_accuracy);
		totalScoreText = (TextView) findViewById(R.id.total_score);
		scoreText = (TextView) findViewById(R.id.test_result_scores);
		averageText = (TextView) findViewById(R.id.result_average);
		defeatText = (TextView) findViewById(R.id.result_defeat);
		chapterListView = (ExpandListViewOnMeasure) findViewById(R.id.test_result_elv);
		shareText = (TextView) findViewById(R.id.exe_share_result);
		resultImage = (ImageView) findViewById(R.id.test_result_img);
		shareText.setOnClickListener(this);
		totalScoreText.setText("总分：   "+paperRuleInfo.Data.TestPaper.TotalScore);
		// Accuracy is correct answers over pageCount; e.g. 7 of 10 passes 0.7 to formatPercent.
		accuracyText.setText(AppUtils.formatPercent((double)correctCount*1.0/pageCount*1.0)+"%");
		// 初始化按钮
		resetButton = (Button) findViewById(R.id.reset_test_test);
		lookAnswerButton = (Button) findViewById(R.id.look_answer_anaylns);
		resetButton.setOnClickListener(this);
		lookAnswerButton.setOnClickListener(this);
		// One decimal under DecimalFormat's default half-even rounding: 83.25 shows as 83.2 and 7
		// as 7.0.
		DecimalFormat decimalFormat=new DecimalFormat("#####0.0");//保留一位小数
		DebugLog.log("UserScore:"+userScore);
		scoreText.setText("" + decimalFormat.format(userScore));
		// Average and defeat texts are filled only when ResultCode is 0; otherwise the layout's
		// own text stays.
		if (resultInfo.ResultCode == 0) {
			averageText.setText(resultInfo.Data.AverageScore+"");
			defeatText.setText(resultInfo.Data.DefeatPercent+"%");
		}
		answerListView = (ListViewOnMeasure) findViewById(R.id.answer_test_result);
		answerListView.setAdapter(new AnswerAdapter(this, paperRuleInfo, answerMap,
				-1,"startExecise"));
		
		//展示对话框
		ExamResultDialog mExamResultDialog=new ExamResultDialog(this, pageCount, correctCount, userScore,paperRuleInfo.Data.TestPaper.TotalScore,resultInfo.Data.DefeatPercent, resultInfo.Data.AverageScore, "http://wap.examsite.example/TikuPaper/Introduce?id="+paperRuleInfo.Data.TestPaper.ID);
		// Shown once on opening; tapping exe_share_result shows a fresh one with the same values.
		mExamResultDialog.showDialog();

		// Picks image and share text by accuracy: 0.5 gives the first branch, 0.7 the second, 0.85
		// the last; a pageCount of 0 makes acc NaN, which fails both tests and lands in the last
		// branch.
		double acc=(double)correctCount*1.0/pageCount*1.0;
		if (acc<0.6) {
			resultImage.setImageResource(R.mipmap.test_result_down);
			shareText.setText("什么，正确率这么低？赶紧邀请好友来鞭策我吧。");
		}else if (acc>=0.6&&acc<0.8) {
			resultImage.setImageResource(R.mipmap.test_result_yes);
			shareText.setText("好像还不错哦！快和好友比比谁对的多");
		}else {
			resultImage.setImageResource(R.mipmap.great_result);
			shareText.setText("哇喔，正确率这么高，好厉害的样子！赶紧去炫耀一下吧！");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key sets result 20 and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(20);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The caller gets 0 from reset_test_test, 80 from look_answer_anaylns and 20 from the
		// title back image, matching onKeyDown's back key.
		switch (v.getId()) {
		case R.id.exe_share_result:
			//展示对话框
			ExamResultDialog mExamResultDialog=new ExamResultDialog(this, pageCount, correctCount, userScore,paperRuleInfo.Data.TestPaper.TotalScore,resultInfo.Data.DefeatPercent, resultInfo.Data.AverageScore, "http://wap.examsite.example/TikuPaper/Introduce?id="+paperRuleInfo.Data.TestPaper.ID);
			mExamResultDialog.showDialog();
			break;
		case R.id.reset_test_test:
			setResult(0);
			finish();
			break;
		case R.id.look_answer_anaylns:
			setResult(80);
			finish();
			break;
		case R.id.imageview_title_back:
			setResult(20);
			finish();
			break;
		case R.id.imageView_title_right:
			String examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
			AppUtils.shareWithDefaults(this, AppUtils.getStringRes(com.lecloud.skin.R.string.app_name),"我正在"+AppUtils.getStringRes(com.lecloud.skin.R.string.app_name)+"（示例学堂）做题，你也快来吧","http://wap.examsite.example/TikuPaper/Introduce?id="+paperRuleInfo.Data.TestPaper.ID);
			break;
		default:
			break;
		}
	}

	/**
	 * 计算正确分
	 * 
	 * @Title: calculateScore
	 */
	private void calculateScore() {
		DebugLog.log("TestResult map:" + answerMap.toString());
		// Running offset of the questions in earlier rules, so question j of rule i has key length
		// + j.
		int length = 0;
		for (int i = 0; i < paperRuleInfo.Data.PaperRuleQuestions.size(); i++) {
			String title = paperRuleInfo.Data.PaperRuleQuestions.get(i).PaperRule.Title;
			// 每题平均分 = 规则总分 / 题目数
			int sizes = paperRuleInfo.Data.PaperRuleQuestions.get(i).Questions.size();
			// Example: a rule worth 20 points with 10 questions gives 2.0 per question; a rule
			// with no questions never enters the inner loops, so its value goes unused.
			double score1 = paperRuleInfo.Data.PaperRuleQuestions.get(i).PaperRule.TotalScore*1.0/sizes;
			// 平均分无效时按1分计
			if (score1<=0) {
				score1 = 1.0;
			}
			DebugLog.log("每道题的平均分:"+paperRuleInfo.Data.PaperRuleQuestions.get(i).PaperRule.TotalScore+";score:"+score1+";size:"+sizes);
			// Titles are matched by substring; a rule with neither marker scores nothing but still
			// advances length, which keeps later keys aligned.
			if (title.contains("单项")) {
				List<Questions> questions = paperRuleInfo.Data.PaperRuleQuestions
						.get(i).Questions;
				for (int j = 0; j < paperRuleInfo.Data.PaperRuleQuestions.get(i).Questions.size(); j++) {
					// Example: if rule 0 has 5 questions, question 2 of rule 1 is looked up under
					// key "7"; unanswered positions are absent and score nothing.
					if (answerMap.containsKey(length + j + "")) {
						// The stored answer indexes into Options, and that option's IsRight of 1
						// marks the question right.
						boolean isRight = ((paperRuleInfo.Data.PaperRuleQuestions.get(i).Questions.get(j).Options
								.get(Integer.parseInt(answerMap.get(length + j + "")))).IsRight == 1?true:false);
						if (isRight) {
							correctCount++;
							score += score1;
						}
					}
				}
			} else if (title.contains("多项")) {
				List<Questions> questions = paperRuleInfo.Data.PaperRuleQuestions
						.get(i).Questions;
				for (int j = 0; j < paperRuleInfo.Data.PaperRuleQuestions.get(i).Questions.size(); j++) {
					if (answerMap.containsKey(length + j + "")) {
						// The right option names are compared with the stored answer; result 1
						// adds the full score1 and result 2 adds 0.5, and both count toward
						// correctCount.
						int questionResult = AppUtils
								.compareAnswer(AppUtils
										.getRightOptionNames(paperRuleInfo.Data.PaperRuleQuestions
												.get(i).Questions.get(j)), answerMap.get(length+j+""));
						if (questionResult==1 || questionResult == 2) {
							correctCount++;
							if (questionResult==1) {
								score += score1;
							}else{
								score += 0.5;
							}
						}
					}	
				}
			}
			// Advances by this rule's size whatever its title.
			length += paperRuleInfo.Data.PaperRuleQuestions.get(i).Questions
					.size();
		}
	}

	/**
	 * 显示弹出框
	 * 
	 * @Title: showPopup
	 */
	private void showPopup() {
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
		popupWindow.showAsDropDown(findViewById(R.id.test_result_title));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	private void requestSections() {
		// Sections are fetched for the paper's SubjectID; the reply goes to handler.
		String url="http://coreapi.examsite.example/api/Category/GetSections?id="+paperRuleInfo.Data.TestPaper.SubjectID;
		new HttpRequest(this, handler, url, 1).doPostJson();
	}
	
	/**
	 * 处理后台获取的服务器数据
	 * 
	 * @Title: handleSections
	 */
	final void handleSections(GetSectionAndChapter params) {
		// 统计各章、节的题数及答对数
		DebugLog.log("ExeciseResultActivity getKnowledges:" + params.Data.size());
		try {
			// Each top-level entry of params.Data is a chapter with Children as its sections;
			// every chapter rescans all questions.
			for (int i = 0; i < params.Data.size(); i++) {
				String parentID = params.Data.get(i).ID;
				// Reset per chapter because the rules and questions are walked again from the
				// start, giving the same position keys as calculateScore.
				int length = 0;
				for (int j = 0; j < paperRuleInfo.Data.PaperRuleQuestions.size(); j++) {
					for (int k = 0; k < paperRuleInfo.Data.PaperRuleQuestions
							.get(j).Questions.size(); k++) {
						// 题目属于当前章时：已有该章则计数+1，没有则新增
						Questions question = paperRuleInfo.Data.PaperRuleQuestions
								.get(j).Questions.get(k);
						// Questions without a ChapterID, or from another chapter, are skipped for
						// this chapter.
						if (question.ChapterID != null && question.ChapterID.equals(parentID)) {
							boolean flag = false;
							// Chapter entries in involves are found by chapter name, not by ID.
							for (int i2 = 0; i2 < involves.size(); i2++) {
								if (involves.get(i2).chapterName
										.equals(params.Data.get(i).Name)) {
									flag = true;
									// 已有该章
									involves.get(i2).chapterCount += 1;
									// The question's section is found among this chapter's
									// Children by ID; if none matches, chapterCount has still
									// grown but no section or correct answer is recorded.
									for (int l = 0; l <  params.Data.get(i).Children.size(); l++) {
										if (params.Data.get(i).Children.get(l).ID
												.equals( question.SectionID)) {
											DebugLog.log("sectionName:"
													+ params.Data.get(i).Children.get(l).Name);
											boolean flag2 = false;
											// Section entries are matched by section name; the
											// first match gets the count and the break stops
											// further searching.
											for (int j2 = 0; j2 < involves
													.get(i2).child.size(); j2++) {
												if (involves
														.get(i2).child.get(j2).sectionName
														.equals(params.Data.get(
																i).Children
																.get(l).Name)) {
													involves
															.get(i2).child
															.get(j2).sectionCount++;
													flag2 = true;
													// 已有该节，计数并统计答对数
													int position = length + k;
													DebugLog.log("position:"+position+";contains:"+answerMap.containsKey("" + position));
													// Unanswered questions raise the section and chapter
													// totals but not the correct counts.
													if (answerMap.containsKey(""+ position)) {
														String answer = answerMap.get("" + position);
														int result = AppUtils.judgeAnswer(question, answer);
														// Results 1 and 2 count as correct here too,
														// matching calculateScore's multiple-choice rule;
														// other answers are an option index, judged by
														// that option's IsRight as in calculateScore.
														if (result == 1
																|| result == 2) {
															involves
																	.get(i2).child
																	.get(j2).trueSectionCount++;
															involves
																	.get(i2).truechapterCount++;
														}
													}
													break;
												}
											}
											// First question of this section within an existing
											// chapter: a new entry starts with count 1 and is
											// judged the same way.
											if (!flag2) {
												// 没有该节则新增
												SaveInvolve.ChapterChildren chapterChildren = new SaveInvolve.ChapterChildren();
												chapterChildren.sectionCount = 1;
												chapterChildren.sectionName = params.Data
														.get(i).Children.get(l).Name;
												int position = length + k;
												if (answerMap.containsKey(""+ position)) {
													String answer = answerMap
															.get("" + position);
													int result = AppUtils.judgeAnswer(question, answer);
													if (result == 1
															|| result == 2) {
														chapterChildren.trueSectionCount++;
														involves.get(i2).truechapterCount++;
													}
												}
												involves.get(i2).child
														.add(chapterChildren);
											}
										}
									}
									// Stops after the matching chapter, so each question updates
									// at most one chapter entry.
									break;
								}
							}
							// First question seen for this chapter: a new entry starts with
							// chapterCount 1 and gets the question's section when Children holds
							// its ID.
							if (!flag) {
								SaveInvolve involve = new SaveInvolve(
										new ArrayList<SaveInvolve.ChapterChildren>());
								involve.chapterCount = 1;
								involve.chapterName = params.Data.get(i).Name;
								for (int l = 0; l < params.Data.get(i).Children.size(); l++) {
									if (params.Data.get(i).Children.get(l).ID
											.equals( question.SectionID)) {
										// 新增该章下的节，并统计答对数
										int position = length + k;
										SaveInvolve.ChapterChildren chapterChildren = new SaveInvolve.ChapterChildren();
										chapterChildren.sectionCount = 1;
										chapterChildren.sectionName = params.Data
												.get(i).Children.get(l).Name;
										if (answerMap.containsKey("" + position)) {
											String answer = answerMap.get(""
													+ position);
											int result = AppUtils.judgeAnswer(question, answer);
											if (result == 1 || result == 2) {
												chapterChildren.trueSectionCount++;
												involve.truechapterCount++;
											}
										}
										involve.child.add(chapterChildren);
									}
								}
								// Added even when no section matched, leaving a chapter with an
								// empty child list.
								involves.add(involve);
							}
						}

					}
					length += paperRuleInfo.Data.PaperRuleQuestions.get(j).Questions
							.size();
				}
			}
		} catch (Exception e) {
			// An exception ends the scan early, but whatever involves already holds is still shown
			// and the dialog is still dismissed.
			e.printStackTrace();
		}
		// The adapter is only set here, so chapterListView stays empty until the sections reply is
		// handled.
		chapterListView.setAdapter(new ChapterResultAdapter(this, involves));
		AppUtils.dismissDialog(loadingDialog);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		SysApplication.getInstance().removeActivity(this);
	}
}
