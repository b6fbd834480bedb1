/*
 * Lists VIP live courses in two tabs that share one ListView: all courses for the current exam,
 * and the courses of the logged-in user. Both adapters are built over the same PPliveVipInfo
 * instance. Switching tab swaps the adapter and sends a form POST through HttpRequest, tagged with
 * that tab's request code and given the activity's handler. The exam id and username come from
 * preferences, and the username is read again on every resume.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.miteren.adapter.PPLiveVipAdapter;
import cn.miteren.adapter.PPLiveVipAdapter2;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.PPliveVipInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

import com.squareup.okhttp.FormEncodingBuilder;

public class PPLiveVIPActivity extends Activity implements View.OnClickListener {
    private TitleBar titleBar;
    private ListView listView;
    private TextView allCourseTab, myCourseTab;
    TextView noneView;
    CustomToast toastHelper;
    LoadingDialog loadingDialog;
    private String examId, username;
    /**
     * Codes passed with each request so the all-courses and my-courses requests carry different
     * codes.
     */
    private final int allCourseRequest = 1, myCourseRequest = 2;
    private Handler handler = new PPLiveVIPHandler(this);
    PPliveVipInfo vipInfo;
    /**
     * vipAdapter serves the all-courses tab and liveAdapter the my-courses tab; both wrap the same
     * vipInfo object.
     */
    PPLiveVipAdapter2 vipAdapter;
    PPLiveVipAdapter liveAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_pplive_vip);
        SysApplication.getInstance().addActivity(this);
        toastHelper = new CustomToast(this);
        loadingDialog = new LoadingDialog(this);
        vipInfo = new PPliveVipInfo();
        examId = (String) PreferenceUtils.getPreference(this, "examId", "");
        username = (String) PreferenceUtils.getPreference(this, "username", "");
        // initViews ends by loading all courses, so the first tab is filled when the screen opens.
        initViews();
    }

    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("VIP直播");
        titleBar.getBackImage().setOnClickListener(this);
        allCourseTab = (TextView) findViewById(R.id.pplive_vip_allcourse);
        allCourseTab.setOnClickListener(this);
        myCourseTab = (TextView) findViewById(R.id.pplive_vip_my);
        myCourseTab.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.pplive_vip_lv);
        noneView = (TextView) findViewById(R.id.pplive_vip_none);
        vipAdapter = new PPLiveVipAdapter2(this, vipInfo);
        liveAdapter = new PPLiveVipAdapter(this, vipInfo);
        listView.setAdapter(vipAdapter);
        loadAllCourses();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading it again here picks up a login made in another screen before the next my-courses
        // request.
        username = (String) PreferenceUtils.getPreference(this, "username", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pplive_vip_allcourse:
                listView.setAdapter(vipAdapter);
                allCourseTab.setBackgroundResource(R.drawable.image_sliding_block);
                myCourseTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);
                // setBackgroundResource can replace a view's padding with the new drawable's
                // padding, so the 8dp vertical padding is set again after each background swap.
                allCourseTab.setPadding(0, AppUtils.dpToPx(8.0), 0, AppUtils.dpToPx(8.0));
                myCourseTab.setPadding(0, AppUtils.dpToPx(8.0), 0, AppUtils.dpToPx(8.0));
                loadAllCourses();
                break;
            case R.id.pplive_vip_my:
                loadMyCourses();
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    /**
     * A screen started with request code 100 that returns result 100 makes this screen switch to
     * the my-courses tab and reload it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 100:
                        loadMyCourses();
                        break;
                }
                break;
        }
    }

    private void loadAllCourses() {
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        FormEncodingBuilder postBody = new FormEncodingBuilder();
        postBody.add("t", "list");
        // Both forms are signed with AppUtils.getSignKey(). This one filters only by exam id,
        // while loadMyCourses also sends the username.
        postBody.add("sysClassIds", examId);
        postBody.add("key", AppUtils.getSignKey());
        HttpRequest httpRequest = new HttpRequest(this, handler, "http://api.learning-site.example/live/livecourse.ashx", allCourseRequest);
        httpRequest.doPost(postBody.build());
    }

    private void loadMyCourses() {
        // It swaps the adapter and tab styles itself, so it behaves the same from a tab click and
        // from onActivityResult.
        listView.setAdapter(liveAdapter);
        allCourseTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);
        myCourseTab.setBackgroundResource(R.drawable.image_sliding_block);
        allCourseTab.setPadding(0, AppUtils.dpToPx(8.0), 0, AppUtils.dpToPx(8.0));
        myCourseTab.setPadding(0, AppUtils.dpToPx(8.0), 0, AppUtils.dpToPx(8.0));
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        FormEncodingBuilder postBody = new FormEncodingBuilder();
        postBody.add("t", "list");
        postBody.add("SysClassIds", examId);
        // When no one is logged in, the empty preference default is sent as is.
        postBody.add("UserName", username);
        postBody.add("key", AppUtils.getSignKey());
        HttpRequest httpRequest = new HttpRequest(this, handler, "http://api.learning-site.example/live/MyLiveCourse.ashx", myCourseRequest);
        httpRequest.doPost(postBody.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
