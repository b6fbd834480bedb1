/*
 * Daily practice screen: a five-page pager of PracticeFragment, one page per day, with a tab for
 * each earlier day and a final "today" tab. onCreate builds the tab views and the parallel dates
 * list before initViews, which wires the pager and tab strip, selects the last page and requests
 * today's questions. loadPage posts the chosen yyyyMMdd day with the stored exam and subject ids,
 * and its reply reaches the shared handler under requestGetPage.
 */
package cn.miteren.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.adapter.DailyFragmentAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.EveryPage;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.PracticeFragment;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.utils.TitlePopupWindow;
import cn.miteren.utils.HttpRequest;
import cn.miteren.view.EveryDaySlidingTabStrip;
import cn.miteren.view.MyViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EveryDayExeciseActivity extends FragmentActivity implements View.OnClickListener {

    private EveryDaySlidingTabStrip tabStrip;
    private MyViewPager viewPager;
    public List<PracticeFragment> fragments;
    DailyFragmentAdapter pagerAdapter;
    ImageView titleRightIcon;
    private List<View> tabViews = new ArrayList<>();

    private String examId;
    private String todayDate;
    LoadingDialog loadingDialog;
    private TitleBar titleBar;
    /**
     * days holds the dashed tab labels, while dates holds the matching yyyyMMdd values used in
     * requests; index i of dates belongs to page i.
     */
    private List<String> days;
    List<String> dates;

    private final int requestGetPage = 1;

    private Handler handler = new EveryDayHandler(EveryDayExeciseActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_meiriyilian);
        SysApplication.getInstance().addActivity(this);
        loadingDialog = new LoadingDialog(EveryDayExeciseActivity.this);
        dates = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        // Compact digits-only form, so loadPage can parse it straight to an int.
        todayDate = sdf.format(date);
        examId = (String) PreferenceUtils.getPreference(EveryDayExeciseActivity.this, "examId", "");
        days = AppUtils.getLastFourDatesDashed(todayDate);
        // Must run before initViews, which reads both dates and tabViews.
        buildTabs(days);

        initViews();
    }

    private void buildTabs(List<String> days) {
        // dates receives the earlier days first and today last, matching the tab order, so its
        // last index always means today.
        dates.addAll(AppUtils.getLastFourDates(todayDate));
        for (int i = 0; i < days.size(); i++) {
            TextView tabText = new TextView(this);
            tabText.setText(days.get(i));
            tabText.setPadding(20, 20, 20, 20);
            tabText.setTextSize(16);
            tabText.setTextColor(AppUtils.getThemeColor(EveryDayExeciseActivity.this, R.attr.colorTextDefault));
            tabViews.add(tabText);
        }
        // Today is appended after the earlier days so it becomes the final page; the tab count is
        // days.size() + 1, which matches the five fragments only when days holds four entries.
        dates.add(todayDate);

        TextView toDayText = new TextView(this);
        toDayText.setText("     今天     ");
        toDayText.setPadding(20, 20, 20, 20);
        toDayText.setTextSize(16);
        toDayText.setTextColor(AppUtils.getThemeColor(EveryDayExeciseActivity.this, R.attr.colorTextDefault));
        tabViews.add(toDayText);
    }

    private void initViews() {
        titleBar = new TitleBar(EveryDayExeciseActivity.this);
        titleBar.setTitle("每日一练");
        titleBar.getBackImage().setOnClickListener(this);
        titleRightIcon = titleBar.getRightImage();
        titleRightIcon.setImageResource(R.mipmap.title_more);
        titleRightIcon.setOnClickListener(this);

        tabStrip = (EveryDaySlidingTabStrip) findViewById(R.id.every_pager_tabstrip);
        viewPager = (MyViewPager) findViewById(R.id.every_pager);

        createFragments();
        // On the first call pagerAdapter is null, so the adapter is built from the fragments just
        // created.
        if (pagerAdapter == null) {
            pagerAdapter = new DailyFragmentAdapter(this, getSupportFragmentManager(), fragments, examId);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        viewPager.setAdapter(pagerAdapter);
        // Opens on the last page, which is today.
        viewPager.setCurrentItem(dates.size() - 1);
        tabStrip.setTabViews(tabViews);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new EveryDayPageChangeListener(EveryDayExeciseActivity.this));
        //默认加载今天的题目
        loadPage(dates.get(dates.size() - 1));
    }

    //初始化fragment
    public void createFragments() {
        fragments = new ArrayList<>();
        // Fixed at five pages, one for each tab.
        for (int i = 0; i < 5; i++) {
            PracticeFragment fragment = new PracticeFragment();
            fragment.setUserVisibleHint(false);
            fragments.add(fragment);
        }
    }

    public void loadPage(String date) {
        String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        EveryPage.EveryPageData.EveryPagePageInfo pageInfo = new EveryPage.EveryPageData.EveryPagePageInfo();

        EveryPage.EveryPageData.EveryPageQuery query = new EveryPage.EveryPageData.EveryPageQuery();

        // The yyyyMMdd string is sent as an 8-digit number; any non-digit character would throw
        // NumberFormatException here.
        query.Day = Integer.parseInt(date);
        query.ExamId = examId;
        query.SubjectID = subjectId;

        EveryPage.EveryPageData data = new EveryPage.EveryPageData(pageInfo, query);
        EveryPage everyPage = new EveryPage(data);
        // WriteMapNullValue makes fastjson write null fields as explicit nulls instead of dropping
        // them, so the empty page info still appears in the body.
        new HttpRequest(AppUtils.getContext(), handler, "http://tikuapi.example/api/EverydayTest/GetPage", JSON.toJSONString(everyPage, SerializerFeature.WriteMapNullValue), requestGetPage).startPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.imageView_title_right:
                String sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
                TitlePopupWindow popupWindow = new TitlePopupWindow(EveryDayExeciseActivity.this);
                // The share link carries the sign value from AppUtils and is shown in a popup
                // anchored to the right title icon.
                String shareStr = "http://m.exambank.example/?sign=" + AppUtils.getSignValue();
                popupWindow.show(titleRightIcon, shareStr);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate.
        SysApplication.getInstance().removeActivity(this);
    }

}
