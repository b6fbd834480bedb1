/*
 * Shows one purchased live course, passed in the intent as a PPliveVipData: its date range, a
 * progress bar of finished lessons, the HTML description and a list of its live sessions. onCreate
 * creates the empty session list and its adapter before initViews binds them. It then shows a
 * loading dialog and requests the sessions for the course id through HttpRequest with the
 * activity's handler. Two tabs switch between the description text and the session list.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.adapter.PPLiveHomeAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.PPLiveHomePageInfo;
import cn.miteren.bean.PPliveVipInfo;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HtmlImageGetter;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class PPLiveMyCourseDetailActivity extends Activity implements View.OnClickListener {
    private ImageView playView;
    private TextView learnStatusView, startDateView, endDateView, totalHourView, detailTab, detailListTab, detailView;
    TextView livingView;
    private ProgressBar progressBar;
    private ListView detailList;
    private PPliveVipInfo.PPliveVipData vipData;
    /**
     * Single request code, since this screen sends only the session-list request.
     */
    private final int requestType = 1;
    private Handler handler = new PPLiveMyCourseHandler(this);
    LoadingDialog loadingDialog;
    PPLiveHomeAdapter adapter;
    /**
     * Backing list handed to the adapter at creation; it starts empty.
     */
    private List<PPLiveHomePageInfo.PPLiveHomePageData> dataList;
    CustomToast toastHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_mycourse_vip_detail);
        // Registers with the app-wide SysApplication. onDestroy removes it again, so the two calls
        // stay paired.
        SysApplication.getInstance().addActivity(this);
        loadingDialog = new LoadingDialog(this);
        toastHelper = new CustomToast(this);
        // Required extra: loadLiveActivities and initViews read its fields without a null check,
        // so opening this screen without it fails.
        vipData = (PPliveVipInfo.PPliveVipData) getIntent().getSerializableExtra("PPliveVipData");
        dataList = new ArrayList<>();
        // Built before initViews because initViews sets it on the list view.
        adapter = new PPLiveHomeAdapter(this, dataList, false, true, true);
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        initViews();
        loadLiveActivities();
    }

    private void loadLiveActivities() {
        // This HttpRequest constructor takes no body; the course id travels in the query string.
        String url = "http://api.learning-site.example/live/LiveActivity.ashx?t=getLiveActivitys&LiveCourseID=" + vipData.Id;
        HttpRequest httpRequest = new HttpRequest(AppUtils.getContext(), handler, url, requestType);
        httpRequest.doPostJson();
    }

    private void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("课程详情");
        titleBar.getBackImage().setOnClickListener(this);
        playView = (ImageView) findViewById(R.id.mycourse_play);
        learnStatusView = (TextView) findViewById(R.id.mycourse_learn_status);
        startDateView = (TextView) findViewById(R.id.mycourse_start_date);
        endDateView = (TextView) findViewById(R.id.mycourse_end_date);
        progressBar = (ProgressBar) findViewById(R.id.mycourse_vip_pb);
        totalHourView = (TextView) findViewById(R.id.mycourse_vip_totalhour);
        livingView = (TextView) findViewById(R.id.mycourse_vip_living);
        detailTab = (TextView) findViewById(R.id.mycourse_vip_detail);
        detailListTab = (TextView) findViewById(R.id.mycourse_vip_detail_list);
        detailView = (TextView) findViewById(R.id.mycourse_vip_detail_tv);
        detailList = (ListView) findViewById(R.id.mycourse_vip_lv);
        startDateView.setText("" + AppUtils.formatTimestamp(vipData.CourseBegin, "MM月dd日"));
        endDateView.setText("" + AppUtils.formatTimestamp(vipData.CourseEnd, "MM月dd日"));
        // The maximum is the total lesson count and the progress is the finished count. For
        // example, 12 lessons with 5 finished fills 5/12 of the bar, and the label shows 5 and 12.
        progressBar.setMax(vipData.ActivityCount);
        progressBar.setProgress(vipData.EndCount);
        totalHourView.setText("直播进度:" + Html.fromHtml("<font><color='#ff0000'>" + vipData.EndCount + "</font>/" + vipData.ActivityCount + "课时"));
        // The image getter is bound to detailView, so img tags in the course HTML are resolved
        // through it while the text is rendered.
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(detailView);
        detailView.setText(Html.fromHtml(vipData.CourseDetail, htmlImageGetter, null));
        DebugLog.log("PPLiveMyCourseDetailActivity data.CourseDetail:" + vipData.CourseDetail);
        detailList.setAdapter(adapter);
        detailTab.setOnClickListener(this);
        detailListTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mycourse_vip_detail:
                detailTab.setBackgroundResource(R.drawable.image_sliding_block);
                detailListTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);
                detailView.setVisibility(View.VISIBLE);
                detailList.setVisibility(View.GONE);
                break;
            case R.id.mycourse_vip_detail_list:
                detailTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);
                detailListTab.setBackgroundResource(R.drawable.image_sliding_block);
                detailView.setVisibility(View.GONE);
                detailList.setVisibility(View.VISIBLE);
                break;
            // Back arrow of the TitleBar, which received this listener in initViews.
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
