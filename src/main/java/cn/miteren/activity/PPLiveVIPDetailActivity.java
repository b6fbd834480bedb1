/*
 * Shows a VIP live course passed as a PPliveVipData extra and lets the user buy it. initViews
 * fills in the title, lesson count, intro, teacher, date range, current and struck-out original
 * price, and the HTML detail in a WebView. It also starts a background thread running
 * PPLiveVIPDetailHtmlRunnable. The list tab requests the course's live sessions and the buy button
 * adds the course to the cart; both go through HttpRequest with the shared handler, under separate
 * request codes. Visitors get a login prompt instead of a purchase, and onResume rechecks that
 * state and the username.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LoginPromptDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ListViewOnMeasure;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PPLiveVIPDetailActivity extends Activity implements View.OnClickListener {
    private TitleBar titleBar;
    private ListViewOnMeasure listView;
    private ScrollView scrollView;
    private TextView titleView, courseHourView, teacherView, dateView, currentPriceView,
            favourPriceView, courseEndView, detailTab, detailListTab, buyButton;
    private ImageView customerButton;
    private WebView webView;
    /**
     * Codes passed with the session-list request and the add-to-cart request.
     */
    private final int listRequest = 1, buyRequest = 2;
    private String username;
    LinearLayout detailLayout;
    private List<PPLiveHomePageInfo.PPLiveHomePageData> dataList;
    PPLiveHomeAdapter adapter;
    Handler handler = new PPLiveVIPDetailHandler(this);
    LoadingDialog loadingDialog;
    CustomToast toastHelper;
    PPliveVipInfo.PPliveVipData vipData;
    Spanned spannedText;
    TextView introView;
    /**
     * Login prompt for visitor accounts. It is shown on a buy attempt and dismissed once the user
     * is no longer a visitor.
     */
    private LoginPromptDialog buyHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_pplive_vip_detail);
        SysApplication.getInstance().addActivity(this);
        dataList = new ArrayList<>();
        toastHelper = new CustomToast(this);
        loadingDialog = new LoadingDialog(this);
        // Required extra: its fields are read right away and in initViews without a null check.
        vipData = (PPliveVipInfo.PPliveVipData) getIntent().getSerializableExtra("PPliveVipData");
        DebugLog.log("PPLiveVIPActivity vipData.id:" + vipData.Id);
        username = (String) PreferenceUtils.getPreference(this, "username", "");
        buyHelper = new LoginPromptDialog(this, 2);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        username = (String) PreferenceUtils.getPreference(this, "username", "");
        // Closes a loading dialog left from a buy attempt that opened the login screen because the
        // username was empty.
        AppUtils.dismissDialog(loadingDialog);
        boolean IsVisitor = (boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
        // After a visitor logs in elsewhere, a prompt left open is closed on return.
        if (!IsVisitor) {
            buyHelper.dismissSafely();
        }
    }

    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("课程详情");
        titleBar.getBackImage().setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.vip_detail_title);
        courseHourView = (TextView) findViewById(R.id.vip_detail_course_hour);
        introView = (TextView) findViewById(R.id.pplive_vip_detail_intro);
        teacherView = (TextView) findViewById(R.id.vip_detail_teachername);
        dateView = (TextView) findViewById(R.id.vip_detail_date);
        currentPriceView = (TextView) findViewById(R.id.vip_detail_now_price);
        favourPriceView = (TextView) findViewById(R.id.pplive_vip_detail_favourPrice);
        courseEndView = (TextView) findViewById(R.id.vip_detail_courseend);
        detailTab = (TextView) findViewById(R.id.vip_detail);
        detailListTab = (TextView) findViewById(R.id.vip_detail_list);
        listView = (ListViewOnMeasure) findViewById(R.id.vip_detail_lists);
        webView = (WebView) findViewById(R.id.vip_detail_tv);
        scrollView = (ScrollView) findViewById(R.id.vip_detail_sllv);
        detailLayout = (LinearLayout) findViewById(R.id.vip_detail_ll);
        buyButton = (TextView) findViewById(R.id.rightnow_buy);
        // The button background is passed through AppUtils.tintDrawable with the
        // R.attr.colorPagerText attribute, as is the teacher icon below.
        buyButton.setBackgroundDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.rightnow_buy), R.attr.colorPagerText));
        customerButton = (ImageView) findViewById(R.id.vip_contact_custom);
        customerButton.setOnClickListener(this);
        ImageView callImage = (ImageView) findViewById(R.id.call_phone_vip);
        callImage.setOnClickListener(this);
        adapter = new PPLiveHomeAdapter(this, dataList, false, true);
        listView.setAdapter(adapter);
        detailTab.setOnClickListener(this);
        detailListTab.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        titleView.setText("" + vipData.Title);
        courseHourView.setText(vipData.ActivityCount + "课时");
        Spanned spannedText = Html.fromHtml("" + vipData.ProductIntro);
        introView.setText(spannedText);
        // Runs PPLiveVIPDetailHtmlRunnable on its own thread rather than the UI thread.
        Thread html = new Thread(new PPLiveVIPDetailHtmlRunnable(this));
        html.start();
        teacherView.setText("" + vipData.TeacheNames);
        Drawable drawable = AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.teacher_user), R.attr.colorPagerText);
        teacherView.setCompoundDrawables(drawable, null, null, null);
        String endStr = vipData.CourseEnd;
        String beginStr = vipData.CourseBegin;
        // CourseEnd and CourseBegin must hold a number in parentheses, read as epoch milliseconds;
        // for "x(123456)y" the substring is "123456". Without both parentheses, indexOf gives -1
        // and substring throws, and a non-numeric value makes parseLong throw.
        String sub1 = endStr.substring(endStr.indexOf("(") + 1, endStr.indexOf(")"));
        String sub2 = beginStr.substring(beginStr.indexOf("(") + 1, beginStr.indexOf(")"));
        Date date = new Date(Long.parseLong(sub1));
        Date date2 = new Date(Long.parseLong(sub2));
        // No locale or time zone is given, so the device defaults decide which day is shown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String beginDate = sdf.format(date2);
        String endDate = sdf.format(date);
        dateView.setText(beginDate + " ~ " + endDate);
        currentPriceView.setText("" + vipData.CurrentPrice);
        // The original price is shown as "/" followed by the price, then struck through from index
        // 1 so the slash stays plain.
        favourPriceView.setText("/" + "" + vipData.Price);
        favourPriceView.setText(strikeThroughPrice(favourPriceView.getText().toString().trim()));
        courseEndView.setText(Html.fromHtml("<font color=#ff0000>" + endDate + "</font>" + "截止报名"));
        // The default encoding is set to UTF-8 and the charset is repeated in the MIME type passed
        // to loadData, so non-ASCII text in CourseDetail decodes correctly. JavaScript is enabled
        // for scripts in that HTML.
        webView.getSettings().setDefaultTextEncodingName("UTF-8") ;
        webView.getSettings().setJavaScriptEnabled(true);// 设置脚本是否允许运行
        webView.loadData(vipData.CourseDetail, "text/html; charset=UTF-8", null);
    }

    /**
     * Strikes characters 1 to the end, so for "/199" only "199" is struck. The input needs at
     * least one character, or the span range 1 to length is invalid.
     */
    private SpannableString strikeThroughPrice(String price) {
        SpannableString spannableString = new SpannableString(price);
        StrikethroughSpan stBackSpan = new StrikethroughSpan();
        spannableString.setSpan(stBackSpan, 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vip_detail:
                detailTab.setBackgroundResource(R.drawable.image_sliding_block);
                detailListTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);
                scrollView.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                break;
            // The session list is fetched again on every tap of this tab, with the loading dialog
            // shown until the reply.
            case R.id.vip_detail_list:
                detailTab.setBackgroundResource(R.drawable.sliding_tab_strip_background);
                detailListTab.setBackgroundResource(R.drawable.image_sliding_block);
                scrollView.setVisibility(View.GONE);
                loadingDialog.showLoadingRes(R.string.msg_load_ing);
                String url_list = "http://api.learning-site.example/live/LiveActivity.ashx?t=getLiveActivitys&LiveCourseID=" + vipData.Id;
                HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, url_list, listRequest);
                request.doPostJson();
                break;
            // ACTION_DIAL only opens the dialer with the number filled in; the user places the
            // call.
            case R.id.call_phone_vip:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                startActivity(intent);
                break;
            // Customer service opens in the app's Activity_WebView, which gets the chat page URL
            // and a title as extras.
            case R.id.vip_contact_custom:
                Intent intent2 = new Intent(AppUtils.getContext(), Activity_WebView.class);
                intent2.putExtra("url", "http://www.learning-site.example/chatdialog.html?websiteid=103000");
                intent2.putExtra("title", "联系客服");
                startActivity(intent2);
                break;
            // Visitors get only the login prompt. Others have the prompt closed and see a loading
            // dialog. With a username, the course is added to the cart by id and username; without
            // one, the login screen opens and onResume later closes the dialog.
            case R.id.rightnow_buy:
                boolean isguest = (boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
                if (isguest) {
                    buyHelper.checkAndShow();
                    break;
                } else {
                    buyHelper.dismissSafely();
                    loadingDialog.showLoadingRes(R.string.msg_load_ing);
                    boolean isEmpty = TextUtils.isEmpty(username);
                    if (!isEmpty) {
                        String urlBuy = "http://api.learning-site.example/app/cart.ashx?t=add&productid=" + vipData.Id + "&username=" + username;
                        DebugLog.log("立即购买urlBuy:" + urlBuy);
                        HttpRequest httpRequest = new HttpRequest(this, handler, urlBuy, buyRequest);
                        httpRequest.doPostJson();
                    } else {
                        Intent intent4 = new Intent(AppUtils.getContext(), Activity_Login.class);
                        startActivity(intent4);
                    }
                    break;
                }
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    /**
     * A screen started with request code 100 that returns 100 makes this one pass result 100 to
     * its caller and close. That pair of codes is what PPLiveVIPActivity answers by reloading the
     * my-courses tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 100:
                        setResult(100);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
        // Drops queued messages so that none is handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
