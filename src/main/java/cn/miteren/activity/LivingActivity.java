/*
 * Runs the live or recorded class screen: it reads course, price and push data from the launch
 * intent, builds a video player above a three-tab pager, and reacts to player status codes,
 * clicks, purchase results and JPush broadcasts. Network replies are not handled inline; each
 * HttpRequest here gets the shared handler plus its own request code (3, 4, 5, 9, 13, 14, 15, 16).
 * Pushed quiz messages go from the receiver to fetchQuestionOptions or fetchQuestionStatistics.
 * The static bridge methods expose the popup builders and the player-event handler to same-package
 * helpers. onCreate must run parseIntent before initViews, because the view setup reads the fields
 * that parseIntent fills.
 */
package cn.miteren.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.miteren.adapter.ChoiceOptionAdapter;
import cn.miteren.adapter.DefaultFragmentPagerAdapter;
import cn.miteren.adapter.LivingQuestionResultAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.bean.LivingGetAnswerBean;
import cn.miteren.bean.LivingGetQuestionBean;
import cn.miteren.bean.LivingInfo;
import cn.miteren.bean.LivingQuestion;
import cn.miteren.bean.LivingQuestionResultBean;
import cn.miteren.bean.PPliveVipInfo;
import cn.miteren.bean.PushData;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.bean.SubjectLuboBean;
import cn.miteren.bean.SubmitPushBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.ChatFragment;
import cn.miteren.fragment.DetailBuyFrament;
import cn.miteren.fragment.RecordContentFragment;
import cn.miteren.fragment.RelateCourseFragment;
import cn.miteren.interf.OnMyActionListener;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.GivenBuyDialog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.view.ContentDialog;
import cn.miteren.view.ListViewOnMeasure;
import cn.miteren.view.PagerScrollViewpager;
import cn.miteren.view.PagerSlidingTabStrip;
import cn.miteren.utils.VodPlayerView;

import com.google.gson.Gson;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

