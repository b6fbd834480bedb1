/*
 * Shows a subject's chapter and section tree, either for practice or for marking which section a
 * question belongs to, and sends the purchase and unlock requests that go with it. onCreate reads
 * the launch extras and saved preferences, builds the popup and a TestPointAdapter over
 * pointItems, then initViews sets the title and buttons from radioType, mode and tagId. Each
 * onResume calls loadChapters, which hands the shared handler to HttpRequest. addChapters and
 * addChildChapters flatten a nested chapter list into pointItemsBuffer, which is the input
 * TreeBuilder.buildTree turns into display nodes. Most requests pick their id the same way:
 * subjectId when typeId is 0, otherwise the ProductsId extra.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.adapter.TestPointAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.ChapterNewBean;
import cn.miteren.bean.ExerciseTestUnlockBean;
import cn.miteren.bean.FrequencyPurchaseBean;
import cn.miteren.bean.GetChapterCountNew;
import cn.miteren.bean.GetSectionAndChapter;
import cn.miteren.bean.GetSubjectsId;
import cn.miteren.bean.MarkChapterBean;
import cn.miteren.bean.UserErrorGetPageQuestion;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.utils.TitlePopupWindow;
import cn.miteren.utils.TreeBuilder;
import cn.miteren.utils.UnlockDialog;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TestPointActivity extends Activity implements View.OnClickListener {

    private static final int MAX_TYPE = 13;
    private final int typeMark = 5;
    private final int typeUnlock = 6;
    private final int typeProductsBuy = 7;

    private ListView parentListView;
    private List<String> pointNames;
    TextView pointTextView;
    GetSectionAndChapter sectionData;
    GetSectionAndChapter sectionChapterData;
    String username;
    List<String> parentNames;
    private String classUrl;

    private ListView childListView;
    ArrayAdapter<String> parentAdapter;
    List<String> chapterNames;
    ArrayAdapter<String> childAdapter;
    List<String> childNames;

    /**
     * Read from preferences in onCreate and read again on every loadChapters, so a subject chosen
     * on another screen is picked up on resume; when typeId is 0 it also serves as the product id.
     */
    String subjectId;

    GetChapterCountNew chapterCountResult;
    private String examId;
    private TextView buyZiyouText;
    cn.miteren.utils.CustomToast progressHelper;
    cn.miteren.utils.LoadingDialog loadingDialog;
    private boolean flag;
    private String buyUrl;
    private String productsBuyUrl;

    RelativeLayout frequencyBuyLayout;
    private ImageView frequencyBuyButton;
    RelativeLayout buyZiyouLayout;
    private ImageView buyZiyouButton;
    /**
     * Selects what the ziyou buy button does in onClick: 3 opens the purchase screen, 0 (the
     * default for an int field) posts a BuyDeal request, and any other value does nothing.
     */
    int buyType;
    /**
     * Sent as ProductsType in the BuyDeal request; while it is still null, Gson's default settings
     * leave the field out of the JSON.
     */
    Integer productsType;
    GetSubjectsId subjectsBean;

    private String examIdSaved;

    String markUrl;
    /**
     * Comes from the "QuestionId" extra and is only sent by markChapter, the request for the
     * question whose section is being marked.
     */
    private String questionId;

    private UserErrorGetPageQuestion.UserErrorGetPageData.UserErrorQuery errorQuery;
    private String sectionsUrl;
    private String pendingTitle;
    private String sectionName;
    GetChapterCountNew chapterCountCache;
    Boolean flagA;
    // No screen that opens this one sends it; true keeps the practice icon on each row of a
    // tagged bank, its only way into practice (a row tap only expands).
    Boolean isLocked = true;

    /**
     * The "mode" extra. Null means plain test-point practice; a non-null value selects the
     * high-frequency bank branches, and the value is also shown as the ziyou buy text and, when
     * tagId is set, as the title.
     */
    String mode;
    String insertUrl;
    /**
     * The "TagID" extra. When it is non-empty, checkPurchase sends ProductsType 15 with UnlockType
     * 5, loadChapters sends UnlockType 2 even in a mode, and the title becomes mode.
     */
    public String tagId;
    /**
     * Chosen once in onCreate and again in the plain-practice branch of initViews. Both times it
     * is subjectId when typeId is 0, otherwise the ProductsId extra. It is passed on to the
     * adapter.
     */
    String productsId;

    /**
     * 1, the default when the extra is absent, is practice. Any other value switches initViews to
     * chapter-marking, where the right title text triggers markChapter.
     */
    int radioType = 1;
    private ImageView titleLeftIcon;
    private ImageView titleMoreButton;
    private TextView titleRightText;
    private cn.miteren.titlebar.TitleBar titleBar;
    private View popupView;
    ListView pointListView;
    PopupWindow popupWindow;
    /**
     * Built at field initialisation around this activity and given to the adapter and to every
     * HttpRequest created here, so all network results and adapter messages come back through it.
     */
    public Handler handler = new PointActivityHandler(this);
    /**
     * The same LinkedList instance is handed to the adapter in onCreate and again in setData; the
     * display list is changed by editing this list and calling notifyDataSetChanged.
     */
    LinkedList<cn.miteren.utils.TreeNode> pointItems = new LinkedList<>();
    /**
     * Flat pre-order list of ClassItem nodes filled by addChapters; TreeBuilder.buildTree turns it
     * into the nodes added to pointItems.
     */
    List<cn.miteren.utils.TreeNode> pointItemsBuffer = new ArrayList<cn.miteren.utils.TreeNode>();
    TestPointAdapter pointAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_dept_layout);
        SysApplication.getInstance().addActivity(this);
        mode = getIntent().getStringExtra("mode");

        tagId = getIntent().getStringExtra("TagID");
        // typeId must be read here, before the productsId choice below and before initViews,
        // because both branch on it.
        typeId = getIntent().getIntExtra("typeid", 0);

        progressHelper = new cn.miteren.utils.CustomToast(this);
        loadingDialog = new cn.miteren.utils.LoadingDialog(this);
        loadingDialog.showLoadingRes(R.string.msg_load_ing);

        pointNames = new ArrayList<>();
        examId = (String) PreferenceUtils.getPreference(this, "examId", "");

        username = (String) PreferenceUtils.getPreference(this, "username", "");
        examIdSaved = (String) PreferenceUtils.getPreference(this, "examId", "");
        classUrl = "http://api.school.example/app/class.ashx";
        parentNames = new ArrayList<>();
        chapterNames = new ArrayList<>();
        childNames = new ArrayList<>();
        // The popup content is inflated once and reused by every showPopup call; MATCH_PARENT lets
        // the window cover the space below its anchor.
        popupView = AppUtils.inflateWithTheme(R.layout.activity_zhenti_popwindown);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        subjectId = (String) PreferenceUtils.getPreference(this, "subjectId", "");
        //购买高频题库
        frequencyBuyLayout = (RelativeLayout) findViewById(R.id.buy_frequency);
        frequencyBuyLayout.setVisibility(View.GONE);
        frequencyBuyButton = (ImageView) findViewById(R.id.btn_buy_frequency);
        frequencyBuyButton.setOnClickListener(this);

        Drawable imageBg = AppUtils.tintDrawable(
                AppUtils.getDrawableRes(R.mipmap.purchase),R.attr.colorTheme);
        frequencyBuyButton.setImageDrawable(imageBg);

        //自由练习购买
        buyZiyouLayout = (RelativeLayout) findViewById(R.id.buy_ziyou);
        buyZiyouLayout.setVisibility(View.GONE);
        buyZiyouButton = (ImageView) findViewById(R.id.btn_buy_ziyou);
        buyZiyouButton.setOnClickListener(this);
        buyZiyouButton.setImageDrawable(AppUtils.tintDrawable(
                AppUtils.getDrawableRes(R.mipmap.purchase),R.attr.colorTheme));
        buyZiyouText = (TextView) findViewById(R.id.tv_buy_ziyou);
        // A null mode (plain practice) gives the TextView an empty text.
        buyZiyouText.setText(mode);

        pointListView = (ListView) findViewById(R.id.point_elv);

        explainWebView = (WebView) findViewById(R.id.testpoint_buy_shuomin);
        try {
            // getIntExtra returns the given default when the extra is missing, so radioType falls
            // back to 1 (practice).
            radioType = getIntent().getIntExtra("radioType", 1);
            questionId = getIntent().getStringExtra("QuestionId");
        } catch (Exception e) {
        }
        if (typeId == 0) {
            productsId = subjectId;
        } else {
            productsId = getIntent().getStringExtra("ProductsId");
        }

        // The adapter must exist before initViews, which calls setData and notifyDataSetChanged on
        // it; it also receives the handler and isLocked.
        pointAdapter = new TestPointAdapter(this, pointListView, pointItems, mode, false, false, handler, radioType, isLocked, tagId, productsId);
        pointListView.setAdapter(pointAdapter);

        initViews();

    }

    /**
     * Builds the purchase-check request in three steps. A non-empty mode sets ProductsType 11 with
     * no UnlockType; otherwise it sends 13 with UnlockType 2. A non-empty tagId then overrides
     * both to 15 and 5. Example: mode "X" with tagId "7" sends 15 and 5, while mode null with no
     * tag sends 13 and 2. The JSON goes through HttpRequest.doGet tagged 6.
     */
    public void checkPurchase() {
        buyUrl = "http://questionsapi.school.example/api/TestPaper/CheckIsBy";
        FrequencyPurchaseBean frequencyPurchaseBean = new FrequencyPurchaseBean();
        FrequencyPurchaseBean.FrequencyPurchaseBeanData data = new FrequencyPurchaseBean.FrequencyPurchaseBeanData();
        data.username = username;
        if (!TextUtils.isEmpty(mode)) {
            data.ProductsType = 11;
        } else {
            data.ProductsType = 13;
            data.UnlockType = 2;
        }

        if (!TextUtils.isEmpty(tagId)) {
            data.ProductsType = 15;
            data.UnlockType = 5;
        }
        if (typeId == 0) {
            data.Id = subjectId;
        } else {
            data.Id = getIntent().getStringExtra("ProductsId");
        }

        frequencyPurchaseBean.Data = data;
        DebugLog.log("购买：" + new Gson().toJson(frequencyPurchaseBean));
        HttpRequest request = new HttpRequest(cn.miteren.utils.AppUtils.getContext(), handler, buyUrl, new Gson().toJson(frequencyPurchaseBean), 6);
        request.doGet();

    }

    /**
     * Unlike checkPurchase, this always sends ProductsType 11 and subjectId, whatever typeId, mode
     * or tagId are; the request is tagged 7.
     */
    public void buyProducts() {
        productsBuyUrl = "http://questionsapi.school.example/api/TestPaper/ProductsBuy";
        FrequencyPurchaseBean frequencyPurchaseBean = new FrequencyPurchaseBean();
        FrequencyPurchaseBean.FrequencyPurchaseBeanData data = new FrequencyPurchaseBean.FrequencyPurchaseBeanData();
        data.username = username;
        data.ProductsType = 11;
        data.Id = subjectId;
        frequencyPurchaseBean.Data = data;
        HttpRequest request = new HttpRequest(cn.miteren.utils.AppUtils.getContext(), handler, productsBuyUrl, new Gson().toJson(frequencyPurchaseBean), 7);
        request.doGet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.mobstat.StatService.onResume(this);
        // Reloading on every resume means that returning from the login or purchase screens
        // refetches the chapters with the username and subjectId from preferences at that moment.
        loadChapters();
    }

    /**
     * 页面统计
     */
    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.StatService.onPause(this);
    }

    private void initViews() {
        titleBar = new cn.miteren.titlebar.TitleBar(this);
        titleLeftIcon = titleBar.getBackImage();
        titleMoreButton = titleBar.getRightImage();
        titleMoreButton.setImageResource(R.mipmap.title_more);
        titleMoreButton.setOnClickListener(this);
        titleRightText = titleBar.getRightText();
        titleRightText.setOnClickListener(this);
        // Starts with an empty list so sectionData is never null before any response fills it.
        sectionData = new GetSectionAndChapter(new ArrayList<>());
        pointTextView = (TextView) findViewById(R.id.testpoint_tv);
        pointTextView.setOnClickListener(this);
        parentListView = (ListView) popupView.findViewById(R.id.zhenti_lv);
        childListView = (ListView) popupView.findViewById(R.id.zhenti_lv_children);
        parentAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, parentNames);

        childAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, childNames);
        parentListView.setAdapter(parentAdapter);
        childListView.setAdapter(childAdapter);

        // Both item listeners get this activity so they can act on its lists and popup.
        childListView.setOnItemClickListener(new ChildItemClickListener(this));
        parentListView.setOnItemClickListener(new ParentItemClickListener(this));

        chapterCountCache = new GetChapterCountNew(new ArrayList<>());

        popupView.findViewById(R.id.zhenti_tv2).setOnClickListener(this);
        titleLeftIcon.setOnClickListener(this);
        String subjectIdValue = (String) PreferenceUtils.getPreference(this, "subjectId", "");
        // radioType 1 is practice: the right text is hidden, but INVISIBLE still keeps its space
        // in the title bar layout.
        if (radioType == 1) {
            DebugLog.log("mode:" + mode);
            titleRightText.setVisibility(View.INVISIBLE);
            if (mode == null) {
                titleBar.setTitle("考点练习");
                frequencyBuyLayout.setVisibility(View.GONE);
                buyZiyouLayout.setVisibility(View.GONE);
                pointItems.addAll(TreeBuilder.buildTree(pointItemsBuffer));
                if (typeId == 0) {
                    productsId = subjectId;
                } else {
                    productsId = getIntent().getStringExtra("ProductsId");
                }
                // Passes the current mode, radioType, isLocked, tagId and the fresh productsId to
                // the adapter, then notifies it so the rows are redrawn with those settings.
                pointAdapter.setData(this, pointListView, pointItems, mode, false, false, radioType, isLocked, tagId, productsId);
                pointAdapter.notifyDataSetChanged();

                explainWebView.setVisibility(View.GONE);
            } else {
                titleBar.setTitle("高频题库");
                explainWebView.setVisibility(View.GONE);
            }
            // A tagged bank uses its mode string as the title, replacing either title set above.
            if (!TextUtils.isEmpty(tagId)) {
                titleBar.setTitle(mode);
            }
        } else {
            // Marking mode: the more button is hidden and the white "完成" right text becomes the
            // only action, which onClick routes to markChapter.
            titleBar.setTitle("标记章节");
            titleMoreButton.setVisibility(View.GONE);
            titleRightText.setTextColor(cn.miteren.utils.AppUtils.getColorRes(com.lecloud.skin.R.color.white));
            titleRightText.setText("完成");
            frequencyBuyLayout.setVisibility(View.GONE);
            buyZiyouLayout.setVisibility(View.GONE);
        }
        // Both lists are emptied at the end of setup, so the tree is built only from the chapters
        // loaded later.
        pointItems.clear();
        pointItemsBuffer.clear();
    }

    /**
     * Puts examId into the query string and sends it with doPostJson, tagged 1; an empty examId
     * still sends the request with an empty id.
     */
    private void loadSubjects() {
        String url1 = "http://coreapi.school.example/api/Category/GetSubjects?id=" + examId;
        HttpRequest request = new HttpRequest(this, handler, url1, 1);
        request.doPostJson();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.testpoint_tv:
                showPopup();
                break;
            case R.id.btn_buy_frequency:
                // An empty username means no login, so the login screen opens with request code 2;
                // onActivityResult only reacts to code 100, and the list reloads through onResume
                // on return.
                if (!TextUtils.isEmpty(username)) {
                    Intent intentBuy = new Intent(this, EstimateBuyActivity.class);
                    intentBuy.putExtra("type", "2");
                    if (typeId == 0) {
                        intentBuy.putExtra("id", subjectId);
                    } else {
                        intentBuy.putExtra("id", getIntent().getStringExtra("ProductsId"));
                    }

                    // The purchase screen title is the saved subjectName, two spaces, and the
                    // fixed high-frequency label.
                    intentBuy.putExtra("title", (String) PreferenceUtils.getPreference(cn.miteren.utils.AppUtils.getContext(), "subjectName", "") + "  " + "高频题库");
                    startActivity(intentBuy);
                } else {
                    startActivityForResult(new Intent(cn.miteren.utils.AppUtils.getContext(), Activity_Login.class), 2);
                }
                break;
            case R.id.zhenti_tv2:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.btn_buy_ziyou:
                if (!TextUtils.isEmpty(username)) {
                    // buyType 3 opens the same purchase screen as the frequency button but also
                    // passes TagID and uses mode in the title; buyType 0 buys directly through a
                    // BuyDeal request tagged 12.
                    if (buyType == 3) {
                        Intent intentBuy = new Intent(this, EstimateBuyActivity.class);
                        intentBuy.putExtra("type", "2");
                        if (typeId == 0) {
                            intentBuy.putExtra("id", subjectId);
                        } else {
                            intentBuy.putExtra("id", getIntent().getStringExtra("ProductsId"));
                        }
                        intentBuy.putExtra("TagID", tagId);
                        intentBuy.putExtra("title", (String) PreferenceUtils.getPreference(cn.miteren.utils.AppUtils.getContext(), "subjectName", "") + "  " + mode);
                        startActivity(intentBuy);
                    } else if (buyType == 0) {
                        FrequencyPurchaseBean frequencyPurchaseBean = new FrequencyPurchaseBean();
                        FrequencyPurchaseBean.FrequencyPurchaseBeanData data = new FrequencyPurchaseBean.FrequencyPurchaseBeanData();
                        data.username = username;
                        data.TagID = tagId;
                        data.ProductsType = productsType;

                        if (typeId == 0) {
                            data.Id = subjectId;
                        } else {
                            data.Id = getIntent().getStringExtra("ProductsId");
                        }
                        frequencyPurchaseBean.Data = data;
                        DebugLog.log("ExpiresType为0时:" + new Gson().toJson(frequencyPurchaseBean));
                        HttpRequest request = new HttpRequest(cn.miteren.utils.AppUtils.getContext(), handler, "http://questionsapi.school.example/api/TestPaper/BuyDeal", new Gson().toJson(frequencyPurchaseBean), 12);
                        request.doGet();
                    }

                } else {
                    startActivityForResult(new Intent(cn.miteren.utils.AppUtils.getContext(), Activity_Login.class), 2);
                }
                break;
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.textview_title_right:
                markChapter();
                break;
            case R.id.imageView_title_right:
                // signStart is read but not used; both branches show the same link built from
                // AppUtils.getSignValue().
                String signStart = (String) PreferenceUtils.getPreference(cn.miteren.utils.AppUtils.getContext(), "sign", "");
                TitlePopupWindow shareDialog = new TitlePopupWindow(this);
                if (mode == null) {
                    shareDialog.show(titleMoreButton, "http://m.quizbank.example/?sign=" + cn.miteren.utils.AppUtils.getSignValue());
                } else {
                    shareDialog.show(titleMoreButton, "http://m.quizbank.example/?sign=" + cn.miteren.utils.AppUtils.getSignValue());
                }
                break;
        }
    }

    private void showPopup() {
        // 0xb0f7f7f7 is ARGB: a light grey with alpha 0xb0 (176 of 255, about 69% opaque).
        // PopupWindow needs a background for outside touches to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
        popupWindow.showAsDropDown(findViewById(R.id.testpoint_ll));
        //使其聚焦
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable are set after the window is shown, and PopupWindow only
        // applies such changes on the next show or on update(), so this call is needed.
        popupWindow.update();
    }

    /**
     * Shows the loading dialog first, then sends the exam id in the query string with doPostJson,
     * tagged 2.
     */
    void loadSections(String examIdValue) {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        String url2 = "http://coreapi.school.example/api/Category/GetSections?id=" + examIdValue;
        HttpRequest request2 = new HttpRequest(this, handler, url2, 2);
        request2.doPostJson();
    }

    /**
     * Re-reads subjectId and username so a login or a subject change since the last resume is
     * reflected. UnlockType is 2 for plain practice or any tagged bank and 3 for an untagged mode;
     * for example, mode "高频题库" with no tag sends 3. IsLevel is always 1, and the request is tagged
     * 8.
     */
    public void loadChapters() {
        subjectId = (String) PreferenceUtils.getPreference(this, "subjectId", "");
        username = (String) PreferenceUtils.getPreference(this, "username", "");
        sectionsUrl = "http://questionsapi.school.example/api/UnlockConfig/GetSections";
        ChapterNewBean chapterNewBean = new ChapterNewBean();
        ChapterNewBean.ChapterNewBeanBeanData data = new ChapterNewBean.ChapterNewBeanBeanData();
        data.username = username;
        if (mode == null) {
            data.UnlockType = 2;
        } else if (!TextUtils.isEmpty(tagId)) {
            data.UnlockType = 2;
        } else {
            data.UnlockType = 3;
        }
        // The literal "1" never equals "2", so the second branch runs and ApplicationID is always
        // the same value.
        if ("1".equals("2")) {
            data.ApplicationID = "YOUR_APPLICATION_ID";
        } else if ("1".equals("1")) {
            data.ApplicationID = "YOUR_APPLICATION_ID";
        }
        data.TagID = tagId;
        data.IsLevel = 1;
        if (typeId == 0) {
            data.ID = subjectId;
        } else {
            data.ID = getIntent().getStringExtra("ProductsId");
        }
        chapterNewBean.Data = data;
        DebugLog.log("------" + new Gson().toJson(chapterNewBean));
        HttpRequest request = new HttpRequest(cn.miteren.utils.AppUtils.getContext(), handler, sectionsUrl, new Gson().toJson(chapterNewBean), 8);
        request.doGet();
    }

    /**
     * Each top-level chapter becomes a ClassItem with an empty string and both flags false, and is
     * added before its descendants. Its Children are then flattened with haveParent true.
     */
    void addChapters(List<GetChapterCountNew.GetChapterCountChildren> childList) {
        for (int i = 0; i < childList.size(); i++) {
                pointItemsBuffer.add(new cn.miteren.utils.ClassItem(childList.get(i).ID, childList.get(i).ParentID, childList.get(i).Name, childList.get(i).QuestionCount, childList.get(i).UnlockWay, "", false, false, childList.get(i)));
                addChildChapters(childList.get(i).Children, true);
        }
    }

    /**
     * Adds nodes depth first, each one before its own children, so pointItemsBuffer is in
     * pre-order. A null list ends the recursion. The three branches cover every case: the last
     * child under haveParent uses the two-flag constructor and keeps haveParent true for its
     * children, while every other child uses the single-flag constructor and passes false.
     * Example: chapter A with children B and C adds A, then B (single flag, B's children with
     * false), then C (two flags, C's children with true).
     */
    private void addChildChapters(List<GetChapterCountNew.GetChapterCountChildren> childList, boolean haveParent) {
        if (childList != null) {
            for (int i = 0; i < childList.size(); i++) {
                if (i == childList.size() - 1 && haveParent) {
                    pointItemsBuffer.add(new cn.miteren.utils.ClassItem(childList.get(i).ID, childList.get(i).ParentID, childList.get(i).Name, childList.get(i).QuestionCount, childList.get(i).UnlockWay, "", true, false, childList.get(i)));
                    addChildChapters(childList.get(i).Children, true);
                } else if (i != childList.size() - 1) {
                    pointItemsBuffer.add(new cn.miteren.utils.ClassItem(childList.get(i).ID, childList.get(i).ParentID, childList.get(i).Name, childList.get(i).QuestionCount, childList.get(i).UnlockWay, "", true, childList.get(i)));
                    addChildChapters(childList.get(i).Children, false);
                } else if (i == childList.size() - 1 && !haveParent) {
                    pointItemsBuffer.add(new cn.miteren.utils.ClassItem(childList.get(i).ID, childList.get(i).ParentID, childList.get(i).Name, childList.get(i).QuestionCount, childList.get(i).UnlockWay, "", true, childList.get(i)));
                    addChildChapters(childList.get(i).Children, false);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            Date date = new Date();
            // UnlockDialog.lastRateTime is a static timestamp in milliseconds; 0 means no rating
            // started, so nothing is checked.
            if (0 != UnlockDialog.lastRateTime) {
                DebugLog.log("开始时间：" + UnlockDialog.lastRateTime);
                DebugLog.log("结束时间：" + date.getTime());
                long temp = date.getTime() - UnlockDialog.lastRateTime;
                DebugLog.log("相差的毫秒：" + temp);
                // Integer division drops the remainder, so 12,500 ms gives 12 s and records the
                // unlock, while 10,999 ms gives 10 s and does not, because the test is strictly
                // greater than 10.
                long temp2 = temp / 1000;
                DebugLog.log("相差的秒：" + temp2);
                if (temp2 > 10) {
                    // Unlock way 2 is recorded for the item id the adapter stored in its static
                    // currentItemId.
                    recordUnlock(2, TestPointAdapter.currentItemId);
                }
            }
        } catch (Exception e) {

        }
    }

    int lastStatus = 0;
    /**
     * title is not used. type and useName go to the share callback, and the link carries subjectId
     * and the sign value.
     */
    final void showShareDialog(String title,String useName,int type) {

        String signStart = (String) PreferenceUtils.getPreference(cn.miteren.utils.AppUtils.getContext(), "sign", "");
        // The two literals differ, so the comparison is always false and only the else branch,
        // with ShareCallbackNo and the quizbank link, ever runs.
        if ("YOUR_APPLICATION_ID".equals("00000000-0000-0000-0000-000000000000")) {
            DebugLog.log("星火学堂：");
            AppUtils.shareWithListener(this, "给你推荐一款刷题神器：" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name), "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！", "http://app.school.example/", new ShareCallbackYes(this, type, useName));
        } else {
            DebugLog.log("云帆练习");
            AppUtils.shareWithListener(this, "给你推荐一款刷题神器：" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name), "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！", "http://m.quizbank.example/?subjectid="+subjectId+"&sign="+AppUtils.getSignValue(), new ShareCallbackNo(this, type, useName));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets every activity result first, so its share flow can finish whatever
        // the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        DebugLog.log("requestCode::" + requestCode + "resultCode::" + resultCode);
        // Only request and result code 100 together count as unlock way 3 for the adapter's
        // current item; the login result with code 2 is ignored here.
        if (requestCode == 100) {
            if (resultCode == 100) {
                recordUnlock(3, TestPointAdapter.currentItemId);
            }
        }
    }


    /**
     * UnlockType is fixed at 2 whatever screen mode is active; username is the field value, which
     * loadChapters refreshes on each resume. The request is tagged 9.
     */
    public void recordUnlock(int UnlockWay, String id) {
        DebugLog.log("UnlockWay::" + UnlockWay + "ID::" + id);
        insertUrl = "http://questionsapi.school.example/api/UnlockHistory/Insert";
        ExerciseTestUnlockBean exerciseTestBean = new ExerciseTestUnlockBean();
        ExerciseTestUnlockBean.ExerciseTestUnlockBeanData data = new ExerciseTestUnlockBean.ExerciseTestUnlockBeanData();
        data.username = username;
        data.UnlockWay = UnlockWay;
        data.UnlockType = 2;
        data.ID = id;
        if ("1".equals("2")) {
            data.ApplicationID = "YOUR_APPLICATION_ID";
        } else if ("1".equals("1")) {
            // As in loadChapters, "1".equals("1") is true, so this is the branch that sets
            // ApplicationID.
            data.ApplicationID = "YOUR_APPLICATION_ID";
        }
        exerciseTestBean.Data = data;
        HttpRequest request = new HttpRequest(cn.miteren.utils.AppUtils.getContext(), handler, insertUrl, new Gson().toJson(exerciseTestBean), 9);
        request.doGet();
    }


    public void markChapter() {
        markUrl = "http://questionsapi.school.example/api/QuestionCorrectChapterSection/Insert";
        MarkChapterBean markChapterBean = new MarkChapterBean(new MarkChapterBean.MarkChapterData());
        MarkChapterBean.MarkChapterData datag = new MarkChapterBean.MarkChapterData();
        datag.Username = username;
        datag.QuestionId = questionId;
        // The section comes from the adapter's currentSectionId, so it reflects whatever row the
        // adapter last recorded; the question comes from the QuestionId extra. The request is
        // tagged 11.
        datag.MarkSectionID = pointAdapter.currentSectionId;
        // Replaces the data object given to the constructor, so only datag is serialised.
        markChapterBean.Data = datag;
        DebugLog.log("标记章节json::" + new Gson().toJson(markChapterBean));
        HttpRequest request = new HttpRequest(cn.miteren.utils.AppUtils.getContext(), handler, markUrl, new Gson().toJson(markChapterBean), 11);
        request.doGet();
    }

    private final int typeSubjects = 1;
    private final int typeSections = 2;
    /**
     * Found in onCreate before initViews runs, because both practice branches there hide it.
     */
    WebView explainWebView;
    private final int typeCount = 3;
    private final int typeCheck = 10;
    private final int typeSectionsAlt = 9;
    private final int typeChapters = 11;
    private final int typeBuyDeal = 8;
    private final int typeShare = 12;
    /**
     * The "typeid" extra, default 0: 0 means requests use subjectId as their id, any other value
     * means they use the ProductsId extra.
     */
    int typeId;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addActivity call in onCreate, so the application-wide activity list no
        // longer holds this instance.
        SysApplication.getInstance().removeActivity(this);
    }
}
