/*
 * Shows one knowledge section: course and section titles, progress, HTML content in a WebView, and
 * a four-column grid filled by QuestionHistoryAdapter. It also has controls to mark the section
 * mastered or for review, move to the previous or next section, start a test, open reading and
 * audio, or open the course contents. A section is loaded both at creation and in onNewIntent, so
 * a running instance can switch to another section without being recreated. Every request reports
 * to SectionDetailHandler with a tag: 1 section detail, 2 study status, 3 question lists, 4
 * add-to-cart, the same values as stepOne to stepFour. Locked neighbouring sections go through an
 * UnlockDialog or the join-course dialog. onRestart then completes a rating unlock using static
 * fields on UnlockDialog.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.adapter.QuestionHistoryAdapter;
import cn.miteren.bean.AddCartNewBean;
import cn.miteren.bean.SelfSectionBean;
import cn.miteren.bean.TestPointDetailBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CourseUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.UnlockDialog;
import cn.miteren.view.ContentDialog;

import com.squareup.okhttp.FormEncodingBuilder;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.util.Date;

/**
 * 知识点详情页
 */
public class SelfExamSectionDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private String productId;
    String sectionId;
    TextView productTitle;
    TextView knowledgeText;
    TextView sectionTitle;
    private TextView testButton;
    RecyclerView examList;
    WebView contentWebView;
    TextView progressText;
    ProgressBar progressBar;
    LoadingDialog loader;
    CustomToast toaster;
    QuestionHistoryAdapter examAdapter;
    /**
     * Null until assigned elsewhere; while it is null the read-audio, previous and next buttons do
     * nothing.
     */
    SelfSectionBean.Data sectionData;
    private ContentDialog loginDialog;
    private final int stepOne = 1, stepTwo = 2, stepThree = 3, stepFour = 4;
    private final int maxCount = 20;
    private Handler handler = new SectionDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_exam_section_detail);
        loader = new LoadingDialog(this);
        toaster = new CustomToast(this);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            productId = intent.getStringExtra("ProductsId");
            sectionId = intent.getStringExtra("SectionId");
            // productId must be assigned before this call, because loadSection puts it into the
            // form.
            loadSection(sectionId);
        }
        // Runs after the section request is sent; loginDialog is used only later, from
        // navigateSection, so that order is enough.
        initDialog();
    }

    private void initDialog() {
        // Reuses the login dialog layout: it hides one cancel view and relabels the rest, and both
        // remaining buttons go through this activity's onClick as login_cancel and login_submit.
        View view = AppUtils.inflateWithTheme(R.layout.login_dialog);
        loginDialog = new ContentDialog(this, R.style.customDialog, view);
        TextView contentText = (TextView) view.findViewById(R.id.login_dialog_content);
        view.findViewById(R.id.login_dialog_cancel).setVisibility(View.GONE);
        TextView cancelText = (TextView) view.findViewById(R.id.login_cancel);
        TextView submitText = (TextView) view.findViewById(R.id.login_submit);
        contentText.setText("参加课程就能学习全部知识点，是否现在参加?");
        cancelText.setText("暂不参加");
        submitText.setText("参加课程");
        cancelText.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A positive lastRateTime means an unlock dialog recorded when the user left for the
        // rating.
        if (UnlockDialog.lastRateTime > 0) {//弹出过解锁对话框
            long current = new Date().getTime();
            // Milliseconds become whole seconds by integer division: 10999 ms gives 10, which
            // fails the check, and 11000 ms gives 11, which passes.
            long duration = (current - UnlockDialog.lastRateTime) / 1000;
            if (duration > 10) {//评价时间超过10秒，算作完成了评价任务
                // Records the unlock with the saved share content; its result comes back through
                // this activity's handler.
                CourseUtils.insertUnlockHistory(UnlockDialog.shareContent, 6,2,handler);

            } else {
                toaster.showText("啊哦，时间太短，没收到您的好评哦~");
                UnlockDialog.shareContent = "";
            }
            // Resetting to -1 makes later restarts skip this block until another unlock dialog
            // records a time.
            UnlockDialog.lastRateTime = -1;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            productId = intent.getStringExtra("ProductsId");
            sectionId = intent.getStringExtra("SectionId");
            // The fields are overwritten, but getIntent() still returns the first intent because
            // setIntent is not called.
            loadSection(sectionId);
        }
    }

    private void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("精品知识点");
        titleBar.getBackImage().setOnClickListener(this);
        testButton = titleBar.getRightText();
        testButton.setText("测试");
        // The right-hand title text is turned into a white "test" button handled in onClick.
        testButton.setTextColor(Color.parseColor("#ffffff"));
        testButton.setOnClickListener(this);
        productTitle = (TextView) findViewById(R.id.self_section_product_title);
        knowledgeText = (TextView) findViewById(R.id.self_section_knowledge);
        findViewById(R.id.self_section_read_audio).setOnClickListener(this);
        sectionTitle = (TextView) findViewById(R.id.self_section_title);
        examList = (RecyclerView) findViewById(R.id.self_section_examname);
        contentWebView = (WebView) findViewById(R.id.self_section_content_webview);
        progressText = (TextView) findViewById(R.id.self_section_progress_text);
        progressBar = (ProgressBar) findViewById(R.id.self_section_progress_pb);

        WebSettings webSettings = contentWebView.getSettings();
        // JavaScript is enabled for the section HTML, and page events go to SectionWebViewClient,
        // which holds this activity.
        webSettings.setJavaScriptEnabled(true);
        contentWebView.setWebViewClient(new SectionWebViewClient(this));

        findViewById(R.id.self_section_grasp_tv).setOnClickListener(this);
        findViewById(R.id.self_section_review_tv).setOnClickListener(this);
        findViewById(R.id.self_section_content_tv).setOnClickListener(this);
        findViewById(R.id.self_section_presection).setOnClickListener(this);
        findViewById(R.id.self_section_nextsection).setOnClickListener(this);

        // Four columns, laid out vertically, with spacing from SpacingDecoration.
        GridLayoutManager glm = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        examList.setLayoutManager(glm);
        examList.addItemDecoration(new SpacingDecoration(this));
        examAdapter = new QuestionHistoryAdapter(this);
        examList.setAdapter(examAdapter);
        examAdapter.setItemClickListener(new SectionHistoryClickListener(this));

    }

    /**
     * 加载知识点
     */
    public void loadSection(String id) {
        loader.showLoading();
        // sectionId changes when the request is sent, not when it succeeds, so setStudyStatus and
        // the test button use the new id even if this load fails.
        sectionId = id;
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("ProductsId", productId);
        params.add("SectionId", id);
        params.add("username", username);
        params.add("SysClassId", AppUtils.getFixedGuid());
        params.add("key", AppUtils.getTokenSign());
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, "http://apimvc.coursehost.example/api/STExams/GetSTExamsSectionDetail", 1);
        request.sendForm(params.build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.textview_title_right:
                //加载知识点测试
                loadTestPoints(sectionId);
                break;
            case R.id.self_section_read_audio://阅读及音频
                if (sectionData != null) {
                    Intent audioIntent = new Intent(AppUtils.getContext(), SelfReadContentActivity.class);
                    // putExtra compiles here only because SelfSectionBean.Data is Serializable or
                    // Parcelable; the whole section object is passed to the reading screen.
                    audioIntent.putExtra("readData", sectionData);
                    audioIntent.putExtra("productID", productId);
                    startActivity(audioIntent);
                }
                break;
            case R.id.self_section_grasp_tv://已掌握
                setStudyStatus(2);
                break;
            case R.id.self_section_review_tv://需复习
                setStudyStatus(3);
                break;
            case R.id.self_section_presection://上一知识点
                if (sectionData != null) {
                    // The neighbour's SysClassId is used as the section id, and its Status chooses
                    // the action in navigateSection.
                    navigateSection(sectionData.Prev.SysClassId, sectionData.Prev.Status);
                }
                break;
            case R.id.self_section_content_tv:
                startActivity(new Intent(AppUtils.getContext(), SelfContentActivity.class).putExtra("ProductsId", productId));
                break;
            case R.id.self_section_nextsection://下一知识点
                if (sectionData != null) {
                    navigateSection(sectionData.Next.SysClassId, sectionData.Next.Status);
                }
                break;
            case R.id.login_cancel:
                if(loginDialog != null && loginDialog.isShowing()){
                    loginDialog.dismiss();
                }
                break;
            case R.id.login_submit:
                if(loginDialog != null && loginDialog.isShowing()){
                    loginDialog.dismiss();
                }
                // After the join-course dialog is confirmed, the course is added to the cart with
                // action 1 and tag 4.
                addToCart(productId, 1);
                break;
        }
    }

    /**
     * 跳转到前一个或后一个知识点
     *
     * @param id     知识点的id
     * @param status 知识点的状态
     */
    private void navigateSection(String id, int status) {
        //status:0直接加载
        //status:1、2弹出解锁对话框
        //status:3弹出参加课程对话框
        //status:4没有更多：toast提示
        if (status == 0) {
            // Only status 0 loads at once; values outside 0–4 match no branch and the tap does
            // nothing.
            loadSection(id);
        } else if (status == 1) {
            // Status 1 and 2 open the same kind of dialog for the same target id and handler; only
            // the second constructor argument differs (2 or 1).
            new UnlockDialog(this, 2, 4, handler, id).show();
        } else if (status == 2) {
            new UnlockDialog(this, 1, 4, handler, id).show();
        } else if (status == 3) {
            loginDialog.show();
        } else if (status == 4) {
            toaster.showText("没有更多知识点了~~");
        }
    }

    /**
     * 添加到购物车
     *
     * @param productsIds 课程id
     * @param action      操作
     */
    private void addToCart(String productsIds, int action) {
        loader.showLoading();
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        AddCartNewBean bean = new AddCartNewBean();
        bean.Action = action;
        // Commas split the argument into several ids; one id gives a one-element array.
        bean.ProductsIds = productsIds.split(",");
        bean.username = username;
        // Tag 4 here, where the course page uses 2 for the same cart endpoint, because the tags
        // belong to each activity's own handler.
        HttpRequest request = new HttpRequest(AppUtils.getContext(),handler,"http://apimvc.coursehost.example/api/Course/ProductsCarts",new Gson().toJson(bean),4);
        request.sendJson();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置学习状态
     *
     * @param status 2:已掌握;3:需复习
     */
    public void setStudyStatus(int status) {
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("ProductsId", productId);
        params.add("SectionId", sectionId);
        // Status goes out as text, "2" or "3", for the section last requested by loadSection; the
        // reply is tagged 2.
        params.add("Status", status + "");
        params.add("username", username);
        params.add("SysClassId", AppUtils.getFixedGuid());
        params.add("key", AppUtils.getTokenSign());
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,"http://apimvc.coursehost.example/api/STExams/SetStudyStatus",2);
        request.sendForm(params.build());

    }

    /**
     * 加载知识点测试
     *
     * @param id 知识点id
     */
    public void loadTestPoints(String id) {
        loader.showLoadingRes(R.string.msg_load_ing);
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        TestPointDetailBean.TestPointDetailData testData = new TestPointDetailBean.TestPointDetailData();
        TestPointDetailBean bean = new TestPointDetailBean(testData);
        // A single request asks for up to 1000 questions of the section; the reply is tagged 3.
        testData.QuestionCount = 1000;
        DebugLog.log("----考点练习SUBJECTID" + (String) PreferenceUtils.getPreference(this, "subjectId", ""));
        testData.SectionID = id;
        testData.Username = username;
        DebugLog.log("TestPointDetailActivity json:" + new Gson().toJson(bean));
        // loadRealExam uses the same endpoint and the same tag 3, so the handler cannot tell the
        // two apart by tag.
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, "http://quizapi.coursehost.example/api/Question/GetsRandomByChapterOrSection", new Gson().toJson(bean), 3);
        request.sendJson();
    }

    /**
     * 加载真题练习
     */
    public void loadRealExam(String sectionId,int qyear) {
        loader.showLoadingRes(R.string.msg_load_ing);
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        TestPointDetailBean.TestPointDetailData testData = new TestPointDetailBean.TestPointDetailData();
        TestPointDetailBean bean = new TestPointDetailBean(testData);
        testData.QuestionCount = 1000;
        DebugLog.log("----考点练习SUBJECTID" + (String) PreferenceUtils.getPreference(this, "subjectId", ""));
        testData.SectionID = sectionId;

        // Compared with loadTestPoints, this adds qyear and sets isReal to 1.
        testData.qyear = qyear;
        testData.Username = username;
        testData.isReal = 1;
        DebugLog.log("TestPointDetailActivity json:" + new Gson().toJson(bean));
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, "http://quizapi.coursehost.example/api/Question/GetsRandomByChapterOrSection", new Gson().toJson(bean), 3);
        request.sendJson();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches every queued message and callback, so responses already queued are
        // dropped and never reach the views being torn down.
        handler.removeCallbacksAndMessages(null);
        // Loads a blank page first, then destroys the WebView after the activity's own teardown.
        contentWebView.loadUrl("about:blank");
        contentWebView.destroy();
    }
}
