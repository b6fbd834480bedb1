/*
 * Runs the study screen: it loads the user's exam subjects and that subject's chapter hours, shows
 * them in two display modes, and handles unlocking locked hours. onCreate reads examId and
 * subjectId from preferences and builds a two-level subject popup whose adapters share lists with
 * the fragment. onCreateView wires the views and sends the subject and chapter requests through
 * HttpRequest; each reply goes to handler, tagged with one of the type codes. refreshStudyView
 * draws studyData and chapterNodes in video mode or handout mode, depending on showVideo. The
 * unlock-by-rating path sets lastPortalShare and cartClassHour, and the next onResume uses them to
 * submit the unlock and record points.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.adapter.ModuleListAdapter;
import cn.miteren.adapter.StudyViewPagerAdapter;
import cn.miteren.adapter.TestPointGroupAdapter;
import cn.miteren.activity.Activity_Login;
import cn.miteren.activity.HandOutActivity;
import cn.miteren.activity.SelectExamActivity;
import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.activity.ZhangjieKeDownLoadActivity;
import cn.miteren.bean.AppConfigBean;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.GetSubjectsId;
import cn.miteren.bean.StudyADBean;
import cn.miteren.bean.StudyChapterBean;
import cn.miteren.bean.SubmitLockWay;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ClassItem;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.TitlePopupWindow;
import cn.miteren.utils.TreeNode;
import cn.miteren.view.CircleProgressBar;
import android.support.v7.widget.DividerItemDecoration;
import cn.miteren.view.ListViewOnMeasure;
import cn.miteren.view.WrapContentHeightViewPager;
import cn.miteren.zhuntiku.MainActivity;

import com.squareup.okhttp.FormEncodingBuilder;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StudyFragment2 extends Fragment implements View.OnClickListener {


    /**
     * Cached user name; onResume compares it with the stored one to decide whether chapter data
     * must be reloaded, and submitUnlock and recordIntegral send it to the server.
     */
    private String username;
    /**
     * Subject whose chapters were last requested; when loadChapterData finds a different stored
     * subjectId it replaces this value and resets year to 0.
     */
    private String subjectId;

    private String examId;

    private List<String> kemuNames;
    List<String> userSubjectIds;
    /**
     * Static, so every fragment instance and the inner adapters share it; 1 makes
     * ChildSubjectAdapter highlight the row whose id contains the stored subjectId, any other
     * value highlights the row at selectedSubjectIndex.
     */
    public static int subjectMode = 0;
    /**
     * Static; 1 makes GroupAdapter highlight the row at selectedGroupIndex, any other value
     * highlights the row whose ID contains the stored subjectGroupId and refills the child list
     * from it.
     */
    public static int groupMode = 0;
    public static int selectedGroupIndex = -1;
    public static int selectedSubjectIndex = -1;
    /**
     * Static; 0 makes SubjectAdapter highlight by the stored subjectId, any other value highlights
     * by selectedSubjectIndex.
     */
    public static int tabMode = 0;
    /**
     * Request tags passed to HttpRequest so handler can tell replies apart; typeUnlockMessage is
     * instead the what of a delayed message posted by unlockClassHour.
     */
    private final int typeSubjects = 1;
    private final int typeSubmitUnlock = 6;
    private final int typeUnlockMessage = 7;
    private final int typeSharePoints = 8;
    private TextView videoTab;
    private TextView htmlTab;
    ImageView continueButton;

    /**
     * Chooses the branch of refreshStudyView: true shows class-hour progress and counts, false
     * shows handout (grasp) progress and counts.
     */
    private boolean showVideo = true;

    private String classApiUrl;

    private ImageView downloadButton;
    ImageView adImage;
    private ImageView adCloseButton;
    /**
     * GroupAdapter.getView replaces this adapter whenever it binds the highlighted group row, so
     * the reference set in onCreate does not last.
     */
    private ChildSubjectAdapter childAdapter;

    ListView groupListView;
    ListView childListView;
    /**
     * Parallel lists, where index i of the names matches index i of the ids; GroupAdapter fills
     * them, and ChildSubjectAdapter reads the same list objects.
     */
    final List<String> groupChildNames = new ArrayList<>();
    final List<String> groupChildIds = new ArrayList<>();

    TestPointGroupAdapter chapterAdapter;

    ModuleListAdapter adapter;

    LoadingDialog loadingDialog;
    private RadioGroup radioGroup;

    private final int typeReserved = 2;
    private final int typeAd = 5;
    StudyADBean adData;
    private String signValue;
    CustomToast toastHelper;
    int previousYear = 0;
    String subjectName = "";
    private String lastSign;
    ImageView adImage2;

    String examName;
    TitleBar titleBar;
    TextView subjectSpinner;
    private ImageView moreMenuIcon;
    List<String> subjectNames;
    private List<Map.Entry<Integer, Integer>> list;
    GetSubjectsId subjectsData;

    PopupWindow subjectPopup;
    private View popupView;
    private Button moreButton;
    private View rootView;

    private WrapContentHeightViewPager modulePager;
    private LinearLayout dotsLayout;
    private ImageView indicatorTemp;
    /**
     * One dot per module page; showPageIndicators rebuilds the array and gives only index 0 the
     * focused drawable.
     */
    ImageView[] pageIndicators;
    private StudyViewPagerAdapter pagerAdapter;

    private String successText = "成功";

    private Map<Integer, Integer> map2;

    /**
     * Node list handed to TestPointGroupAdapter in onCreateView and again by refreshStudyView;
     * buildChapterTree clears it, so the adapter sees an empty list until it is filled again.
     */
    LinkedList<TreeNode> chapterNodes = new LinkedList<TreeNode>();
    int selectedIndex = 0;
    int unusedCounter;
    private TextView totalCountView;

    /**
     * Parsed chapter reply; it starts as an empty bean, so onClick checks Data for null rather
     * than the bean itself before it switches tabs.
     */
    StudyChapterBean studyData;
    /**
     * Class hour being unlocked; unlockClassHour sets it on the rating path, and submitUnlock
     * reads Id and UnlockWay, then swaps in an empty bean.
     */
    ClassHoursList cartClassHour;
    /**
     * Year sent with the chapter request and passed to the download screen; it is reset to 0
     * whenever the subject or exam changes.
     */
    int year = 0;
    private TextView alreadyCountView;
    private ListViewOnMeasure chapterListView;
    private TextView totalLabel;

    private StudyChapterBean chapterData;
    private String sign;
    /**
     * While false, onResume first reloads username from preferences and only then compares it with
     * a second read.
     */
    boolean usernameLoaded = false;
    private ImageView adCloseButton2;
    RelativeLayout adBg;
    RelativeLayout adBg2;
    LinearLayout rootLayout;
    CoordinatorLayout zhangjieLayout;

    /**
     * Receives every HttpRequest reply and the delayed unlock message; it is built with this
     * fragment, so it exists before onCreate runs.
     */
    Handler handler = new StudyMessageHandler2(this);
    /**
     * Counter that onResume compares with 10 once the user returns from the store; it is reset to
     * 0 when the rating path starts and when the unlock is submitted.
     */
    int answer = 0;


    TextView subjectNameView;
    CircleProgressBar progressView;

    RadioButton preCourseRadio;
    RadioButton newCourseRadio;
    RecyclerView newCourseRecycler;

    /**
     * Builds the state that onCreateView relies on: lists, loadingDialog and the popup with its
     * adapters. loadSubjects uses loadingDialog, so this has to run first, and the framework's
     * call order ensures it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSubjectIds = new ArrayList<>();
        kemuNames = new ArrayList<>();
        DebugLog.log("StudyFragment onCreate");
        classApiUrl = "http://api.study.example/app/class.ashx";
        subjectNames = new ArrayList<>();
        groupNames = new ArrayList<>();
        classHours = new ArrayList<>();
        studyData = new StudyChapterBean();
        // Restores the user's saved subject ids before any reply can arrive that might read them.
        loadUserSubjects();

        popupView = AppUtils.inflateWithTheme(R.layout.activity_zhenti_popwindown);
        subjectPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        childListView = (ListView) popupView.findViewById(R.id.zhenti_lv_children);
        moreButton = (Button) popupView.findViewById(R.id.tv_morekumu);
        groupListView = (ListView) popupView.findViewById(R.id.zhenti_lv);

        // GroupAdapter keeps subjectNames by reference, so names added to that list later appear
        // after a notify; it also keeps the subjectsData reference as it is at this moment.
        groupAdapter = new GroupAdapter(subjectNames, subjectsData);
        childAdapter = new ChildSubjectAdapter(groupChildNames, groupChildIds, examName);

        childListView.setAdapter(childAdapter);
        groupListView.setAdapter(groupAdapter);
        // examId feeds the subjects URL in loadSubjects; subjectId is the baseline that
        // loadChapterData compares against.
        examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");

        loadingDialog = new LoadingDialog(getActivity());
        toastHelper = new CustomToast(getActivity());
        moreButton.setOnClickListener(new ZhentiTitleClickListener(this));
        popupView.findViewById(R.id.zhenti_tv2).setOnClickListener(this);

        subjectPopup.setOnDismissListener(new PopupDismissListener(this));
    }


    public List<ClassHoursList> classHours;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log("StudyFragment onCreateView");
        rootView = AppUtils.inflateWithTheme(R.layout.fragment_zhun_study);

        titleBar = new TitleBar(rootView);
        titleBar.setTitle("点击获取数据");
        subjectSpinner = titleBar.getTitle();
        subjectSpinner.setOnClickListener(this);
        subjectSpinner.setCompoundDrawables(null, null,
                AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.select_arrorw), R.attr.colorData), null);

        moreMenuIcon = titleBar.getRightImage();
        moreMenuIcon.setImageResource(R.mipmap.title_more);
        moreMenuIcon.setOnClickListener(this);
        // build-time flavour switch
        if ("1".equals("2")) {
            titleBar.getBackImage().setImageResource(R.mipmap.left_main);
            titleBar.getBackImage().setOnClickListener(this);
        }

        pagerAdapter = new StudyViewPagerAdapter(getChildFragmentManager());
        modulePager = (WrapContentHeightViewPager) rootView.findViewById(R.id.study_fragment_gv);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        pagerAdapter.setModules(((MainActivity) getActivity()).getModules());
        modulePager.setAdapter(pagerAdapter);

        dotsLayout = (LinearLayout) rootView.findViewById(R.id.study_fragment_dots);
        modulePager.setOnPageChangeListener(new ChapterPageChangeListener(this));
        DebugLog.log("初始化OnCreateView");


        chapterListView = (ListViewOnMeasure) rootView.findViewById(R.id.study_pager_elv);
        // Mode 0 matches the video branch of refreshStudyView, which passes 0 to setItems, while
        // the handout branch passes 1.
        chapterAdapter = new TestPointGroupAdapter(getActivity(), chapterListView, chapterNodes, handler, 0);
        chapterListView.setAdapter(chapterAdapter);

        progressView = (CircleProgressBar) rootView.findViewById(R.id.study_fragment_circle);
        // refreshStudyView passes StudyProgress and GraspProgress unchanged, so both are read on a
        // 0–100 scale.
        progressView.setMaxProgress(100);


        subjectNameView = (TextView) rootView.findViewById(R.id.fragment_study_subjectname);
        alreadyCountView = (TextView) rootView.findViewById(R.id.pager_study_already);
        totalCountView = (TextView) rootView.findViewById(R.id.pager_study_total);

        videoTab = (TextView) rootView.findViewById(R.id.study_video);
        videoTab.setOnClickListener(this);
        htmlTab = (TextView) rootView.findViewById(R.id.study_html);
        htmlTab.setOnClickListener(this);
        continueButton = (ImageView) rootView.findViewById(R.id.continue_study);
        continueButton.setImageDrawable(
                AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.continue_study), R.attr.colorTheme));
        continueButton.setOnClickListener(this);
        adCloseButton = (ImageView) rootView.findViewById(R.id.study_ad_canel);
        adCloseButton.setOnClickListener(this);
        rootView.findViewById(R.id.study_ad_canel_new).setOnClickListener(this);

        adBg = (RelativeLayout) rootView.findViewById(R.id.study_ad_rll);
        adBg2 = (RelativeLayout) rootView.findViewById(R.id.study_ad_rll_new);
        totalLabel = (TextView) rootView.findViewById(R.id.study_fragment_totalname);
        downloadButton = (ImageView) rootView.findViewById(R.id.zhangjieke_download);
        downloadButton.setBackgroundDrawable(
                AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.u_download), R.attr.colorTheme));
        downloadButton.setOnClickListener(this);
        adImage = (ImageView) rootView.findViewById(R.id.study_fragment_adimage);
        adImage.setOnClickListener(this);
        adImage2 = (ImageView) rootView.findViewById(R.id.study_fragment_adimage_new);
        adImage2.setOnClickListener(this);

        radioGroup = (RadioGroup) rootView.findViewById(R.id.fragment_study_rg);
        preCourseRadio = (RadioButton) rootView.findViewById(R.id.fragment_study_precourse);
        newCourseRadio = (RadioButton) rootView.findViewById(R.id.fragment_study_newcourse);
        radioGroup.setOnCheckedChangeListener(new CourseTabCheckListener(this));

        newCourseRecycler = (RecyclerView) rootView.findViewById(R.id.fragment_study_newrcv);
        newCourseRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
        adapter = new ModuleListAdapter(getActivity());
        newCourseRecycler.setAdapter(adapter);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.fragment_study_rootviewll);
        zhangjieLayout = (CoordinatorLayout) rootView.findViewById(R.id.fragment_study_showzhangjie);

        // subjectNames is created in onCreate, so this requests subjects whenever the list is
        // still empty, for example when the view is rebuilt after a failed load.
        if (subjectNames == null || subjectNames.size() <= 0) {

            loadSubjects();

        }

        // The chapter request goes out at the same time as the subject request; both replies come
        // back through handler in whatever order they arrive.
        loadChapterData();
        return rootView;
    }

    /**
     * Shows the loading dialog and posts the subject request for examId tagged typeSubjects; this
     * method does not hide the dialog, so the reply handling must.
     */
    public void loadSubjects() {

        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        String url = "http://coreapi.study.example/api/Category/GetSubjects?id=" + examId;

        HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(), handler, url, typeSubjects);
        httpRequest.doPostJson();


    }


    /** After the main screen's exam change: the new exam's subjects, then its chapters. */
    public void reloadExam() {
        examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        // Resetting year means the new exam's chapters are first requested for year 0 rather than
        // a year chosen under the previous exam.
        year = 0;
        loadSubjects();
    }

    /**
     * Reads subjectId and username fresh from preferences rather than from the fields, so it
     * always follows the latest stored choice; the reply comes back tagged 2.
     */
    public void loadChapterData() {

        String subjectParentID = "";
        if ("1".equals("2")) {
            subjectParentID = "YOUR_APPLICATION_ID";
        } else if ("1".equals("1")) {
            subjectParentID = "YOUR_APPLICATION_ID";
        }

        String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");

        DebugLog.log("Data保存首次subjectID::" + subjectId);
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        // Example: field "A" and stored "B" sets the field to "B" and the URL gets year=0; when
        // both are "A", the current year is kept.
        if (!subjectId.equals(this.subjectId)) {
            this.subjectId = subjectId;
            year = 0;
        }

        // Values are joined into the query string as they are; key is a token sign computed on
        // each call.
        String chapterUrl = "http://apimvc.study.example/ZhangJieKeService/GetClassHoursCart?username=" + username + "&ExameId=" + examId
                + "&subjectId=" + subjectId + "&sysClassId=" + subjectParentID + "&year=" + year + "&key=" + AppUtils.getTokenSign();
        DebugLog.log("requestChapterData url:" + chapterUrl);
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, chapterUrl, 2);
        request.doPostJson();

    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is non-null only after onCreateView; the visibility check skips reload work
        // while this fragment is hidden behind another tab.
        if (getView().getVisibility() == View.VISIBLE) {
            DebugLog.log("studyFragment当前页面可见");
            if (!usernameLoaded) {
                username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
            }
            String username2 = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
            String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");

            // A different stored user name means a login or logout happened while the screen was
            // away, so that user's chapter progress is requested.
            if (!username2.equals(username)) {
                DebugLog.log("首次科目ID:" + subjectId);
                username = username2;
                loadChapterData();
            }

            if ("1".equals("2")) {
                String examId1 = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");

                if (!examId1.equals(examId)) {
                    examId = examId1;
                    year = 0;
                    loadSubjects();

                } else {
                    String subjectId1 = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
                    subjectName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectName", "");
                    titleBar.setTitle(subjectName);
                    subjectNameView.setText(subjectName);
                    groupAdapter.notifyDataSetChanged();
                    if (!subjectId1.equals(this.subjectId)) {
                        this.subjectId = subjectId1;
                        loadChapterData();
                        newCourseRadio.setChecked(true);
                    } else if (studyData == null || studyData.Data != null) {
                        loadChapterData();
                    }

                }

            }
            // Set only by the rating path in unlockClassHour. The flag is cleared on the first
            // resume whatever happens, so with answer at 12 the pending message is removed, answer
            // drops to 0 and the unlock is sent; with answer at 3 nothing is sent and later
            // resumes will not try again.
            if (lastPortalShare) {
                lastPortalShare = false;
                if (answer >= 10) {
                    answer = 0;
                    handler.removeMessages(typeUnlockMessage);
                    submitUnlock();
                }
            }
            DebugLog.log("StudyFragment onReSume");
        }
    }

    /**
     * Sends an unlock record for cartClassHour, then the share points; cartClassHour must be
     * non-null, because its Id and UnlockWay are read first.
     */
    final void submitUnlock() {

        SubmitLockWay.SubmitLockWayData data = new SubmitLockWay.SubmitLockWayData();
        SubmitLockWay way = new SubmitLockWay(data);
        data.ID = cartClassHour.Id;
        data.UnlockType = 0;
        data.UnlockWay = cartClassHour.UnlockWay;
        data.username = username;
        if ("1".equals("2")) {
            data.ApplicationID = "YOUR_APPLICATION_ID";
        } else if ("1".equals("1")) {
            data.ApplicationID = "YOUR_APPLICATION_ID";
        }
        // Gson serialises the wrapper twice, once for the log and once as the request body, so
        // both strings are the same.
        DebugLog.log("分享json1：" + new Gson().toJson(way));
        new HttpRequest(AppUtils.getContext(), handler, "http://bankapi.study.example/api/UnlockHistory/Insert",
                new Gson().toJson(way), typeSubmitUnlock).doGet();
        // Swapping in an empty bean means a second call without a new unlockClassHour would send
        // an empty record instead of repeating the last one.
        cartClassHour = new ClassHoursList();

        recordIntegral();
    }


    /**
     * Reports the finished share task for the current user, with type=share, tagged
     * typeSharePoints so handler can tell this reply apart.
     */
    private void recordIntegral() {
        String jfUrl = "http://apimvc.study.example/JF/JFTaskFinish?username=" + username + "&sysclassid="
                + AppUtils.getFixedGuid() + "&key=" + AppUtils.getTokenSign() + "&type=share";
        DebugLog.log("插入积分url:" + jfUrl);
        new HttpRequest(AppUtils.getContext(), handler, jfUrl, typeSharePoints).doPostJson();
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
     * One listener serves the fragment's views and the popup's close button; it dispatches on view
     * id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Closing the popup also restores the down arrow that showSubjectPopup had switched to
            // an up arrow.
            case R.id.zhenti_tv2:
                if (subjectPopup != null) {
                    subjectSpinner.setCompoundDrawables(null, null,
                            AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.select_arrorw), R.attr.colorData), null);
                    subjectPopup.dismiss();
                }
                break;

            case R.id.study_fragment_adimage:
            case R.id.study_fragment_adimage_new:
                // Uses only the first ad entry, so adData must already hold at least one entry
                // before either ad image is clicked.
                AppUtils.startByType(getActivity(), "", adData.Data.get(0).type + "", adData.Data.get(0).type_action + "", adData.Data.get(0).url_link, "", false);
                break;
            case R.id.study_ad_canel:
                adBg.setVisibility(View.GONE);
                break;
            case R.id.study_video:

                // With no chapter data yet, a tab click restarts loading from the subjects instead
                // of switching modes.
                if (studyData == null || studyData.Data == null) {
                    loadSubjects();
                } else {
                    showVideo = true;
                    refreshStudyView();
                }

                break;

            case R.id.study_html:

                if (studyData == null || studyData.Data == null) {
                    loadSubjects();
                } else {
                    showVideo = false;
                    refreshStudyView();
                }

                break;
            case R.id.zhangjieke_download:
                // Login gate: an empty stored user name opens the login screen and returns before
                // any chapter check.
                String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
                if (TextUtils.isEmpty(username)) {
                    Intent intent1 = new Intent(AppUtils.getContext(), Activity_Login.class);
                    startActivity(intent1);
                    return;
                }

                if (studyData == null || studyData.Data == null
                        || studyData.Data.ClassHoursList == null
                        || studyData.Data.ClassHoursList.size() <= 0) {
                    toastHelper.showText("暂无章节课");
                } else {

                    Intent intent = new Intent(AppUtils.getContext(), ZhangjieKeDownLoadActivity.class);
                    Bundle bundle = new Bundle();

                    // Request code 101 makes onActivityResult reload the chapters when the
                    // download screen closes, so progress made there shows up.
                    bundle.putSerializable("classHour", (Serializable) classHours);
                    bundle.putSerializable("previousYear", year);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 101);

                }

                break;

            case R.id.continue_study:
                String username1 = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
                if (TextUtils.isEmpty(username1)) {
                    Intent intent1 = new Intent(AppUtils.getContext(), Activity_Login.class);
                    startActivity(intent1);
                    return;
                }

                // The continue button opens the last studied hour in video mode or the last
                // handout in handout mode; concatenating with "" turns a null id into the text
                // "null".
                if (showVideo) {

                    Intent intent = new Intent(AppUtils.getContext(), ZhangJieDetailActivity.class);
                    intent.putExtra("id", studyData.Data.LastStudyClassHoursId + "");
                    startActivityForResult(intent, 101);

                } else {
                    Intent intent = new Intent(AppUtils.getContext(), HandOutActivity.class);
                    intent.putExtra("id", studyData.Data.LastGraspClassHoursId + "");
                    intent.putExtra("title", "讲义");
                    startActivityForResult(intent, 101);
                }

                break;
            case R.id.textview_title_bar:
                // The popup opens only after the group names have arrived; until then a title
                // click requests the subjects again.
                if (groupNames == null || groupNames.size() <= 0) {
                    loadSubjects();
                    return;
                }
                showSubjectPopup();
                break;
            case R.id.imageview_title_back:
                Intent exam = new Intent(AppUtils.getContext(), SelectExamActivity.class);
                startActivity(exam);
                break;
            case R.id.imageView_title_right:
                String sign1 = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
                new TitlePopupWindow(getActivity()).show(moreMenuIcon,
                        "http://m.quiz.example/?sign=" + AppUtils.getSignValue());

                break;
            case R.id.study_ad_canel_new:
                adBg2.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Both branches read studyData.Data on their first line, so callers must make sure Data is
     * non-null, as the tab clicks in onClick do.
     */
    final void refreshStudyView() {
        if (!showVideo) {

            progressView.setProgress(studyData.Data.GraspProgress, progressView);
            subjectNameView.setText(subjectName);

            // The handout counts get a "个" suffix, and the continue button shows only when there
            // is a last handout id that is neither null nor empty.
            alreadyCountView.setText(studyData.Data.TotalHasGraspCount + "个");
            totalCountView.setText(studyData.Data.TotalGraspCount + "个");

            videoTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);
            htmlTab.setBackgroundResource(R.drawable.image_sliding_block);

            totalLabel.setText("总章节");

            chapterAdapter.setItems(chapterNodes, 1);
            chapterAdapter.notifyDataSetChanged();

            if (studyData == null || studyData.Data.LastGraspClassHoursId == null
                    || studyData.Data.LastGraspClassHoursId.equals("")) {
                continueButton.setVisibility(View.GONE);
            } else {
                continueButton.setVisibility(View.VISIBLE);
            }

        } else {
            // Video mode swaps the two tab backgrounds, uses hour counts and progress, and shows
            // continue only when LastStudyClassHoursId is non-empty.
            videoTab.setBackgroundResource(R.drawable.image_sliding_block);
            htmlTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);

            progressView.setProgress(studyData.Data.StudyProgress, progressView);
            subjectNameView.setText(subjectName);

            alreadyCountView.setText(studyData.Data.TotalHasHoursCount);
            totalCountView.setText(studyData.Data.TotalHoursCount);

            chapterAdapter.setItems(chapterNodes, 0);
            chapterAdapter.notifyDataSetChanged();

            if (studyData == null || TextUtils.isEmpty(studyData.Data.LastStudyClassHoursId)) {
                continueButton.setVisibility(View.GONE);
            } else {
                continueButton.setVisibility(View.VISIBLE);
            }
            totalLabel.setText("总学时");


        }

    }

    /**
     * Drops the subject popup below the title bar with an up arrow; onClick and the dismiss
     * listener are where the arrow goes back down.
     */
    private void showSubjectPopup() {

        subjectSpinner.setCompoundDrawables(null, null,
                AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.main_arrow_up), R.attr.colorData), null);

        // A background drawable is what lets a PopupWindow react to touches outside it; 0xb0 in
        // the alpha byte makes the light grey about 69 percent opaque.
        subjectPopup.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
        subjectPopup.showAsDropDown(rootView.findViewById(R.id.main_title));
        subjectPopup.setFocusable(true);
        subjectPopup.setOutsideTouchable(true);
        // update is needed because focusable and outside-touchable are changed after the popup is
        // already showing.
        subjectPopup.update();


    }

    /**
     * Posts a form with the stored sign, an ad type id and a token key; the reply reaches handler
     * tagged typeAd.
     */
    public void loadAdData() {
        sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("sign", sign);
        params.add("adtypeid", "20160602173802038");
        params.add("key", AppUtils.getTokenSign());
        new HttpRequest(AppUtils.getContext(), handler, "http://api.study.example/app/ad.ashx", typeAd).doPost(params.build());
        DebugLog.log("获取图片数据");
    }

    /**
     * UnlockWay 1 shares the app and UnlockWay 2 sends the user to the store to rate it; any other
     * value does nothing.
     */
    void unlockClassHour(ClassHoursList classHour) {
        subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        if (classHour.UnlockWay == 1) {
            // unlock by sharing the app
            if ("YOUR_APPLICATION_ID".equals("00000000-0000-0000-0000-000000000000")) {
                // This variant shares the fixed app page and passes the hour to
                // ShareClassHoursListener.
                DebugLog.log("品牌A");
                AppUtils.shareWithListener(getActivity(),
                        "给你推荐一款刷题神器:" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name),
                        "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！",
                        "http://app.study.example/", new ShareClassHoursListener(this, classHour));
            } else {
                // This variant shares a link carrying the current subjectId and sign, and passes
                // the hour to ShareClassHoursCopyListener.
                DebugLog.log("品牌B");
                AppUtils.shareWithListener(getActivity(),
                        "给你推荐一款刷题神器:" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name),
                        "给你推荐一款刷题神器，答题听课一步到位，快来试试吧！",
                        "http://m.quiz.example/?subjectID=" + subjectId + "&sign=" + AppUtils.getSignValue(),
                        new ShareClassHoursCopyListener(this, classHour));
            }
        } else if (classHour.UnlockWay == 2) {
            // unlock by rating the app in the market; checked again in onResume
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            // NEW_TASK launches the store as its own task, so returning brings the app back
            // through onResume.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            answer = 0;
            lastPortalShare = true;
            this.cartClassHour = classHour;
            // The delayed typeUnlockMessage reaches handler one second later unless onResume
            // removes it first.
            handler.sendEmptyMessageDelayed(typeUnlockMessage, 1000L);
        }
    }


    /**
     * First-level list of the subject popup, backed by the fragment's subjectNames list; getItem
     * returns null, so click handling works only from the row position.
     */
    public class GroupAdapter extends BaseAdapter {
        final StudyFragment2 fragment = StudyFragment2.this;

        List<String> names;
        GetSubjectsId subjectsData;

        GroupAdapter(List<String> names, GetSubjectsId subjectsData) {
            this.names = names;
            this.subjectsData = subjectsData;
        }


        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row holder through the view tag; besides styling, binding the highlighted row
         * refills the shared child lists as a side effect.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mainkemu1, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_kemu_title1);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.nameView.setText(names.get(position).toString());

            // Every bind resets the whole group list's background to light grey.
            groupListView.setBackgroundColor(Color.parseColor("#eeeeee"));
            String kemuIds = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectGroupId", "");
            try {
                if (groupMode == 1) {
                    if (position == selectedGroupIndex) {
                        convertView.setBackgroundColor(
                                AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorData));
                        holder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    } else {
                        convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
                        holder.nameView.setTextColor(AppUtils.getThemeColor(
                                AppUtils.getContext(), R.attr.colorTextDefault));
                    }
                } else {
                    // contains rather than equals, so a row matches when its ID includes the
                    // stored group id as a substring.
                    if (subjectsData.Data.get(position).ID.contains(kemuIds)) {
                        convertView.setBackgroundColor(
                                AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorData));
                        holder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                        // Clearing first stops the children of an earlier match from piling up,
                        // and the new ChildSubjectAdapter is set so the child list shows this
                        // group's subjects.
                        groupChildNames.clear();
                        groupChildIds.clear();
                        for (int i = 0; i < subjectsData.Data.get(position).Children.size(); i++) {
                            groupChildNames.add(subjectsData.Data.get(position).Children.get(i).Name);
                            groupChildIds.add(subjectsData.Data.get(position).Children.get(i).ID);
                        }

                        childAdapter = new ChildSubjectAdapter(groupChildNames, groupChildIds, examName);
                        childListView.setAdapter(childAdapter);
                    } else {
                        convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
                        holder.nameView.setTextColor(AppUtils.getThemeColor(
                                AppUtils.getContext(), R.attr.colorTextDefault));
                    }
                }
            } catch (Exception e) {
                // incomplete subject data: leave the row unstyled
            }


            // A new listener object is attached on every bind, carrying the current position.
            convertView.setOnClickListener(new CategoryItemClickListener(this, position));


            return convertView;
        }


        public class GroupHolder {
            private TextView nameView;
        }


    }

    /**
     * Second-level list of the popup; names and ids are the fragment's parallel child lists, and
     * the examId argument receives examName.
     */
    public class ChildSubjectAdapter extends BaseAdapter {
        final StudyFragment2 fragment = StudyFragment2.this;

        public class ChildHolder {
            private TextView nameView;
            private ImageView iconView;
        }

        List<String> names;
        List<String> ids;

        String examId;

        ChildSubjectAdapter(List<String> names, List<String> ids, String examId) {
            this.names = names;
            this.ids = ids;
            this.examId = examId;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChildHolder holder = null;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mainkemu1, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_kemu_title1);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_kemu_title);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            holder.nameView.setText(names.get(position));

            // The icon in the shared row layout is always hidden in this list.
            holder.iconView.setVisibility(View.GONE);

            String kemuIds = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
            // Unselected rows reset only their text colour, not their background.
            if (subjectMode == 1) {
                if (ids.get(position).contains(kemuIds)) {
                    holder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    holder.nameView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.nameView.setTextColor(AppUtils.getThemeColor(
                            AppUtils.getContext(), R.attr.colorTextDefault));
                }
            } else {
                if (position == selectedSubjectIndex) {
                    holder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    holder.nameView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.nameView.setTextColor(AppUtils.getThemeColor(
                            AppUtils.getContext(), R.attr.colorTextDefault));
                }
            }

            // A new listener is attached on every bind, carrying the current position.
            convertView.setOnClickListener(new SecondLevelItemClickListener(this, position));

            return convertView;
        }
    }

    /**
     * Single-level subject list in which alternates holds the id for each item and tabMode chooses
     * the highlight rule.
     */
    public class SubjectAdapter extends BaseAdapter {
        final StudyFragment2 fragment = StudyFragment2.this;

        public class SubjectHolder {
            private TextView nameView;
        }

        List<String> items;
        List<String> alternates;

        SubjectAdapter(List<String> items, List<String> alternates) {
            this.items = items;
            this.alternates = alternates;
        }

        @Override
        public int getCount() {
            return items.size();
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
        public View getView(final int position, View convertView, ViewGroup arg2) {

            SubjectHolder groupHolder = null;
            if (convertView == null) {
                groupHolder = new SubjectHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mainkemu, null);
                groupHolder.nameView = (TextView) convertView.findViewById(R.id.tv_kemu_title);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (SubjectHolder) convertView.getTag();
            }
            // Every bind repaints the whole group list with the theme's data colour.
            groupListView.setBackgroundColor(
                    AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorData));
            groupHolder.nameView.setText(items.get(position));

            String kemuIds = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");

            if (tabMode == 0) {
                if (alternates.get(position).contains(kemuIds)) {
                    groupHolder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    groupHolder.nameView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    groupHolder.nameView.setTextColor(
                            AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorTextDefault));
                }
            } else {
                if (position == selectedSubjectIndex) {
                    groupHolder.nameView.setTextColor(AppUtils.getColorRes(R.color.colorAccount));
                    groupHolder.nameView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    groupHolder.nameView.setTextColor(
                            AppUtils.getThemeColor(AppUtils.getContext(), R.attr.colorTextDefault));
                }


            }
            convertView.setOnClickListener(new SubjectItemClickListener(this, position));

            return convertView;
        }

        /**
         * Swaps both lists without notifying; the caller has to call notifyDataSetChanged for the
         * change to show.
         */
        public void setData(List<String> items, List<String> alternates) {
            this.items = items;
            this.alternates = alternates;
        }

    }

    /**
     * Flat, parent-first list of chapter items that buildChapterTree and appendChapterNodes fill.
     */
    List<TreeNode> chapterItems = new ArrayList<>();

    /**
     * Adds each child before its own children, depth first. Only the last child of a list reached
     * with expand true gets the five-argument ClassItem, and only that child passes true on down;
     * a null list adds nothing. Example: children [B, C] with C holding [D] adds B, C
     * (five-argument), then D (five-argument).
     */
    private void appendChapterNodes(List<ClassHoursList> root, boolean expand) {
        if (root != null) {
            for (int i = 0; i < root.size(); i++) {
                if (i == root.size() - 1 && expand) {
                    chapterItems.add(new ClassItem(
                            root.get(i).Id, root.get(i).ParentID, root.get(i), true, false));
                    appendChapterNodes(root.get(i).Children, true);
                } else if (i != root.size() - 1) {
                    chapterItems.add(new ClassItem(
                            root.get(i).Id, root.get(i).ParentID, root.get(i), true));
                    appendChapterNodes(root.get(i).Children, false);
                } else if (i == root.size() - 1 && !expand) {
                    chapterItems.add(new ClassItem(
                            root.get(i).Id, root.get(i).ParentID, root.get(i), true));
                    appendChapterNodes(root.get(i).Children, false);
                }
            }
        }
    }

    /**
     * Rebuilds chapterItems from the top-level hours, each added with both flags false, then its
     * children with expand true; root must be non-null because size is called on it.
     */
    final void buildChapterTree(List<ClassHoursList> root) {
        chapterItems.clear();
        chapterNodes.clear();
        for (int i = 0; i < root.size(); i++) {
            chapterItems.add(new ClassItem(root.get(i).Id, root.get(i).ParentID, root.get(i), false, false));
            appendChapterNodes(root.get(i).Children, true);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets the result first so its share callbacks can finish, whatever the
        // request code.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        DebugLog.log("onActivityResult requestCode:" + requestCode + ";resultCode:" + resultCode);
        // Codes 101 (download or continue screens) and 100 both lead to a fresh chapter request.
        if (requestCode == 101) {
            loadChapterData();
        }
        if (requestCode == 100) {
            DebugLog.log("requestChapterData WEB_CHAPTER_DATA 购买章节课成功:");
            loadChapterData();
        }
        if (requestCode == 1) {
            // A result code of 0, which is Activity.RESULT_CANCELED, clears every cached name list
            // and reloads the saved subject ids and the subjects from scratch.
            if (resultCode == 0) {
                subjectNames.clear();
                groupNames.clear();
                kemuNames.clear();
                if (userSubjectIds != null) {
                    userSubjectIds.clear();
                }
                loadUserSubjects();
                loadSubjects();

            }
        }
    }

    /**
     * True from the moment the user is sent to rate the app until the next onResume handles it.
     */
    boolean lastPortalShare = false;
    /**
     * First-level names; an empty list makes a title click request the subjects instead of opening
     * the popup.
     */
    List<String> groupNames;

    GroupAdapter groupAdapter;


    /**
     * Replaces userSubjectIds with the stored list; if reading fails, the previous list stays.
     */
    private void loadUserSubjects() {
        try {
            userSubjectIds = PreferenceUtils.getStringList(AppUtils.getContext(), "userKemuId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can run before onCreateView, so it creates the pager adapter when needed, but dotsLayout
     * must already exist. The adapter reads its modules from MainActivity, while the page count
     * comes from moudes.
     */
    public void setModules(List<AppConfigBean.Data.Modules> moudes) {
        if (pagerAdapter == null) {
            pagerAdapter = new StudyViewPagerAdapter(getChildFragmentManager());
        }
        pagerAdapter.setModules(((MainActivity) getActivity()).getModules());
        pagerAdapter.notifyDataSetChanged();
        // eight modules per page
        int pageSize = moudes.size() / 8;
        if (pageSize * 8 < moudes.size()) {
            pageSize++;
        }
        // Dots appear only when there are at least two pages.
        if (pageSize > 1) {
            showPageIndicators(pageSize);
            dotsLayout.setVisibility(View.VISIBLE);
        } else {
            dotsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Clears the old dots and adds one ImageView per page, with only the first one tinted as
     * focused.
     */
    private void showPageIndicators(int pageSize) {
        dotsLayout.removeAllViews();
        pageIndicators = new ImageView[pageSize];
        for (int i = 0; i < pageSize; i++) {
            indicatorTemp = new ImageView(getActivity());
            ViewGroup.LayoutParams gap = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indicatorTemp.setLayoutParams(gap);
            pageIndicators[i] = indicatorTemp;
            if (i == 0) {
                pageIndicators[i].setImageDrawable(
                        AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused),
                                R.attr.colorTheme));
            } else {
                pageIndicators[i].setImageDrawable(
                        AppUtils.getDrawableRes(R.mipmap.page_indicator));
            }
            dotsLayout.addView(pageIndicators[i]);
        }
    }

}
