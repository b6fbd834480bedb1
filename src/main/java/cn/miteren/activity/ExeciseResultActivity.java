/*
 * Displays the result screen of a finished practice paper. onCreate reads the paper, the choice
 * answers keyed by each question's flat position, and the graded short and blank answers from the
 * intent. computeAnswerCounts tallies right and wrong counts per question kind, initViews shows
 * them with an overall rate and a result dialog, and requestSections posts a request for the
 * subject's chapter data using sectionsHandler. buildKnowledgeStats groups the paper's questions
 * by chapter and section into involves for the expandable list. The loading dialog opened in
 * onCreate is dismissed at the end of both initViews and buildKnowledgeStats.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.miteren.adapter.AnswerAdapter;
import cn.miteren.adapter.ChapterResultAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetPaperRuleQuestionsInfo;
import cn.miteren.bean.GetSectionAndChapter;
import cn.miteren.bean.Questions;
import cn.miteren.bean.SaveInvolve;
import cn.miteren.bean.StudyShortAnswerBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AnswerMapHolder;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.StringMapHolder;
import cn.miteren.utils.TestResultDialog;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ExpandListViewOnMeasure;
import cn.miteren.view.ListViewOnMeasure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExeciseResultActivity extends Activity implements View.OnClickListener {

    /**
     * Counters filled by computeAnswerCounts and read by initViews, onClick and the result dialog;
     * all start at zero.
     */
    private int multiRight = 0;
    private int multiWrong = 0;
    private int singleRight = 0;
    private int singleWrong = 0;
    private int singleTotal = 0;
    private int multiTotal = 0;
    private int comprehensiveTotal = 0;
    private TitleBar titleBar;
    private TextView singleChoiceTrue;
    private TextView singleChoiceFalse;
    private TextView multiChoiceTrue;
    private TextView multiChoiceFalse;
    private TextView scoreText;
    private ListViewOnMeasure answerList;
    private Button resetButton;
    private Button lookAnswerButton;
    private ExpandListViewOnMeasure chapterList;
    private TextView shareText;
    /**
     * Keys are a question's flat position across all rule groups as a decimal string; values are
     * an option index for single choice or the chosen option names for multiple choice.
     */
    private Map<String, String> answerMap;
    /**
     * Share of right answers over totalCount, set once in initViews and reused when the share text
     * is tapped.
     */
    double rightRate;
    private PopupWindow resultPopup;
    private View popupView;
    private GetPaperRuleQuestionsInfo paperInfo;
    /**
     * Comes from the "pageCount" extra and is the divisor of rightRate; it defaults to 0 when the
     * extra is absent.
     */
    private int totalCount;
    private static final int SECTIONS_REQUEST_CODE = 1;
    private LoadingDialog loadingDialog;
    private TextView knowledgeText;
    /**
     * Passed to HttpRequest with SECTIONS_REQUEST_CODE so the sections response comes back through
     * this handler.
     */
    private Handler sectionsHandler = new ExeciseResultHandler(this);
    /**
     * One entry per chapter touched by the paper, each holding per-section counts; built only by
     * buildKnowledgeStats.
     */
    private List<SaveInvolve> involves = new ArrayList<>();
    private ImageView resultImage;
    /**
     * Graded short and blank answers; only their questionType and isRight fields are read here.
     */
    private Map<Integer, StudyShortAnswerBean> shortAnswers;
    private int shortRight = 0;
    private int shortWrong = 0;
    private int blankTotal = 0;
    private int blankRight = 0;
    private int blankWrong = 0;
    private TextView blankFalseText;
    private TextView blankTrueText;
    private TextView shortTrueText;
    private TextView shortFalseText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_execise_result);
        SysApplication.getInstance().addActivity(this);
        loadingDialog = new LoadingDialog(ExeciseResultActivity.this);
        // Stays visible until initViews or buildKnowledgeStats dismisses it.
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        Intent intent = getIntent();
        totalCount = intent.getIntExtra("pageCount", 0);
        // Both holders are cast from the extras without checks, so the caller must put a
        // StringMapHolder under "map" and an AnswerMapHolder under "saveShortAnswer".
        answerMap = ((StringMapHolder) intent.getExtras().get("map")).getMap();
        shortAnswers = ((AnswerMapHolder) intent.getExtras().get("saveShortAnswer")).getMap();
        paperInfo = (GetPaperRuleQuestionsInfo) intent.getSerializableExtra("questionInfo");
        popupView = AppUtils.inflateWithTheme(R.layout.popwindow_result);
        resultPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Counting must come before initViews, which writes the counters into views; the network
        // request is started last.
        computeAnswerCounts();
        initViews();
        requestSections();
    }

    private void computeAnswerCounts() {
        // Running count of questions in earlier rule groups, added to the in-group index to form
        // the answerMap key.
        int sum = 0;
        int userPosition;
        for (int i = 0; i < paperInfo.Data.PaperRuleQuestions.size(); i++) {

            String title = paperInfo.Data.PaperRuleQuestions.get(i).PaperRule.Title;
            DebugLog.log("ExeciseResult title:" + title);
            // Group kind is chosen by a substring of the rule title, so a title containing none of
            // the four keywords is only added to sum.
            if (title.contains("单项")) {
                singleTotal = paperInfo.Data.PaperRuleQuestions.get(i).Questions.size();
                // Counters are reset when each matching group starts, so with several
                // single-choice groups only the last one's counts remain.
                singleRight = 0;
                singleWrong = 0;
                for (int j = 0; j < paperInfo.Data.PaperRuleQuestions.get(i).Questions.size(); j++) {
                    if (answerMap.containsKey(sum + j + "")) {
                        Questions tempQues = paperInfo.Data.PaperRuleQuestions.get(i).Questions.get(j);
                        DebugLog.log("单选：" + answerMap.get(sum + j + ""));
                        // The stored value must parse as an integer and index into this question's
                        // Options; a right answer is an option with IsRight == 1.
                        userPosition = Integer.parseInt(answerMap.get(sum + j + ""));
                        if (tempQues.Options.get(userPosition).IsRight == 1) {
                            singleRight++;
                        } else {
                            singleWrong++;
                        }
                    }
                }
            } else if (title.contains("多项")) {
                List<Questions> questions = paperInfo.Data.PaperRuleQuestions.get(i).Questions;
                multiRight = 0;
                multiWrong = 0;
                multiTotal = questions.size();
                for (int k = 0; k < paperInfo.Data.PaperRuleQuestions.get(i).Questions.size(); k++) {
                    if (answerMap.containsKey(sum + k + "")) {
                        // Right only when the stored string equals the names built by
                        // getRightOptionNames exactly, so order and separators must match.
                        String myTrueAnswer = AppUtils.getRightOptionNames(paperInfo.Data.PaperRuleQuestions.get(i).Questions.get(k));
                        String myAnswer = answerMap.get(sum + k + "");
                        if (myTrueAnswer.equals(myAnswer)) {
                            multiRight++;
                        } else {
                            multiWrong++;
                        }
                    }
                }
            } else if (title.contains("综合")) {
                List<Questions> questions = paperInfo.Data.PaperRuleQuestions.get(i).Questions;
                if (questions != null) {
                    comprehensiveTotal = questions.size();
                }
            } else if (title.contains("填空")) {
                List<Questions> questions = paperInfo.Data.PaperRuleQuestions.get(i).Questions;
                if (questions != null) {
                    blankTotal = questions.size();
                }
            }
            // Done for every group, whatever its title, so keys of later groups stay aligned with
            // the answerMap numbering.
            sum += paperInfo.Data.PaperRuleQuestions.get(i).Questions.size();
        }

        // Entries with questionType 6 go to the blank counters and all others to the short
        // counters; isRight 1 counts right, 2 counts wrong, and any other value is not counted.
        for (Map.Entry<Integer, StudyShortAnswerBean> entry : shortAnswers.entrySet()) {
            int mapKey = entry.getKey();
            StudyShortAnswerBean bean = entry.getValue();
            if (bean.questionType == 6) {
                if (bean.isRight == 1) {
                    blankRight++;
                } else if (bean.isRight == 2) {
                    blankWrong++;
                }
            } else {
                if (bean.isRight == 1) {
                    shortRight++;
                } else if (bean.isRight == 2) {
                    shortWrong++;
                }
            }
        }
    }

    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("测试结果");
        // The back image is hidden, so leaving by the back key goes through onKeyDown.
        titleBar.getBackImage().setVisibility(View.GONE);
        titleBar.getBackImage().setOnClickListener(this);
        knowledgeText = (TextView) findViewById(R.id.shejizhishi);
        singleChoiceTrue = (TextView) findViewById(R.id.single_choice_true);
        singleChoiceFalse = (TextView) findViewById(R.id.single_choice_false);
        multiChoiceTrue = (TextView) findViewById(R.id.mul_choice_true);
        multiChoiceFalse = (TextView) findViewById(R.id.mul_choice_false);
        scoreText = (TextView) findViewById(R.id.test_result_score);
        resultImage = (ImageView) findViewById(R.id.exe_result_img);
        answerList = (ListViewOnMeasure) findViewById(R.id.answer_execise_result);
        resetButton = (Button) findViewById(R.id.reset_test_exe);
        lookAnswerButton = (Button) findViewById(R.id.look_answer_ana_exe);
        chapterList = (ExpandListViewOnMeasure) findViewById(R.id.exe_result_elv);
        shareText = (TextView) findViewById(R.id.share_result);
        blankTrueText = (TextView) findViewById(R.id.blank_choice_true);
        blankFalseText = (TextView) findViewById(R.id.blank_choice_false);
        shortTrueText = (TextView) findViewById(R.id.short_choice_true);
        shortFalseText = (TextView) findViewById(R.id.short_choice_false);
        shareText.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        lookAnswerButton.setOnClickListener(this);
        singleChoiceTrue.setText(singleRight + "/" + singleTotal);
        singleChoiceFalse.setText(singleWrong + "/" + singleTotal);
        multiChoiceTrue.setText(multiRight + "/" + multiTotal);
        multiChoiceFalse.setText(multiWrong + "/" + multiTotal);
        blankTrueText.setText(blankRight + "/" + blankTotal);
        blankFalseText.setText(blankWrong + "/" + blankTotal);
        shortTrueText.setText(shortRight + "/" + comprehensiveTotal);
        shortFalseText.setText(shortWrong + "/" + comprehensiveTotal);
        // Right answers of all four kinds over totalCount, e.g. 9 single, 3 multi, 1 blank and 1
        // short right of 20 gives 14 / 20 = 0.7.
        rightRate = (singleRight + multiRight + blankRight + shortRight) * 1.0 / (totalCount);
        // Three bands pick the image and share text: below 0.6, from 0.6 up to but not including
        // 0.8, and 0.8 or more; 0.7 falls in the middle band.
        if (rightRate < 0.6) {
            resultImage.setImageResource(R.mipmap.test_result_down);
            shareText.setText("什么，正确率这么低？赶紧邀请好友来鞭策我吧。");
        } else if (rightRate >= 0.6 && rightRate < 0.8) {
            resultImage.setImageResource(R.mipmap.test_result_yes);
            shareText.setText("好像还不错哦！快和好友比比谁对的多");
        } else {
            resultImage.setImageResource(R.mipmap.great_result);
            shareText.setText("哇喔，正确率这么高，好厉害的样子！赶紧去炫耀一下吧！");
        }
        scoreText.setText(AppUtils.formatPercent(rightRate) + "%");
        answerList.setAdapter(new AnswerAdapter(this, paperInfo, answerMap, -1, "startExecise", shortAnswers));
        // The result dialog is shown automatically once on opening and again each time the share
        // text is tapped; it receives only the single and multiple counts and the rate.
        new TestResultDialog(this, singleRight, singleWrong, singleTotal, multiRight, multiWrong, multiTotal, rightRate,
                "http://wap.tiku-demo.example/TikuPaper/Introduce?id=" + paperInfo.Data.TestPaper.ID).showResult();
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; it sets result code 20, the same code as the title back
        // case in onClick, before finishing.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        setResult(20);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Each button ends the screen with its own result code for the caller: 0 for reset, 80 for
        // viewing answers and 20 for back.
        switch (v.getId()) {
            case R.id.share_result:
                new TestResultDialog(this, singleRight, singleWrong, singleTotal, multiRight, multiWrong, multiTotal, rightRate,
                        "http://wap.tiku-demo.example/TikuPaper/Introduce?id=" + paperInfo.Data.TestPaper.ID).showResult();
                break;
            case R.id.reset_test_exe:
                setResult(0);
                finish();
                break;
            case R.id.look_answer_ana_exe:
                setResult(80);
                finish();
                break;
            case R.id.imageview_title_back:
                setResult(20);
                finish();
                break;
            case R.id.imageView_title_right:
                String examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
                AppUtils.shareWithDefaults(this, AppUtils.getStringRes(com.lecloud.skin.R.string.app_name), "我正在" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name) + "（示例学堂）做题，你也快来吧"
                        , "http://wap.tiku-demo.example/TikuPaper/Introduce?id=" + paperInfo.Data.TestPaper.ID);
                break;
        }
    }

    private void showResultPopup() {
        // Shows a full-screen popup with a translucent background anchored below the title view.
        resultPopup.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
        resultPopup.showAsDropDown(findViewById(R.id.exe_result_title));
        // Focus and outside touch are set after the popup is already showing, so update() is
        // needed for them to take effect.
        resultPopup.setFocusable(true);
        resultPopup.setOutsideTouchable(true);
        resultPopup.update();
    }

    private void requestSections() {
        // Asks for the chapters and sections of the paper's subject, keyed by SubjectID, and posts
        // it as JSON.
        String url = "http://coreapi.tiku-demo.example/api/Category/GetSections?id=" + paperInfo.Data.TestPaper.SubjectID;
        HttpRequest request = new HttpRequest(this, sectionsHandler, url, SECTIONS_REQUEST_CODE);
        request.doPostJson();
    }

    /**
     * 考点统计
     *
     * @param subjectSection 科目的章节与考点数据
     */
    final void buildKnowledgeStats(GetSectionAndChapter subjectSection) {
        DebugLog.log("ExeciseResultActivity getKnowledges:" + subjectSection.Data.size());
        // Any exception while walking the data is printed and swallowed, and the entries built
        // before it are still shown.
        try {
            for (int i = 0; i < subjectSection.Data.size(); i++) {
                String tempChapter = subjectSection.Data.get(i).ID;
                // Restarts per chapter because every chapter rescans all questions from the first
                // rule group.
                int sum = 0;
                for (int j = 0; j < paperInfo.Data.PaperRuleQuestions.size(); j++) { //科目（单选题、多选题、综合题）
                    for (int k = 0; k < paperInfo.Data.PaperRuleQuestions.get(j).Questions.size(); k++) {   //每一块的题目
                        Questions temp_ques = paperInfo.Data.PaperRuleQuestions.get(j).Questions.get(k);
                        // Questions without a ChapterID belong to no chapter and are skipped.
                        if (temp_ques.ChapterID == null) {
                            continue;
                        } else if (temp_ques.ChapterID.equals(tempChapter)) {
                            int position = -1;
                            int s = 0;
                            // An existing entry is found by chapter name, not ID, so two chapters
                            // with the same Name share one entry.
                            for (int index = 0; index < involves.size(); index++) {
                                if (involves.get(index).chapterName.equals(subjectSection.Data.get(i).Name)) {
                                    position = index;
                                    involves.get(position).chapterCount += 1;
                                    // The question's section is found by ID among the chapter's
                                    // Children, then its entry inside the chapter is found by
                                    // section name.
                                    for (int n = 0; n < subjectSection.Data.get(i).Children.size(); n++) {   //匹配此章的所有考点
                                        if (subjectSection.Data.get(i).Children.get(n).ID.equals(temp_ques.SectionID)) {
                                            DebugLog.log("sectionName:" + subjectSection.Data.get(i).Children.get(n).Name);
                                            boolean sectionFlag = false;
                                            for (int m = 0; m < involves.get(position).child.size(); m++) { //遍历此章的所有考点
                                                if (involves.get(position).child.get(m).sectionName.equals(subjectSection.Data.get(i).Children.get(n).Name)) {
                                                    sectionFlag = true;
                                                    involves.get(position).child.get(m).sectionCount += 1;
                                                    // Unanswered questions still raise sectionCount and
                                                    // chapterCount but never the right counts.
                                                    if (answerMap.containsKey(sum + k + "")) {
                                                        String myAnswer = answerMap.get(sum + k + "");
                                                        int result = AppUtils.judgeAnswer(temp_ques, myAnswer);
                                                        // compareAnswer results 1 and 2 both count as right;
                                                        // an option index counts by that option's IsRight.
                                                        // Any other result leaves only the question counts
                                                        // raised.
                                                        if (result == 1 || result == 2) {
                                                            involves.get(position).child.get(m).trueSectionCount += 1;
                                                            involves.get(position).truechapterCount += 1;
                                                        }
                                                    }
                                                    // Stops at the first child with this name so a
                                                    // question is counted in one section only.
                                                    break;
                                                }
                                            }
                                            // First question seen for this section in the chapter
                                            // creates its child with count 1.
                                            if (!sectionFlag) {
                                                SaveInvolve.ChapterChildren subSecion = new SaveInvolve.ChapterChildren();
                                                subSecion.sectionCount = 1;
                                                subSecion.sectionName = subjectSection.Data.get(i).Children.get(n).Name;
                                                if (answerMap.containsKey(sum + k + "")) {
                                                    String myAnswer = answerMap.get(sum + k + "");
                                                    int result = AppUtils.judgeAnswer(temp_ques, myAnswer);
                                                    if (result == 1 || result == 2) {
                                                        subSecion.trueSectionCount += 1;
                                                        involves.get(position).truechapterCount += 1;
                                                    }
                                                }
                                                involves.get(position).child.add(subSecion);
                                            }
                                        }
                                    }
                                    // Marks that an existing chapter entry took the question, so
                                    // no new entry is created below.
                                    s = 1;
                                    break;
                                }
                            }
                            // Example: three questions of one chapter in one section, two answered
                            // right, yield chapterCount 3, truechapterCount 2, and one child with
                            // sectionCount 3 and trueSectionCount 2.
                            if (s == 0) {  //没有找到匹配项，新建
                                SaveInvolve involve = new SaveInvolve(new ArrayList<>());  //一个章的考点集合实体
                                involve.chapterCount = 1;   //涉及此章总数
                                involve.chapterName = subjectSection.Data.get(i).Name;    //章名称
                                // If no child ID equals the question's SectionID, the chapter
                                // entry is added with no child for it.
                                for (int n = 0; n < subjectSection.Data.get(i).Children.size(); n++) {   //匹配此章的所有考点
                                    if (subjectSection.Data.get(i).Children.get(n).ID.equals(temp_ques.SectionID)) {
                                        SaveInvolve.ChapterChildren subSecion = new SaveInvolve.ChapterChildren();
                                        subSecion.sectionCount = 1;
                                        subSecion.sectionName = subjectSection.Data.get(i).Children.get(n).Name;
                                        if (answerMap.containsKey(sum + k + "")) {
                                            String myAnswer = answerMap.get(sum + k + "");
                                            int result = AppUtils.judgeAnswer(temp_ques, myAnswer);
                                            if (result == 1 || result == 2) {
                                                subSecion.trueSectionCount += 1;
                                                involve.truechapterCount += 1;
                                            }
                                        }
                                        involve.child.add(subSecion);
                                    }
                                }
                                involves.add(involve);
                            }
                        }
                    }
                    // Advances the flat index past the whole group so keys in the next group match
                    // answerMap.
                    sum += paperInfo.Data.PaperRuleQuestions.get(j).Questions.size();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no chapter touched, the heading text is hidden and the list gets an empty adapter.
        if (involves.size() < 1) {
            knowledgeText.setVisibility(View.GONE);
        }
        chapterList.setAdapter(new ChapterResultAdapter(this, involves));
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onCreate so the application registry drops this screen.
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
