/*
 * Drives the study tab: it requests the current exam's study page, the subject list, the cart, ads
 * and unlock records over HTTP, and fills the screen's views, the module pager and the
 * subject-picker popup. onCreate builds the popup once, with its group and child list adapters.
 * onCreateView binds the layout and starts the first requests. onResume, while the view is
 * visible, re-requests the study page when the stored exam id has changed and refreshes the cart.
 * Every request is given messageHandler plus a kind constant, and most parameters are read from
 * preferences at the moment of each call. A store-visit unlock runs through waitingShare,
 * shareWaitCount and pendingHour, set in handleUnlock and consumed in onResume and submitUnlock.
 */
package cn.miteren.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.adapter.ModuleListAdapter;
import cn.miteren.adapter.RecommendAdapter;
import cn.miteren.adapter.StudyViewPagerAdapter;
import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.Activity_buy_list;
import cn.miteren.activity.HandOutActivity;
import cn.miteren.activity.SelectExamActivity;
import cn.miteren.activity.SelectSelfCourseActivity;
import cn.miteren.activity.SelfExamSectionDetailActivity;
import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.activity.ZhangjieKeDownLoadActivity;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.GetSubjectsId;
import cn.miteren.bean.StudyADBean;
import cn.miteren.bean.StudyChapterBean;
import cn.miteren.bean.StudySelfRecommendBean;
import cn.miteren.bean.SubmitLockWay;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ClassItem;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LoginPromptDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.TitlePopupWindow;
import cn.miteren.utils.TreeNode;
import android.support.v7.widget.DividerItemDecoration;
import cn.miteren.view.FullyLinearLayoutManager;
import cn.miteren.view.WrapContentHeightViewPager;
import cn.miteren.zhuntiku.MainActivity;

import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import com.squareup.okhttp.FormEncodingBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 学习页面
 */
