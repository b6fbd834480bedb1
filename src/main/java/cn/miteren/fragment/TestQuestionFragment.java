/*
 * Shows one exam question inside a paged test screen. It reads the question list and this page's
 * index from the arguments, then renders the stem (any HTML table becomes a TableLayout), the
 * choice list, the answer statistics, the user's answer graded against the correct one, and the
 * text, video and voice analysis panels. onCreate picks the question, and onCreateView binds the
 * views and finds the three child analysis fragments. onResume sets ready and calls
 * displayQuestion, which skips question rendering until ready is true. Answers come from the map
 * the hosting StartTestAllActivity provides, keyed by position, and free-text answers are stored
 * back into that activity. Note, chapter-marking and note-deletion calls go out through
 * HttpRequest, and their replies return on requestHandler under the REQUEST_* codes.
 */
package cn.miteren.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.miteren.adapter.ChoiceOptionAdapter;
import cn.miteren.activity.StartTestAllActivity;
import cn.miteren.activity.TestPointActivity;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.MarkChapterBean;
import cn.miteren.bean.StudyShortAnswerBean;
import cn.miteren.bean.UserNotesGet;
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
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class TestQuestionFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Request codes given to HttpRequest so that requestHandler can tell which call a reply
     * belongs to; the four values are distinct.
     */
    private static final int REQUEST_GET_NOTES = 1;
    private static final int REQUEST_INSERT_NOTE = 2;
    private static final int REQUEST_CHAPTER = 3;
    /**
     * 删除笔记
     */
    private static final int REQUEST_DELETE_NOTE = 4;

    /**
     * Both start empty. yourAnswer keeps its earlier value when the answer map has no entry for
     * this position, so a later displayQuestion reuses it.
     */
    private String correctAnswer = "";
    private String yourAnswer = "";

    private TextView answerTrue;
    private TextView answerYours;

    /**
     * Set in onResume. displayQuestion skips all question rendering until it is true, because the
     * views it fills are created in onCreateView.
     */
    private boolean ready = false;

    private LinearLayout answerLayout;

    LinearLayout showNoteLayout;

    LinearLayout inputNoteLayout;

    StartTestAllActivity activity;

    /**
     * 本题的解析方式总共三种，0：文字解析，1：视屏解析，2：语音解析
     */
    Fragment[] analysisFragments;

    ScrollView scrollView;

    /**
     * Removed from mainHandler in onDestroy so that it cannot run after the fragment is gone.
     */
    Runnable scrollRunnable = new TestScrollRunnable(this);

    int pageState = 1;

    final Handler mainHandler = new Handler();

    /**
     * Taken from the activity in onCreateView and keyed by the position string; displayQuestion
     * reads this page's answer from it.
     */
    Map<String, String> answers;

    /**
     * 试题类型
     */
    String type;

    EditText noteInput;

    Boolean showAnswerPref;

    /**
     * 变色模式 日间：day 夜间：night
     */
    private String changeMode;

    boolean ready2 = false;

    /**
     * Filled in onCreateView from the default display.
     */
    int screenHeight;
    // 是否用户可见
    boolean userVisible;

    /**
     * 已作答的题目位置
     */
    private ArrayList<String> answeredList;

    // 按照题号 存储 1显示笔记，0不显示笔记
    private int[] showNotes;

    private EditText shortAnswerInput;
    private TextView shortAnswerCommit;
    private RelativeLayout shortAnswerResult;

    private TextView shortAnswerUserContent;
    private RatingBar ratingBar;

    /**
     * Receives HttpRequest replies; its queue is cleared in onDestroy.
     */
    public Handler requestHandler = new StartTestHandler(this);

    // 解析（答案解析，视频解析）
    private TextView textAnalysis;
    private RadioGroup radioGroup;
    private Boolean autoScroll;
    private TextView answerResult;
    private TextView totalCount;
    private TextView updateNoteText;
    private TextView deleteNoteText;
    TextView showNoteText;
    TextView showNoteTime;
    private TextView noNoteText, submitButton, materialText;
    TextView questionText;
    private LinearLayout userNoteLayout;
    private LinearLayout startTestLayout;
    private LinearLayout answerAnalysisLayout;
    LinearLayout markChapterSection;
    private TextView markChapterText;
    private String pageCount;
    ListViewOnMeasure choiceList;
    private RadioButton videoAnalysisRadio;

    /**
     * A needsRefresh of 1 makes displayQuestion keep visitCount at 1; otherwise visitCount grows
     * by one on each render.
     */
    private int needsRefresh = 0;
    private int visitCount = 0;

    LinearLayout rootLayout;

    private String username;
    CustomToast toaster;

    /**
     * Set in onCreate. A position that cannot be parsed or is out of range gives an empty Data
     * instead.
     */
    GetExeciseAllTest.Data question;
    /**
     * Index of this question in the list, kept as a string because the answer map, answeredList
     * and activity calls use it as a key; it is parsed to int wherever an array or list is
     * indexed.
     */
    String position;
    int answerStatus;
    private TableLayout askTable;
    private String htmlContent;

    int lastCount;
    int lastPosition;
    int lastType;
    int pendingIndex;
    /**
     * Static, so one pending text is shared by every instance; onCreateView resets it to empty and
     * takePendingText reads and clears it.
     */
    static String pendingContent;
    Boolean showNotePref;

    private final int invalidId = -2;
    private final int unsetId = -1;

    public TestQuestionFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toaster = new CustomToast(getActivity());
        Bundle bundle = this.getArguments();

        // The arguments bundle must be set (see newInstance), since its keys are read directly
        // here.
        position = bundle.getString("position");
        pageCount = (String) bundle.get("pageCount");
        changeMode = (String) bundle.get("changemode");
        type = (String) bundle.get("type");
        showNotes = bundle.getIntArray("showNotes");
        answeredList = bundle.getStringArrayList("list");
        autoScroll = bundle.getBoolean("Silrtype");


        // Unchecked cast of the serialized list; the element at the parsed position is this page's
        // question.
        List<GetExeciseAllTest.Data> ALLs = (List<GetExeciseAllTest.Data>) bundle.getSerializable("listQuestions");

        DebugLog.log("StartTestAllFRagment size:" + ALLs.size());
        try {
            // Integer.parseInt throws on a non-numeric position and get throws on an index outside
            // the list. Both cases fall back to an empty question so that later code still has an
            // object; for example, position "5" with a 3-item list gives an empty Data.
            question = ALLs.get(Integer.parseInt(position));
        }catch (Exception e){
            question=new GetExeciseAllTest.Data();
        }
    }


    /**
     * 当fragment 创建的时候不会执行，只有切换fragmnet时会执行 ，且在其他生命周期之前 第一个执行的是setUserVisible，
     * 当fragment创建的时候不会执行，切换的时候执行
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is recorded in userVisible, which onCreateView checks before posting the
        // auto-scroll. position is only set in onCreate, so a call that arrives earlier does
        // nothing beyond recording the flag.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if(!TextUtils.isEmpty(position)){
            // Hiding the page pauses the video analysis so that playback does not continue
            // off-screen.
            if (!isVisibleToUser
                    ) {
                // 暂停视屏解析的播放器
                VideoAnaynisFragment videoAnaynisFragment = (VideoAnaynisFragment) analysisFragments[1];
                videoAnaynisFragment.pausePlayer();
            }
            // Showing the page reloads the video analysis data once the child fragments have been
            // looked up.
            if (isVisibleToUser ) {
                if ( analysisFragments != null) {
                    loadVideoAnalysis();
                }

            }
        }


    }

    public void loadVideoAnalysis() {
        // Video data is set only when both identifiers are present. The same condition decides in
        // displayQuestion whether the video tab is visible. The begin and end times are passed
        // straight to the player fragment.
        if (!TextUtils.isEmpty(question.UserUnique) && !TextUtils.isEmpty(question.VideoUnique)) {
            Bundle bundle = AppUtils.buildPlayBundle(question.UserUnique, question.VideoUnique);
            VideoAnaynisFragment videoAnay = (VideoAnaynisFragment) analysisFragments[1];
            videoAnay.setPlayData(bundle, question.VideoBeginTime, question.VideoEndTime);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Marking ready here is what lets displayQuestion render. username is reread on each
        // resume, so a login done on another screen takes effect on return.
        ready = true;
        DebugLog.log("startTestAllFragment onResume position:" + position);
        this.username=(String)PreferenceUtils.getPreference(AppUtils.getContext(),"username","");
        // Both branches render the question. The refresh branch first forces type "8" and
        // visitCount 1, which makes displayQuestion open the answer area.
        if(this.needsRefresh==1){
            this.type="8";
            this.visitCount=1;
            displayQuestion();
        }else{
            displayQuestion();
        }
    }

    public static TestQuestionFragment newInstance(Bundle params) {
        // The bundle must carry position, pageCount, changemode, type, showNotes, list, Silrtype
        // and listQuestions, which onCreate reads.
        TestQuestionFragment fragment = new TestQuestionFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Resetting the shared static text here drops any pending text left by another page when
        // this view is built.
        pendingContent="";
        View layout = inflater.inflate(R.layout.fragment_starttest, null);

        // The cast requires the host to be StartTestAllActivity; the answer map and jumpPending
        // come from it.
        activity = (StartTestAllActivity) getActivity();
        answers = activity.getUserAnswers();
        // Stem font size comes from preferences and is 16 when unset.
        float pef = (Float) PreferenceUtils.getPreference(AppUtils.getContext(),"testSize",16f);
        videoAnalysisRadio = (RadioButton) layout.findViewById(R.id.video_anay_rb);
        materialText=(TextView)layout.findViewById(R.id.fragment_st_material);
        scrollView = (ScrollView) layout.findViewById(R.id.fragment_st_scroll);
        askTable = (TableLayout) layout.findViewById(R.id.fragment_st_ask_table);
        questionText = (TextView) layout.findViewById(R.id.fragment_st_ask);
        questionText.setTextSize(pef);
        answerLayout = (LinearLayout) layout.findViewById(R.id.fragment_answer);
        textAnalysis = (TextView) layout.findViewById(R.id.text_analysis);
        answerAnalysisLayout = (LinearLayout) layout
                .findViewById(R.id.answer_analysis_ll);
        markChapterSection = (LinearLayout) layout.findViewById(R.id.mark_chap_section);

        markChapterText = (TextView) layout.findViewById(R.id.mark_chapter_textv);
        markChapterText.setOnClickListener(this);
        ratingBar = (RatingBar) layout.findViewById(R.id.fragment_rb);


        totalCount = (TextView) layout.findViewById(R.id.total_count);

        answerTrue = (TextView) layout.findViewById(R.id.answer_true);
        answerYours = (TextView) layout.findViewById(R.id.answer_yours);
        answerResult = (TextView) layout.findViewById(R.id.fragment_prompt);
        choiceList = (ListViewOnMeasure) layout.findViewById(R.id.lv_choice);
        submitButton = (TextView) layout.findViewById(R.id.fragment_submit);
        noteInput = (EditText) layout.findViewById(R.id.input_note_user);
        radioGroup = (RadioGroup) layout.findViewById(R.id.starttest_rg);
        startTestLayout = (LinearLayout) layout
                .findViewById(R.id.starttest_ll);
        userNoteLayout = (LinearLayout) layout
                .findViewById(R.id.user_test_note_ll);
        inputNoteLayout = (LinearLayout) layout
                .findViewById(R.id.input_usernote_ll);
        showNoteLayout = (LinearLayout) layout
                .findViewById(R.id.show_user_note_ll);
        showNoteText = (TextView) layout.findViewById(R.id.show_user_note_tv);
        showNoteTime = (TextView) layout.findViewById(R.id.show_user_createtime);
        noNoteText = (TextView) layout.findViewById(R.id.shownote_none);
        rootLayout = (LinearLayout) layout.findViewById(R.id.ll_fragment_st);
        updateNoteText = (TextView) layout.findViewById(R.id.update_user_note_tv);
        updateNoteText.setOnClickListener(this);
        deleteNoteText = (TextView) layout.findViewById(R.id.delete_user_note);

        shortAnswerInput = (EditText) layout.findViewById(R.id.study_ask_input);
        shortAnswerCommit = (TextView) layout.findViewById(R.id.study_ask_commit_tv);
        shortAnswerResult = (RelativeLayout) layout.findViewById(R.id.study_useranswer_showrll);
        shortAnswerUserContent = (TextView) layout.findViewById(R.id.study_answer_usercontent);
        layout.findViewById(R.id.study_ask_select_true).setOnClickListener(this);
        layout.findViewById(R.id.study_ask_select_false).setOnClickListener(this);
        layout.findViewById(R.id.study_ask_commit_tv).setOnClickListener(this);
        deleteNoteText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        Drawable drawable = AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.test_notes_iv), R.attr.colorTheme);
        noNoteText.setCompoundDrawables(drawable, null, null, null);
        // Index 0 is text, 1 is video and 2 is voice. The fragments are looked up by ID in the
        // child manager, so they must be declared in the inflated layout. The text panel is shown
        // first.
        analysisFragments = new Fragment[3];
        analysisFragments[0] = getChildFragmentManager().findFragmentById(R.id.text_anay_fragment);
        analysisFragments[1] = getChildFragmentManager().findFragmentById(R.id.video_anay_frgament);
        analysisFragments[2] = getChildFragmentManager().findFragmentById(R.id.voice_anay_fragment);
        showAnalysisFragment(0);
        radioGroup.setOnCheckedChangeListener(new AnalysisRadioListener(this));
        // Both preferences default to false when unset.
        showAnswerPref = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "usergaopdaan", false);
        showNotePref = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "usergaopbiji", false);

        DebugLog.log("+USERDAANgetData+" + showAnswerPref);

        // 获取屏幕高度
        screenHeight = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

        DebugLog.log("userdaan::" + showAnswerPref);
        DebugLog.log("usergaopbiji::" + showNotePref);

        // Auto-scroll starts only if the page is already visible and either the argument flag or
        // the activity's pending jump asks for it. Posting to scrollView delays it until after
        // layout.
        if ((autoScroll || activity.jumpPending) && userVisible) {
            {
                DebugLog.log("aaaaaaa滑动。。。。");
                scrollView.post(new TestScrollLaunchRunnable(this));
            }
        }

        scrollView.setOnTouchListener(new ScrollTouchListener(this));

        return layout;
    }


    private void displayQuestion() {
        // Everything runs inside one try, so any exception (for example a bad position or a null
        // showNotes) stops the rest of the rendering and is only printed.
        try {
            if (ready) {
                // visitCount counts renders. needsRefresh pins it to 1, so the type "8" check
                // further down keeps passing on each refresh.
                if (this.needsRefresh == 1) {
                    this.visitCount = 1;
                } else {
                    this.visitCount++;
                }
                DebugLog.log("题目id:" + question.ID);
                materialText.setVisibility(View.GONE);
                // The source is appended as small grey text only when Content does not already
                // contain it. Because Content itself is modified, a second render of the same
                // question does not append it twice.
                if(!TextUtils.isEmpty(question.Source) &&!question.Content.contains(question.Source)){
                    question.Content +="<font color=#cecece><small>("+question.Source+")</small></font>";
                }

                // Builds any table and sets htmlContent to the text before it. The setText below
                // then replaces the stem with htmlContent rendered with image and tag handling.
                this.renderQuestionHtml(question.Content);

                // 处理题干中的图片
                HtmlImageGetter imageGetter = new HtmlImageGetter(questionText);

                HtmlImageTagHandler tagHandler = new HtmlImageTagHandler(getActivity());
                //允许TextView内部视频、图片可意图响应
                questionText.setMovementMethod(LinkMovementMethod.getInstance());

                questionText.setText(Html.fromHtml(htmlContent, imageGetter,
                        tagHandler));



                // Statistics line: the answer count, plus the correct rate as 1 - WrongRate
                // formatted by AppUtils. For types 1, 2 and 3 the option from
                // AppUtils.getTopOption is added as the error-prone option when it is non-empty.
                String text = "本题共被作答<font color=#e6272a><big>" + question.TestCount + "</big></font>次，正确率为" + "<font color=#e6272a>" + "<big>" + AppUtils.formatPercent(1 - question.WrongRate) + "%</big></font>";

                if (question.QuestionType == 1 || question.QuestionType == 2 || question.QuestionType == 3) {
                    String option = AppUtils.getTopOption(question.Options);
                    if (!TextUtils.isEmpty(option)) {
                        text += ",易错选项为<font color=#e6272a><big>" + option + "</big></font>";
                    }
                }
                totalCount.setText(Html.fromHtml(text));
                // The rating scales the wrong rate to five stars; for example, WrongRate 0.4 gives
                // 2.0.
                ratingBar.setRating((float) (question.WrongRate * 5d));

                correctAnswer = question.Answers;
                // Types 2 and 3 take the stored answer as it is; type 3 then converts its leading
                // digits to letters.
                if (question.QuestionType == 2 || question.QuestionType == 3) {
                    if (answers.containsKey(position)) {
                        yourAnswer = answers.get(position);
                    }
                    try {
                        if (question.QuestionType == 3) {
                            String temp = "";
                            // Each digit maps to a letter by subtracting 48 and adding 65, so '0'
                            // becomes 'A', and the letters are joined with commas. The loop stops
                            // at the first non-digit. For example, "02" becomes "A,C". If the
                            // first character is not a digit, temp stays empty and yourAnswer is
                            // left unchanged.
                            for (int i = 0; i < yourAnswer.length(); i++) {
                                char c = yourAnswer.charAt(i);
                                if (c >= '0' && c <= '9') {
                                    c = (char) (c - 48 + 65);
                                } else {
                                    break;
                                }

                                if (i == 0) {
                                    temp += c;
                                } else {
                                    temp += "," + c;
                                }
                            }

                            if (!TextUtils.isEmpty(temp)) {
                                yourAnswer = temp;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (question.QuestionType == 1 || question.QuestionType == 4 ) {
                    // Types 1 and 4 store a single index; parsing it and adding 65 gives the
                    // letter, so "2" becomes "C". A non-numeric value throws and ends the render
                    // through the outer catch.
                    if (answers.containsKey(position)) {
                        yourAnswer = "" + (char) (Integer.parseInt(answers.get(position)) + 65);
                    }
                }

                if (!yourAnswer.equals("")) {
                    DebugLog.log("startTestAllFragment type:" + question.QuestionType + "；position:" + position + "yourAnswer:" + yourAnswer);
                }

                // The correct answer is first shown as received; the block below replaces it when
                // it is a single digit.
                answerTrue.setText(Html
                        .fromHtml("正确答案： "
                                + "<font color=#1E7617><big>"
                                + correctAnswer + "</big></font>"));

                try {
                    char correct = 0;
                    if (!TextUtils.isEmpty(correctAnswer)) {
                        correct = correctAnswer.charAt(0);// 正确答案
                    }

                    // Only a one-character digit answer is converted, so "3" is shown and compared
                    // as "D". Longer answers stay as received.
                    if (!TextUtils.isEmpty(correctAnswer) && correctAnswer.length() == 1 && correct >= '0' && correct <= '9') {
                        answerTrue.setText(Html.fromHtml("正确答案： "
                                + "<font color=#00ff00><big>"
                                + (char) (Integer.parseInt(correct + "") + 65)
                                + "</big></font>"));
                        correctAnswer = "" + (char) (Integer.parseInt(correct + "") + 65);

                    }

                    // The user answer goes through AppUtils.oddLetterCodes before
                    // AppUtils.compareAnswer grades it against the correct answer.
                    yourAnswer = AppUtils.oddLetterCodes(yourAnswer);

                    int flag = AppUtils.compareAnswer(correctAnswer, yourAnswer);
                    if (flag == -1) {
                        answerResult.setText("");
                        answerResult.setTextColor(Color.parseColor("#e6272a"));
                        answerYours.setText(Html.fromHtml("您的答案： " + "<font color=#e6272a><big>"
                                + yourAnswer + "</big></font>"));
                    }
                    // flag = 1 答案正确 flag = 0答案不正确 其他：答案不全，不完整
                    if (flag == 0) {
                        answerResult.setText("答错啦，已加入错题集,继续努力哦！");
                        answerResult.setTextColor(Color.parseColor("#ff0000"));
                        answerYours.setText(Html.fromHtml("您的答案： " + "<font color=#e6272a><big>"
                                + yourAnswer + "</big></font>"));
                    } else if (flag == 1) {
                        answerResult.setText("答对了！太棒了！");
                        answerResult.setTextColor(Color.parseColor("#1E7617"));
                        answerYours.setText(Html.fromHtml("您的答案： " + "<font color=#00ff00><big>"
                                + yourAnswer + "</big></font>"));
                    } else {
                        answerResult.setText("还差一点哦，继续努力吧");
                        answerResult.setTextColor(Color.parseColor("#417cd6"));
                        answerYours.setText(Html.fromHtml("您的答案： " + "<font color=#417cd6><big>"
                                + yourAnswer + "</big></font>"));
                    }

                    // Chapter marking is requested only for a correct answer to a question that
                    // has neither a chapter nor a section, and only when type is "9". In every
                    // other case the section is hidden.
                    if(flag==1){
                        //结果是正确的且chapid为空
                        if(TextUtils.isEmpty(question.ChapterID) && TextUtils.isEmpty(question.SectionID) && type.equals("9")){
                            //标记章节
                            requestMarkChapter();
                        }else{
                            //不显示标记章节
                            markChapterSection.setVisibility(View.GONE);
                        }
                    }else{
                        markChapterSection.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                }

                // This local mode is read from preferences with "day" as the default, separately
                // from the changemode argument kept in the field.
                String changeMode = (String) PreferenceUtils.getPreference(getActivity(), "changemode", "day");

                // Runs before the type-specific layout, so an answered question gets the analysis
                // and a disabled choice list.
                showAnalysisIfAnswered(position);
                // 根据模式设置文本
                if (changeMode.equals("night")) {
                    //表格、通用
                    scrollView.setBackgroundColor(Color.parseColor("#1d2126"));
                    questionText.setTextColor(Color.parseColor("#a6a6a6"));
                    totalCount.setTextColor(Color.parseColor("#797979"));
                    textAnalysis.setTextColor(Color.parseColor("#797979"));

                } else {
                    //表格、通用
                    scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
                    questionText.setTextColor(Color.parseColor("#262626"));
                    totalCount.setTextColor(Color.parseColor("#262626"));
                    textAnalysis.setTextColor(Color.parseColor("#262626"));
                }


                DebugLog.log("questions toString:" + this.question.toString());
                // 根据试题类型切换不同的布局
                if (question.QuestionType == 6 || question.QuestionType == 7 || question.QuestionType==8) {

                    answerTrue.setVisibility(View.GONE);
                    answerYours.setVisibility(View.GONE);

                    if (getActivity() instanceof StartTestAllActivity) {
                        StudyShortAnswerBean studyShortAnswerBean = ((StartTestAllActivity) getActivity()).getStudyAnswer(Integer
                                .parseInt(position));
                        if (studyShortAnswerBean != null) {
                            shortAnswerInput.setVisibility(View.GONE);
                            shortAnswerCommit.setVisibility(View.GONE);
                            shortAnswerResult.setVisibility(View.VISIBLE);
                            shortAnswerUserContent.setText(studyShortAnswerBean.answer);
                        } else {
                            shortAnswerInput.setVisibility(View.VISIBLE);
                            shortAnswerCommit.setVisibility(View.VISIBLE);
                            shortAnswerResult.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Other types get an adapter with no answer selected. When the answer map has
                    // an entry for this position, the adapter is replaced by one built with that
                    // answer.
                    choiceList.setAdapter(new ChoiceOptionAdapter(question.Options, "false", false, question.QuestionType));
                }
                if (answers.containsKey("" + position)) {
                    choiceList.setAdapter(new ChoiceOptionAdapter(question.Options,
                            answers.get(position), false, question.QuestionType));
                }

                // The listener is set again on every render, replacing the earlier one.
                choiceList.setOnItemClickListener(new ChoiceItemClickListener(this));

            }
            //视屏解析
            if(!TextUtils.isEmpty(question.UserUnique) && !TextUtils.isEmpty(question.VideoUnique)){
                videoAnalysisRadio.setVisibility(View.VISIBLE);
            }else{
                videoAnalysisRadio.setVisibility(View.GONE);
            }
            // The answer area opens for type "8" on the first render. Because of the empty default
            // here, an unset mode preference also counts as not day and gets the grey note
            // background.
            if(this.type.equals("8")&& this.visitCount==1){
                answerLayout.setVisibility(View.VISIBLE);
                String night = (String)PreferenceUtils.getPreference(AppUtils.getContext(),"changemode","");
                if(!night.equals("day")){
                    noteInput.setBackgroundColor(Color.parseColor("#777777"));
                }
            }
            // showNotes is indexed by the parsed position. A value of 1 shows the notes block
            // instead of the analysis and starts the note request, whose reply arrives on
            // requestHandler.
            if (showNotes[Integer.parseInt(position)] == 1) {
                answerLayout.setVisibility(View.VISIBLE);
                userNoteLayout.setVisibility(View.VISIBLE);
                answerAnalysisLayout.setVisibility(View.GONE);
                loadUserNotes();
            } else {
                userNoteLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结果正确且章节为空时标记章节
     */
    final void requestMarkChapter(){
        // Sends the question ID and the username loaded in onResume as JSON; the reply is handled
        // by requestHandler under REQUEST_CHAPTER.
        MarkChapterBean.MarkChapterData data = new MarkChapterBean.MarkChapterData();
        MarkChapterBean bean = new MarkChapterBean(data);

        data.QuestionId =  question.ID;
        data.Username = username;

        DebugLog.log("标记章节:"+new Gson().toJson(bean));

        new HttpRequest(AppUtils.getContext(),requestHandler, "http://tikuapi.exambank.example/api/QuestionCorrectChapterSection/Get", new Gson().toJson(bean), REQUEST_CHAPTER).doGet();
    }

    final void showAnalysisFragment(int dest) {
        // Hides all three analysis panels and shows the one at dest, which must be 0, 1 or 2. It
        // needs the child fragments found in onCreateView.
        FragmentManager fm = getChildFragmentManager();
        fm.beginTransaction().hide(analysisFragments[0])
                .hide(analysisFragments[1]).hide(analysisFragments[2])
                .show(analysisFragments[dest]).commit();
    }

    @Override
    public void onClick(View arg0) {
        String nightString = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "changemode", "day");
        switch (arg0.getId()) {
            case R.id.study_ask_commit_tv:
                // Empty or whitespace-only input is refused. Otherwise the input is swapped for
                // the read-only result view, the text is saved with isRight 0, and the activity
                // sets this position's state to 1.
                if (!TextUtils.isEmpty(shortAnswerInput.getText().toString().trim())) {
                    shortAnswerCommit.setVisibility(View.GONE);
                    shortAnswerInput.setVisibility(View.GONE);
                    shortAnswerResult.setVisibility(View.VISIBLE);
                    shortAnswerUserContent.setText(shortAnswerInput.getText().toString().trim());
                    // 提交完成之后设置 是否正确
                    submitShortAnswer(0);
                    // 更新UI
                    ((StartTestAllActivity) getActivity()).updateAnswerState(position, 1);
                } else {
                    toaster.showText("哎呦，您还没有输入哎~~");
                }

                break;
            // The self-grading buttons save again the text shown in the result view, with 1 for
            // right or 2 for wrong, so they rely on an earlier commit having filled it.
            case R.id.study_ask_select_true:
                submitShortAnswer(1);
                toaster.showText("标记成功");
                break;
            case R.id.study_ask_select_false:
                submitShortAnswer(2);
                toaster.showText("标记成功");
                break;

            case R.id.mark_chapter_textv:
                //跳转标记章节Activity
                Intent intent =new Intent(AppUtils.getContext(), TestPointActivity.class);
                intent.putExtra("radioType",0);
                intent.putExtra("QuestionId",question.ID);
                startActivityForResult(intent,88);
                break;
            case R.id.update_user_note_tv:
                // Editing swaps the note display for the input and preloads the input with the
                // current note text.
                inputNoteLayout.setVisibility(View.VISIBLE);
                showNoteLayout.setVisibility(View.GONE);
                noteInput.setText("" + showNoteText.getText());
                noteInput.requestFocus();
                break;
            case R.id.delete_user_note:
                deleteNote();
                break;
            case R.id.fragment_submit:
                // Notes need a username from preferences, and trimmed empty input is refused. This
                // case has no break and falls into default, which does nothing.
                String temp = noteInput.getText().toString().trim();
                if(TextUtils.isEmpty(username)){
                    toaster.showText("还未登录，不可编写笔记");
                }
                else if (!temp.equals("") && temp != null) {
                    insertNote(temp);
                } else {
                    toaster.showText("输入内容不能为空哦");
                }
            default:
                break;
        }
    }

    /**
     * 保存用户答案信息
     *
     * @param userAnswer 0 未做，1正确，2错误
     */
    public void submitShortAnswer(int userAnswer) {
        // Builds the record from the result view text, not from the input, so the result view must
        // already hold the answer. The activity stores it by the parsed position, and
        // displayQuestion reads it back to choose between the input and the saved answer.
        String userContent = shortAnswerUserContent.getText().toString().trim();
        StudyShortAnswerBean studyShortAnswerBean = new StudyShortAnswerBean();
        studyShortAnswerBean.answer = userContent;
        studyShortAnswerBean.isRight = userAnswer;
        studyShortAnswerBean.questionType = question.QuestionType;

        if (getActivity() instanceof StartTestAllActivity) {
            ((StartTestAllActivity) getActivity()).putStudyAnswer(Integer.parseInt(position), studyShortAnswerBean);
        }
    }

    /**
     * 添加笔记
     */
    private void insertNote(String noteStr) {
        // Same request body as the get and delete calls, plus the note content.
        UserNotesGet data = buildNoteRequest();
        data.Data.NoteContent = noteStr;

        String jsonString = new Gson().toJson(data);
        new HttpRequest(AppUtils.getContext(), requestHandler, "http://tikuapi.exambank.example/api/UserNotes/Insert", jsonString, REQUEST_INSERT_NOTE).doGet();
    }

    /**
     * Fetches this user's note for the question; the reply arrives under REQUEST_GET_NOTES.
     */
    final void loadUserNotes() {
        UserNotesGet data = buildNoteRequest();
        String jsonString = new Gson().toJson(data);
        new HttpRequest(AppUtils.getContext(), requestHandler, "http://tikuapi.exambank.example/api/UserNotes/Get", jsonString, REQUEST_GET_NOTES).doGet();
    }

    private void deleteNote() {
        // The delete request is identified by user, exam, subject and question only; no note ID is
        // sent.
        UserNotesGet data = buildNoteRequest();
        String jsonString = new Gson().toJson(data);
        DebugLog.log("删除用户笔记json：" + jsonString);
        new HttpRequest(AppUtils.getContext(), requestHandler, "http://tikuapi.exambank.example/api/UserNotes/Delete", jsonString, REQUEST_DELETE_NOTE).doGet();
    }

    /**
     * 创建笔记数据结构
     */
    private UserNotesGet buildNoteRequest() {
        // Keys shared by all three note calls: the username and the exam, subject and question
        // IDs.
        UserNotesGet get = new UserNotesGet(new UserNotesGet.UserNotesGetData());
        get.Data.Username = username;
        get.Data.ExamID = question.ExamID;
        get.Data.SubjectID = question.SubjectID;
        get.Data.QuestionID = question.ID;
        return get;
    }

    public String takePendingText() {
        // Converts the shared text through AppUtils.oddLetterCodes and clears it, so a second call
        // converts an empty string.
        String pending=AppUtils.oddLetterCodes(TestQuestionFragment.pendingContent);
        TestQuestionFragment.pendingContent="";
        return pending;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 for request 1 switches to type "8" and sets needsRefresh, so this render and
        // every later onResume use visitCount 1 with the answer area open.
        if(requestCode==1&&resultCode==1){
            this.type="8";
            visitCount=1;
            needsRefresh=1;
            displayQuestion();
        }
        //标记章节结束回调
        if(requestCode==88&&resultCode==1){
            markChapterSection.setVisibility(View.GONE);
        }
    }

    /**
     * 将题干中的表格生成TableLayout，返回表格之前的内容
     */
    public String renderQuestionHtml(String html) {
        // 根据标签table、tr、td解析题干并生成TableLayout
        Document table = Jsoup.parse(html);
        // Rows are collected from every table in the stem, and only td elements count as cells.
        Elements authorTB = table.select("table");
        Elements rowsEntity = authorTB.select("tr");


        TableLayout.LayoutParams rowPare = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT);

        //如果节点存在,是表格题干
        if (rowsEntity.size() > 0) {
            // Old rows are removed so that a repeated render does not stack tables.
            askTable.removeAllViews();
            for (int i = 0; i < rowsEntity.size(); i++) {
                // 遍历行
                final Elements cells = rowsEntity.eq(i).select("td");
                // One TableRow per tr, with a centred, framed black TextView per cell holding that
                // cell's plain text.
                TableRow requestRow = new TableRow(getActivity());

                for (int j = 0; j < cells.size(); j++) {// 遍历列单元格
                    String cellText = cells.eq(j).text();

                    TextView requestTV = new TextView(getActivity());
                    // 默认字体颜色
                    requestTV.setText(cellText);
                    requestTV.setTextColor(Color.BLACK);
                    // 设置文本居中
                    requestTV.setGravity(17);
                    requestTV.setBackgroundResource(R.drawable.table_frame_gray);
                    requestRow.addView(requestTV);

                }

                askTable.setVisibility(View.VISIBLE);
                // The stem above the table is the HTML before the index returned by
                // StartTestFragment.lastTableTagIndex. It is recomputed for each row but gives the
                // same value every time.
                questionText.setText(AppUtils.fromHtml(html.substring(0, StartTestFragment.lastTableTagIndex(html))));
                // The weight sum ends up as the cell count of the last row.
                askTable.setWeightSum(cells.size());
                // 将构建的行添加到表格
                askTable.addView(requestRow, rowPare);
                htmlContent = html.substring(0, StartTestFragment.lastTableTagIndex(html));
            }
            return htmlContent;
        } else {     //是通用题目
            // With no tr, the whole HTML is the stem and the table view is hidden.
            questionText.setVisibility(View.VISIBLE);
            askTable.setVisibility(View.GONE);
            questionText.setText(AppUtils.fromHtml(html));
            htmlContent = html;

            return htmlContent;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the scroll runnable and any queued messages so that none of them run against a
        // destroyed fragment.
        mainHandler.removeCallbacks(scrollRunnable);
        mainHandler.removeCallbacksAndMessages(null);
        requestHandler.removeCallbacksAndMessages(null);
    }



    /**
     * 答题后或者查看后答案 显示解析
     *
     * @param position
     */
    private void showAnalysisIfAnswered(String position) {
        // 解析界面的布局
        if (answeredList != null && answeredList.contains(position)) {
            // For an answered position, the analysis and answer area open, the choices are
            // disabled, and the text analysis fragment receives the analysis text, creation time
            // and ID.
            answerAnalysisLayout.setVisibility(View.VISIBLE);
            answerLayout.setVisibility(View.VISIBLE);
            choiceList.setEnabled(false);
            TextAnaynisFragment textAnaynisFragment = (TextAnaynisFragment) analysisFragments[0];
            textAnaynisFragment.setTextAnalysis(question.TextAnalysis, question.CreateTime, question.ID);
        } else {
            // Otherwise the answer area is hidden and the choices accept input again.
            answerLayout.setVisibility(View.GONE);
            choiceList.setEnabled(true);
        }
    }


}
