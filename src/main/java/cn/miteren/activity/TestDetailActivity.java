/*
 * Shows the rules of one test paper and starts a test or exercise session for it. The paper comes
 * from the "ProductsId" extra or, when that is empty, from a serialized paper extra, and that
 * choice decides every later request. onCreate leads to the paper-rules request. A click on either
 * start button records the action; a logged-in user then gets the last-attempt request, while a
 * guest first sees a login dialog that can open the login screen or continue without it. All
 * requests share one handler and use request codes 1 to 4, and members such as
 * requestPaperQuestions, showResumeDialog and hasAnswers are reachable from outside the class.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetLastDetail;
import cn.miteren.bean.GetLastDetailAndSubmit;
import cn.miteren.bean.TestDetailInfoBean;
import cn.miteren.bean.TestPaper;
import cn.miteren.cpazhuntiku.R;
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

public class TestDetailActivity extends Activity implements View.OnClickListener {

    /**
     * Intent for StartTestActivity, built once in onCreate; openTest stores the chosen action
     * under "type" before the last-detail request.
     */
    Intent startIntent;
    /**
     * Holds whichever dialog was shown last, login or resume; onResume and the dismiss cases act
     * on it.
     */
    ContentDialog dialog;
    public LoadingDialog loadingDialog;
    public CustomToast activityTools;
    private ImageView titleBarView;
    private TextView startExerciseButton;
    private TextView startTestButton;
    private String username;
    private String type, productsId;
    private TestPaper extraPaper;
    TestPaper paper;
    String paperId;
    /**
     * Request codes sent with the handler: 1 paper rules, 2 questions, 3 test-count increment, 4
     * last detail.
     */
    public final int REQUEST_PAPER_RULES = 1,
            REQUEST_QUESTIONS = 2;
    private final int REQUEST_TEST_COUNT = 3,
            REQUEST_LAST_DETAIL = 4;
    /**
     * The start action last pressed, kept so the same action continues after the login dialog or
     * login screen.
     */
    private String lastAction;
    /**
     * Set in initViews: 6 when type equals the literal compared there, 7 for any other type.
     */
    public int examType = 6;
    /**
     * Decides IsEmpty in requestLastDetail: true sends 0, false sends 1.
     */
    public boolean hasAnswers = true;
    public Handler handler = new TestDetailHandler(this);
    TitleBar titleBar;
    TextView titleView, yearView, scoreView, totalTimeView, passScoreView, alreadyView, infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test_detail);
        SysApplication.getInstance().addActivity(this);
        // Created empty up front, so it is non-null from the start.
        lastDetail = new GetLastDetail();
        loadingDialog = new LoadingDialog(this);
        activityTools = new CustomToast(this);
        type = getIntent().getStringExtra("type");
        // When ProductsId is present the paper extra is never read. Any exception while reading
        // extras is ignored, leaving productsId or extraPaper null.
        try {
            productsId = getIntent().getStringExtra("ProductsId");
            if (TextUtils.isEmpty(productsId))
                extraPaper = (TestPaper) getIntent().getSerializableExtra(
                        "listTestPaper");
        } catch (Exception e) {
        }
        // Uses the application context; extras are added later by openTest.
        startIntent = new Intent(getApplicationContext(),
                StartTestActivity.class);
        titleBar = new TitleBar(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a login finished on another screen is seen by the start
        // buttons; an empty string means no user.
        username = (String) PreferenceUtils.getPreference(this, "username", "");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initViews() {
        titleBar.setTitle(type);
        titleBarView = titleBar.getBackImage();
        titleBarView.setOnClickListener(this);

        startTestButton = (TextView) findViewById(R.id.startTest);
        startTestButton.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.execisemode), R.attr.colorPagerText));
        startExerciseButton = (TextView) findViewById(R.id.startExecise);
        startExerciseButton.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.starttest), R.attr.colorPagerText));
        titleView = (TextView) findViewById(R.id.test_detail_title);
        yearView = (TextView) findViewById(R.id.test_detail_year);
        scoreView = (TextView) findViewById(R.id.test_detail_score);
        totalTimeView = (TextView) findViewById(R.id.test_detail_totaltime);
        passScoreView = (TextView) findViewById(R.id.test_detail_passscore);
        alreadyView = (TextView) findViewById(R.id.test_detail_already);
        // type comes from the "type" extra and must be non-null here, since equals is called on
        // it.
        if (type.equals("历年")) {
            examType = 6;
        } else {
            examType = 7;
        }
        infoView=(TextView)findViewById(android.support.design.R.id.info);
        startTestButton.setOnClickListener(this);
        startExerciseButton.setOnClickListener(this);
        // Sent only after the views and click listeners are in place.
        requestPaperRules();
    }

    private void requestPaperRules() {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);

        // Which ID is used depends on productsId; with no ProductsId and no paper extra,
        // extraPaper is null and this throws.
        if (TextUtils.isEmpty(productsId))
            paperId = extraPaper.ID;
        else
            paperId = productsId;
        // The paper ID is wrapped in TestDetailID and then TestDetailInfoBean, and Gson turns that
        // into the JSON body; requestPaperQuestions builds the same body.
        TestDetailInfoBean.TestDetailID testDetailID = new TestDetailInfoBean.TestDetailID(paperId);
        TestDetailInfoBean detailBean = new TestDetailInfoBean(testDetailID);

        String json = new Gson().toJson(detailBean);
        String HK_PAPER_URL = "http://tikuapi.exam-app.example/api/TestPaper/GetPaperRules";
        HttpRequest httpRequest = new HttpRequest(this,
                handler, HK_PAPER_URL, json, REQUEST_PAPER_RULES);
        // doGet is given the JSON body along with the URL and code 1.
        httpRequest.doGet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both start buttons store lastAction before the login check, so the login path can
            // later repeat the same action.
            case R.id.startExecise:
                lastAction = "startExecise";
                if (!TextUtils.isEmpty(username)) {
                    openTest("startExecise");
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.startTest:
                lastAction = "startTest";
                if (!TextUtils.isEmpty(username)) {
                    openTest("startTest");
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.login_dialog_cancel:
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                break;
            // Closes the login dialog and continues as a guest with the stored action; username
            // stays empty in that case.
            case R.id.login_cancel:
                dialog.dismiss();
                openTest(lastAction);
                break;
            // Opens the login screen with request code 100, which onActivityResult checks.
            case R.id.login_submit:
                Intent intents = new Intent(AppUtils.getContext(), Activity_Login.class);
                startActivityForResult(intents, 100);
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with result 1 continues. The username is then re-read, the login dialog
        // closed and the saved action started; any other result leaves the dialog open.
        if (requestCode == 100 && resultCode == 1) {
            username = (String) PreferenceUtils.getPreference(this, "username", "");
            dialog.dismiss();
            openTest(lastAction);
        }
    }

    /**
     * Nothing is launched here: the action is stored for StartTestActivity and the only request
     * sent is the last-detail one.
     */
    private void openTest(String action) {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        startIntent.putExtra("type", action);
        requestLastDetail();
    }

    private void showLoginDialog() {
        View dialogView = AppUtils.inflateWithTheme(R.layout.login_dialog);
        dialogView.findViewById(R.id.login_submit).setOnClickListener(this);
        dialogView.findViewById(R.id.login_cancel).setOnClickListener(this);
        dialog = new ContentDialog(this,
                R.style.customDialog, dialogView);
        dialog.show();
    }

    GetLastDetail lastDetail;

    final void requestLastDetail() {

        GetLastDetailAndSubmit.GetLastDetailAndSubmitData data = new GetLastDetailAndSubmit.GetLastDetailAndSubmitData();
        GetLastDetailAndSubmit detail = new GetLastDetailAndSubmit(data);
        // Example: pressing startTest sends Source 0 and startExecise sends Source 1; Status and
        // UserScore are always 0 in this request.
        data.Status = 0;
        if (lastAction.equals("startTest")) {
            data.Source = 0;
        } else {
            data.Source = 1;
        }
        // Uses the same paper source rule as requestPaperRules: extraPaper without ProductsId,
        // paper otherwise.
        if (TextUtils.isEmpty(productsId)) {
            data.PassingScore = extraPaper.PassingScore;
            data.Username = username;
            data.PaperID = extraPaper.ID;
            data.TotalScore = extraPaper.TotalScore;
            data.SubjectID = extraPaper.SubjectID;
            data.ExamID = extraPaper.ExamID;
            data.PaperTitle = extraPaper.Title;
            data.CreateTime = extraPaper.CreateTime;
        } else {
            data.PassingScore = paper.PassingScore;
            data.Username = username;
            data.PaperID = paper.ID;
            data.TotalScore = paper.TotalScore;
            data.SubjectID = paper.SubjectID;
            data.ExamID = paper.ExamID;
            data.PaperTitle = paper.Title;
            data.CreateTime = paper.CreateTime;
        }
        data.UserScore = 0;
        // IsEmpty is 1 only when hasAnswers has been set to false.
        if (!hasAnswers)
            data.IsEmpty = 1;
        else
            data.IsEmpty = 0;
        // The outer GetLastDetailAndSubmit wrapper is serialized, not only the data object.
        String json = new Gson().toJson(detail);

        DebugLog.log("TestDetail json:" + json);
        String HK_PAPER_URL = "http://tikuapi.exam-app.example/api/PaperHistory/GetLastDetail";
        HttpRequest httpRequest = new HttpRequest(this,
                handler, HK_PAPER_URL, json, REQUEST_LAST_DETAIL);
        // Sent with code 4 and the JSON body.
        httpRequest.doGet();

    }

    /**
     * 请求试卷题目信息
     */
    final void requestPaperQuestions() {
        // Shows the dialog only if it is not already up, since openTest may already have shown it.
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        String paperID = null;
        // Same paper choice as the other requests: extraPaper when ProductsId is empty, paper
        // otherwise.
        if (TextUtils.isEmpty(productsId))
            paperID = extraPaper.ID;
        else
            paperID = paper.ID;
        TestDetailInfoBean.TestDetailID testDetailID = new TestDetailInfoBean.TestDetailID(paperID);
        TestDetailInfoBean detailBean = new TestDetailInfoBean(testDetailID);

        String json = new Gson().toJson(detailBean);
        // 请求考试次数
        String TEST_COUNT_URL = "http://tikuapi.exam-app.example/api/TestPaper/TestCountAddOne";
        // Two requests go out back to back with the same JSON: the count increment with code 3,
        // then the questions with code 2. Neither waits for the other.
        HttpRequest httpRequest_testCount = new HttpRequest(this,
                handler, TEST_COUNT_URL, json, REQUEST_TEST_COUNT);
        httpRequest_testCount.doGet();
        DebugLog.log("访问网络获取试卷数据json:" + json);
        String HK_QUESTIONS_URL = "http://tikuapi.exam-app.example/api/TestPaper/GetPaperRuleQuestions";
        HttpRequest httpRequest = new HttpRequest(this,
                handler, HK_QUESTIONS_URL, json, REQUEST_QUESTIONS);
        httpRequest.doGet();

    }

    /**
     * Reuses the login dialog layout as a resume prompt: the cancel view continues from
     * questionIndex and the submit view restarts. The submit listener first set to this is
     * replaced by TestDetailResetListener, and the close icon reaches the login_dialog_cancel case
     * in onClick.
     */
    public void showResumeDialog(int questionIndex) {
        View dialogView = AppUtils.inflateWithTheme(R.layout.login_dialog);
        dialogView.findViewById(R.id.login_submit).setOnClickListener(this);
        TextView cancelView = (TextView) dialogView.findViewById(R.id.login_cancel);
        cancelView.setText("继续答题");
        cancelView.setOnClickListener(new TestDetailDialogClickListener(this, questionIndex));
        TextView submitView = (TextView) dialogView.findViewById(R.id.login_submit);
        submitView.setText("重新开始");
        submitView.setTextColor(Color.parseColor("#959595"));
        submitView.setOnClickListener(new TestDetailResetListener(this));
        dialogView.findViewById(R.id.login_dialog_cancel).setVisibility(View.VISIBLE);
        Drawable drawable = DrawableCompat.wrap(AppUtils.getDrawableRes(R.mipmap.cancle_dialog));
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(Color.parseColor("#999999")));
        // Setting the bounds to the drawable's minimum size gives it a size before it is
        // displayed.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ImageView cancelDialog = (ImageView) dialogView.findViewById(R.id.login_dialog_cancel);
        cancelDialog.setImageDrawable(drawable);
        cancelDialog.setOnClickListener(this);
        TextView contentView = (TextView) dialogView.findViewById(R.id.login_dialog_content);
        // Example: a questionIndex of 12 puts 12 into the message text.
        contentView.setText("本套试题您上次已经做到了" + questionIndex + "题!\n重新开始答题记录将会丢失");
        // Replaces the dialog field, so later dismiss calls act on this prompt.
        dialog = new ContentDialog(this,
                R.style.customDialog, dialogView);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, so the application-wide list drops this activity
        // once it is destroyed.
        SysApplication.getInstance().removeActivity(this);
    }
}