import com.squareup.okhttp.FormEncodingBuilder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LivingActivity extends FragmentActivity implements View.OnClickListener {
    View detailPagerView;
    ImageView adImageView;
    String adUrl;
    int adTypeId;
    int adIndex;
    private LivingRecevier livingReceiver;
    /**
     * Shared by every HttpRequest in this class and by the delayed messages 10 and 11 posted in
     * initViews; onDestroy clears it so none of them fire after the activity is gone.
     */
    Handler handler = new LivingHandler(this);
    public List<SubjectLuboBean.SubjectLuboData> recommendCourses;
    RecordContentFragment catalogFragment;
    RelativeLayout chatRootLayout;
    private ContentDialog livingDialog;
    TextView memberCountView;
    ImageView backBigButton;
    ImageView fullBigButton;
    /**
     * Built once in parseIntent from count and price and handed out by getPriceDescription.
     */
    public String priceDescription;
    public List<RecordDetailBean.RecordDetailData.CoursePlaySubjectType> coursePlaySubjectTypes;
    public TextView buyTaocanView;
    cn.miteren.utils.LoginPromptDialog loginTipDialog;
    cn.miteren.utils.LoadingDialog loadingDialog;
    private String pendingProductId;
    private cn.miteren.adapter.PPLiveVipAdapter2 vipInfoAdapter;
    private PPliveVipInfo vipInfo;
    private PagerSlidingTabStrip tabStrip;
    private PagerScrollViewpager contentPager;
    private RelativeLayout bigContainer;
    public double price;
    /**
     * Chooses the branch taken in buyProduct: 1 posts a purchase, 2 opens the gift dialog, 3 adds
     * to cart, 4 and 5 only show a toast; the default of -1 from the intent matches no branch, so
     * the button then does nothing.
     */
    public int buyType;
    public int count;
    private RelativeLayout.LayoutParams bigLayoutParams;
    private int memberCount;
    /**
     * Decides whether the enroll button is shown and is passed to the catalog fragment; it is set
     * to true after a successful package purchase in onActivityResult.
     */
    public boolean isBought = false;
    public List<RecordDetailBean.RecordDetailData.Subjects> subjects;
    String activityId;
    /**
     * Milliseconds parsed from the beginTime extra; it stays 0 when parsing fails, which makes the
     * push window check in parseIntent compare against time zero.
     */
    long beginTime;
    long endTime;
    /**
     * Non-null only for recorded playback; when present it replaces dataBundle, selects
     * VodPlayerView, and enables the layout switching in onConfigurationChanged.
     */
    private Bundle recordVideoBundle;
    /**
     * Shorter side of the display in pixels, used as the tab strip width so the strip keeps its
     * portrait width in landscape too.
     */
    private int screenSize;
    BaseMediaDataVideoView videoView;
    private int playState = 0;
    private boolean autoPlay = true;
    VideoViewListener videoViewListener = new LivingVideoListener(this);
    private int retryCount = 0;
    boolean isPlayerStarted = false;
    private TextView trueAnswerView;
    Bundle dataBundle;
    ImageView bigImageBg;
    TextView noStartPrompt;
    boolean isLiveStarted = false;
    boolean isImageAdShown = false;
    PopupWindow resultPopup;
    ChoiceOptionAdapter questionAdapter;
    private LivingQuestionResultAdapter statisticsAdapter;
    private ListView optionListView;
    private TextView submitView;
    View popupView;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;
    private final int codeSix = 6;
    private final int codeSeven = 7;
    private final int codeEight = 8;
    private final int codeNine = 9;
    private final int codeTen = 10;
    private final int codeEleven = 11;
    private final int codeTwelve = 12;
    private final int codeThirteen = 13;
    private final int codeFourteen = 14;
    private final int codeFifteen = 15;
    private final int codeSixteen = 16;
    public LivingInfo.Data.PushInfo pushInfo;
    /**
     * Toggled by the full-screen and back buttons and read by exitFullscreen on the hardware back
     * key.
     */
    private boolean isFullScreen = false;
    GetExeciseAllTest.Data currentQuestion;
    /**
     * Flips on each tap of the video area; when true the back and full-screen overlay buttons are
     * hidden.
     */
    private boolean controlsHidden = false;
    String questionId = "";
    /**
     * Letters the user picked in the question popup; the submit branch clears it after sending.
     */
    String selectedAnswers = "";
    /**
     * Comma-separated option IDs sent with the answer; if it is already filled when submit is
     * pressed it is sent as is, otherwise it is rebuilt from selectedAnswers.
     */
    String selectedOptionIds = "";
    OnMyActionListener actionListener = new LivingStateListener(this);
    /**
     * Kept for calls to the private handlePlayerEvent from same-package code that holds only an
     * instance.
     */
    private int pendingAction = 0;
    SoftReference<LivingActivity> activityRef = new SoftReference<>(this);
    cn.miteren.utils.CustomToast toastUtils;
    ProgressBar loadingProgressBar;
    private String examId;

    // 供同包的辅助类调用私有方法
    static void access$6800(LivingActivity activity, int event, Bundle bundle) {
        activity.handlePlayerEvent(event, bundle);
    }

    static void access$6900(LivingActivity activity, LivingQuestionResultBean bean) {
        activity.showResultPopup(bean);
    }

    static void access$7500(LivingActivity activity, GetExeciseAllTest.Data data) {
        activity.showQuestionPopup(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added before super.onCreate so the window has it from the
        // start and the display does not dim during a long broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        cn.miteren.utils.ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_play_no_skin);
        SysApplication.getInstance().addActivityWithTag(this, "livingActivity");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Keeps the smaller dimension regardless of current orientation; for a 1080 by 1920
        // display screenSize becomes 1080.
        screenSize = width > height ? height : width;
        loginTipDialog = new cn.miteren.utils.LoginPromptDialog(this, 1);
        loadingDialog = new cn.miteren.utils.LoadingDialog(this);
        vipInfo = new PPliveVipInfo();
        vipInfoAdapter = new cn.miteren.adapter.PPLiveVipAdapter2(LivingActivity.this, vipInfo);
        toastUtils = new cn.miteren.utils.CustomToast(this);

        // Read once here; the share and detail requests read the same preference again at the time
        // they run.
        examId = (String) PreferenceUtils.getPreference(LivingActivity.this, "examId", "");
        // parseIntent must come first because initViews reads isBought, price, subjects,
        // recommendCourses, recordVideoBundle and dataBundle, which it sets.
        parseIntent();
        initViews();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(JPushInterface.ACTION_REGISTRATION_ID);
        intentFilter.addAction("cn.jpush.android.intent.UNREGISTRATION");
        intentFilter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intentFilter.addAction(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        intentFilter.addAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intentFilter.addAction(JPushInterface.ACTION_RICHPUSH_CALLBACK);
        intentFilter.addAction(JPushInterface.ACTION_CONNECTION_CHANGE);
        // With the package name as category, only JPush broadcasts aimed at this app match the
        // filter.
        intentFilter.addCategory(getPackageName());
        livingReceiver = new LivingRecevier();
        // Passing the package's JPush permission means only senders holding that permission reach
        // the receiver; onDestroy unregisters the same instance.
        registerReceiver(livingReceiver, intentFilter,
                getPackageName() + ".permission.JPUSH_MESSAGE", null);
    }

    /**
     * 解析启动参数
     */
    private void parseIntent() {

        Intent extras = getIntent();
        if (extras != null) {
            // Default player source; initViews swaps it for the recordVideo bundle when one is
            // supplied.
            dataBundle = extras.getBundleExtra("data");

            activityId = extras.getStringExtra("activityId");
            cn.miteren.utils.DebugLog.log("livingactivity activityId:" + activityId);

            // The bundle extra is read without a null check in the block below, so callers are
            // expected to always supply it along with the serialized lists.
            Bundle bundle = extras.getBundleExtra("bundle");
            {
                subjects = (List<RecordDetailBean.RecordDetailData.Subjects>) bundle.getSerializable("Subjects");
                recommendCourses = (List<SubjectLuboBean.SubjectLuboData>) bundle.getSerializable("RecommendCourse");

                pushInfo = (LivingInfo.Data.PushInfo) bundle.getSerializable("PushInfo");
                coursePlaySubjectTypes = (List<RecordDetailBean.RecordDetailData.CoursePlaySubjectType>) bundle.getSerializable("CoursePlaySubjectType");
            }
            // price, count and buyType fall back to 0.00, 0 and -1 when missing; with count 12 and
            // price 99.0 priceDescription becomes "报名课程(含12课时)：99.0元".
            isBought = getIntent().getBooleanExtra("IsBuyProducts", false);
            price = getIntent().getDoubleExtra("Price", 0.00);
            count = getIntent().getIntExtra("Count", 0);
            buyType = extras.getIntExtra("BuyType", -1);
            priceDescription = "报名课程(含" + count + "课时)：" + price + "元";
            cn.miteren.utils.DebugLog.log("livingActivity IsBuyProducts:" + isBought);
            recordVideoBundle = extras.getBundleExtra("recordVideo");

            // The time extras are wrapped date strings; the digits between the first "(" and first
            // ")" are parsed, so "Date(1500000000000)" gives 1500000000000. A missing extra,
            // missing parentheses or non-numeric content lands in the catch, leaving both times at
            // 0.
            try {
                String bengTime = getIntent().getStringExtra("beginTime");
                String endTime = getIntent().getStringExtra("endTime");

                String startTime = bengTime.substring(bengTime.indexOf("(") + 1, bengTime.indexOf(")"));
                String finishTime = endTime.substring(endTime.indexOf("(") + 1, endTime.indexOf(")"));
                beginTime = Long.parseLong(startTime);
                this.endTime = Long.parseLong(finishTime);
            } catch (Exception w) {
                w.printStackTrace();
            }
            if (null != pushInfo) {

                // A launch push of type 3 with action 6 opens the product purchase page straight
                // away, using the product ID carried in the push data.
                if (pushInfo.PushAction.Type == 3 && pushInfo.PushAction.TypeAction == 6) {// 商品信息

                    cn.miteren.utils.DebugLog.log("直播间商品pushInfo1=null ProductId：：" + (pushInfo.PushAction.Data.ProductId));
                    cn.miteren.utils.DebugLog.log("直播间商品pushInfo1=null ID：：" + (pushInfo.PushAction.Data.ID));
                    openDetailBuy(pushInfo.PushAction.Data.ID);
                } else if (pushInfo.PushAction.Type == 3 && pushInfo.PushAction.TypeAction == 7) {//推送类型

                    // Both sides are converted to seconds and Times is treated as minutes: with
                    // beginTime 1,000,000,000 ms and Times 10 the dialog opens only while the
                    // current time is at most 1,000,600 seconds.
                    long beginTime2 = beginTime / 1000;
                    long currentMills = System.currentTimeMillis();
                    long currentSeconds = currentMills / 1000;// 当前时间秒值

                    if (currentSeconds <= beginTime2 + pushInfo.Times * 60) {// 在推送时长内
                        // Same dialog activity that the live receiver starts for action 7
                        // messages, so a push missed before entry still shows if the room is
                        // entered within its window.
                        Intent service = new Intent(AppUtils.getContext(), LivingDialogActivity.class);
                        service.putExtra("PushData", pushInfo.PushAction.Data);
                        startActivity(service);
                    }
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Everything is inside one try block, so an exception part way through leaves later views
        // and the player uninitialized while the activity stays open.
        try {

            detailPagerView = findViewById(R.id.living_detail_pager);
            chatRootLayout = (RelativeLayout) findViewById(R.id.living_chat_ll_root);
            adImageView = (ImageView) findViewById(R.id.living_ad_iv);
            buyTaocanView = (TextView) findViewById(R.id.buy_taocan_tv);

            // The enroll button is shown only while the course is not yet bought; its text is set
            // either way, for example "￥99.0" above "立即报名".
            if(false == isBought) {buyTaocanView.setVisibility(View.VISIBLE);}
            else {
                buyTaocanView.setVisibility(View.GONE);
            }
            buyTaocanView.setText("￥" + price + "\n立即报名");
            buyTaocanView.setOnClickListener(this);
            // Starts the ad request early; its reply comes back through the handler with code 9.
            loadAd();
            ViewTreeObserver viewTreeObserver = detailPagerView
                    .getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new LivingLayoutListener(this));
            chatRootLayout.setOnTouchListener(new HideInputTouchListener(this));
            loadingProgressBar = (ProgressBar) findViewById(R.id.living_pbb);
            bigImageBg = (ImageView) findViewById(R.id.big_image_bg);
            noStartPrompt = (TextView) findViewById(R.id.live_nostart_prompt);
            tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
            // The three tab titles match, in order, the three fragments added below; getItem(1)
            // and getItem(2) later depend on this order.
            tabStrip.initTabs(new String[]{"聊天室", "目录", "相关课程"}, this, tabStrip);
            contentPager = (PagerScrollViewpager) findViewById(R.id.pager_viewpager);
            List<Fragment> fragments = new ArrayList<Fragment>();
            fragments.add(new ChatFragment());
            fragments.add(new RecordContentFragment());
            fragments.add(new RelateCourseFragment());
            DefaultFragmentPagerAdapter mAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager(), fragments, this);
            contentPager.setAdapter(mAdapter);
            tabStrip.setViewPager(contentPager);
            // A limit of 3 keeps all three pages alive, so the chat page is not torn down when the
            // user switches to the catalog or related courses.
            contentPager.setOffscreenPageLimit(3);
            tabStrip.setOnPageChangeListener(new LivingPageChangeListener(this));
            findViewById(R.id.shared_living).setOnClickListener(this);
            memberCountView = (TextView) findViewById(R.id.num_lookLive);
            memberCount = getIntent().getIntExtra("MemberCount", 0);
            memberCountView.setText(memberCount + "人正在观看");
            // A missing BuyLiveCourseStatus extra counts as 0, so the paid-content notice dialog
            // appears by default.
            if (0 == getIntent().getIntExtra("BuyLiveCourseStatus", 0)) {
                showLivingDialog();
            }

            // Portrait height of the player area is fixed at 180 dp and full width; the back and
            // full-screen handlers rebuild the same size when returning to portrait.
            bigLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, AppUtils.dpToPx(180.0));
            // A recordVideo bundle selects on-demand playback and becomes the data source;
            // otherwise a live view is built with its cache and delay settings and message 10 is
            // scheduled for 15 seconds later.
            if (null != recordVideoBundle) {
                dataBundle = recordVideoBundle;
                videoView = new VodPlayerView(this);
            } else {
                videoView = new LivingStateView(this, this);
                ((LivingStateView) videoView).setCacheWatermark(800, 200);
                ((LivingStateView) videoView).setMaxDelayTime(1000);
                ((LivingStateView) videoView).setCachePreSize(500);
                ((LivingStateView) videoView).setCacheMaxSize(10000);
                handler.sendEmptyMessageDelayed(10, 15000);
            }
            // The listener is attached before setDataSource so the earliest status events already
            // reach the activity.
            videoView.setVideoViewListener(videoViewListener);
            bigContainer = (RelativeLayout) findViewById(R.id.living_rll_big);
            bigContainer.addView(videoView, bigLayoutParams);
            videoView.setDataSource(dataBundle);
            backBigButton = (ImageView) findViewById(R.id.living_back_big);
            backBigButton.setOnClickListener(this);
            fullBigButton = (ImageView) findViewById(R.id.living_full_big);
            fullBigButton.setOnClickListener(this);
            bigContainer.setOnClickListener(this);
            // The overlay buttons are raised after the player view is added to the same container,
            // otherwise the video would cover them.
            backBigButton.bringToFront();
            fullBigButton.bringToFront();
            // Message 11 is posted 5 seconds after setup regardless of the playback mode.
            handler.sendEmptyMessageDelayed(11, 5000);
            // 初始化课程目录
            if (null != subjects && subjects.size() > 0) {
                // Only when the intent carried a non-empty subject list does the catalog page get
                // content; the same fragment is later used by onActivityResult to remove a bought
                // class hour.
                catalogFragment = (RecordContentFragment) mAdapter
                        .getItem(1);
                catalogFragment.setContent(subjects, isBought, "");
            }
            // 相关课程
            if (null != recommendCourses && recommendCourses.size() > 0) {
                RelateCourseFragment fragment = (RelateCourseFragment) mAdapter
                        .getItem(2);
                fragment.setCourses(recommendCourses);
                cn.miteren.utils.DebugLog.log("recommendCourse:" + recommendCourses.size());

            }

        } catch (Exception e) {
            cn.miteren.utils.DebugLog.log("直播出错");
            e.printStackTrace();

        }
    }


    // 判断触摸事件是否发生在输入框外部
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Non-EditText views and null always give false, so only an actual input field can report
        // an outside touch.
        boolean ret = false;
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Comparisons are strict, so a touch on the border counts as outside: a field at
            // window position (100, 500) sized 300 by 80 contains x from 101 to 399 and y from 501
            // to 579.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                ret = false;// 在范围内
            } else {
                ret = true;// 在范围外
            }
        }
        return ret;
    }

    public Bundle getRecordVideo() {
        return recordVideoBundle;
    }

    /**
     * 手机屏幕旋转监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        cn.miteren.utils.DebugLog.log("屏幕旋转了");
        // Rotation handling applies only to recorded playback; in live mode the click handlers set
        // the layout themselves.
        if (null == recordVideoBundle) {
        } else {
            // The fresh configuration is read from resources rather than newConfig; landscape
            // fills the screen, portrait returns to the 180 dp strip.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                cn.miteren.utils.DebugLog.log("横屏啦");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(layoutParams);
                bigContainer.setLayoutParams(layoutParams);

            } else {
                cn.miteren.utils.DebugLog.log("竖屏哦！");
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, AppUtils.dpToPx(180.0));
                videoView.setLayoutParams(layoutParams);
                bigContainer.setLayoutParams(layoutParams);
            }
            // The shorter screen side is measured again here, so the tab strip width follows any
            // display size change instead of the value stored in onCreate.
            int screenSize = AppUtils.getScreenWidth(this) > AppUtils.getScreenHeight(this) ? AppUtils.getScreenHeight(this) : AppUtils.getScreenWidth(this);
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(screenSize, LayoutParams.WRAP_CONTENT);
            tabStrip.setLayoutParams(lparams);

        }

    }

    /**
     * 在onResume中包含有关播放器的操作
     */
    @Override
    protected void onResume() {
        super.onResume();
        cn.miteren.utils.DebugLog.log("直播可见");
        // Baidu Mobile Statistics page tracking is paired with StatService.onPause in onPause.
        com.baidu.mobstat.StatService.onResume(this);
        if (null != videoView) {
            videoView.onResume();
        }
        // Closes the login prompt when the user comes back, for example after logging in from it.
        if (null != loginTipDialog && loginTipDialog.isShowing())
            loginTipDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.baidu.mobstat.StatService.onPause(this);
        if (null != videoView) {
            videoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != videoView) {
            // The listener is detached before the player is destroyed so that no further status
            // callbacks reach this finishing activity.
            videoView.setVideoViewListener(null);// 解绑监听
            videoView.onDestroy();
        }
        // Drops the delayed messages 10 and 11 and any queued network replies.
        handler.removeCallbacksAndMessages(null);
        cn.miteren.utils.DebugLog.log("播放器销毁");
        // Pairs with the registerReceiver call in onCreate; the receiver would otherwise keep the
        // activity reachable.
        unregisterReceiver(livingReceiver);
        toastUtils.cancel();
        SysApplication.getInstance().removeActivityTag("livingActivity");
        SysApplication.getInstance().removeActivity(this);
    }

    public String getLiveId() {
        return this.getIntent().getStringExtra("liveId");
    }


    /**
     * 点击返回时候的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it first closes the chat emoji grid if visible,
        // otherwise it leaves full screen or finishes the activity.
        boolean consumed = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The emoji grid is a static field of ChatFragment, so this reads whichever grid was
            // last assigned there.
            if (ChatFragment.emojiGrid.getVisibility() == View.VISIBLE) {
                ChatFragment.emojiGrid.setVisibility(View.GONE);

            } else {
                exitFullscreen();
            }
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    private void exitFullscreen() {
        cn.miteren.utils.DebugLog.log("isClose isFullSrceen:" + isFullScreen);
        // In full screen, back only restores portrait with the 180 dp player, clears isFullScreen
        // and shows the detail pager again; the activity finishes only when not in full screen.
        if (isFullScreen) {// 全屏状态下返回
            bigLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, AppUtils.dpToPx(180.0));

            // 设置为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            videoView.setLayoutParams(bigLayoutParams);
            bigContainer.setLayoutParams(bigLayoutParams);
            bigContainer.bringToFront();
            isFullScreen = !isFullScreen;
            findViewById(R.id.living_detail_pager).setVisibility(
                    View.VISIBLE);
        } else {// 非全屏下返回

            finish();
        }

    }

    /**
     * 直播视频区的控制监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.free_dismiss:
                if (null != livingDialog && livingDialog.isShowing()) {
                    livingDialog.dismiss();
                }
                break;
            case R.id.living_rll_big:// 点击视频区切换控制按钮的显示
                // Each tap on the video area toggles both overlay buttons together.
                controlsHidden = !controlsHidden;
                if (controlsHidden) {

                    backBigButton.setVisibility(View.GONE);
                    fullBigButton.setVisibility(View.GONE);
                } else {
                    backBigButton.setVisibility(View.VISIBLE);
                    fullBigButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.living_back_big:// 直播返回按键
                // isFullScreen is toggled before the test: from the normal view it turns true, and
                // unless landscape was requested the activity finishes, so the back overlay acts
                // as an exit. When it turns false the player is shrunk back to portrait.
                isFullScreen = !isFullScreen;
                if (isFullScreen) {
                    findViewById(R.id.living_detail_pager).setVisibility(
                            View.VISIBLE);
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        finish();
                    }
                } else {

                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        bigLayoutParams = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, AppUtils.dpToPx(180.0));
                        // 设置为竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        findViewById(R.id.living_detail_pager).setVisibility(
                                View.VISIBLE);

                    }


                    // Tab strip width is pinned to screenSize so it does not stretch across a
                    // landscape width.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenSize, LayoutParams.WRAP_CONTENT);
                    tabStrip.setLayoutParams(layoutParams);

                    videoView.setLayoutParams(bigLayoutParams);
                    bigContainer.setLayoutParams(bigLayoutParams);
                    bigContainer.bringToFront();

                }
                break;
            case R.id.living_full_big:// 直播打开全屏按键

                // Toggles between full screen and normal; entering full screen hides the detail
                // pager and, if landscape is not already requested, hides the keyboard, switches
                // to landscape and makes the player fill the parent.
                isFullScreen = !isFullScreen;

                if (isFullScreen) {// 全屏状态下
                    findViewById(R.id.living_detail_pager).setVisibility(
                            View.GONE);

                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        AppUtils.hideKeyboard(AppUtils.getContext(), bigContainer);
                        bigLayoutParams = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        // 设置为横屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    }
                } else {
                    // Leaving full screen restores portrait and the 180 dp size; if portrait was
                    // already requested, bigLayoutParams keeps its previous value.
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        bigLayoutParams = new RelativeLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, AppUtils.dpToPx(180.0));
                        // 设置为竖屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        findViewById(R.id.living_detail_pager).setVisibility(
                                View.VISIBLE);
                    }
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenSize, LayoutParams.WRAP_CONTENT);
                tabStrip.setLayoutParams(layoutParams);
                cn.miteren.utils.DebugLog.log("宽度：-1;" + screenSize);
                // Applied after either branch, so the player and its container always share the
                // same size.
                videoView.setLayoutParams(bigLayoutParams);
                bigContainer.setLayoutParams(bigLayoutParams);
                break;
            case R.id.shared_living:// 直播分享

                // The share text combines the intent title and teacher name; the link carries the
                // stored exam class ID and this activityId.
                String title = getIntent().getStringExtra("title");
                String teacherName = getIntent().getStringExtra("TeacherName");
                String liveId = activityId;
                String sysClassID = (String) PreferenceUtils.getPreference(
                        AppUtils.getContext(), "examId", "");
                AppUtils.shareWithDefaults(this, "给你分享个不错的直播课:" + title,
                        teacherName + "正在示例题库直播" + title + "，快来听课吧！",
                        "http://wap.courses.example/Live/Index/?sysClassId=" + sysClassID
                                + "&ClassHoursId=" + liveId);
                break;
            case R.id.buy_taocan_tv:
                buyProduct();
                break;
            case R.id.living_ad_iv:// 图片广告点击
                AppUtils.startByType(AppUtils.getContext(), "", adIndex + "", adTypeId + "", adUrl, "",
                        true);
                break;
            case R.id.free_listen:// 弹窗中
                // This second button of the paid-content dialog closes it and then runs the same
                // share as the share button.
                if (null != livingDialog && livingDialog.isShowing()) {
                    livingDialog.dismiss();
                }
                String title2 = getIntent().getStringExtra("title");
                String teacherName2 = getIntent().getStringExtra("TeacherName");
                String liveId2 = activityId;
                String sysClassID2 = (String) PreferenceUtils.getPreference(
                        AppUtils.getContext(), "examId", "");
                AppUtils.shareWithDefaults(this, "给你分享个不错的直播课:" + title2,
                        teacherName2 + "正在示例题库直播" + title2 + "，快来听课吧！",
                        "http://wap.courses.example/Live/Index/?sysClassId=" + sysClassID2
                                + "&ClassHoursId=" + liveId2);
                break;
            case R.id.pop_living_submit:
                // Turns the options list into result mode: the selected letters are processed and
                // set as the answer, item clicks are removed, and the correct-answer text is
                // revealed.
                questionAdapter.setShowAnswer(false);
                String trueOpition = AppUtils.oddLetterCodes(selectedAnswers);
                questionAdapter.setAnswer(trueOpition);
                questionAdapter.notifyDataSetChanged();
                optionListView.setOnItemClickListener(null);

                this.trueAnswerView.setVisibility(View.VISIBLE);
                // 提交历史答题记录
                submitView.setOnClickListener(null);
                String username = (String) PreferenceUtils.getPreference(
                        AppUtils.getContext(), "username", "");
                SubmitPushBean submitPushBean = new SubmitPushBean();
                SubmitPushBean.SubmitPushData data = new SubmitPushBean.SubmitPushData();
                data.QuestionID = questionId;
                if (!TextUtils.isEmpty(selectedOptionIds)) {

                } else {

                    // Rebuilds the ID list from the selected letters: with selectedAnswers "AC"
                    // and options A, B, C having IDs 11, 12, 13, the result is "11,13". Matching
                    // uses contains, so any option name found inside the string counts.
                    for (int i = 0; i < currentQuestion.Options.size(); i++) {
                        if (selectedAnswers.contains(currentQuestion.Options
                                .get(i).Name)) {
                            if (TextUtils.isEmpty(selectedOptionIds))
                                selectedOptionIds += currentQuestion.Options
                                        .get(i).ID;
                            else
                                selectedOptionIds += ","
                                        + currentQuestion.Options.get(i).ID;
                        }
                    }
                }
                data.UserOptionsID = selectedOptionIds;
                data.Username = username;
                submitPushBean.Data = data;
                // The body is serialized with Gson and sent with request code 5 through the shared
                // handler.
                String json = (new Gson()).toJson(submitPushBean);

                cn.miteren.utils.DebugLog.log("推送发送数据:" + json);
                HttpRequest request = new HttpRequest(AppUtils.getContext(),
                        handler,
                        "http://tikuapi.courses.example/api/QuestionHistory/UpdateUserQuestionHistory",
                        json, 5);
                request.doGet();
                // Cleared so a later question starts with no letters.
                selectedAnswers = "";
                break;
            default:
                break;
        }
    }

    public void showAd(boolean imageAD) {
        cn.miteren.utils.DebugLog.log("setImageAD imageAD:" + imageAD);
        // The ad shows only when both the stored flag and the argument are true; any other
        // combination hides it.
        if (isImageAdShown && imageAD) {// 有广告时显示
            adImageView.setVisibility(View.VISIBLE);
        } else {
            adImageView.setVisibility(View.GONE);
        }

    }

    public void openDetailBuy(String ID) {

        // Opens the purchase screen for the given product, passing this room's activityId so it
        // can be linked back.
        Intent intent = new Intent(AppUtils.getContext(), DetailBuyFrament.class);
        intent.putExtra("productID", ID);
        intent.putExtra("LiveActivityId", activityId);
        overridePendingTransition(R.anim.detailsbuy_open,0);
        startActivity(intent);
    }

    /**
     * 答案统计弹窗
     */
    private void showResultPopup(LivingQuestionResultBean data) {

        // Both popups write to popupView and resultPopup, so those fields always refer to the most
        // recently shown popup.
        popupView = View.inflate(this, R.layout.pop_living_result, null);
        resultPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The popup gets a background drawable and is made focusable and outside-touchable, so a
        // tap outside can dismiss it; update applies these settings to the already shown window.
        resultPopup.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
        resultPopup.showAtLocation((View) findViewById(R.id.living_rll_big),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        resultPopup.setFocusable(true);
        resultPopup.setOutsideTouchable(true);
        resultPopup.update();
        ListViewOnMeasure popLV = (ListViewOnMeasure) popupView.findViewById(R.id.pop_living_result_lv);
        // Per-option counts from the reply fill a list that measures its full height inside the
        // popup.
        statisticsAdapter = new LivingQuestionResultAdapter(
                data.Data.OptionStatistics);
        popLV.setAdapter(statisticsAdapter);
    }

    /**
     * 答题弹窗
     */
    private void showQuestionPopup(GetExeciseAllTest.Data data) {
        popupView = View.inflate(this, R.layout.pop_living_receiver, null);


        resultPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        resultPopup.setBackgroundDrawable(new ColorDrawable(0xb0f7f7f7));
        resultPopup.showAtLocation((View) findViewById(R.id.living_rll_big),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        resultPopup.setFocusable(true);
        resultPopup.setOutsideTouchable(true);
        resultPopup.update();
        TextView typeTV = (TextView) popupView.findViewById(R.id.pop_question_title);
        this.optionListView = (ListView) popupView.findViewById(R.id.pop_lv_choice);
        TextView textExam = (TextView) popupView.findViewById(R.id.pop_living_st_ask);
        textExam.setText(Html.fromHtml(data.Content));
        // The adapter starts with the answer hidden; the submit click later turns on result mode.
        questionAdapter = new ChoiceOptionAdapter(data.Options, "false", true,
                data.QuestionType);
        optionListView.setAdapter(questionAdapter);


        this.submitView = (TextView) popupView.findViewById(R.id.pop_living_submit);
        submitView.setOnClickListener(this);
        this.trueAnswerView = (TextView) popupView.findViewById(R.id.pop_true_answer);
        // The correct answer is filled in now but stays hidden until submit makes the view
        // visible.
        trueAnswerView.setText("正确答案: " + data.Answers);


        // 类型区分
        if (data.QuestionType == 1)
            typeTV.setText("单选题");
        else if (data.QuestionType == 2)
            typeTV.setText("多项选择题");
        else if (data.QuestionType == 3)
            typeTV.setText("不定向选择题");
        else if (data.QuestionType == 4)
            typeTV.setText("判断题");
        else if (data.QuestionType == 6)
            typeTV.setText("填空题");
        else if (data.QuestionType == 7)
            typeTV.setText("简述题");
        else
            typeTV.setText("报关题");
        // Item clicks record the user's choices for this question; the submit branch of onClick
        // reads them through selectedAnswers and selectedOptionIds.
        optionListView
                .setOnItemClickListener(new ExerciseItemClickListener(this, data));

    }

    /**
     * 根据问题ID来获取对应的原始的数据
     *
     * @param theId 问题ID
     */
    private void fetchQuestionOptions(String theId) {
        // Wraps the pushed question ID in the request body; the reply comes back with code 3 for
        // the answer popup.
        LivingQuestion livingQuestion = new LivingQuestion();
        LivingQuestion.Data tData = new LivingQuestion.Data();
        tData.ID = theId;
        livingQuestion.Data = tData;
        String json = (new Gson()).toJson(livingQuestion);
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,
                "http://tikuapi.courses.example/api/Question/GetQuestionOtions",
                json, 3);
        request.doGet();
    }

    /**
     * 请求统计数据
     *
     * @param theId 问题ID
     * @param pushTime 推送时间
     */
    private void fetchQuestionStatistics(String theId, String pushTime) {
        // Sends the question ID and the push time from the broadcast; the reply comes back with
        // code 4 for the statistics popup.
        LivingGetAnswerBean livingGetAnswerBean = new LivingGetAnswerBean();
        LivingGetAnswerBean.LivingGetAnswerData data = new LivingGetAnswerBean.LivingGetAnswerData();
        data.ID = theId;
        data.StartTime = pushTime;
        livingGetAnswerBean.Data = data;
        String json = new Gson().toJson(livingGetAnswerBean);
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,
                "http://tikuapi.courses.example/api/Question/GetQuestionStatistics",
                json, 4);
        request.doGet();
    }

    /**
     * 处理播放器状态
     *
     * @param event   状态码
     * @param theBundle 返回的数据
     */
    private void handlePlayerEvent(int event, Bundle theBundle) {
        switch (event) {
            case 200:// PLAY_INIT
                cn.miteren.utils.DebugLog.log("PLAY_INIT");
                cn.miteren.utils.DebugLog.log("播放初始化");
                break;
            case 202:// PLAY_COMPLETION
                cn.miteren.utils.DebugLog.log("PLAY_COMPLETION");
                break;
            case 205:// PLAY_ERROR
                cn.miteren.utils.DebugLog.log("PLAY_ERROR");
                cn.miteren.utils.DebugLog.log("播放器出错");
                // On error the spinner is shown and the same dataBundle is set again, restarting
                // playback from the original source.
                loadingProgressBar.setVisibility(View.VISIBLE);
                loadingProgressBar.bringToFront();
                videoView.setDataSource(dataBundle);
                videoView.setVisibility(View.VISIBLE);
                break;
            case 206:// PLAY_INFO
                cn.miteren.utils.DebugLog.log("PLAY_INFO");
                // Status codes other than the two buffering codes leave the spinner as it is.
                int statusCode = theBundle.getInt("status_code");
                if (statusCode == 500004) {// 开始缓冲
                    loadingProgressBar.bringToFront();
                    loadingProgressBar.setVisibility(View.VISIBLE);
                } else if (statusCode == 500005) {// 缓冲结束
                    loadingProgressBar.setVisibility(View.GONE);
                }
                break;
            case 208:// 准备完成
                cn.miteren.utils.DebugLog.log("直播准备开始");
                // Preparation finishing marks the live as started, hides the not-started prompt,
                // the spinner and the cover image, starts playback, and raises the overlay buttons
                // above the video.
                isLiveStarted = true;
                if (null != videoView) {
                    noStartPrompt.setVisibility(View.GONE);
                    isPlayerStarted = true;
                    videoView.onStart();
                    loadingProgressBar.setVisibility(View.GONE);
                    bigImageBg.setVisibility(View.GONE);
                    backBigButton.bringToFront();
                    fullBigButton.bringToFront();
                }
                break;
            case 6001://MEDIADATA_LIVE
                cn.miteren.utils.DebugLog.log("MEDIADATA_LIVE");
                break;
            case 210:// 视频尺寸变化
                cn.miteren.utils.DebugLog.log("直播收到视频尺寸");
                break;
            case 6002://MEDIADATA_GET_PLAYURL
                cn.miteren.utils.DebugLog.log("MEDIADATA_GET_PLAYURL");
                break;
            case 6003://MEDIADATA_ACTION
                cn.miteren.utils.DebugLog.log("MEDIADATA_ACTION");
                break;
            default:
                break;
        }
    }

    /**
     * 直播付费声明框
     */
    private void showLivingDialog() {
        // Both dialog buttons route back to onClick, where free_dismiss only closes it and
        // free_listen closes it and shares.
        View view = AppUtils.inflateWithTheme(R.layout.livingdialog);
        view.findViewById(R.id.free_dismiss).setOnClickListener(this);
        view.findViewById(R.id.free_listen).setOnClickListener(this);
        livingDialog = new ContentDialog(this, R.style.customDialog, view);
        livingDialog.show();
    }

    public String getLiveTitle() {

        return getIntent().getStringExtra("title");
    }

    public String getTeacherName() {
        return getIntent().getStringExtra("TeacherName");
    }

    /**
     * 直播间广告
     */
    public void loadAd() {
        // Posts the stored sign, a fixed ad type ID and the app key; the reply comes back with
        // code 9.
        String sign = (String) PreferenceUtils.getPreference(
                AppUtils.getContext(), "sign", "");
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("sign", sign);
        params.add("adtypeid", "20161103100444923");
        params.add("key", AppUtils.getSignKey());
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,
                "http://api.courses.example/app/ad.ashx", 9);
        request.doPost(params.build());
        cn.miteren.utils.DebugLog.log("获取图片数据");

    }

    public String getProductsId() {
        return getIntent().getStringExtra("productsId");
    }

    /**
     * 获取直播的价格描述
     */
    public String getPriceDescription() {
        return priceDescription;
    }

    /**
     * 购买方法
     */
    public void buyProduct() {
        // Visitors only get the login prompt; a logged-in user's action depends on buyType.
        Boolean isVisitor = (Boolean) PreferenceUtils.getPreference(AppUtils.getContext(), "IsVisitor", false);
        if (isVisitor) {// 游客模式下
            loginTipDialog.checkAndShow();
        } else {// 已登录

            String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
            if (buyType == 1) {// 可以购买
                // Shows the loading dialog and posts the product, order source, stored sign and
                // class GUID; the reply comes back with code 16.
                loadingDialog.showLoading();
                FormEncodingBuilder params = new FormEncodingBuilder();
                String AppSign = (String) PreferenceUtils.getPreference(
                        AppUtils.getContext(), "totalSign", "");
                params.add("ProductsId", getProductsId());
                params.add("OrderFromType", "1");
                params.add("AppSign", AppSign);
                params.add("AppSysClassID", AppUtils.getFixedGuid());
                params.add("username", username);
                HttpRequest request = new HttpRequest(AppUtils.getContext(),
                        handler,
                        "http://apimvc.courses.example/api/Course/BuyProducts", 16);
                request.doPost(params.build());

            } else if (buyType == 2) {
                // Type 2 opens a dialog built from the course subject types read from the intent.
                GivenBuyDialog givenBuyDialog = new GivenBuyDialog(this);
                givenBuyDialog.showDialog();
                givenBuyDialog.loadCourseTypes(coursePlaySubjectTypes);
            } else if (buyType == 3) {// 立即购买
                // Type 3 adds the product to the cart through a query-string request with code 13.
                String urlBuy = "http://api.courses.example/app/cart.ashx?t=add&productid=" + getProductsId() + "&username=" + username;
                cn.miteren.utils.DebugLog.log("立即购买urlBuy:" + urlBuy);
                HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, urlBuy, 13);
                request.doPostJson();
            } else if (buyType == 4) {// 已售罄
                toastUtils.showText("商品已售罄");
            } else if (buyType == 5) {// 已到期
                toastUtils.showText("商品已到期");
            }
        }
    }

    /**
     * 直播间单节课时报名
     */
    public void buyClassHour(String productId) {
        Boolean isVisitor = (Boolean) PreferenceUtils.getPreference(
                AppUtils.getContext(), "IsVisitor", false);
        if (isVisitor) {// 游客模式下
            loginTipDialog.checkAndShow();
        } else {
            // The product ID is kept so a later result with request code 110 can remove that class
            // hour from the catalog.
            pendingProductId = productId;
            loadingDialog.showLoading();
            String AppSign = (String) PreferenceUtils.getPreference(
                    AppUtils.getContext(), "totalSign", "");
            String username = (String) PreferenceUtils.getPreference(
                    AppUtils.getContext(), "username", "");
            FormEncodingBuilder params = new FormEncodingBuilder();
            params.add("Id", productId);
            params.add("username", username);
            params.add("OrderFromType", "1");
            params.add("AppSign", AppSign);
            params.add("AppSysClassID", AppUtils.getFixedGuid());
            params.add("ProductsId", getProductsId());
            // Unlike buyProduct, this request also carries the token sign; the reply comes back
            // with code 14.
            params.add("key", AppUtils.getTokenSign());
            HttpRequest request = new HttpRequest(AppUtils.getContext(), handler,
                    "http://apimvc.courses.example/api/Course/BuyClassHours",
                    14);
            request.doPost(params.build());
        }
    }

    /**
     * 处理购买界面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with result 100 means the whole package was bought: the enroll button is
        // hidden, isBought becomes true and the live details are fetched again.
        if (requestCode == 100 && resultCode == 100) {
            cn.miteren.utils.DebugLog.log("直播购买套餐成功");
            buyTaocanView.setVisibility(View.GONE);
            isBought = true;
            fetchLiveDetail();
            toastUtils.showText("恭喜您报名成功");
        }
        // Request 110 with result 100 removes the class hour stored by buyClassHour from the
        // catalog and clears the pending ID.
        if (requestCode == 110 && resultCode == 100) {
            cn.miteren.utils.DebugLog.log("直播单买成功");
            catalogFragment.removeItem(pendingProductId);
            pendingProductId = "";
            toastUtils.showText("恭喜您报名成功");

        }
    }

    public void fetchLiveDetail() {

        String username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        String classID = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        // Uses the current username and stored class ID, so the refreshed details reflect the
        // purchase just made; the reply comes back with code 15.
        String url = "http://api.courses.example/live/LiveActivity.ashx?t=detail&id=" + activityId + "&username=" + username + "&ClassID=" + classID + "&IsNewVersion=1&ProductsId=" + getProductsId();
        cn.miteren.utils.DebugLog.log("请求直播url:" + url);
        HttpRequest request = new HttpRequest(AppUtils.getContext(), handler, url, 15);
        request.doPostJson();
    }

    /**
     * Handles JPush broadcasts while this room is open; only custom messages are acted on, every
     * other action is only logged.
     */
    public class LivingRecevier extends BroadcastReceiver {
        private static final String TAG = "JPush";


        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            cn.miteren.utils.DebugLog.log("[liveReceiver] onReceive - " + intent.getAction() + ", extras: ");

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                cn.miteren.utils.DebugLog.log("[liveReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                cn.miteren.utils.DebugLog.log("[liveReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_EXTRA) + ";message:" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // Only messages whose extras parse with Type "3" are used; TypeAction 4 fetches a
                // question, 5 its statistics, 6 opens a purchase page and 7 shows a push dialog.
                LivingGetQuestionBean getBean = new Gson().fromJson(extras, LivingGetQuestionBean.class);
                if (getBean != null && "3".equals(getBean.Type)) {

                    if (getBean.TypeAction.equals("4")) {
                        if (!TextUtils.isEmpty(getBean.ID)) {// 获取推送问题id
                            // An empty LiveActivityId applies the message to any room; otherwise
                            // it must equal this activityId. The same rule is used for all four
                            // actions.
                            if (!TextUtils.isEmpty(getBean.LiveActivityId)) {
                                if (getBean.LiveActivityId.equals(activityId)) {
                                    fetchQuestionOptions(getBean.ID);// 请求问题详情
                                }
                            } else {
                                fetchQuestionOptions(getBean.ID);// 请求问题详情
                            }

                        }
                    } else if (getBean.TypeAction.equals("5")) {
                        if (!TextUtils.isEmpty(getBean.ID)) {// 获取推送问题id
                            if (!TextUtils.isEmpty(getBean.LiveActivityId)) {// 获取活动id
                                if (getBean.LiveActivityId.equals(activityId)) {
                                    // The push time from the message is passed on so the
                                    // statistics request can use it.
                                    fetchQuestionStatistics(getBean.ID,
                                            getBean.PushTime);
                                }
                            } else {
                                fetchQuestionStatistics(getBean.ID,
                                        getBean.PushTime);
                            }
                        }

                    } else if (getBean.TypeAction.equals("6")) {
                        // Action 6 does not check the ID before opening the purchase page.
                        if (TextUtils.isEmpty(getBean.LiveActivityId)) {
                            openDetailBuy(getBean.ID);
                        } else {
                            if (getBean.LiveActivityId.equals(activityId)) {
                                openDetailBuy(getBean.ID);
                            }
                        }

                    } else if (getBean.TypeAction.equals("7")) {
                        if (TextUtils.isEmpty(getBean.LiveActivityId)) {
                            showPushDialog(getBean);
                        } else {
                            if (getBean.LiveActivityId.equals(activityId)) {
                                showPushDialog(getBean);
                            }
                        }
                    }

                }

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
                    .equals(intent.getAction())) {
                cn.miteren.utils.DebugLog.log("liveReceiver] 接收到推送下来的通知");
                cn.miteren.utils.DebugLog.log("[liveReceiver] 接收到推送下来的通知的ID: "
                        + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED
                    .equals(intent.getAction())) {
                cn.miteren.utils.DebugLog.log("[liveReceiver] 用户点击打开了通知");

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK
                    .equals(intent.getAction())) {

                cn.miteren.utils.DebugLog.log("[liveReceiver] 用户收到到RICH PUSH CALLBACK: "
                        + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
                    .getAction())) {
                boolean connected = intent.getBooleanExtra(
                        JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                cn.miteren.utils.DebugLog.log("[liveReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                cn.miteren.utils.DebugLog.log("[liveReceiver] Unhandled intent - " + intent.getAction());
            }
        }

        private void showPushDialog(LivingGetQuestionBean getBean) {
            // Copies the broadcast fields into a PushData so the dialog activity gets the same
            // extra type as the one started from parseIntent.
            PushData data = new PushData();
            data.Button = getBean.Button;
            data.Content = getBean.Content;
            data.ID = getBean.ID;
            data.LiveActivityId = getBean.LiveActivityId;
            data.Position = getBean.Position;
            data.ProductId = getBean.ProductId;
            data.Title = getBean.Title;
            data.Url = getBean.Url;

            // 显示推送的dialog
            Intent service = new Intent(AppUtils.getContext(), LivingDialogActivity.class);
            service.putExtra("PushData", data);
            startActivity(service);
        }
    }
}
