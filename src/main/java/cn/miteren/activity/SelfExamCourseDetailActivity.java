/*
 * Shows one self-study course: a header with price and progress views, a three-tab pager (details,
 * contents, reviews), and buttons for a free trial, continuing or buying, reviewing, sharing and
 * contacting support. onCreate builds the views and reads productId. Each onResume requests the
 * cart and the course detail again. Every request reports to the one CourseDetailHandler, tagged 1
 * for detail, 2 for add-to-cart and 3 for cart, the same values as stepOne to stepThree. The click
 * handlers check courseData for null and do nothing while it is unset.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.adapter.FragmentListAdapter;
import cn.miteren.bean.AddCartNewBean;
import cn.miteren.bean.SelfDetailBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.CourseDetailFragment;
import cn.miteren.fragment.EstimateCourseFragment;
import cn.miteren.fragment.SelfCourseFragment;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.PagerSlidingTabStrip;

import com.squareup.okhttp.FormEncodingBuilder;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:自学备考课程详情页, 包括课程详情、目录、评价
 */
public class SelfExamCourseDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TitleBar titleBar;
    TextView titleRightView;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    FragmentListAdapter pagerAdapter;
    LoadingDialog loader;
    CustomToast toaster;
    ImageView introImage;
    TextView titleText;
    TextView currentPrice;
    TextView prePrice;
    TextView discountText;
    TextView progressText;
    ProgressBar progressBar;
    TextView buyButton;
    private TextView freeStudyButton;
    TextView studyTotal;
    TextView continueOrStart;
    TextView continueButton;
    TextView estimateButton;
    /**
     * productId 课程ID
     */
    String productId = "";
    /**
     * 课程详情
     */
    SelfDetailBean.Data courseData;
    /**
     * Set to true just before the add-to-cart request made from the continue buttons or buyCourse;
     * the review button's add-to-cart path leaves it unchanged.
     */
    boolean buyPending = false;
    /**
     * 获取详情->添加购物车->获取购物车
     */
    private final int stepOne = 1, stepTwo = 2, stepThree = 3;
    /**
     * Holds this activity and is passed to every HttpRequest here, so detail, add-to-cart and cart
     * responses all arrive on this one handler.
     */
    private Handler handler = new CourseDetailHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfexam_coursedetail);
        loader = new LoadingDialog(this);
        toaster = new CustomToast(this);
        initViews();
        loadIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because these run in onResume, the cart and detail are fetched again each time the page
        // returns to the foreground, for example after coming back from a study screen, not only
        // once after onCreate.
        loadCart();
        loadDetail();
    }

    /**
     * 获取购物车
     */
    public void loadCart() {
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        // The saved username is appended as is; if none was saved, the preference default ""
        // leaves the parameter empty.
        String url = "http://api.coursehost.example/app/cart.ashx?t=gets&username=" + username;
        // Tag 3 matches stepThree, the cart step.
        new HttpRequest(AppUtils.getContext(), handler, url, 3).sendGet();
    }

    /**
     * 获取传递过来的参数
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        // Stored for the cart and detail requests; getProductId reads the same extra again instead
        // of using this field.
        productId = intent.getStringExtra("productId");
    }

    /**
     * 获取产品Id
     * @return productId
     */
    public String getProductId() {
        return getIntent().getStringExtra("productId");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.setTitle("课程详情");
        titleBar.getBackImage().setOnClickListener(this);
        titleBar.getRightImage().setOnClickListener(this);
        titleRightView = titleBar.getRightTopText();

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.self_exam_pager_tabstrip);
        viewPager = (ViewPager) findViewById(R.id.self_exam_pager_viewpager);
        introImage = (ImageView) findViewById(R.id.self_exam_imageview_intro);
        titleText = (TextView) findViewById(R.id.self_exam_title);
        currentPrice = (TextView) findViewById(R.id.self_exam_current_price);
        prePrice = (TextView) findViewById(R.id.self_exam_pre_price);
        discountText = (TextView) findViewById(R.id.self_exam_discount);
        progressText = (TextView) findViewById(R.id.self_exam_progress_text);
        progressBar = (ProgressBar) findViewById(R.id.self_exam_progress_pb);
        buyButton = (TextView) findViewById(R.id.self_exam_pbuy);
        freeStudyButton = (TextView) findViewById(R.id.self_exam_freestudy);
        freeStudyButton.setOnClickListener(this);
        studyTotal = (TextView) findViewById(R.id.self_exam_studytotal);
        continueOrStart = (TextView) findViewById(R.id.self_exam_continueorstart);
        continueButton = (TextView) findViewById(R.id.self_exam_continue_tv);
        estimateButton = (TextView) findViewById(R.id.self_exam_read_eatimate);

        continueButton.setOnClickListener(this);
        continueOrStart.setOnClickListener(this);
        estimateButton.setOnClickListener(this);
        findViewById(R.id.self_exam_jefu_tv).setOnClickListener(this);
        findViewById(R.id.selfexam_shareddetail).setOnClickListener(this);

        //设置Tab
        tabStrip.setTitles(new String[]{"课程详情","目录","评价"}, this, tabStrip, AppUtils.dpToPx(20.0));
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new CourseDetailFragment());
        fragmentList.add(new SelfCourseFragment());
        fragmentList.add(new EstimateCourseFragment());
        // The list order fixes page indexes 0 to 2, and onClick relies on index 2 being
        // EstimateCourseFragment.
        pagerAdapter = new FragmentListAdapter(SelfExamCourseDetailActivity.this, getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new CoursePageChangeListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so a share started from this page can deliver its
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.self_exam_freestudy://免费试学
                // The receiving screen takes the id under "ProductsId", not the "productId" key
                // this page was opened with.
                Intent intent = new Intent(AppUtils.getContext(), SelfContentActivity.class).putExtra("ProductsId", getProductId());
                startActivity(intent);
                break;
            case R.id.selfexam_shareddetail://分享课程
                String content = "给你推荐一款刷题神器：" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name);
                String title ="给你推荐一款刷题神器,答题听课一步到位";
                String sign = AppUtils.getSignValue();
                String url = "http://www.appsite.example/" + sign;
                AppUtils.shareWithListener(this, content, title, url,new ShareResultListener(this));

                break;
            case R.id.self_exam_continue_tv://继续或开始学习
            case R.id.self_exam_continueorstart://续课或开始学习
                // Both continue buttons share this branch: a bought course opens a study screen,
                // and an unbought one marks a purchase pending and adds the course to the cart.
                if (courseData != null) {
                    if (courseData.IsBuy) {//已经购买
                        if (!TextUtils.isEmpty("" + courseData.LastStudySectionId)) {
                            Intent continueIntent = new Intent(AppUtils.getContext(), SelfExamSectionDetailActivity.class);
                            // The last studied section id is sent as a string, so "" + an int or
                            // an object becomes its text form.
                            continueIntent.putExtra("ProductsId",productId);
                            continueIntent.putExtra("SectionId",courseData.LastStudySectionId + "");
                            startActivity(continueIntent);
                        } else {
                            startActivity(new Intent(AppUtils.getContext(), SelfContentActivity.class).putExtra("ProductsId", getProductId()));
                        }
                    }else{//立即购买，添加到购物车
                        buyPending = true;
                        addToCart(productId, 1);
                    }
                }
                break;
            case R.id.self_exam_read_eatimate://评价
                if (courseData != null) {
                    if(courseData.IsBuy){
                        // The cast depends on the fragment order built in initViews; moving the
                        // review tab breaks this line.
                        EstimateCourseFragment fragment = (EstimateCourseFragment) pagerAdapter.getItem(2);
                        fragment.setClassHourId(getProductId());
                    }else{
                        addToCart(productId, 1);
                    }

                }
                break;
            case R.id.self_exam_jefu_tv://联系客服
                Intent jefu = new Intent(AppUtils.getContext(), Activity_WebView.class);
                // Falls back to "" when no support URL has been saved, so the web page opens with
                // an empty url.
                String url1 = (String)PreferenceUtils.getPreference(AppUtils.getContext(),"CCUrl","");
                jefu.putExtra("title", "联系客服");
                jefu.putExtra("url",url1);
                startActivity(jefu);
                break;
            case R.id.imageView_title_right:
                //直接跳转到购买列表页
                startActivity(new Intent(AppUtils.getContext(), Activity_buy_list.class));
                break;
        }
    }

    /**
     * 立即购买，添加到购物车
     */
    public void buyCourse() {
        // Does the same as the unbought branch of the continue buttons, for callers outside this
        // class.
        buyPending = true;
        addToCart(productId, 1);
    }

    /**
     * 添加到购物车
     *
     * @param productsIds 课程id
     * @param action  动作
     */
    private void addToCart(String productsIds, int action) {
        loader.showLoading();
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username","");
        AddCartNewBean bean = new AddCartNewBean();
        bean.Action = action;
        // Splitting on commas lets one call carry several ids: "12,34" becomes ["12","34"], and a
        // single id becomes a one-element array.
        bean.ProductsIds = productsIds.split(",");
        bean.username = username;
        // The JSON body goes out with tag 2, the add-to-cart step.
        HttpRequest request = new HttpRequest(AppUtils.getContext(),handler, "http://apimvc.coursehost.example/api/Course/ProductsCarts", new Gson().toJson(bean), 2);
        request.sendJson();

    }

    /**
     * Posts productId, username, a fixed class GUID and a signed key as a form, with tag 1 for the
     * detail step. It shows the loading dialog first; this method never hides it.
     */
    public void loadDetail() {
        loader.showLoading();
        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        FormEncodingBuilder bodyContent = new FormEncodingBuilder();
        bodyContent.add("ProductsId", productId);
        bodyContent.add("username", username);
        bodyContent.add("SysClassId", AppUtils.getFixedGuid());
        bodyContent.add("key", AppUtils.getTokenSign());
        DebugLog.log("课程详情:ProductsId:" + productId + ";username:" + username + ";SysClassId=" + AppUtils.getFixedGuid());
        HttpRequest request = new HttpRequest(AppUtils.getContext(),handler,"http://apimvc.coursehost.example/api/STExams/GetDetail",1);
        request.sendForm(bodyContent.build());
    }
}
