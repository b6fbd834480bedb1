/*
 * Shows the chapter courses passed in by the starting intent as a tree list, where each course can
 * be downloaded or unlocked. onCreate reads the intent extras and the stored login values, then
 * initView flattens the nested course list into treeItems, rebuilds it with TreeBuilder into
 * displayItems and hands that to the adapter. Network results and unlock timing are passed back to
 * the activity as numbered messages on one shared handler. An unlock through the app store uses
 * the waitingUnlock, waitCount and pendingHour fields across handleUnlock, onResume and
 * submitUnlock, so those three must stay in step.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.adapter.TestPointGroupAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.SubmitLockWay;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ClassItem;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.utils.TreeBuilder;
import cn.miteren.utils.TreeNode;
import cn.miteren.view.ContentDialog;

import com.google.gson.Gson;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ZhangjieKeDownLoadActivity extends AppCompatActivity  implements View.OnClickListener {
    private ListView downloadList;
    /**
     * Nested course list from the "classHour" intent extra; flattenHours walks it, so the extra
     * must be present.
     */
    List<ClassHoursList> classHours;
    TestPointGroupAdapter adapter;
    CustomToast toaster;
    DownloadDatabase presenter;
    /**
     * Filled nowhere in this class; it only starts as an empty list.
     */
    ArrayList<VideoPlayBean.VideoPlayData> videoList;
    String username;
    private String subjectId;
    private String subjectName;
    String examId;
    String loginToken;
    private String token;
    private TextView downloadButton;
    private int previousYear;
    /**
     * Course chosen in handleUnlock for an app-store unlock; submitUnlock reads its Id and
     * UnlockWay and must not run while it is null.
     */
    ClassHoursList pendingHour;
    private final int msgOne = 1;
    private final int msgTwo = 2;
    private final int msgFour = 4;
    /**
     * List the adapter draws from; initView fills it, and flattenHours clears it along with
     * treeItems.
     */
    LinkedList<TreeNode> displayItems = new LinkedList<TreeNode>();
    int counter = 0;
    /**
     * Shared by the adapter, the HTTP requests and the unlock timer; each reply is told apart by
     * the msg codes declared around it.
     */
    Handler handler = new ZhangjieKeDownLoadHandler(this);
    private final int msgShare = 5;
    private final int msgUnlock = 6;
    private final int msgClassHours = 7;
    private final int msgPoints = 8;
    boolean waitingUnlock = false;
    int waitCount = 0;
    LoadingDialog loadingHelper;
    /**
     * Flat list of ClassItem nodes built by flattenHours, the input to TreeBuilder.buildTree.
     */
    List<TreeNode> treeItems = new ArrayList<TreeNode>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_zhangjie_ke_down_load);
        classHours = (List<ClassHoursList>) getIntent().getSerializableExtra("classHour");
        previousYear=getIntent().getIntExtra("previousYear",0);
        videoList = new ArrayList<VideoPlayBean.VideoPlayData>();
        toaster = new CustomToast(this);
        presenter = new DownloadDatabase(this);
        loadingHelper = new LoadingDialog(this);
        // Stored values fall back to an empty string, so the request URLs below still build when
        // the user is not logged in.
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        subjectName = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectName", "");
        loginToken = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "loginToken", "");
        // Reads the same "loginToken" preference as the field above, so both fields hold the same
        // value.
        token = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "loginToken", "");
        if ("1".equals("2")) {
            examId = "YOUR_APPLICATION_ID";
        } else if ("1".equals("1")) {
            // The first test compares two different literals and is never true, so examId always
            // comes from the stored "examId" preference.
            examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        }
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database the adapter uses as its download checker, so no download check can
        // run after this point.
        presenter.close();
        SysApplication.getInstance().removeActivity(this);

    }

    /**
     * 布局
     */
    private void initView() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("章节课下载");
        titleBar.getBackImage().setOnClickListener(this);
        downloadList = (ListView) findViewById(R.id.zhangjie_download);
        downloadButton = (TextView) findViewById(R.id.download_zhangjie);
        downloadButton.setOnClickListener(this);
        // The adapter is built on displayItems while it is still empty; the list is filled below
        // and then redrawn with notifyDataSetChanged.
        adapter = new TestPointGroupAdapter(this, downloadList, displayItems, handler, 0);
        downloadList.setAdapter(adapter);
        // Must run before buildTree, because flattenHours clears both lists and fills treeItems.
        flattenHours(classHours);
        displayItems.addAll(TreeBuilder.buildTree(treeItems));
        adapter.setItems(displayItems, 2);
        adapter.setDownloadChecker(presenter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_zhangjie:
                Intent intent=new Intent(AppUtils.getContext(),Activity_DownLoadManage.class);
                startActivity(intent);
                break;
            // This view is the button inside the dialog built by showLogoutDialog; the login
            // screen opens with request code 1.
            case R.id.login_out_tv:
                Intent loginIntent = new Intent(AppUtils.getContext(), Activity_Login.class);
                startActivityForResult(loginIntent, 1);
                break;
            case R.id.imageview_title_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // An app-store unlock set waitingUnlock before leaving. On return the flag is always
        // cleared, but the unlock is sent only if waitCount has reached 10, for example 12. At 3
        // nothing is sent and the flag is not set again.
        if (waitingUnlock) {
            waitingUnlock = false;
            if (waitCount >= 10) {
                waitCount = 0;
                // Drops any pending unlock tick so no later message can act on pendingHour after
                // it is reset.
                handler.removeMessages(msgUnlock);
                submitUnlock();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, the login request included, is also passed to the share library so a share
        // started in handleUnlock can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 解锁逻辑
     */
    void handleUnlock(ClassHoursList classHours2) {

        // UnlockWay 1 shares the app and UnlockWay 2 opens the store page; any other value does
        // nothing.
        if (classHours2.UnlockWay == 1) {
            // 分享
            if ("YOUR_APPLICATION_ID".equals("00000000-0000-0000-0000-000000000000")) {
                DebugLog.log("示例机构");
                AppUtils.shareWithListener(this, AppUtils
                                .getStringRes(com.lecloud.skin.R.string.app_name),
                        "职业资格考试助考神器，听课、做题、直播一步到位！精准、智能的刷题专家！",
                        "http://app.example/", new ZhangjieShareListener(this, classHours2));
            } else {
                DebugLog.log("示例应用");
                AppUtils.shareWithListener(this, AppUtils
                                .getStringRes(com.lecloud.skin.R.string.app_name),
                        "职业资格考试助考神器，听课、做题、直播一步到位！精准、智能的刷题专家！",
                        "http://m.example/?subjectID=" + subjectId
                                + "&sign=" + AppUtils.getSignValue(), new ZhangjieShareCallback(this, classHours2));
            }
        } else if (classHours2.UnlockWay == 2) {
            // 打开应用市场详情页
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket);
            // Starts the wait state that onResume checks: the counter is reset, the course is kept
            // for submitUnlock, and the first msgUnlock tick is due after 1000 ms.
            waitCount = 0;
            waitingUnlock = true;
            pendingHour = classHours2;
            handler.sendEmptyMessageDelayed(msgUnlock, 1000);
        }
    }

    /**
     * 提交解锁
     */
    final void submitUnlock() {
        SubmitLockWay.SubmitLockWayData data = new SubmitLockWay.SubmitLockWayData();
        SubmitLockWay submit = new SubmitLockWay(data);
        // Copies Id and UnlockWay from pendingHour, so a NullPointerException is thrown if no
        // course is pending.
        data.ID = pendingHour.Id;
        data.UnlockType = 0;
        data.UnlockWay = pendingHour.UnlockWay;
        data.username = username;
        if ("1".equals("2")) {
            data.ApplicationID = "YOUR_APPLICATION_ID";
        } else if ("1".equals("1")) {
            data.ApplicationID = "YOUR_APPLICATION_ID";
        }
        DebugLog.log("分享json1：" + new Gson().toJson(submit));
        // The reply arrives on the handler as msgShare; the request only starts here, so the next
        // lines run before any reply.
        new HttpRequest(AppUtils.getContext(), handler,
                "http://api.example/api/UnlockHistory/Insert", new Gson().toJson(submit),
                msgShare).doGet();
        // Replaced with an empty course rather than null, so a later call reads blank fields
        // instead of throwing.
        pendingHour = new ClassHoursList();

        // Points are requested on every unlock submit, right after the unlock request, whatever
        // that request returns.
        submitPoints();
    }

    /**
     * 推送积分
     */
    private void submitPoints() {
        // The username is read again from preferences here instead of from the field, and the type
        // is always "share".
        String url = "http://apimvc.example/JF/JFTaskFinish?username="
                + (String) PreferenceUtils
                .getPreference(AppUtils.getContext(), "username", "")
                + "&sysclassid="
                + AppUtils.getFixedGuid()
                + "&key="
                + AppUtils.getTokenSign()
                + "&type=share";
        DebugLog.log("插入积分url:" + url);
        new HttpRequest(AppUtils.getContext(), handler, url, msgPoints)
                .doPostJson();
    }

    /**
     * 将树形结构平展开（方便放到adapter中）
     */
    void flattenHours(List<ClassHoursList> hours) {
        treeItems.clear();
        displayItems.clear();
        // Each top-level course is added with both flags false, and its children are flattened
        // with isLast true. The list must not be null; an empty list leaves both lists empty.
        for (int i = 0; i < hours.size(); i++) {
            treeItems.add(new ClassItem(hours.get(i).Id,
                    hours.get(i).ParentID, hours.get(i), false, false));
            flattenChildren(hours.get(i).Children, true);
        }
    }

    /**
     * 递归
     */
    private void flattenChildren(List<ClassHoursList> classList, boolean isLast) {
        if (classList != null) {
            for (int i = 0; i < classList.size(); i++) {
                // isLast stays true only down the chain of last children. For top A with children
                // B and C, and C with child D: B gets the four-argument item and recurses with
                // false, C and D get the five-argument item with true, false.
                if (i == classList.size() - 1 && isLast == true) {
                    treeItems.add(new ClassItem(classList.get(i).Id,
                            classList.get(i).ParentID, // 底层最后一节
                            classList.get(i), true, false));
                    // The tail of the branch keeps isLast true for its own children.
                    flattenChildren(classList.get(i).Children, true);
                } else if (i != classList.size() - 1) {
                    treeItems.add(new ClassItem(classList.get(i).Id,
                            classList.get(i).ParentID, // 底层非最后一节
                            classList.get(i), true));
                    // Once a child is not last, all of its descendants are flattened with isLast
                    // false.
                    flattenChildren(classList.get(i).Children, false);
                } else if (i == classList.size() - 1 && isLast != true) {
                    treeItems.add(new ClassItem(classList.get(i).Id,
                            classList.get(i).ParentID, // 底层最后一节
                            classList.get(i), true));
                    flattenChildren(classList.get(i).Children, false);
                }
            }
        }
    }

    /**
     * 插入下载
     */
    void startDownload(String vid, String token) {
        DebugLog.log("uu:" + vid + ";vu:" + token);
        try {
            // The toast below appears only if downloadVideo returns; any exception skips it and is
            // only printed.
            DownloadCenter.getInstances(AppUtils.getContext())
                    .downloadVideo("", vid,
                            token);
            toaster.showText("视频开始下载...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLogoutDialog() {
        View loginOutView = AppUtils.inflateWithTheme(R.layout.login_out_dialog);
        loginOutView.findViewById(R.id.login_out_tv).setOnClickListener(this);
        // Its login button is wired to onClick, which opens the login screen.
        ContentDialog optionsDialog = new ContentDialog(this, R.style.customDialog, loginOutView);
        optionsDialog.show();
    }

    public void loadClassHours() {
        // The loading dialog is shown here, and the reply comes back to the handler as
        // msgClassHours.
        loadingHelper.showLoadingRes(R.string.msg_load_ing);
        String app = "";
        if ("1".equals("2")) {
            app = "YOUR_APPLICATION_ID";
        } else if ("1".equals("1")) {
            app = "YOUR_APPLICATION_ID";
        }
        // This local subjectId hides the field and is read fresh from preferences, so a subject
        // change after onCreate is picked up.
        String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        String url = "http://apimvc.example/ZhangJieKeService/GetClassHoursCart"
                + "?username=" + (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "")
                + "&ExameId=" + examId
                + "&subjectId=" + subjectId
                + "&sysClassId=" + app
                + "&year=" + previousYear
                + "&key=" + AppUtils.getTokenSign();
        DebugLog.log("url:" + url);
        new HttpRequest(AppUtils.getContext(), handler, url, msgClassHours).doPostJson();
    }


}
