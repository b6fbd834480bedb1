/*
 * Screen that lists past-exam or mock test papers, picked by the "type" intent extra, and lets the
 * user filter, open, unlock, buy or share them. Every onResume builds a paged JSON query with Gson
 * and sends it through HttpRequest, and messageHandler receives the reply. The subject and year
 * popup re-queries through loadPapersAt. openPaper branches on a paper's UnlockWay into the detail
 * screen, an unlock dialog or a purchase request. Share unlocking takes two steps: scheduleUnlock
 * stores the paper and posts message 4, and a later onResume calls recordUnlock once unlockTicks
 * has reached 8.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.PullToRefresh.PullToRefreshListView;
import cn.miteren.adapter.StringListAdapter;
import cn.miteren.adapter.TestPaperAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.FrequencyPurchaseBean;
import cn.miteren.bean.LinianSubmit;
import cn.miteren.bean.SubmitLockWay;
import cn.miteren.bean.TestPaper;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LoginPromptDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.utils.TitlePopupWindow;
import cn.miteren.utils.UnlockDialog;
import cn.miteren.view.ContentDialog;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 往年真题 和 模拟试卷
 */
public class ZhentiActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Selected position in subjectNames and subjectIds. subjectIds holds a single entry, so only 0
     * lets loadPapersAt build a query.
     */
    public int subjectIndex = 0;
    private PopupWindow popupWindow;
    private ListView popupListView;
    private TextView popupCancelText;

    private final int MODE_1 = 1;
    private final int MODE_2 = 2;
    private final int MODE_3 = 3;
    private final int MODE_4 = 4;
    private final int MODE_5 = 5;
    private final int MODE_6 = 6;
    private final int MODE_7 = 7;
    private final int MODE_8 = 8;

    PullToRefreshListView paperListView;
    private View popupView;
    TestPaperAdapter paperAdapter;
    List<TestPaper> papers;
    private StringListAdapter subjectAdapter;
    String paperKind; // 试卷类型, 真题或者模拟试卷
    Button subjectButton, yearButton;
    private ImageView titleBackView; // 转跳上一级界面
    private ImageView titleMoreView; //标题更多 分享
    private TitleBar titleBarHelper;
    private String classUrl;
    private ImageView deleteIcon;
    private ContentDialog promptDialog;
    private ImageView buyIcon;
    private TextView buyText;
    RelativeLayout buyLayout;

    LoadingDialog loadingDialog; // 刷新时的进度条

    public int pageIndex = 1; //请求数据的页码

    String username; // 学员用户名
    String tagId; // 标签id
    Boolean flag;

    WebView buyWebView;
    int spareInt;
    Integer spareInteger;
    String spareString;
    private Spanned spareText;

    /**
     * Year filter choices. Index 0 is the "全部" entry, which loadPapersAt treats as no year filter.
     */
    public List<String> yearNames = new ArrayList<>();
    List<String> subjectNames;
    private List<String> subjectIds;
    private String examId;
    int typeId;
    private String selectedSubjectId;
    public int yearIndex;
    /**
     * True while the shared popup lists subjects and false while it lists years; onClick sets it
     * before each popup opens.
     */
    boolean showSubjects = true;
    LoginPromptDialog purchaseHelper;
    CustomToast activityHelper;
    TestPaper currentPaper;

    /**
     * Receives the HttpRequest replies and the delayed message 4 from scheduleUnlock. Each request
     * passes its own integer code: 2 for paper pages, 3 for the unlock record and 5 for purchases.
     */
    public Handler messageHandler = new ZhentiMessageHandler(this);

    /**
     * Starts at 1; the prompt's close icon sets it to 2 just before reopening currentPaper.
     */
    public int pendingAction = 1;

    /**
     * Set by scheduleUnlock and cleared by the next onResume, whether or not the unlock is
     * recorded then.
     */
    boolean unlockPending = false;
    /**
     * Reset to 0 in scheduleUnlock and in onResume; onResume records the unlock only when this is
     * at least 8.
     */
    int unlockTicks = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeUtils.applyTheme(this);

        // 无标题模式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after requestWindowFeature, because Android throws if a window feature is
        // requested once content is set.
        setContentView(R.layout.activity_zhenti_news);
        SysApplication.getInstance().addActivity(this);


        loadingDialog = new LoadingDialog(this);

        papers = new ArrayList<>();

        classUrl = "http://api.examprep.example/app/class.ashx";
        examId = (String) PreferenceUtils.getPreference(this, "examId", "");

        // Both lists are seeded with the one subject stored in preferences, so the subject popup
        // offers a single entry at index 0.
        subjectNames = new ArrayList<>();
        subjectIds = new ArrayList<>();
        subjectNames.add((String) PreferenceUtils.getPreference(this, "subjectName", ""));
        subjectIds.add((String) PreferenceUtils.getPreference(this, "subjectId", ""));

        activityHelper = new CustomToast(this);

        subjectAdapter = new StringListAdapter(this, android.R.layout.simple_list_item_1, subjectNames);
        // Inflated before initViews, which wraps this view in the PopupWindow and looks up its
        // list and cancel text.
        popupView = View.inflate(this, R.layout.activity_zhenti_popwindown, null);

        // 接收上个界面传过来的试卷类型
        paperKind = getIntent().getStringExtra("type");
        tagId = getIntent().getStringExtra("TagID");
        // In onResume, typeid 0 loads papers for the stored subject and any other value loads them
        // for the "id" extra.
        typeId = getIntent().getIntExtra("typeid", 0);
        // 设置适配器
        paperAdapter = new TestPaperAdapter(this, papers, paperKind);
        buyWebView = (WebView) findViewById(R.id.buy_shuomin);
        initViews();

        purchaseHelper = new LoginPromptDialog(this, 2);

    }

    /**
     * 初始化各个控件
     */
    private void initViews() {
        // 标题
        titleBarHelper = new TitleBar(this);
        titleBarHelper.setTitle(paperKind);
        titleMoreView = titleBarHelper.getRightImage();
        titleMoreView.setImageResource(R.mipmap.title_more);
        titleMoreView.setOnClickListener(this);
        titleBackView = titleBarHelper.getBackImage();

        // Full-screen popup, reused for both the subject list and the year list.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fillYearList();


        subjectButton = (Button) findViewById(R.id.subject);
        yearButton = (Button) findViewById(R.id.year);

        paperListView = (PullToRefreshListView) findViewById(R.id.zhenti_news_lv);
        popupListView = (ListView) popupView.findViewById(R.id.zhenti_lv);
        popupCancelText = (TextView) popupView.findViewById(R.id.zhenti_tv2);

        titleBackView.setOnClickListener(this);
        subjectButton.setOnClickListener(this);
        yearButton.setOnClickListener(this);
        popupCancelText.setOnClickListener(this);

        popupListView.setAdapter(subjectAdapter);
        // Read once here, so the refresh and buy listeners keep this subject id even if the stored
        // preference changes later.
        final String sid = (String)PreferenceUtils.getPreference(this, "subjectId", "");
        paperListView.setOnRefreshListener(new ZhentiRefreshListener(this, sid));
        ListView list = paperListView.getRefreshableView();
        list.setAdapter(paperAdapter);

        paperListView.setPullLoadEnabled(true);
        paperListView.setPullRefreshEnabled(true);

        list.setOnItemClickListener(new ZhentiPurchaseItemClickListener(this));

        // 设置监听
        popupListView.setOnItemClickListener(new ZhentiFilterItemClickListener(this));

        buyLayout = (RelativeLayout) findViewById(R.id.buy_zhenti);
        buyText = (TextView) findViewById(R.id.tv_buy_zhenti);
        buyIcon = (ImageView) findViewById(R.id.iv_buy_zhenti);
        buyLayout.setVisibility(View.GONE);
        buyText.setText(paperKind);
        buyIcon.setOnClickListener(
                new ZhentiBuyClickListener(this, sid)
        );

    }



    /**
     * 加载试卷列表数据
     */
    void loadPapers(String subjectId) {
        // paperKind must be non-null here, because contains is called on it outside the try block.
        loadingDialog.show();

        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String type = "";
        DebugLog.log("ZhentiActivity 试卷类型:" + paperKind);
        // Maps the kind to the paperType sent. It is "0" when the kind contains 历年 (checked first)
        // and "1" when it contains 模拟; any other kind keeps the initial value. Either match also
        // hides the buy web view.
        if (paperKind.contains("历年")) {
            type = "0";
            buyWebView.setVisibility(View.GONE);
        } else if (paperKind.contains("模拟")) {
            type = "1";
            buyWebView.setVisibility(View.GONE);
        }

        try {
            selectedSubjectId = subjectId;

            // 封装json
            Gson gson = new Gson();

            LinianSubmit.LinianQuery query = new LinianSubmit.LinianQuery();
            query.examID = "" + examId;
            query.subjectID = selectedSubjectId;
            if ("1".equals("2")) {
                query.ApplicationID = "YOUR_APPLICATION_ID";
            } else if ("1".equals("1")) {
                query.ApplicationID = "YOUR_APPLICATION_ID";
            }
            query.paperType = type;
            query.UserName = username;
            // Only this query carries the TagID from the intent; loadPapersAt never sets it.
            query.TagID = tagId;
            query.TagIsDelete = false;

            // Page info is sent as strings: size "10" and pageIndex as the page number.
            String js = gson.toJson(new LinianSubmit(new LinianSubmit.LinianInfo(query,
                    new LinianSubmit.LinianPageInfo("10", "" + pageIndex))));
            DebugLog.log("username:" + username);
            DebugLog.log("试卷json:" + js);
            // The result is delivered to messageHandler under code 2 rather than returned here.
            new HttpRequest(AppUtils.getContext(), messageHandler, "http://questionapi.examprep.example/api/TestPaper/GetPage", js, 2).doGet();
            // Closes the filter popup once the new request is on its way.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.StatService.onResume(this);

        // Re-read on every resume so a login made on another screen is used by the next requests.
        this.username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");

        // Finishes a share unlock started by scheduleUnlock. The flag is cleared on the first
        // resume either way, so with unlockTicks at 5 nothing is recorded and later resumes skip
        // this block as well. At 8 or more, the pending message 4 is removed and recordUnlock
        // sends the record.
        if (unlockPending) {
            unlockPending = false;
            if (unlockTicks >= 8) {
                unlockTicks =0;
                messageHandler.removeMessages(4);
                recordUnlock();
            }
        }

        // Reloads the list on every resume, including the first one after onCreate.
        if (typeId == 0) {
            loadPapers((String) PreferenceUtils.getPreference(this, "subjectId", ""));
        } else {
            loadPapers(getIntent().getStringExtra("id"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.StatService.onPause(this);
    }


    /**
     * 填充年份列表
     */
    private void fillYearList() {
        // "全部" at index 0 means no year; the other entries are sent verbatim as the year filter.
        // Called once from initViews; a second call would append duplicates.
        yearNames.add("全部");
        yearNames.add("2016");
        yearNames.add("2015");
        yearNames.add("2014");
        yearNames.add("2013");
        yearNames.add("2012");
        yearNames.add("2011");
        yearNames.add("2009");
        yearNames.add("2010");
        yearIndex = 0;
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.zhenti_tv2:
                popupWindow.dismiss();
                break;
            case R.id.subject:
                // Both buttons reuse one adapter and one popup. The adapter receives the matching
                // list and its current selection before the popup shows.
                showSubjects = true;
                subjectAdapter.updateItems(subjectNames, subjectIndex);
                showSubjectPopup();
                break;
            case R.id.year:
                showSubjects = false;
                subjectAdapter.updateItems(yearNames, yearIndex);
                showSubjectPopup();
                break;

            // This id and the next two belong to the view built by showDeletePrompt, so
            // promptDialog is already set when they fire.
            case R.id.btn_login:
                promptDialog.dismiss();
                startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                break;

            case R.id.btn_perfect:
                // 注册账号

                promptDialog.dismiss();
                intent = new Intent(AppUtils.getContext(), GetBackPassActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;

            // Re-runs openPaper for currentPaper with pendingAction set to 2; currentPaper must
            // already hold a paper.
            case R.id.img_delectprompt:
                promptDialog.dismiss();
                pendingAction = 2;
                openPaper(currentPaper);
                break;


            case R.id.imageview_title_back: // 跳回上一级界面
                finish();
                break;
            // The share link uses paperType 0 for 历年 kinds and 1 for every other kind.
            case R.id.imageView_title_right: // 分享试卷
                String sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");

                TitlePopupWindow helper5 = new TitlePopupWindow(this);

                if (paperKind.contains("历年")) {
                    helper5.show(titleMoreView, "http://m.questionbank.example/?paperType=0&sign=" + AppUtils.getSignValue());

                } else {
                    helper5.show(titleMoreView, "http://m.questionbank.example/?paperType=1&sign=" + AppUtils.getSignValue());
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("分享 SelectCourse fragment onActivityResult");
        // Forwards the result to UMShareAPI so the share SDK can finish its callback after its
        // screen returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    // 显示筛选界面
    private void showSubjectPopup() {
        // Refreshes the list after onClick has swapped the adapter's items.
        subjectAdapter.notifyDataSetChanged();

        // 半透明背景, 点击窗口外可关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
        popupWindow.showAsDropDown(findViewById(R.id.zhenti_title));
        // Focus and outside touch are changed after showAsDropDown, so update() is needed to apply
        // them to the window already showing.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    // 按筛选条件请求数据
    public void loadPapersAt(int i) {
        // Re-queries with the popup selections. Unlike loadPapers, it adds the year, leaves out
        // TagID and does not show the loading dialog.
        DebugLog.log("ZhentiActivity 试卷类型:" + paperKind);
        String type = "";
        if (paperKind.contains("历年")) {
            type = "0";
        } else if (paperKind.contains("模拟")) {
            type = "1";
        }
        try {
            // Any subjectIndex other than 0 throws IndexOutOfBoundsException here. The catch below
            // handles it, and no request is sent.
            selectedSubjectId = "" + subjectIds.get(subjectIndex);
            Gson gson = new Gson();

            LinianSubmit.LinianQuery query = new LinianSubmit.LinianQuery();
            query.examID = "" + examId;
            query.subjectID = "" + subjectIds.get(subjectIndex);
            // With yearIndex 2 the query sends year "2015"; with yearIndex 0 ("全部") year stays
            // unset.
            if (!yearNames.get(yearIndex).equals("全部")) {
                query.year = yearNames.get(yearIndex);
            }
            query.paperType = type;

            DebugLog.log("username:" + username);

            query.UserName = username;
            if ("1".equals("2")) {
                query.ApplicationID = "YOUR_APPLICATION_ID";
            } else if ("1".equals("1")) {
                query.ApplicationID = "YOUR_APPLICATION_ID";
            }

            String js = gson.toJson(new LinianSubmit(new LinianSubmit.LinianInfo(query,
                    new LinianSubmit.LinianPageInfo("10", "" + pageIndex))));
            // Uses the same code 2 as loadPapers, so messageHandler receives both replies under
            // one code.
            new HttpRequest(AppUtils.getContext(), messageHandler, "http://questionapi.examprep.example/api/TestPaper/GetPage", js, 2).doGet();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new prompt dialog on each call and routes its two buttons and close icon back to
     * onClick. The new dialog replaces promptDialog, which those onClick cases dismiss.
     */
    protected void showDeletePrompt() {
        View view = LayoutInflater.from(AppUtils.getContext()).inflate(R.layout.dialogload_prompt, null);
        view.findViewById(R.id.btn_perfect).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);

        deleteIcon = (ImageView) view.findViewById(R.id.img_delectprompt);
        deleteIcon.setOnClickListener(this);
        // Tints the close icon with the theme's colorTheme attribute.
        deleteIcon.setImageDrawable(
                AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.prompt_delect),
                        R.attr.colorTheme));

        promptDialog = new ContentDialog(this, R.style.customDialog, view);
        promptDialog.setCanceledOnTouchOutside(true);
        promptDialog.show();
    }

    public void openPaper(TestPaper paper) {
        String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        String sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");

        this.username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        // Only UnlockWay values 0 to 3 are handled; any other value does nothing.
        switch (paper.UnlockWay) {
            case 0: { // 免费
                // Free paper: opens the detail screen with the kind under "type" and the whole
                // paper serialized under "listTestPaper".
                final Intent intent = new Intent(this, TestDetailActivity.class);
                intent.putExtra("type", paperKind);
                Bundle bundle = new Bundle();
                bundle.putSerializable("listTestPaper", paper);
                intent.putExtras(bundle);
                startActivity(intent);
            } break;
            case 1: {
                // Ways 1 and 2 show an UnlockDialog built with that way, 2 and messageHandler.
                UnlockDialog unlockHelper = new UnlockDialog(this, 1, 2, messageHandler);
                unlockHelper.showDialog();

            } break;
            case 2: {
                UnlockDialog unlockHelper = new UnlockDialog(this, 2, 2, messageHandler);
                unlockHelper.showDialog();

            } break;
            case 3: { // 需要购买
                // When IsVisitor is true, purchaseHelper's check and prompt run and no request is
                // sent; otherwise a BuyDeal request goes out.
                if ((Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", Boolean.valueOf(false))) {
                    purchaseHelper.checkAndShow();
                } else {
                    username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
                    DebugLog.log("username:" + username);
                    purchaseHelper.dismissSafely();
                    loadingDialog.show();
                    // Purchase request body holds username, ProductsType 10, UnlockType 1 and the
                    // paper's ID; it is sent under code 5 while the loading dialog shows.
                    FrequencyPurchaseBean bean = new FrequencyPurchaseBean();
                    FrequencyPurchaseBean.FrequencyPurchaseBeanData data1 = new FrequencyPurchaseBean.FrequencyPurchaseBeanData();

                    data1.username = username;
                    data1.ProductsType = 10;
                    data1.UnlockType = 1;
                    data1.Id = paper.ID;

                    bean.Data = data1;
                    DebugLog.log("章节课数据:" + new Gson().toJson(bean));
                    new HttpRequest(AppUtils.getContext(), messageHandler, "http://questionapi.examprep.example/api/TestPaper/BuyDeal", new Gson().toJson(bean), 5).doGet();
                }
            } break;
        }
    }

    /**
     * Posts an unlock-history record for currentPaper under code 3. currentPaper must be non-null,
     * as scheduleUnlock leaves it. It is then replaced by a fresh TestPaper, so a later call no
     * longer refers to the paper just recorded.
     */
    final void recordUnlock() {
        SubmitLockWay.SubmitLockWayData data3 = new SubmitLockWay.SubmitLockWayData();
        SubmitLockWay submitLockWay2 = new SubmitLockWay(data3);
        data3.ID = currentPaper.ID;
        data3.UnlockType = 1;
        data3.UnlockWay = currentPaper.UnlockWay;
        data3.username = username;
        if ("1".equals("2")) {
            data3.ApplicationID = "YOUR_APPLICATION_ID";
        } else if ("1".equals("1")) {
            data3.ApplicationID = "YOUR_APPLICATION_ID";
        }

        DebugLog.log("分享json1：" + new Gson().toJson(submitLockWay2));
        new HttpRequest(AppUtils.getContext(), messageHandler, "http://questionapi.examprep.example/api/UnlockHistory/Insert", new Gson().toJson(submitLockWay2), 3).doGet();

        currentPaper = new TestPaper();
    }

    /**
     * Opens the share sheet for shareItem. One branch shares a fixed app link with
     * ZhentiShareListener. The other builds a link from the stored subject id, the paper's
     * PaperType and the sign value, and uses PaperShareListener.
     */
    final void showRecommendDialog(TestPaper shareItem) {
        String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        String sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
        if ("YOUR_APPLICATION_ID".equals("00000000-0000-0000-0000-000000000000")) {
            DebugLog.log("星辰学堂：");
            AppUtils.shareWithListener(
                ZhentiActivity.this,
                "给你推荐一款刷题神器：" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name),
                "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！",
                "http://app.examprep.example/",
                new ZhentiShareListener(this, shareItem)
            );
        } else {
            DebugLog.log("星辰刷题");
            AppUtils.shareWithListener(
                ZhentiActivity.this,
                "给你推荐一款刷题神器：" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name),
                "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！",
                "http://m.questionbank.example/?subjectID=" + subjectId + "&paperType=" + shareItem.PaperType + "&sign=" + AppUtils.getSignValue(),
                new PaperShareListener(this, shareItem)
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that onCreate added to the SysApplication registry.
        SysApplication.getInstance().removeActivity(this);
    }

    /**
     * Exposed to WebView JavaScript, whose calls arrive off the UI thread, so onJsMessage posts
     * its work to the UI thread.
     */
    class JsBridge {
        final ZhentiActivity activity = ZhentiActivity.this;
        @JavascriptInterface
        public void onJsMessage(final String para) {
            runOnUiThread(new ZhentiWebViewHeightRunnable(this, para));
        }
    }

    /**
     * Starts the share-unlock sequence. It remembers the paper for recordUnlock, marks it pending
     * for onResume and posts message 4 after one second. The tick counter restarts at 0, so
     * onResume records nothing until the counter reaches 8.
     */
    final void scheduleUnlock(TestPaper paper) {
        unlockTicks = 0;
        unlockPending = true;
        currentPaper = paper;
        messageHandler.sendEmptyMessageDelayed(4, 1000);
    }
}
