/*
 * Hosts the live section: a title bar, a tab strip and a pager holding a today page and an
 * upcoming page, both LiveListFragment instances. Each time the fragment resumes it posts the live
 * list request. LiveListHandler parses the reply and pushes the two session lists into the pages.
 * The pages also receive the pager, so their no-data button can switch tabs. LiveResponseHandler
 * calls requestLiveList again after a booking changes.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.miteren.activity.SelectExamActivity;
import cn.miteren.adapter.ListFragmentPagerAdapter;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.PagerScrollViewpager;
import cn.miteren.view.PagerSlidingTabStrip;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播的顶层Fragment
 */

public class LivePagerFragment extends Fragment implements View.OnClickListener {

    private PagerSlidingTabStrip tabStrip;
    private ListFragmentPagerAdapter pagerAdapter;
    PagerScrollViewpager viewPager;

    LiveListFragment todayFragment;
    LiveListFragment recentFragment;

    /**
     * Request code for the list reply; LiveListHandler acts only on code 1.
     */
    private final int requestType = 0x01;

    /**
     * 处理结果的handler
     */
    private Handler handler = new LiveListHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, so a recreated view reuses the same two pages that LiveListHandler
        // fills.
        todayFragment = new LiveListFragment();
        recentFragment = new LiveListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.inflateWithTheme(R.layout.fragment_live_new);

        TitleBar titleBar = new TitleBar(view);
        titleBar.setTitle("直播");
        if ("1".equals("2")) {
            titleBar.getBackImage().setImageResource(R.mipmap.left_main);
            titleBar.getBackImage().setOnClickListener(this);
        }
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
        viewPager = (PagerScrollViewpager) view.findViewById(R.id.pager_viewpager);
        // Order matters: index 0 is today and index 1 is upcoming, matching the tab titles and the
        // page indices used by LiveListFragment.onClick.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(todayFragment);
        fragmentList.add(recentFragment);

        pagerAdapter = new ListFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // 绑定
        String[] data = new String[]{"今日直播", "近期直播"};
        tabStrip.setTabTitles(data, getActivity(), tabStrip, true);
        tabStrip.setViewPager(viewPager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen refreshes both pages.
        requestLiveList();//请求数据接口
        if (tabStrip != null) {
            int width = getScreenWidth();
            int height = getScreenHeight();
            // The strip takes the shorter screen side as its width, for example 1080 on both a
            // 1080x1920 portrait display and a 1920x1080 landscape display.
            int wid = width > height ? height : width;
            RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(wid, ViewGroup.LayoutParams.WRAP_CONTENT);
            tabStrip.setLayoutParams(wlp);
        }
    }

    /**
     * Posts the subject id, the username, a fixed class id and a signed key as form fields. The
     * reply is delivered to LiveListHandler under requestType.
     */
    public void requestLiveList() {
        String subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");

        String url;
        FormEncodingBuilder map = new FormEncodingBuilder();
        url = "https://apimvc.live-portal.example/api/Course/GetLiveList";

        map.add("SubjectId", subjectId);
        map.add("username", username);
        map.add("SysClassId", AppUtils.getFixedGuid());
        map.add("key", AppUtils.getTokenSign());

        DebugLog.log("直播SubjectId：" + subjectId);
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, url, requestType);
        request.doPost(map.build());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Discards queued replies so LiveListHandler does not update the pages after this fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private int getScreenWidth() {
        return getActivity().getWindowManager().getDefaultDisplay().getWidth();
    }

    private int getScreenHeight() {
        return getActivity().getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_title_back://返回进入选择考试
                startActivity(new Intent(AppUtils.getContext(), SelectExamActivity.class));
                break;
        }
    }
}
