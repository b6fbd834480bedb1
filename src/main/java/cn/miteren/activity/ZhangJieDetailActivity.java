/*
 * Plays one video lesson above a tabbed pager, in one of two modes chosen by the "videopath"
 * extra. In online mode the lesson is fetched from the server and the results are handed to
 * setPlayer. In local mode a file path is played directly. Player events come in through
 * onPlayerStateResult and go to dispatchPlayerEvent, and a once-a-second ProgressTicker sends
 * message 10 to the handler while playing is true. The fields videoView, playing, seekReset and
 * lastTime are shared by the lifecycle callbacks, onClick and those entry points. onPause saves
 * the position both to the server and to lastTime, so the next prepared event can seek back to it.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.bean.ClassHoursList;
import cn.miteren.bean.ConCern;
import cn.miteren.bean.VideoInfoBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.db.DownloadDatabase;
import cn.miteren.fragment.EstimateCourseFragment;
import cn.miteren.fragment.HandoutsFragment;
import cn.miteren.fragment.RelateCourseFragment;
import cn.miteren.fragment.SelectCourseFragment;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.CustomToast;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LayoutParamsHelper;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.ContentDialog;
import cn.miteren.view.PagerScrollViewpager;
import cn.miteren.view.PagerSlidingTabStrip;
import cn.miteren.view.VodVideoView2;

import com.squareup.okhttp.FormEncodingBuilder;
import com.google.gson.Gson;
import com.lecloud.sdk.download.control.DownloadCenter;
import com.lecloud.sdk.videoview.VideoViewListener;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves every view registered in initViews and the logout dialog; it switches on the
 * view id.
 */
