/*
 * Builds the course screen: a banner carousel with indicator dots, a paged strip of course
 * categories with its own dots, a six-span grid of course packages, and a bottom popup for buying
 * a package. Every network call goes through HttpRequest with the shared CourseHandler and a
 * message code, and the handler then fills the adapters and dots and drives navigation. onCreate
 * creates the dialogs, onCreateView wires the views and popup, and onResume refreshes the cart
 * count, course list and banner each time the screen shows. Grid taps go to
 * CourseItemClickListener, which records selectedItem for the later buy check.
 */
package cn.miteren.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miteren.adapter.CourseAdapter2;
import cn.miteren.adapter.StudyAdPagerAdapter;
import cn.miteren.adapter.StudyViewPagerAdapter;
import cn.miteren.activity.Activity_buy_list;
import cn.miteren.activity.SelectExamActivity;
import cn.miteren.bean.CourseAllBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.LoginPromptDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.WrapContentHeightViewPager;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends Fragment implements View.OnClickListener {
    WrapContentHeightViewPager bannerPager;
    LinearLayout adDots;
    LinearLayout courseDots;
    private WrapContentHeightViewPager tabPager;
    StudyViewPagerAdapter pagerAdapter;

    CourseAdapter2 courseAdapter;
    private RecyclerView courseList;

    private String examId;

    StudyAdPagerAdapter bannerAdapter;
    /**
     * 加载框
     */
    LoadingDialog loadingDialog;
    /**
     * 提示框
     */
    CustomToast toast;

    private LoginPromptDialog purchaseDialog;
    private LoginPromptDialog loginDialog;

    private TextView onePriceView;
    private TextView totalPriceView;
    private TextView warningView;
    private PopupWindow popupWindow;

    /**
     * The live package last tapped for a buy check. CourseItemClickListener sets it, and
     * showBuyPopup, the popup's buy button and the handler's buy-check result read it.
     */
    Object selectedItem;
    TextView cartCountView;
    private RelativeLayout rootView;

    private String productsId;

    /**
     * Index of the banner page whose dot is currently tinted; BannerPageListener updates it
     * together with adDotViews.
     */
    int currentPage = 0;
    List<ImageView> adDotViews = new ArrayList<>();

    /**
     * Counterpart of currentPage for the category pager; buildDots fills tabDotViews only when the
     * course data needs more than one category page.
     */
    int tabCurrentPage = 0;
    List<ImageView> tabDotViews = new ArrayList<>();

    /**
     * autoScroll is set when banner data arrives and tells onResume to restart the page-turn loop;
     * autoScrollDelay is the pause in milliseconds between automatic turns.
     */
    boolean autoScroll = false;
    long autoScrollDelay = 3000;

    /**
     * Message codes passed to HttpRequest and matched by CourseHandler. The handler and
     * CourseItemClickListener use the raw numbers, so changing a value here means changing those
     * literals too.
     */
    private final int msgCourseData = 1;//获取课程数据
    private final int msgAutoScroll = 2;//自动翻页
    private final int msgBuyCheck = 3;//判断课程是否购买
    private final int msgLiveAdd = 4;//加入购物车
    private final int msgLiveRequest = 5;//请求直播信息
    private final int msgBanner = 6;//获取轮播图数据
    private final int msgCartCount = 7;//获取购物车数量
    private final int msgCartIds = 8;//获取购物车商品id

    /**
     * The handler holds this fragment and writes its fields directly, which is why onDestroy
     * clears its queue.
     */
    Handler handler = new CourseHandler(this);
    /**
     * Comma-terminated ids of the products in the cart, rebuilt by the cart-id reply and handed to
     * the course adapter.
     */
    String cartProductIds = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialogs are created here, before onCreateView, because the handler and click paths
        // use loadingDialog and toast. The purchase and login prompts differ only by the int
        // passed to LoginPromptDialog.
        loadingDialog = new LoadingDialog(getActivity());
        toast = new CustomToast(getActivity());

        purchaseDialog = new LoginPromptDialog(getActivity(), 2);
        loginDialog = new LoginPromptDialog(getActivity(), 1);
      
    }

    @Override
    public void onResume() {
        super.onResume();
        // These requests run on every resume, so the cart badge, package grid and banner are
        // reloaded each time the fragment comes back to the foreground.
        requestCartCount();
        requestCourseList();
        requestAd();
        // The flag is cleared and the timer restarted once. The banner request just above sets the
        // flag again when its data loads, and that reply also reschedules the timer.
        if (autoScroll) {
            autoScroll = false;
            handler.removeMessages(msgAutoScroll);
            handler.sendEmptyMessageDelayed(msgAutoScroll, autoScrollDelay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the delayed message stops the self-reposting auto-scroll loop in CourseHandler
        // while the fragment is paused.
        if (autoScroll) {
            handler.removeMessages(msgAutoScroll);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The exam id is read from preferences each time the view is built. Together with
        // onResume, a first display requests the banner and the course list twice, and each reply
        // overwrites the adapters again.
        View view = AppUtils.inflateWithTheme(R.layout.fragment_course);
        examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        initView(view);
        requestAd();
        initPopup();
        return view;
    }

    private void initView(View view) {
        TitleBar titleBar = new TitleBar(view);
        titleBar.setTitle("课程");
        if ("1".equals("2")) {
            titleBar.getBackImage().setImageResource(R.mipmap.left_main);//返回按钮
            titleBar.getBackImage().setOnClickListener(this);
        }
        // The right title icon opens the cart. Its top text view becomes cartCountView, the badge
        // that the cart-count reply fills and that the course adapter also receives.
        titleBar.getRightImage().setImageResource(R.mipmap.titel_shop_noyuan);
        titleBar.getRightImage().setOnClickListener(this);
        cartCountView = titleBar.getRightTopText();

        courseList = (RecyclerView) view.findViewById(R.id.fragment_course_rcv);
        bannerPager = (WrapContentHeightViewPager) view.findViewById(R.id.fragment_course_advp);
        tabPager = (WrapContentHeightViewPager) view.findViewById(R.id.fragment_course_btvp);
        adDots = (LinearLayout) view.findViewById(R.id.fragment_course_adDots);
        courseDots = (LinearLayout) view.findViewById(R.id.fragment_course_btDots);
        rootView = (RelativeLayout) view.findViewById(R.id.course_rcv_rootview);

        bannerAdapter = new StudyAdPagerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);
        // Starts the banner loop right away, before any banner data exists. Removing first keeps
        // two loops from running at once.
        handler.removeMessages(msgAutoScroll);
        handler.sendEmptyMessageDelayed(msgAutoScroll, autoScrollDelay);

        pagerAdapter = new StudyViewPagerAdapter(getChildFragmentManager());
        tabPager.setAdapter(pagerAdapter);

        courseAdapter = new CourseAdapter2(getActivity(), rootView,cartCountView);
        // The grid has six spans per row.
        courseList.setLayoutManager(new GridLayoutManager(getActivity(), 6, GridLayoutManager.VERTICAL, false));
        courseList.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new CourseItemClickListener(this));

        bindBannerPageListener();
        requestCourseList();
    }


    /**
     * 请求直播数据
     */
    final void requestLive(String activityId, String productsId) {
        // productsId is kept on the fragment. The username and class id in the query come from
        // saved preferences, and the handler dismisses the loading dialog shown here when the
        // live-info reply (code 5) arrives.
        this.productsId = productsId;
        loadingDialog.showLoading();
        String liveUrl = "http://api.course-site.example/live/LiveActivity.ashx?t=detail&id=" + activityId +
                "&username=" + PreferenceUtils.getPreference(AppUtils.getContext(), "username", "") +
                "&ClassID=" + PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "")
                + "&IsNewVersion=1&ProductsId=" + productsId;
        DebugLog.log("请求直播url:" + liveUrl);
        new HttpRequest(AppUtils.getContext(), handler, liveUrl, msgLiveRequest).get();

    }

    /**
     * 获取购物车数量
     */
    public void requestCartCount() {
        // Uses the same cart query as requestCartProductIds but is tagged msgCartCount, so the
        // handler only counts the returned items instead of collecting their ids.
        StringBuilder urlBuild = new StringBuilder();
        urlBuild.append("http://api.course-site.example/app/cart.ashx?");
        urlBuild.append("t=gets" + "&username=");
        urlBuild.append((String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", ""));
        new HttpRequest(AppUtils.getContext(), handler, urlBuild.toString(), msgCartCount).get();
    }

    /**
     * 请求课程初始数据
     */
    public void requestCourseList() {
        // Exam and subject ids come from preferences with empty defaults. The reply, handled under
        // msgCourseData, also triggers requestCartProductIds.
        StringBuilder urlBuild = new StringBuilder();
        urlBuild.append("http://apimvc.course-site.example/api/course/Index?");
        urlBuild.append("ExamID=");
        urlBuild.append((String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", ""));
        urlBuild.append("&SubjectID=").append((String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", ""));
        DebugLog.log("课程url:" + urlBuild.toString());
        new HttpRequest(AppUtils.getContext(), handler, urlBuild.toString(), msgCourseData).get();
    }
    /**
     * 获取购物车商品ids(用来检查购买状态)
     */
    public void requestCartProductIds() {
        // Called by the handler after course data loads, so the adapter receives the cart's
        // product ids alongside the fresh package list.
        StringBuilder urlBuild = new StringBuilder();
        urlBuild.append("http://api.course-site.example/app/cart.ashx?");
        urlBuild.append("t=gets&username=");
        urlBuild.append((String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", ""));
        new HttpRequest(AppUtils.getContext(), handler, urlBuild.toString(), msgCartIds).get();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**进入购物车*/
            case R.id.imageView_title_right:
                // Visitors, meaning the IsVisitor preference is true, get the login prompt instead
                // of the cart screen.
                Boolean isVisitor = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
                if (isVisitor) {
                    loginDialog.checkAndShow();
                } else {
                    startActivity(new Intent(AppUtils.getContext(), Activity_buy_list.class));
                }
                break;
            /**关闭popupwindow*/
            case R.id.course_pop_cancel:
            case R.id.course_pop_cancel_iv:
            case R.id.course_pop_bg_tv:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            /**选择套餐购买*/
            case R.id.course_pop_totalprice:
                // This is the popup's buy-whole-package button. Visitors get the purchase prompt,
                // and others add the selected live package to the cart; the handler opens the cart
                // list once the add reply arrives. The popup closes in both cases.
                Boolean visitor = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
                String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
                if (visitor) {
                    purchaseDialog.checkAndShow();
                } else {
                    purchaseDialog.dismissSafely();
                    // Only a live package is added; any other selectedItem sends no request.
                    if (selectedItem instanceof CourseAllBean.CourseAllData.LiveTaocan) {
                        CourseAllBean.CourseAllData.LiveTaocan e = (CourseAllBean.CourseAllData.LiveTaocan) selectedItem;

                        //加入购物车
                        StringBuilder busBuild = new StringBuilder();
                        busBuild.append("http://api.course-site.example/app/cart.ashx?");
                        busBuild.append("t=add&productid=");
                        busBuild.append(e.ProductsId);
                        busBuild.append("&username=");
                        busBuild.append(username);
                        DebugLog.log("立即购买urlBuy:" + busBuild.toString());
                        new HttpRequest(AppUtils.getContext(), handler, busBuild.toString(), msgLiveAdd).get();

                    }
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.imageview_title_back:
                //选题
                startActivity(new Intent(AppUtils.getContext(), SelectExamActivity.class));
                break;
            default:
                break;
        }
    }


    public void initPopup() {
        View view = AppUtils.inflateWithTheme(R.layout.item_course_popwindow);
        // The popup covers the whole screen with a translucent black background and slides in with
        // the bottom animation. It is focusable and outside-touchable, and the backdrop view and
        // both cancel controls close it through onClick.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x50000000);
        popupWindow.setBackgroundDrawable(dw);

        onePriceView = (TextView) view.findViewById(R.id.course_pop_oneprice);
        totalPriceView = (TextView) view.findViewById(R.id.course_pop_totalprice);
        warningView = (TextView) view.findViewById(R.id.course_pop_warning);
        onePriceView.setOnClickListener(this);
        totalPriceView.setOnClickListener(this);

        view.findViewById(R.id.course_pop_cancel_iv).setOnClickListener(this);
        view.findViewById(R.id.course_pop_cancel).setOnClickListener(this);
        view.findViewById(R.id.course_pop_bg_tv).setOnClickListener(this);
    }

    /**
     * 显示购买对话框
     */
    public void showBuyPopup(Boolean buy) {
        // Anchors the popup bottom-centered at the first child of the activity's content view.
        // Texts are set only for a live package: buy true shows the single-lesson price and false
        // shows the must-buy warning. Both cases show the lesson count and full price, e.g. Count
        // 12 and Price 980 give 12 lessons for ¥980.
        ViewGroup rootview = (ViewGroup) getActivity().findViewById(android.R.id.content);
        View parent = rootview.getChildAt(0);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (selectedItem instanceof CourseAllBean.CourseAllData.LiveTaocan) {
            CourseAllBean.CourseAllData.LiveTaocan e = (CourseAllBean.CourseAllData.LiveTaocan) selectedItem;
            if (buy) {//根据是否需要购买更改弹窗样式
                onePriceView.setText("购买本课时：¥" + e.ClassHoursPrice);
            } else {
                warningView.setText("该课程需要购买后才能开始学习，请先购买！");
            }
            totalPriceView.setText("购买课程(含" + e.Count + "课时)：¥" + e.Price);
        }
    }

    /**
     * Empties the container and appends count new dot views to views without clearing the list;
     * the banner path clears adDotViews before calling. The first dot gets the tinted focused
     * drawable and the rest the plain one. A count of 0 just empties the container.
     */
    final void buildDots(LinearLayout rootView, int count, List<ImageView> views) {
        rootView.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            views.add(iv);
            if (i == 0) {
                views.get(i).setImageDrawable(AppUtils.tintDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator_focused),
                        R.attr.colorTheme));
            } else {
                views.get(i).setImageDrawable(AppUtils.getDrawableRes(R.mipmap.page_indicator));
            }
            rootView.addView(views.get(i));
        }
    }

    private void bindBannerPageListener() {
        bannerPager.setOnPageChangeListener(new BannerPageListener(this));
    }

    final void bindTabPageListener() {
        // Called only from the course-data reply when there is more than one category page, so
        // this listener exists only when there are dots to move.
        tabPager.setOnPageChangeListener(new IndicatorPageListener2(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, including the self-reposting auto-scroll
        // message, so queued work and the loop stop with the fragment.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取课程轮播广告数据
     */
    public void requestAd() {
        // Posts the saved sign, a fixed ad-slot id and a token signature as a form. The reply,
        // under msgBanner, either fills the banner or hides it.
        String sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("sign", sign);
        params.add("adtypeid", "20161210101855723");//广告位ID
        params.add("key", AppUtils.getTokenSign());
        new HttpRequest(AppUtils.getContext(), handler, "http://api.course-site.example/app/ad.ashx", msgBanner).post(params.build());
    }
}
