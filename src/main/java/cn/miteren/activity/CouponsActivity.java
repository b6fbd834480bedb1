/*
 * Shows coupons under three tabs, 未使用, 已使用 and 已过期, with pages from CouponPagerAdapter2 in a view
 * pager. During setup it posts a "list" request with the username and sign key to coupon.ashx. The
 * reply goes to a CouponsHandler built with this activity. SysApplication registration in onCreate
 * is paired with removal in onDestroy.
 */
package cn.miteren.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import cn.miteren.adapter.CouponPagerAdapter2;
import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.PagerScrollViewpager;
import cn.miteren.view.PagerSlidingTabStrip;

import com.network.request.RequestParams;

/**
 * 优惠券
 */
public class CouponsActivity extends FragmentActivity implements View.OnClickListener {
    private String username;
    private TitleBar titleBar;
    private PagerSlidingTabStrip tabStrip;
    private PagerScrollViewpager viewPager;
    /**
     * Package-visible and created in initViews from the support fragment manager.
     */
    CouponPagerAdapter2 pagerAdapter;
    private final int requestType = 1;
    /**
     * Built at field initialisation and passed to HttpRequest to receive the coupon list.
     */
    private Handler handler = new CouponsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_coupons);
        SysApplication.getInstance().addActivity(this);
        // Read before initViews, because initViews ends by sending the request that uses it.
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        initViews();
    }

    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("优惠");
        ImageView backImage = titleBar.getBackImage();
        backImage.setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
        viewPager = (PagerScrollViewpager) findViewById(R.id.pager_viewpager);
        // The tab titles are given in the order unused, used, expired.
        tabStrip.initTabs(new String[]{"未使用", "已使用", "已过期"}, this, tabStrip);
        pagerAdapter = new CouponPagerAdapter2(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The pager gets its adapter before the tab strip is bound to it.
        tabStrip.setViewPager(viewPager);
        // Called once from initViews, so each onCreate sends exactly one list request.
        loadCoupons();
    }

    private void loadCoupons() {
        RequestParams requestParams = new RequestParams();
        requestParams.add("t", "list");
        requestParams.add("username", username);
        requestParams.add("key", AppUtils.getSignKey());
        // Uses the activity as context and request type 1.
        HttpRequest request = new HttpRequest(this, handler, "http://api.edu-service.example/app/coupon.ashx", 1);
        request.doPost(requestParams.build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_title_back:
                // The back image is the only click target handled.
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