public class ZhangJieDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backView, startView, fullScreenView, bgView, sharedView;
    ImageView guanzhuView;
    private SurfaceView surfaceView;
    /**
     * initViews looks up both of these with the same layout id, so they refer to the same
     * RelativeLayout.
     */
    private RelativeLayout playerContainer, playerFrame;
    private LinearLayout loadingLayout, playerControlsLayout, detailLayout, resetLayout;

    /**
     * setPlayer and switchClassHours replace this with a new instance for each new source, after
     * destroying the old one, so other code must not keep a reference to it.
     */
    VodVideoView2 videoView;
    TextView titleText, curTimeText, lookPeopleText;
    private TextView maxTimeText, estimateText;


    SeekBar seekBar;
    private ProgressBar loadingProgress;
    /**
     * Created once in initViews; the same Runnable is reused for every restart of the tick chain.
     */
    private ProgressTicker ticker;
    public List<ClassHoursList> classHours;

    private String username,subjectId;
    private ContentDialog loginOutDialog;
    LoadingDialog loadingDialog;
    CustomToast toast;
    /**
     * classHoursId is the lesson shown now; switchClassHours replaces it, and the history, concern
     * and fragment calls read it.
     */
    String classHoursId, loginToken, title, classType, courseId, sectionVersion;
    private String examId, videoPath;
    /**
     * Source bundle used by the replay tap in online mode; it is read only when videoPath is
     * empty.
     */
    Bundle sourceBundle;

    /**
     * Each code goes to an HttpRequest together with the handler, which tells the responses of the
     * different calls apart.
     */
    private final int classHoursRequest = 1, updateHistoryRequest = 2, changeClassRequest = 3, downloadRequest = 4,
            concernInsertRequest = 5, concernGetRequest = 6, concernDeleteRequest = 7;

    /**
     * Built once with this activity and attached to every VodVideoView2 this class creates, so
     * events from a replaced player still reach dispatchPlayerEvent.
     */
    VideoViewListener videoListener = new ZhangJieVideoStateListener(this);
    private Bundle extras;
    /**
     * When seekReset is true, the next prepared event skips the seek to lastTime. fullScreen is
     * flipped in onConfigurationChanged, controlsVisible by tapping the player, and landscape by
     * the back and full-screen buttons.
     */
    private boolean seekReset = false, fullScreen = false, controlsVisible = true, landscape = false;
    /**
     * Starts true; ProgressTicker reschedules itself only while this stays true, and onPause sets
     * it to false.
     */
    boolean playing = true;
    /**
     * Last saved position, in player position units divided by 1000; the prepared event multiplies
     * it back by 1000 before seekTo.
     */
    long lastTime;
    /**
     * Both start empty; downloadClassHours posts downloadId, not classHoursId.
     */
    public String downloadId = "", shareTitle = "";
    DownloadDatabase pageHelper;

    private PagerSlidingTabStrip tabStrip;
    private PagerScrollViewpager viewPager;

    /**
     * Decides whether tapping the concern icon sends the delete request or the insert request.
     */
    boolean concerned = false;
    private Handler handler = new ZhangJieDetailHandler(this);

    // Entry points for the player listener and the handler
    static void onPlayerStateResult(ZhangJieDetailActivity activity, int event, Bundle bundle) {
        activity.dispatchPlayerEvent(event, bundle);
    }

    static void startPlayer(ZhangJieDetailActivity activity, Bundle bundle) {
        activity.setPlayer(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        // requestWindowFeature must run before setContentView, otherwise Android throws, so this
        // order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake for the whole life of the activity, not just while the video
        // plays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_zhang_jie_detail);
        // Registered with SysApplication; onDestroy and the back key remove it again.
        SysApplication.getInstance().addActivity(this);

        loadingDialog = new LoadingDialog(this);
        toast = new CustomToast(this);
        classHours = new ArrayList<>();
        // Left empty; each request reads the token from preferences when it is built.
        loginToken = "";
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        subjectId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "subjectId", "");
        // All intent extras must be read before initViews, which uses title and videoPath to
        // choose between the two modes.
        classHoursId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        classType = getIntent().getStringExtra("classType");
        courseId = getIntent().getStringExtra("courseId");
        sectionVersion = getIntent().getStringExtra("sectionversion");
        videoPath = getIntent().getStringExtra("videopath");
        if ("1".equals("2")) {
            examId = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
        } else {
            // examId is sent as sysClassId in the form posts of loadClassHours, changeClass and
            // downloadClassHours.
            examId = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "examId", "");
        }
        pageHelper = new DownloadDatabase(this);
        initViews();
    }

    /**
     * Each run sends one message with what set to 10 and, while playing is true, posts itself
     * again one second later. The first run happens on a new Thread; later runs are posted to the
     * handler's thread.
     */
    class ProgressTicker implements Runnable {
        @Override
        public void run() {
            // Message.obtain takes a message from the platform pool instead of allocating a new
            // one every second.
            Message message = Message.obtain();
            message.what = 10;
            handler.sendMessage(message);
            // Once playing turns false, the chain stops after this tick; onResume and the play
            // button start it again.
            if (playing) {
                handler.postDelayed(ticker, 1000);
            }
        }
    }
    /**
     * Shows the count followed by a fixed label; for example, 12 becomes "12" plus that label.
     */
    public void setEvaluateCount(int count){
        estimateText.setText(count+"人评价");
    }


    /**
     * Handles player events by their numeric type. Only the five cases below change anything, and
     * every other value is ignored.
     */
    private void dispatchPlayerEvent(int playStateType, Bundle bundle) {
        switch (playStateType) {
            case 206:
                DebugLog.log("PLAY_INFO");
                // Status 500004 shows the spinner and brings it above the video; status 500005
                // hides it again.
                int type = bundle.getInt("status_code");
                if (type == 500004) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    loadingProgress.bringToFront();
                }
                if (type == 500005) {
                    loadingProgress.setVisibility(View.GONE);
                }
                break;
            case 208:
                DebugLog.log("播放器准备完成，此刻调用start()");
                // Starts playback and hides both loading views, then shows the duration and starts
                // the tick chain on a new thread.
                if (videoView != null) {
                    videoView.onStart();
                    loadingProgress.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    startView.setImageResource(R.mipmap.pause_video_df);

                    maxTimeText.setText(AppUtils.formatDuration(videoView.getPlayer().getDuration()));
                    new Thread(ticker).start();
                    DebugLog.log("lastTime:" + lastTime);
                    // Resumes from the saved position unless a replay asked to start over. For
                    // example, lastTime 125 seeks to 125000.
                    if (!seekReset) {
                        videoView.getPlayer().seekTo(lastTime * 1000);
                    }
                }
                break;
            case 205:
                DebugLog.log("视频播放失败");
                break;
            case 202:
                DebugLog.log("视频播放完成");
                // Drops a tick message that is still queued. The ticker Runnable keeps posting
                // while playing is true.
                handler.removeMessages(10);
                // Shows the replay layout and hides the player frame; tapping the replay layout
                // reverses this in onClick.
                resetLayout.setVisibility(View.VISIBLE);
                playerFrame.setVisibility(View.INVISIBLE);
                break;
            case 1:
                DebugLog.log("cde授权失败");
                break;
            default:
                break;
        }
    }


    /**
     * Builds the first player, wires every click target to onClick, and fills the pager according
     * to the mode.
     */
    private void initViews() {
        playerFrame = (RelativeLayout) findViewById(R.id.online_player);
        videoView = new VodVideoView2(this);
        // createScaledLayoutParams is given 16 and 9, the same two values used wherever the frame
        // returns to its portrait size.
        playerFrame.addView(videoView, LayoutParamsHelper.createScaledLayoutParams(this, 16, 9));

        videoView.setVideoViewListener(videoListener);


        ticker = new ProgressTicker();

        backView = (ImageView) findViewById(R.id.online_player_back);
        playerControlsLayout = (LinearLayout) findViewById(R.id.online_plyayer_ll);
        titleText = (TextView) findViewById(R.id.online_play_title);
        bgView = (ImageView) findViewById(R.id.online_iv_bg);
        loadingProgress = (ProgressBar) findViewById(R.id.online_player_pb);
        detailLayout = (LinearLayout) findViewById(R.id.online_detail);
        startView = (ImageView) findViewById(R.id.online_img_start);
        curTimeText = (TextView) findViewById(R.id.online_txt_cur_time);
        seekBar = (SeekBar) findViewById(R.id.online_seekbar);
        maxTimeText = (TextView) findViewById(R.id.online_txt_max_time);
        fullScreenView = (ImageView) findViewById(R.id.online_full_screen);
        playerContainer = (RelativeLayout) findViewById(R.id.online_player);
        loadingLayout = (LinearLayout) findViewById(R.id.video_play_loading);
        // The loading line comes from the player skin resources. Its background must be an
        // AnimationDrawable, because the cast below fails otherwise, and it keeps animating while
        // the loading layout is visible.
        ImageView loadingLine = (ImageView) findViewById(com.lecloud.skin.R.id.letv_skin_v4_letv_iv_loading_line);
        loadingLine.setBackgroundResource(com.lecloud.skin.R.drawable.letv_skin_v4_loading);
        AnimationDrawable spinner = (AnimationDrawable) loadingLine.getBackground();
        spinner.start();
        resetLayout = (LinearLayout) findViewById(R.id.video_play_reset_player);
        resetLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        startView.setOnClickListener(this);
        // Same view as playerFrame, so the listener set again later replaces this one with the
        // same listener; taps go to the online_player case.
        playerContainer.setOnClickListener(this);
        fullScreenView.setVisibility(View.VISIBLE);
        fullScreenView.setOnClickListener(this);
        titleText.setText(title);
        seekBar.setOnSeekBarChangeListener(new ZhangJieSeekBarListener(this));
        lookPeopleText=(TextView)findViewById(R.id.zhangjie_lookpeople);
        estimateText=(TextView)findViewById(R.id.zhangjie_estimate);
        findViewById(R.id.zhangjie_download_class).setOnClickListener(this);
        sharedView=(ImageView)findViewById(R.id.zhangjie_shared);
        sharedView.setOnClickListener(this);
        estimateText.setOnClickListener(this);
        guanzhuView=(ImageView)findViewById(R.id.zhangjie_guanzhu);
        guanzhuView.setOnClickListener(this);
        playerFrame.setOnClickListener(this);


        tabStrip=(PagerSlidingTabStrip)findViewById(R.id.pager_tabstrip);
        viewPager=(PagerScrollViewpager)findViewById(R.id.pager_viewpager);

        // An empty videoPath means online mode: four tabs are shown and the lesson data is
        // requested. Otherwise the file is played at once with a single tab.
        if (TextUtils.isEmpty(videoPath)) {
            // The request runs asynchronously, so the tabs below are built before any response
            // arrives.
            loadClassHours();
            tabStrip.setTabTitles(new String[]{"讲义","目录","相关课程","评价"},ZhangJieDetailActivity.this,tabStrip);
            String[] fragmentNames=new String[]{
                    HandoutsFragment.class.getName(),
                    SelectCourseFragment.class.getName(),
                    RelateCourseFragment.class.getName(),
                    EstimateCourseFragment.class.getName()
            };
            ZhangJieFragmentAdapter adapter=new ZhangJieFragmentAdapter(getSupportFragmentManager(),fragmentNames,ZhangJieDetailActivity.this);
            viewPager.setAdapter(adapter);
            // A limit of 4 keeps all four pages created, which setPlayer depends on when it
            // fetches pages 0 and 3 by tag.
            viewPager.setOffscreenPageLimit(4);
        } else {
            // In local mode the concern, share, viewer count, rating and download controls are
            // hidden, and no class-hours request is made.
            videoView.setDataSource(videoPath);
            ArrayList<VideoInfoBean> downList=(ArrayList<VideoInfoBean>)getIntent().getSerializableExtra("downList");
            guanzhuView.setVisibility(View.GONE);
            sharedView.setVisibility(View.GONE);
            lookPeopleText.setVisibility(View.GONE);
            estimateText.setVisibility(View.GONE);
            findViewById(R.id.zhangjie_download_class).setVisibility(View.GONE);
            tabStrip.setTabTitles(new String[]{"目录"},ZhangJieDetailActivity.this,tabStrip);
            String[] fragmentNames=new String[]{SelectCourseFragment.class.getName()};
            ZhangJieFragmentAdapter adapter=new ZhangJieFragmentAdapter(getSupportFragmentManager(),fragmentNames,ZhangJieDetailActivity.this);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(4);
        }

        // Must follow setAdapter so the strip can read the pages from the pager.
        tabStrip.setViewPager(viewPager);

    }

    /**
     * Requests the current lesson. For classType "1" it sends a form POST. Any other value, or
     * null, uses the query-string service. Both send the response to the handler under
     * classHoursRequest.
     */
    public void loadClassHours() {
        DebugLog.log("getNetWork");
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        String token = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "loginToken", "");
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        String url;
        if (!TextUtils.isEmpty(classType) && classType.equals("1")) {//走letv接口
            guanzhuView.setVisibility(View.GONE);
            sharedView.setVisibility(View.GONE);
            ImageView downImg=(ImageView)findViewById(R.id.zhangjie_download_class);
            // Concern and share are hidden in this branch, so the download icon is moved to the
            // right edge with 20dp padding on its left.
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            downImg.setLayoutParams(params);
            downImg.setPadding(AppUtils.dpToPx(20),0,0,0);
            FormEncodingBuilder requestParams = new FormEncodingBuilder();
            requestParams.add("classHoursId", classHoursId);
            requestParams.add("username", username);
            requestParams.add("sysClassId", examId);
            // The key is md5WithTime of the stored login token; downloadClassHours uses
            // getTokenSign instead.
            requestParams.add("key", AppUtils.md5WithTime(token));
            DebugLog.log("章节课classHoursID:" + classHoursId + ";username:" + username);
            new HttpRequest(ZhangJieDetailActivity.this, handler, "http://api.edu-service.example/app/letv.ashx", classHoursRequest).doPost(requestParams.build());
        } else {
            String sysClassId = "";
            if ("1".equals("2")) {
                sysClassId = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
            } else if ("1".equals("1")) {
                sysClassId = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
            }
            // A non-empty "SubjectID" extra overrides the preference value and stays in the
            // subjectId field, which changeClass and the share link read later.
            String subjectId1 = getIntent().getStringExtra("SubjectID");
            if (!TextUtils.isEmpty(subjectId1)) {
                subjectId = subjectId1;
            }
            // The username parameter is left out entirely when it is empty, rather than sent as an
            // empty string.
            if (!TextUtils.isEmpty(username)) {
                url = "http://apimvc.edu-service.example/ZhangJieKeService/GetClassHours?username=" + encodeParam(username) + "&ClassHoursId=" + encodeParam(classHoursId) + "&subjectId=" + encodeParam(subjectId) + "&sysClassId=" + encodeParam(sysClassId) + "&key=" + encodeParam(AppUtils.md5WithTime(token));
            } else {
                url = "http://apimvc.edu-service.example/ZhangJieKeService/GetClassHours?ClassHoursId=" + encodeParam(classHoursId) + "&subjectId=" + encodeParam(subjectId) + "&sysClassId=" + encodeParam(sysClassId) + "&key=" + encodeParam(AppUtils.md5WithTime(token));
            }
            DebugLog.log("章节课url:" + url);
            // The parameters travel in the query string even though this is sent with doPostJson.
            new HttpRequest(AppUtils.getContext(), handler, url, classHoursRequest).doPostJson();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log("onResume章节");
        com.baidu.mobstat.StatService.onResume(this);
        // Only the current videoView is resumed; one replaced while the activity was paused was
        // already destroyed.
        if (videoView != null) {
            videoView.onResume();
            DebugLog.log("onResume vodVideoView:" + videoView.getPlayer().getCurrentPosition() + ";CurrentPosition:" + videoView.getCurrentPosition());
        }
        // Restarts the tick chain after onPause stopped it. removeCallbacks first removes any
        // queued ticker, so two chains never run at once and the tick rate cannot double.
        if (!playing) {
            playing = true;
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
        // Reads the username again, so a login made in another screen is used by later requests.
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        // Closes the logout dialog, for example after returning from the login screen it opened.
        if (loginOutDialog != null) {
            if (loginOutDialog.isShowing()) {
                loginOutDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.log("onPause");
        if (videoView != null) {
            // Division binds tighter than string concatenation, so Time holds the position divided
            // by 1000; for example, 125500 gives Time=125.
            String url = "http://wap.edu-service.example/ZhangJieKeService/UpdateClassHoursHistory?username=" + encodeParam(username)
                    + "&ClassHoursId="
                    + encodeParam(classHoursId)
                    + "&Time="
                    + videoView.getPlayer().getCurrentPosition()
                    / 1000;
            DebugLog.log("currentposition:" + videoView.getPlayer().getCurrentPosition() + ";duration:" + videoView.getPlayer().getDuration());
            // Saved in the same divided units, so the next prepared event can seek back to this
            // point.
            lastTime = videoView.getPlayer().getCurrentPosition() / 1000;
            new HttpRequest(AppUtils.getContext(), handler, url, updateHistoryRequest).doPostJson();
            videoView.onPause();
        }
        // Stops the ticker from scheduling itself again; onResume sets it to true again.
        playing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.log("onPause");
        if (videoView != null) {
            videoView.onDestroy();
        }
        // Removes every queued tick and response message, so nothing reaches the views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        SysApplication.getInstance().removeActivity(this);
    }



    /**
     * Android calls this only for configuration changes the activity declares it handles itself;
     * for any other change the activity is recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // fullScreen is flipped, not read from newConfig, so it stays correct only while each call
        // is a single orientation switch.
        fullScreen = !fullScreen;
        if (fullScreen) {
            // The pager is hidden in full screen so the player can fill the window.
            findViewById(R.id.zhangjie_detail_pager).setVisibility(View.GONE);
        } else {
            findViewById(R.id.zhangjie_detail_pager).setVisibility(View.VISIBLE);
        }
        DebugLog.log("旋转了，isfull:" + fullScreen);
        if (videoView != null) {
            if (fullScreen) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                playerFrame.setLayoutParams(params);
                videoView.setLayoutParams(params);
            } else {
                // Returns both the frame and the video view to the 16:9 size used in initViews.
                playerFrame.setLayoutParams(LayoutParamsHelper.createScaledLayoutParams(this, 16, 9));
                videoView.setLayoutParams(LayoutParamsHelper.createScaledLayoutParams(this, 16, 9));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips landscape first. If the new value is landscape and the requested orientation
            // is not landscape, the activity finishes. Otherwise it returns to portrait with a
            // player 200dp tall.
            case R.id.online_player_back:
                landscape = !landscape;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                if (landscape) {//全屏
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        finish();
                    }
                    break;
                } else {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(200));
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    // Uses the shorter side so the tab strip keeps its portrait width; a 1920x1080
                    // screen gives 1080.
                    int width = getScreenWidth() > getScreenHeight() ? getScreenHeight() : getScreenWidth();
                    RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tabStrip.setLayoutParams(layoutParams);
                }
                // When the orientation was already portrait, params are still the video view's
                // current ones, so the size does not change.
                videoView.setLayoutParams(params);
                playerFrame.setLayoutParams(params);
                break;
            case R.id.online_img_start:
                // Toggles play and pause. Resuming restarts the tick chain only if playing was
                // false, so a live chain is never doubled.
                if (videoView.getPlayer().isPlaying()) {
                    startView.setImageResource(R.mipmap.start_video_df);
                    videoView.getPlayer().pause();
                } else {
                    if (!playing) {
                        playing = true;
                        new Thread(ticker).start();
                    }
                    videoView.getPlayer().start();
                    startView.setImageResource(R.mipmap.pause_video_df);
                }
                break;
            case R.id.online_full_screen:
                // Flips landscape and requests the matching orientation with full-window or 16:9
                // params. onConfigurationChanged then sets the layout again when the rotation
                // happens.
                landscape = !landscape;
                params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                if (landscape) {//全屏
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        params = LayoutParamsHelper.createScaledLayoutParams(this, 16, 9);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                // Same shorter-side width rule as in the back case.
                int width = getScreenWidth() > getScreenHeight() ? getScreenHeight() : getScreenWidth();
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                tabStrip.setLayoutParams(layoutParams);
                videoView.setLayoutParams(params);
                playerFrame.setLayoutParams(params);
                break;
            case R.id.online_player:
                // Shows or hides the overlay controls. bringToFront keeps them above the video
                // view that was added to the same frame.
                controlsVisible = !controlsVisible;
                if (controlsVisible) {
                    playerControlsLayout.setVisibility(View.VISIBLE);
                    playerControlsLayout.bringToFront();
                    backView.setVisibility(View.VISIBLE);
                    backView.bringToFront();
                    detailLayout.setVisibility(View.VISIBLE);
                    detailLayout.bringToFront();
                    titleText.setVisibility(View.VISIBLE);
                    titleText.bringToFront();
                } else {
                    playerControlsLayout.setVisibility(View.GONE);
                    backView.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                }
                break;
            case R.id.video_play_reset_player:
                // Replays the finished lesson, using the local path if there is one and
                // sourceBundle otherwise.
                playerFrame.setVisibility(View.VISIBLE);
                resetLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(videoPath)) {
                    videoView.setDataSource(videoPath);
                } else {
                    videoView.setDataSource(sourceBundle);
                }
                resetLayout.setVisibility(View.GONE);
                // Set after the data source is given, so the coming prepared event starts from the
                // beginning instead of lastTime.
                seekReset = true;
                break;
            case R.id.zhangjie_guanzhu://关注
                // The dialog opens before the request is sent. Both calls send the buildConcern
                // JSON with doGet, and their responses come back to the handler under separate
                // codes.
                loadingDialog.show();
                if (concerned) {
                    new HttpRequest(AppUtils.getContext(), handler, "http://questionapi.edu-service.example/api/Concern/Delete", new Gson().toJson(buildConcern()), concernDeleteRequest).doGet();
                } else {
                    new HttpRequest(AppUtils.getContext(), handler, "http://questionapi.edu-service.example/api/Concern/Insert", new Gson().toJson(buildConcern()), concernInsertRequest).doGet();

                }
                break;
            case R.id.zhangjie_estimate://评价
                // Page 3 is the fourth tab, which exists only in online mode.
                viewPager.setCurrentItem(3,true);
                break;
            case R.id.zhangjie_shared://分享
                // The share link carries the encoded subjectId and getSignValue. Share callbacks
                // go to ZhangJieShareListener, and results come back through onActivityResult.
                AppUtils.shareWithListener(ZhangJieDetailActivity.this, "给你分享个不错的视频课:" + title, "我正在" + AppUtils.getStringRes(com.lecloud.skin.R.string.app_name) + "学习" + title + "课程，和我一起来听课吧！", "http://m.course-share.example/?subjectID=" + encodeParam(subjectId) + "&sign=" + AppUtils.getSignValue(), new ZhangJieShareListener(this));
                break;
            case R.id.zhangjie_download_class://下载课程
                // The toast shows straight away, while the request is still in flight.
                downloadClassHours();
                toast.showText("请稍等...");
                break;
            case R.id.login_out_tv:
                // This id belongs to the view in showLoginOutDialog, which sends its clicks here.
                Intent intent = new Intent(ZhangJieDetailActivity.this, Activity_Login.class);
                startActivity(intent);
                break;
        }
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Sends the download request only when classHoursId is not empty, but the id it posts is
     * downloadId. The response comes to the handler under downloadRequest.
     */
    private void downloadClassHours() {
        if (!TextUtils.isEmpty(classHoursId)) {
            loadingDialog.showLoadingRes(R.string.msg_load_ing);
            FormEncodingBuilder params = new FormEncodingBuilder();
            params.add("classHoursId", downloadId);
            params.add("username", username);
            params.add("sysClassId", examId);
            // Signed with getTokenSign, not md5WithTime like the class-hours requests.
            params.add("key", AppUtils.getTokenSign());
            new HttpRequest(AppUtils.getContext(), handler, "http://api.edu-service.example/app/letv.ashx", downloadRequest).doPost(params.build());
        } else {
            toast.showText("下载中断，请稍后重试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.log("分享 SelectCourse fragment onActivityResult");
        // Forwards every result to UMShareAPI so share flows started from this screen get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes an empty first argument along with vid and uuid to DownloadCenter. Any exception is
     * only printed, and then the start toast is not shown.
     */
    final void downloadVideo3(String vid, String uuid) {
        DebugLog.log("uu:" + vid + ";vu:" + uuid);
        try {
            DownloadCenter.getInstances(AppUtils.getContext()).downloadVideo("", vid, uuid);
            toast.showText("视频开始下载...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Each call inflates a new dialog and replaces loginOutDialog; onResume dismisses the last one
     * if it is still showing.
     */
    public void showLoginOutDialog() {
        View contentView = AppUtils.inflateWithTheme(R.layout.login_out_dialog);
        contentView.findViewById(R.id.login_out_tv).setOnClickListener(this);
        loginOutDialog = new ContentDialog(ZhangJieDetailActivity.this, R.style.customDialog, contentView);
        loginOutDialog.show();
    }

    /**
     * Loads an online lesson from a source bundle. It destroys and removes the old player before
     * adding a new one, points pages 0 and 3 at classHoursId, and asks for the concern state.
     */
    private void setPlayer(Bundle bundle) {
        DebugLog.log("setPlayer");
        playerFrame.setVisibility(View.VISIBLE);
        resetLayout.setVisibility(View.GONE);
        // Cleared so the prepared event of the new lesson resumes from lastTime.
        seekReset = false;
        if (videoView != null) {
            videoView.onDestroy();
            playerFrame.removeAllViews();
        }
        // The tags follow the "android:switcher:<pager id>:<position>" form that
        // FragmentPagerAdapter gives its pages. The casts and calls need the four-tab layout; in
        // local mode these pages do not exist.
        EstimateCourseFragment estimateCourseFragment=(EstimateCourseFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.pager_viewpager+":3");
        estimateCourseFragment.setClassHourId(classHoursId);
        HandoutsFragment handoutsFragment=(HandoutsFragment)getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.pager_viewpager+":0");
        handoutsFragment.loadHandouts(classHoursId);
        videoView = new VodVideoView2(this);
        playerFrame.addView(videoView, LayoutParamsHelper.createScaledLayoutParams(this, 16, 9));
        videoView.setVideoViewListener(videoListener);
        videoView.setDataSource(bundle);
        // The response comes back under concernGetRequest and presumably sets concerned, which the
        // concern click reads.
        new HttpRequest(AppUtils.getContext(), handler, "http://questionapi.edu-service.example/api/Concern/Get", new Gson().toJson(buildConcern()), concernGetRequest).doGet();
    }

    /**
     * Saves the history of the lesson still playing, then requests classID. The form branch reuses
     * classHoursRequest and the query branch uses changeClassRequest; classHoursId itself is not
     * changed here.
     */
    public void changeClass(String classID, String name) {
        DebugLog.log("setClassID");

        // Shown until the prepared event of the next player hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        if (videoView != null) {
            // Uses the old classHoursId and the current position, signed with getTokenSign; the
            // same Time precedence as in onPause applies.
            String url = "http://wap.edu-service.example/ZhangJieKeService/UpdateClassHoursHistory?username=" + encodeParam(username)
                    + "&ClassHoursId="
                    + encodeParam(classHoursId)
                    + "&Time="
                    + videoView.getPlayer().getCurrentPosition()
                    / 1000
                    + "&key="
                    + encodeParam(AppUtils.getTokenSign());
            DebugLog.log("url:" + url);
            DebugLog.log("position:" + videoView.getPlayer().getCurrentPosition() + ";duration:" + videoView.getPlayer().getDuration());
            new HttpRequest(AppUtils.getContext(), handler, url, updateHistoryRequest).doPostJson();
        }
        String urlClass;
        String token = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "loginToken", "");
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
        if (!TextUtils.isEmpty(classType) && classType.equals("1")) {
            FormEncodingBuilder params = new FormEncodingBuilder();
            params.add("classHoursId", classID);
            params.add("username", username);
            params.add("sysClassId", examId);
            params.add("key", AppUtils.md5WithTime(token));
            new HttpRequest(ZhangJieDetailActivity.this, handler, "http://api.edu-service.example/app/letv.ashx", classHoursRequest).doPost(params.build());
        } else {
            String sysClassId = "";
            if ("1".equals("2")) {
                sysClassId = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
            } else if ("1".equals("1")) {
                sysClassId = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
            }
            if (!TextUtils.isEmpty(username)) {
                // Unlike loadClassHours, this path does not read the "SubjectID" extra; it uses
                // the subjectId field as it is.
                urlClass = "http://wap.edu-service.example/ZhangJieKeService/GetClassHours?username=" + encodeParam(username) + "&ClassHoursId=" + encodeParam(classID) + "&subjectId=" + encodeParam(subjectId) + "&sysClassId=" + encodeParam(sysClassId) + "&key=" + encodeParam(AppUtils.md5WithTime(token));
            } else {
                urlClass = "http://wap.edu-service.example/ZhangJieKeService/GetClassHours?ClassHoursId=" + encodeParam(classID) + "&subjectId=" + encodeParam(subjectId) + "&sysClassId=" + encodeParam(sysClassId) + "&key=" + encodeParam(AppUtils.md5WithTime(token));
            }
            DebugLog.log("章节课url:" + urlClass);
            new HttpRequest(AppUtils.getContext(), handler, urlClass, changeClassRequest).doPostJson();
        }
    }

    /**
     * A null value becomes the literal text "null", just as plain concatenation would produce. A
     * value such as "a b&c" encodes to "a+b%26c". If UTF-8 were unsupported, the raw value would
     * be returned.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Reads the size of the current display, so width and height swap when the device rotates.
     */
    private int getScreenWidth() {
        return this.getWindowManager().getDefaultDisplay().getWidth();
    }

    private int getScreenHeight() {
        return this.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * Every call builds a new object with ConcernType 0, the current classHoursId as FKID and
     * title as content. Gson serializes it for the get, insert and delete requests.
     */
    public ConCern buildConcern() {
        ConCern.ConCernData data = new ConCern.ConCernData();
        ConCern concern = new ConCern(data);
        data.username = username;
        data.FKID = classHoursId;
        data.ConcernType = 0;
        data.content = title;
        DebugLog.log("关注json：" + new Gson().toJson(concern));
        return concern;
    }

    /**
     * Reads the extra again on every call and returns null when the intent has none.
     */
    public ArrayList<VideoInfoBean> getDownloadList(){
        ArrayList<VideoInfoBean> downList=(ArrayList<VideoInfoBean>)getIntent().getSerializableExtra("downList");
        return downList;
    }

    public String getClassHoursId() {
        return classHoursId;
    }

    /**
     * Local-mode version of setPlayer: it plays a file path and updates the title. It does not
     * touch the pager pages or ask for the concern state.
     */
    public void switchClassHours(String classID, String path, String name) {
        classHoursId = classID;
        resetLayout.setVisibility(View.GONE);
        titleText.setText(name);
        seekReset = false;
        if (videoView != null) {
            videoView.onDestroy();
            playerFrame.removeAllViews();
        }
        videoView = new VodVideoView2(this);
        playerFrame.addView(videoView, LayoutParamsHelper.createScaledLayoutParams(this, 16, 9));
        videoView.setVideoViewListener(videoListener);
        // seekReset was cleared above, so the new file also seeks to lastTime once it is prepared.
        videoView.setDataSource(path);
    }


    /**
     * Back unregisters from SysApplication and finishes at once, returning true to consume the
     * key; all other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SysApplication.getInstance().removeActivity(this);
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