public class StudyFragment extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated fragment_study layout; showPopup anchors the popup to a title view
     * found inside it.
     */
    private View rootView;
    private RecyclerView newCourseRecycler;//最新课程
    private ModuleListAdapter newCourseAdapter;//最新课程分类的adapter
    LinearLayout rootLayout;//根布局
    /**
     * 课程层级数据
     */
    public List<ClassHoursList> classHours;
    /**
     * 点击的是视频还是讲义的标志
     */
    private boolean videoMode = true;

    private String successMsg = "成功";

    /**
     * Pager of function modules; its page count is matched by the dots that refreshModules builds.
     */
    private WrapContentHeightViewPager bannerPager;//功能板块的viewpager
    private StudyViewPagerAdapter pagerAdapter;//功能板块的adapter
    RelativeLayout adLayout;//广告布局
    RelativeLayout adLayoutNew;//广告布局(新版)
    LinearLayout lastLayout;//查看最后一次的学习进度布局
    /**
     * Holds one ImageView per module page, rebuilt by buildDots; hidden when there is only one
     * page.
     */
    private LinearLayout dotsLayout;//ViewPager指示器的点的父布局

    TextView selectClassText;//标题
    private ImageView titleMoreImage;//右边更多按钮
    private TextView videoTab;//视频标签
    private TextView htmlTab;//讲义标签
    private ImageView adCancel;//广告取消键
    private ImageView adCancelNew;//广告取消的新版
    ProgressBar lastProgressBar;//最后一次的学习进度条
    TextView lastNameText;//最后一次的学习标题
    private TextView continueStudyText;//最后一次的学习"继续学习"按钮
    ImageView lastRecordImage;//最后一次的学习进度

    ImageView adImage;//广告图片
    ImageView adImageNew;//广告图片

    private TextView selectClassView;//选择课程按钮

    TextView cartView;//购物车按钮

    RecyclerView customOrderRecycler;//为你定制课程

    RecommendAdapter customOrderAdapter;//为你定制课程的adapter

    /**
     * 最后一次的学习进度文字说明
     */
    TextView lastProgressText;
    //存放科目和专业信息的左列表
    ListView kemuListView;
    //更多科目按钮
    private Button morekumuButton;
    //弹出框
    private View popupView;
    //弹出
    PopupWindow popupWindow;
    //科目名称
    List<String> kemuNames;
    //id
    List<String> kemuIds;
    /**
     * Cleared together with kemuNames and groupNameList when the subject picker returns; it is not
     * the list that GroupAdapter shows.
     */
    private List<String> groupNames;//分组
    /**
     * Its emptiness decides what a tap on the title does: a non-empty list opens the popup, an
     * empty one triggers loadSubjects.
     */
    List<String> groupNameList;//放置分组即一级标题的list集合
    CustomToast toastHelper;//toast助手类
    //分组的Adapter
    GroupAdapter groupAdapter;
    //列表
    ListView childListView;
    //子项适配器
    private ChildAdapter childAdapter;
    //子项的值
    final List<String> childNames = new ArrayList<>();
    /**
     * childNames and childIds are final and shared by reference with every ChildAdapter built
     * here. GroupAdapter refills them in place, so entry i of one must always match entry i of the
     * other.
     */
    final List<String> childIds = new ArrayList<>();

    private List<Map.Entry<Integer, Integer>> sortedEntries;
    private Map<Integer, Integer> countMap;
    private String sign;//sign
    /**
     * Only cleared, by buildTree, before the class-hour tree is flattened.
     */
    private LinkedList<TreeNode> nodeQueue = new LinkedList<>();
    private String username;
    private String subjectId;
    private String subjectName;
    String subjectTitle;
    private String apiUrl;
    private String userId;
    int expandCount = 0;
    int selectedPosition;
    /**
     * GroupAdapter stores this reference when onCreate builds it, so later assigning a new object
     * to this field does not reach that adapter.
     */
    GetSubjectsId subjectsData;
    //选课中心科目
    public static int groupSelectMode = 0;
    //选课中心二级
    public static int childSelectMode = 0;
    /**
     * Request tag for the subject list, passed with the request in loadSubjects.
     */
    private final int kindOne = 1;
    LoadingDialog loadingDialog;//数据加载的进度框
    private ImageView dotImage;//指示器的点
    ImageView[] dotImages;//指示器的点
    /**
     * 广告数据
     */
    StudyADBean adData;
    /**
     * 章节课数据
     */
    private StudyChapterBean chapterData;


    /**
     * Request and message tags: 5 ads, 6 unlock record, 7 the one-second unlock timer message, 8
     * share points, 9 study page, 10 cart.
     */
    private final int kindFive =5;
    private final int kindSix =6;
    private final int kindSeven =7;
    private final int kindEight =8;
    private final int kindNine =9;
    private final int kindTen =10;
    private final int kindEleven = 11;

    /**
     * 选择的分組
     */
    public static int selectedGroupIndex = -1;

    /**
     * 选择的子类别
     */
    public static int selectedKemuIndex = -1;

    /**
     * 科目列表的显示模式，0为显示正在使用的科目
     */
    public static int kemuSelectMode = 0;

    String placeholder = "";

    /**
     * Sent, together with classHours, to the chapter download screen.
     */
    private int previousYear=0;
    private int lastIndex = 0;

    /**
     * Last exam id this fragment loaded for; onResume compares it with the stored value to decide
     * whether to reload the study page.
     */
    private String examId;//考试类别id

    private boolean loadingPending=false;

    /**
     * Passed to every HttpRequest here and to RecommendAdapter, and used for the delayed kindSeven
     * unlock timer.
     */
    Handler messageHandler = new StudyMessageHandler(this);


    /**
     * The lists are created before loadUserKemu and the adapters, so the adapters receive non-null
     * lists whose contents can change later without being rebound.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kemuIds = new ArrayList<>();
        groupNames = new ArrayList<>();
        DebugLog.log("StudyFragment onCreate");
        apiUrl = "http://api.eduportal.example/app/class.ashx";
        kemuNames = new ArrayList<>();
        groupNameList = new ArrayList<>();
        classHours = new ArrayList<>();
        chapterData = new StudyChapterBean();
        // May replace kemuIds with the stored list; on an exception kemuIds stays the empty list
        // created just above.
        loadUserKemu();
        // The popup and its two lists are built once per fragment instance and reused on every
        // showPopup.
        popupView = AppUtils.inflateWithTheme(R.layout.activity_zhenti_popwindown);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        childListView = popupView.findViewById(R.id.zhenti_lv_children);
        morekumuButton = popupView.findViewById(R.id.tv_morekumu);
        kemuListView = popupView.findViewById(R.id.zhenti_lv);

        // The group list is the same object as kemuNames, so clearing or filling kemuNames changes
        // what the group list shows.
        groupAdapter = new GroupAdapter(kemuNames, subjectsData);
        childAdapter = new ChildAdapter(childNames,childIds, subjectTitle);

        childListView.setAdapter(childAdapter);
        kemuListView.setAdapter(groupAdapter);
        // examId is set here so that the comparison in onResume never starts from null.
        examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");

        loadingDialog = new LoadingDialog(getActivity());
        toastHelper = new CustomToast(getActivity());

        // The dismiss listener below also runs when the popup closes by an outside touch, not only
        // when zhenti_tv2 is tapped.
        morekumuButton.setOnClickListener(new OpenChildrenClickListener(this));

        popupView.findViewById(R.id.zhenti_tv2).setOnClickListener(this);
        popupWindow.setOnDismissListener(new ArrowResetDismissListener(this));

    }
    /**
     * 标题栏
     */
    TitleBar titleBar;

    /**
     * Binds every view and click target, wires the module pager and both recycler lists, then
     * starts the study-page request and, on a fresh instance, the subject request.
     */
    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DebugLog.log("StudyFragment onCreateView");
        // Inflated with the app theme so that the themed attributes used for tinting below
        // resolve.
        rootView = AppUtils.inflateWithTheme(R.layout.fragment_study);
        titleBar = new TitleBar(rootView);
        titleBar.setTitle("点击获取数据");
        selectClassText = titleBar.getTitle();
        selectClassText.setOnClickListener(this);
        // The down arrow sits on the right of the title; showPopup swaps it for an up arrow.
        selectClassText.setCompoundDrawables(null, null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.select_arrorw), R.attr.colorData), null);
        titleMoreImage = titleBar.getRightImage();
        titleMoreImage.setImageResource(R.mipmap.title_more);
        titleMoreImage.setOnClickListener(this);
        if ("1".equals("2")) {
            titleBar.getBackImage().setImageResource(R.mipmap.left_main);
            titleBar.getBackImage().setOnClickListener(this);
        }

        // The pager adapter gets the child FragmentManager, tying the fragments it manages to this
        // fragment rather than to the activity. The module list comes from the host activity, so
        // this fragment must be hosted by MainActivity or the cast fails.
        pagerAdapter = new StudyViewPagerAdapter(getChildFragmentManager());
        bannerPager = rootView.findViewById(R.id.study_fragment_gv);
        //设置功能模块
        pagerAdapter.setModules(((MainActivity)getActivity()).getModules());
        bannerPager.setAdapter(pagerAdapter);
        dotsLayout = rootView.findViewById(R.id.study_fragment_dots);
        // The listener receives this fragment; the dots it refers to are the ImageViews that
        // buildDots places in dotsLayout.
        bannerPager.setOnPageChangeListener(new IndicatorPageListener(this));

        DebugLog.log("初始化OnCreateView");
        videoTab = rootView.findViewById(R.id.study_video);
        videoTab.setOnClickListener(this);
        htmlTab = rootView.findViewById(R.id.study_html);
        htmlTab.setOnClickListener(this);
        adCancel = rootView.findViewById(R.id.study_ad_canel);
        adCancel.setOnClickListener(this);
        rootView.findViewById(R.id.study_ad_canel_new).setOnClickListener(this);
        adLayout = rootView.findViewById(R.id.study_ad_rll);
        adLayoutNew = rootView.findViewById(R.id.study_ad_rll_new);
        adImage = rootView.findViewById(R.id.study_fragment_adimage);
        adImage.setOnClickListener(this);
        adImageNew = rootView.findViewById(R.id.study_fragment_adimage_new);
        adImageNew.setOnClickListener(this);

        newCourseRecycler = rootView.findViewById(R.id.fragment_study_newrcv);
        //设置分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 0);
        // Orientation 0 is DividerItemDecoration.HORIZONTAL, so dividers are drawn between items
        // that sit side by side.
        newCourseRecycler.addItemDecoration(itemDecoration);
        newCourseAdapter = new ModuleListAdapter(getActivity());
        newCourseRecycler.setAdapter(newCourseAdapter);

        rootLayout = rootView.findViewById(R.id.fragment_study_rootviewll);

        zhangjieLayout = rootView.findViewById(R.id.fragment_study_showzhangjie);
        selectClassView = rootView.findViewById(R.id.fragment_study_selectclass);
        cartView = rootView.findViewById(R.id.fragment_study_cart);
        customOrderRecycler = rootView.findViewById(R.id.fragment_study_customorder);


        // With nested scrolling off, this list does not take scroll gestures itself, and the
        // enclosing layout scrolls instead.
        customOrderRecycler.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        customOrderRecycler.setNestedScrollingEnabled(false);

        lastNameText = rootView.findViewById(R.id.study_last_name);
        lastRecordImage = rootView.findViewById(R.id.study_lastrecord);
        lastProgressText = rootView.findViewById(R.id.study_last_progress_text);
        continueStudyText = rootView.findViewById(R.id.study_last_continuestudy);
        continueStudyText.setOnClickListener(this);

        lastLayout = rootView.findViewById(R.id.study_last_ll);
        lastProgressBar = rootView.findViewById(R.id.study_last_progress_pb);
        // Must be looked up before RecommendAdapter is built two lines down, because that adapter
        // receives this view and cartView.
        rootRelativeLayout = rootView.findViewById(R.id.study_fragment_rootview_ll);

        customOrderAdapter = new RecommendAdapter(getActivity(),messageHandler,rootRelativeLayout,cartView);
        customOrderRecycler.setAdapter(customOrderAdapter);

        selectClassView.setOnClickListener(this);
        cartView.setOnClickListener(this);

        // Html.fromHtml renders each label as a large dark title over a small grey caption,
        // separated by the <br>.
        String selectClass = "<font color='#333333'><big>选课中心</big></font><br>" +
                "<font color='#999999'><small>精准知识结构分析</small></font>";
        selectClassView.setText(Html.fromHtml(selectClass));

        String cart = "<font color='#333333'><big>购物车</big></font><br>" +
                "<font color='#999999'><small>已选0件商品点我结算</small></font>";
        cartView.setText(Html.fromHtml(cart));

        rootView.findViewById(R.id.fragment_orderforyou).setOnClickListener(this);
        // Sends nothing while no username is stored, so guests see no study-page data.
        loadChapter();
        // kemuNames starts empty in onCreate, so the first view of a new instance always requests
        // subjects.
        if(kemuNames==null ||kemuNames.size()<=0){
            loadSubjects();
        }
        loadChapter();
        return rootView;
    }

    /**
     * Shows the loading dialog, refreshes the examId field from preferences and requests that
     * exam's subject list under kindOne.
     */
    public void loadSubjects() {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        String url = "http://coreapi.eduportal.example/api/Category/GetSubjects?id=" + examId;
        DebugLog.log("获取专业数据url:" + url);
        new HttpRequest(AppUtils.getContext(), messageHandler, url, kindOne).doPostJson();
    }

    /**
     * 获取购物车数据
     */
    public void loadCart() {
       // The username is read from preferences on every call; an empty value is sent as it is.
       String url = "http://api.eduportal.example/app/cart.ashx?t=gets&username=" + (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
       new HttpRequest(AppUtils.getContext(), messageHandler, url, kindTen).doPostJson();

    }

    /**
     * 获取学习页面数据
     */
    public void loadChapter(){

        // The form carries the exam id, username, fixed class id and token key; the reply is
        // tagged kindNine.
        FormEncodingBuilder paramsData = new FormEncodingBuilder();
        // This local examId hides the field, so loadChapter always uses the stored value and never
        // updates the field.
        String examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        if(!TextUtils.isEmpty(username)){
            paramsData.add("SpecialtyId", examId);
            paramsData.add("username",username);
            paramsData.add("SysClassId", AppUtils.getFixedGuid());
            paramsData.add("key", AppUtils.getTokenSign());
            String url = "http://apimvc.eduportal.example/api/STExams/GetStudyPage";
            DebugLog.log("requestChapterData url:" + url);
            new HttpRequest(AppUtils.getContext(), messageHandler, url, kindNine).doPost(paramsData.build());
        }
    }

    /**
     * Runs its work only while the fragment's view is visible, and getView must be non-null here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.getView().getVisibility() == View.VISIBLE) {
            DebugLog.log("studyFragment当前页面可见");
            // waitingShare is cleared in every case, so an unlock is submitted only if
            // shareWaitCount reached 10 by this resume. With a count of 4, for example, the wait
            // is dropped and nothing is sent.
            if (waitingShare) {
                waitingShare = false;
                if (shareWaitCount >= 10) {
                    shareWaitCount = 0;
                    // Removing pending kindSeven messages stops the one-second timer before the
                    // unlock is sent.
                    messageHandler.removeMessages(kindSeven);
                    submitUnlock();
                }
            }
            // Another screen may have changed the exam; a different stored id updates the field
            // and reloads the study page.
            String examIdTemp = (String)PreferenceUtils.getPreference(AppUtils.getContext(),"examId","");
            //如果考试类别不一样，重新获取首页数据
            if(!examId.equals(examIdTemp)){
                examId = examIdTemp;
                loadChapter();
            }

            // The cart is refreshed on every visible resume, whether or not the exam changed.
            loadCart();
            DebugLog.log("StudyFragment onReSume");
        }
    }

    /**
     * 提交解锁信息
     */
    final void submitUnlock(){
        // Builds the unlock record from pendingHour, so handleUnlock must have set pendingHour
        // first. UnlockType is fixed at 0, and the unlock way comes from the class hour.
        SubmitLockWay.SubmitLockWayData data = new SubmitLockWay.SubmitLockWayData();
        SubmitLockWay bean = new SubmitLockWay(data);
        data.ID = pendingHour.Id;
        data.UnlockType = 0;
        data.UnlockWay = pendingHour.UnlockWay;
        data.username = username;

        if("1".equals("2")){
            data.ApplicationID = "YOUR_APPLICATION_ID";
        }else if("1".equals("1")){
            data.ApplicationID = "YOUR_APPLICATION_ID";
        }
        DebugLog.log("分享json1：" + new Gson().toJson(bean));


        // The record is serialised with Gson and sent under kindSix.
        new HttpRequest(AppUtils.getContext(), messageHandler, "http://quizapi.eduportal.example/api/UnlockHistory/Insert", new Gson().toJson(bean), kindSix).doGet();

        // pendingHour is replaced with an empty object, so a later call does not resend the same
        // class hour's id.
        pendingHour = new ClassHoursList();

        // The share points request always follows the unlock record, in this order.
        postPoints();
    }

    /**
     * 提交分享任务完成信息
     */
    private void postPoints() {
        // Reports a finished share task for points, tagged kindEight; the username comes from the
        // field, not from preferences.
        String lockInfoUrl = "http://apimvc.eduportal.example/JF/JFTaskFinish?username=" + username + "&sysclassid=" + AppUtils.getFixedGuid()
                + "&key=" + AppUtils.getTokenSign() + "&type=share";
        DebugLog.log("插入积分url:" + lockInfoUrl);
        new HttpRequest(AppUtils.getContext(), messageHandler, lockInfoUrl, kindEight).doPostJson();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.log("StudyFragment onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("StudyFragment onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("StudyFragment onDestroy");
    }

    /**
     * Dispatches on the clicked view's id; ids without a case fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing the popup from its own button also restores the title's down arrow.
            case R.id.zhenti_tv2:
                if (popupWindow != null) {
                    selectClassText.setCompoundDrawables(null, null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.select_arrorw), R.attr.colorData), null);
                    popupWindow.dismiss();
                }
                break;
            case R.id.imageview_title_back:
                startActivity(new Intent(AppUtils.getContext(), SelectExamActivity.class));
                break;
            case R.id.imageView_title_right:
                String unusedSign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
                TitlePopupWindow titlePopupWindow = new TitlePopupWindow(getActivity());
                // Opens the title menu anchored to the more icon, with a link that carries the
                // current sign value.
                titlePopupWindow.show(titleMoreImage,  "http://m.quizhub.example/?sign=" + AppUtils.getSignValue()  );
                break;
            // With groups already loaded the popup opens; otherwise subjects are fetched, and the
            // user has to tap again.
            case R.id.textview_title_bar:
                if (groupNameList != null && groupNameList.size() > 0) {
                    //显示弹出框
                    showPopup();

                } else {
                    //获取分组数据
                    loadSubjects();
                }
                break;
            // The video/handout choice is recorded only once chapterData.Data exists; before that,
            // a tap requests subjects instead.
            case R.id.study_video:
                if(chapterData!=null && chapterData.Data!=null){
                    videoMode = true;
                }else{
                    loadSubjects();
                }

                break;
            case R.id.study_html:
                if(chapterData!=null && chapterData.Data!=null){
                    videoMode = false;
                }else{
                    loadSubjects();
                }

                break;
            // The two ad close buttons hide only their own ad layout.
            case R.id.study_ad_canel:
                adLayout.setVisibility(View.GONE);
                break;
            case R.id.study_ad_canel_new:
                adLayoutNew.setVisibility(View.GONE);
                break;
            case R.id.study_last_continuestudy:
                //跳转到答题页面
                if(recommendData!=null && recommendData.Data.Recent!=null){
                    // Opens the most recent self-study section, passing its product id and its
                    // class id as the section id.
                    Intent selfExamSectionIntent = new Intent(AppUtils.getContext(), SelfExamSectionDetailActivity.class);
                    selfExamSectionIntent.putExtra("ProductsId",recommendData.Data.Recent.ProductsId);
                    selfExamSectionIntent.putExtra("SectionId",recommendData.Data.Recent.SysClassId);
                    startActivity(selfExamSectionIntent);
                }
                break;
            case R.id.fragment_study_cart:
                // IsVisitor defaults to true, so users without a stored flag are treated as
                // visitors and get the login prompt instead of the cart.
                boolean isVisitor = (boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", true);
                if (isVisitor) {
                    //弹出是否登录或者注册的框
                    new LoginPromptDialog(getActivity(),1).checkAndShow();
                    return;
                }
                startActivity(new Intent(AppUtils.getContext(), Activity_buy_list.class));
                break;
            case R.id.fragment_study_selectclass:
                startActivity(new Intent(AppUtils.getContext(), SelectSelfCourseActivity.class));
                break;
            case R.id.study_fragment_adimage:
            case R.id.study_fragment_adimage_new:
                // Both ad images use only the first ad entry, forwarding its type, action and link
                // to AppUtils.startByType.
                AppUtils.startByType(getActivity(),"",""+adData.Data.get(0).type,""+adData.Data.get(0).type_action,adData.Data.get(0).url_link,"",false);
                break;
            case R.id.continue_study://继续学习或开始学习
                if(!TextUtils.isEmpty((String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", ""))){
                    //跳转到章节课页面
                    if (videoMode) {
                        // videoMode picks the target: the video chapter screen with the last
                        // studied class hour, or the handout screen with the last grasped one.
                        // Request code 101 makes onActivityResult reload the study page
                        // afterwards.
                        Intent intent = new Intent(AppUtils.getContext(), ZhangJieDetailActivity.class);
                        intent.putExtra("id", "" + chapterData.Data.LastStudyClassHoursId);
                        startActivityForResult(intent, 101);
                    } else {
                        Intent intent = new Intent(AppUtils.getContext(), HandOutActivity.class);
                        intent.putExtra("id", "" + chapterData.Data.LastGraspClassHoursId);
                        intent.putExtra("title", "讲义");
                        startActivityForResult(intent, 101);
                    }
                } else {
                    //登录
                    startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                }
                break;
            case R.id.zhangjieke_download://下载章节课
                // Requires a stored username and a non-empty chapterData class-hour list, but the
                // bundle carries the classHours field, not chapterData's list.
                if(!TextUtils.isEmpty((String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", ""))) {
                    //跳转到下载章节课界面
                    if(chapterData!=null && chapterData.Data!=null
                            && chapterData.Data.ClassHoursList!=null && chapterData.Data.ClassHoursList.size()>0){
                        Intent intent = new Intent(AppUtils.getContext(), ZhangjieKeDownLoadActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("classHour",(Serializable) classHours);
                        bundle.putSerializable("previousYear",previousYear);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 101);
                    }else{
                        toastHelper.showText("暂无章节课");
                    }
                } else {
                    //登录
                    startActivity(new Intent(AppUtils.getContext(), Activity_Login.class));
                }
                break;
            // Same destination as the select-class button.
            case R.id.fragment_orderforyou:
                startActivity(new Intent(AppUtils.getContext(), SelectSelfCourseActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 显示弹出框
     */
    private void showPopup() {
        // Swaps in the up arrow, then shows the popup below the main title with a 0xb0 alpha
        // (about 69% opaque) light grey background.
        selectClassText.setCompoundDrawables(null, null, AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.main_arrow_up), R.attr.colorData), null);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
        popupWindow.showAsDropDown(rootView.findViewById(R.id.main_title));
        // These flags are set after showAsDropDown, so update() is needed to apply them to the
        // window already showing.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * 获取图片地址的数据
     */
    public void loadAds() {
        // Posts the stored sign, a fixed ad type id and the token key; the reply is tagged
        // kindFive.
        sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
        FormEncodingBuilder paramsData = new FormEncodingBuilder();
        paramsData.add("sign", sign);
        paramsData.add("adtypeid", "20160602173802038");
        paramsData.add("key", AppUtils.getTokenSign());
        new HttpRequest(AppUtils.getContext(), messageHandler, "http://api.eduportal.example/app/ad.ashx", kindFive).doPost(paramsData.build());
        DebugLog.log("获取图片数据");
    }

    /**
     * 等待解锁的章节课
     */
    ClassHoursList pendingHour;

    /**
     * The stored subjectId is read first because the share link embeds it.
     */
    private void handleUnlock(ClassHoursList classHoursList){
        subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        // UnlockWay 1 unlocks by sharing: a share sheet opens with a listener that receives the
        // class hour. The two branches differ only in the link and the listener class.
        if (classHoursList.UnlockWay == 1) {
            if("YOUR_APPLICATION_ID".equals("00000000-0000-0000-0000-000000000000")) {
                DebugLog.log("示例学堂");
                AppUtils.shareWithListener(getActivity(), "给你推荐一款刷题神器:" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name),
                        "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！", "http://app.eduportal.example/", new ShareResultListener2(this, classHoursList));
            }else{
                DebugLog.log("示例练习");
                AppUtils.shareWithListener(getActivity(), "给你推荐一款刷题神器:" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name),
                        "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！", "http://m.quizhub.example/?subjectID=" + subjectId + "&sign=" + AppUtils.getSignValue(), new ShareResultRefreshListener(this, classHoursList));
            }
        } else if (classHoursList.UnlockWay == 2) {
            // UnlockWay 2 opens this app's store page in a new task; any other value does nothing.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            //并开始计时
            shareWaitCount = 0;
            // These three fields, with the kindSeven message one second later, are what onResume
            // checks when the user comes back.
            waitingShare = true;
            pendingHour = classHoursList;
            messageHandler.sendEmptyMessageDelayed(kindSeven, 1000);
        }
    }

    /**
     * 课程目录树展开后的列表
     */
    private List<TreeNode> treeItems = new ArrayList<>();
    /**
     * 将课程目录树展开为列表
     * @param datas
     */
    private void buildTree(List<ClassHoursList> datas) {
        // Both collections are cleared first, so each call rebuilds the flat list from scratch
        // rather than appending.
        treeItems.clear();
        nodeQueue.clear();
        for (int i = 0; i < datas.size(); i++) {
            // Each top-level item is added with both flags false, and its children are then walked
            // with last set to true.
            treeItems.add(new ClassItem(datas.get(i).Id, datas.get(i).ParentID, datas.get(i), false, false));
            addTreeItems(datas.get(i).Children, true);
        }
    }

    /**
     * Appends children depth-first, each item before its own children. Only the last child along
     * an unbroken chain of last children gets the two-flag form. Example: root R has children A
     * and B, and B has children C and D. The order is R, A, B, C, D; B and D get (true, false),
     * while A and C use the one-flag form.
     */
    private void addTreeItems(List<ClassHoursList> children, boolean last) {
        if (children != null) {
            for (int j = 0; j < children.size(); j++) {
                if (j == children.size() - 1 && last) {
                    treeItems.add(new ClassItem(children.get(j).Id, children.get(j).ParentID, children.get(j), true, false));
                    addTreeItems(children.get(j).Children, true);
                } else if (j != children.size() - 1) {
                    treeItems.add(new ClassItem(children.get(j).Id, children.get(j).ParentID, children.get(j), true));
                    addTreeItems(children.get(j).Children, false);
                } else if (j == children.size() - 1 && !last) {
                    treeItems.add(new ClassItem(children.get(j).Id, children.get(j).ParentID, children.get(j), true));
                    addTreeItems(children.get(j).Children, false);
                }
            }
        }
    }

    /**
     * Results go first to the share SDK so that share callbacks complete; then the request and
     * result codes decide what to reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        DebugLog.log("onActivityResult requestCode:" + requestCode + ";resultCode:" + resultCode);
        // Code 101 comes from the chapter, handout and download screens opened here, and any
        // result reloads the study page.
        if (requestCode == 101) {
            loadChapter();
        }
        // Request and result both 100 means a chapter purchase succeeded.
        if (requestCode == 100 && resultCode == 100) {
            DebugLog.log("requestChapterData WEB_CHAPTER_DATA 购买章节课成功:");
            loadChapter();
        }
        // Request 1 with result 0 resets the subject picker: every cached name and id list is
        // cleared before the stored ids and the subject list are loaded again.
        if (requestCode == 1 && resultCode == 0) {
            kemuNames.clear();
            groupNameList.clear();
            groupNames.clear();
            if(kemuIds!=null){
                kemuIds.clear();
            }
            loadUserKemu();
            loadSubjects();
        }
    }

    /**
     * 获取本地保存的用户科目
     */
    private void loadUserKemu(){
        //初始化科目
        try {
        // Reads the stored subject ids; if this throws, kemuIds keeps whatever list it held
        // before.
        kemuIds = PreferenceUtils.getStringList(AppUtils.getContext(), "userKemuId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新模块数据
     * @param modulesData
     */
    public void refreshModules(List<AppConfigBean.Data.Modules> modulesData){
        // The pager modules are taken from MainActivity; modulesData is used only to count pages.
        if (pagerAdapter == null) {
            pagerAdapter = new StudyViewPagerAdapter(getChildFragmentManager());
        }
        //设置功能模块
        pagerAdapter.setModules(((MainActivity)getActivity()).getModules());
        // A pagerAdapter created inside this method is not attached to bannerPager here.
        pagerAdapter.notifyDataSetChanged();


        // Eight modules fit on each page, so the page count is rounded up: 17 modules give 17/8 =
        // 2, and 16 < 17 raises it to 3. Eight modules give 1 page and zero give 0.
        int viewPagerCount = modulesData.size() / 8;
        if (viewPagerCount * 8 < modulesData.size()) {
            viewPagerCount++;
        }


        // Dots appear only when there are two or more pages.
        if (viewPagerCount > 1) {
            buildDots(viewPagerCount);
            dotsLayout.setVisibility(View.VISIBLE);
        } else {
            dotsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 构造ViewPager指示器的点的布局
     * @param count 点的个数
     */
    private void buildDots(int count){
        // Clears the old dots so that a repeated call does not stack them.
        dotsLayout.removeAllViews();
        dotImages = new ImageView[count];
        for (int i = 0; i < count; i++) {
            dotImage = new ImageView(getActivity());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dotImage.setLayoutParams(params);
            dotImages[i] = dotImage;
            // The first dot starts as the focused, theme-tinted image and the rest use the plain
            // indicator.
            if (i == 0) {
                dotImages[i].setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused), R.attr.colorTheme));
            } else {
                dotImages[i].setImageDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator));
            }
            dotsLayout.addView(dotImages[i]);
        }
    }

    /**
     * 适配器
     */
    public class KemuAdapter extends BaseAdapter {
        /**
         * Inner adapter for a list of subject names with parallel ids; it holds the outer fragment
         * for its click listener.
         */
        final StudyFragment fragment = StudyFragment.this;
        List<String> kemuNames;
        List<String> kemuIds;
        KemuAdapter(List<String> kemuNames,List<String> kemuIds) {
            this.kemuNames = kemuNames;
            this.kemuIds = kemuIds;
        }

        @Override
        public int getCount() {
            return kemuNames.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            KemuViewHolder holder;
            // Standard view holder reuse: a row is inflated only when no recycled view is offered.
            if (convertView == null) {
                holder = new KemuViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mainkemu, null);
                holder.titleText = convertView.findViewById(R.id.tv_kemu_title);
                convertView.setTag(holder);
            } else {
                holder = (KemuViewHolder) convertView.getTag();
            }

            // Each row draw also repaints the whole kemu list background in the theme's data
            // colour.
            kemuListView.setBackgroundColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorData));
            holder.titleText.setText(kemuNames.get(position));
            // Read on every row draw, so a subject change is reflected on the next refresh.
            String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
            // Mode 0 highlights rows whose id contains the stored subject id; any other mode
            // highlights only the row at selectedKemuIndex. The white background is set on
            // highlight and never reset here.
            if(kemuSelectMode==0){
                //正在使用的
                if(kemuIds.get(position).contains(subjectId)){
                    holder.titleText.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    holder.titleText.setBackgroundColor(Color.parseColor("#ffffff"));
                }else{
                    holder.titleText.setTextColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorTextDefault));
                }
            }else{
                //选中的
                if (position == selectedKemuIndex) {
                    holder.titleText.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    holder.titleText.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.titleText.setTextColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorTextDefault));
                }
            }

            // A new listener is made on each bind so that it carries this row's current position.
            convertView.setOnClickListener(new ChildSubjectClickListener(this,position));
            return convertView;
        }

        public class KemuViewHolder {
            private TextView titleText;
        }

        /**
         * Swaps the list references but does not call notifyDataSetChanged; the caller must do
         * that.
         */
        public void updateData(List<String> kemuNames,List<String> kemuIds) {
            this.kemuNames = kemuNames;
            this.kemuIds = kemuIds;
        }
    }

    /**
     * 子类别列表的适配器
     */
    public class ChildAdapter extends BaseAdapter {
        /**
         * Lists the child subjects of one group; its lists are the fragment's shared childNames
         * and childIds.
         */
        final StudyFragment fragment = StudyFragment.this;
        List<String> childNames;
        List<String> childIds;
        String subjectTitle;
        ChildAdapter(final List<String> childNames, List<String> childIds,String subjectTitle) {
            this.childNames = childNames;
            this.childIds = childIds;
            this.subjectTitle = subjectTitle;
        }

        @Override
        public int getCount() {
            return childNames.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mainkemu1, null);
                holder.titleText = convertView.findViewById(R.id.tv_kemu_title1);
                holder.iconView = convertView.findViewById(R.id.iv_kemu_title);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.titleText.setText(childNames.get(position));
            // The icon is hidden on every row.
            holder.iconView.setVisibility(View.GONE);
            String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
            // Here mode 1 highlights rows matching the stored subject id, the reverse of
            // KemuAdapter's mode 0. Otherwise the row at selectedKemuIndex is highlighted.
            if(childSelectMode ==1){
                //正在使用的
                if(childIds.get(position).contains(subjectId)){
                    holder.titleText.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    holder.titleText.setBackgroundColor(Color.parseColor("#ffffff"));
                }else{
                    holder.titleText.setTextColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorTextDefault));
                }
            }else{
                //选中的
                if (position == selectedKemuIndex) {
                    holder.titleText.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    holder.titleText.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.titleText.setTextColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorTextDefault));
                }
            }
            // The click listener receives this adapter and the row position.
            convertView.setOnClickListener(new ChildItemClickListener(this,position));
            return convertView;
        }

        public class ChildViewHolder {
            private TextView titleText;
            private ImageView iconView;
        }
    }

    /**
     * 科目分组列表的适配器
     */
    public class GroupAdapter extends BaseAdapter {
        /**
         * Lists subject groups; in the in-use mode, binding the matching group also fills the
         * child list.
         */
        final StudyFragment fragment = StudyFragment.this;
        List<String> groupNames;
        GetSubjectsId subjectsData;
        GroupAdapter(List<String> groupNames, GetSubjectsId subjectsData) {
            this.groupNames = groupNames;
            this.subjectsData = subjectsData;
        }

        @Override
        public int getCount() {
            return groupNames.size();
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mainkemu1, null);
                holder.titleText = convertView.findViewById(R.id.tv_kemu_title1);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // groupNames here is the kemuNames list passed in onCreate.
            holder.titleText.setText(groupNames.get(position).toString());
            kemuListView.setBackgroundColor(Color.parseColor("#eeeeee"));
            // Group ids are matched against the stored subjectGroupId with contains.
            String subjectGroupId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectGroupId", "");
            try {
                // Mode 1 highlights the row at selectedGroupIndex with the data colour and accent
                // text; others get the grey background.
                if(groupSelectMode == 1){
                    //选择的
                    if (position == selectedGroupIndex) {
                        convertView.setBackgroundColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorData));
                        holder.titleText.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    } else {
                        convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
                        holder.titleText.setTextColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorTextDefault));
                    }
                }else{
                    //正在使用的
                    if(subjectsData.Data.get(position).ID.contains(subjectGroupId)){
                        // Binding the in-use group rebuilds the shared child lists from that
                        // group's Children, keeping names and ids index-aligned, and puts a new
                        // ChildAdapter on the child list. This happens on every bind of that row,
                        // including scroll rebinding.
                        convertView.setBackgroundColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorData));
                        holder.titleText.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                        //获取子类别二级标题
                        childNames.clear();
                        childIds.clear();
                        for (int i = 0; i < subjectsData.Data.get(position).Children.size(); i++) {
                            childNames.add(subjectsData.Data.get(position).Children.get(i).Name);
                            childIds.add(subjectsData.Data.get(position).Children.get(i).ID);
                        }
                        childAdapter = new ChildAdapter(childNames,childIds, subjectTitle);
                        childListView.setAdapter(childAdapter);
                    }else{
                        convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
                        holder.titleText.setTextColor(AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorTextDefault));
                    }
                }

            } catch (Exception e) {

            }
            // Any exception in the highlight step is caught and ignored, so the row still gets its
            // text and click listener.
            convertView.setOnClickListener(new GroupItemClickListener(this,position));

            return convertView;
        }

        public class GroupViewHolder {
            private TextView titleText;
        }
    }
    /**
     * Found in onCreateView and handed to RecommendAdapter.
     */
    private RelativeLayout rootRelativeLayout;//根布局
    StudySelfRecommendBean recommendData;
    /**
     * Set by handleUnlock for a store-visit unlock; onResume clears it on the next visible resume.
     */
    boolean waitingShare = false;
    /**
     * Reset to 0 when the unlock starts and after a submit; onResume submits only when it is at
     * least 10.
     */
    int shareWaitCount = 0;

    /**
     * Bound in onCreateView to the chapter section of the layout.
     */
    private CoordinatorLayout zhangjieLayout;//章节课布局

}
