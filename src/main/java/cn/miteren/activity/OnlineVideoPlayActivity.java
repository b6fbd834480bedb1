/*
 * Plays a course video at the top of the screen with tabbed pages beneath it. onCreate keeps the
 * screen on and reads the intent extras, then chooses the tabs from classType. "1" gives course
 * recommendations and recent live pages, and any other value gives chat, contents and related
 * courses. It then adds a VodPlayerView and starts it from a Bundle or a path. Lifecycle calls are
 * forwarded to the player, and each pause posts the play position in seconds to a history
 * endpoint. Configuration changes switch the player between a 200 dp strip and full screen.
 */
package cn.miteren.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.miteren.adapter.DefaultFragmentPagerAdapter;
import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.ChatFragment;
import cn.miteren.fragment.RecentLivingFragment;
import cn.miteren.fragment.RecommendCourseFragment;
import cn.miteren.fragment.RecordContentFragment;
import cn.miteren.fragment.RelateCourseFragment;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;
import cn.miteren.view.PagerScrollViewpager;
import cn.miteren.view.PagerSlidingTabStrip;
import cn.miteren.utils.VodPlayerView;

import com.lecloud.sdk.videoview.VideoViewListener;

import java.util.ArrayList;
import java.util.List;

public class OnlineVideoPlayActivity extends AppCompatActivity {
    private String classHoursId;
    private String username;
    private RelativeLayout rootLayout;
    boolean playing = true;
    /**
     * With two or three pages per tab set, a limit of 3 keeps every page alive while swiping
     * between them.
     */
    private final int pageLimit = 3;
    private VodPlayerView videoView;
    private Bundle videoBundle;
    private String videoTitle, videoPath, classType;
    /**
     * Shared by the history request sent in onPause and cleared in onDestroy.
     */
    private Handler handler = new VideoPlayHandler(this);

    private PagerSlidingTabStrip tabStrip;
    private PagerScrollViewpager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        ThemeUtils.applyTheme(this);
        setContentView(R.layout.activity_online_video_new);
        SysApplication.getInstance().addActivity(this);

        // A missing username becomes an empty string and is sent as such in the history URL.
        username = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "username", "");
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Extras must be read before the tabs are built, because classType picks the tab set.
        readIntentExtras();

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
        viewPager = (PagerScrollViewpager) findViewById(R.id.pager_viewpager);
        // TextUtils.isEmpty covers null, so a missing classType falls to the three-tab branch.
        if (!TextUtils.isEmpty(classType) && classType.equals("1")) {
            tabStrip.setTitles(new String[]{"课程推荐", "近期直播"}, this, tabStrip);
            String[] fragments = {RecommendCourseFragment.class.getName(), RecentLivingFragment.class.getName()};
            // This branch gives the adapter fragment class names, while the other branch gives
            // ready-made fragment instances.
            ZhangJieFragmentAdapter ae = new ZhangJieFragmentAdapter(getSupportFragmentManager(), fragments, this);
            viewPager.setAdapter(ae);
            viewPager.setOffscreenPageLimit(pageLimit);
        } else {
            tabStrip.setTitles(new String[]{"聊天室", "目录", "相关课程"}, this, tabStrip);
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(new ChatFragment());
            fragments.add(new RecordContentFragment());
            fragments.add(new RelateCourseFragment());
            DefaultFragmentPagerAdapter ae = new DefaultFragmentPagerAdapter(this.getSupportFragmentManager(), fragments, this);
            viewPager.setAdapter(ae);
            tabStrip.setViewPager(viewPager);
            viewPager.setOffscreenPageLimit(pageLimit);
        }

        tabStrip.setViewPager(viewPager);


        // The player is added after the tabs, into the root layout found inside initVideoView.
        initVideoView();
    }

    private void readIntentExtras() {
        videoBundle = getIntent().getBundleExtra("video");
        videoTitle = getIntent().getStringExtra("title");
        classHoursId = getIntent().getStringExtra("id");
        videoPath = getIntent().getStringExtra("videopath");
        classType = getIntent().getStringExtra("classType");
    }

    private void initVideoView() {
        rootLayout = (RelativeLayout) findViewById(R.id.online_video_rootview);
        videoView = new VodPlayerView( this );
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(videoView, layoutParams);
        RelativeLayout.LayoutParams videoParams;
        // The view is first added with wrap-content height and then fixed at 200 dp, the same
        // portrait height onConfigurationChanged restores.
        videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(200.0));
        videoView.setLayoutParams(videoParams);
        findViewById(R.id.online_detail_pager).setVisibility(View.VISIBLE);
        // 开始播放
        if (videoBundle != null) {
            // A Bundle source takes priority over videopath; it starts at position 0 and is the
            // only path that sets a title. With neither source, nothing is set.
            videoView.startPlayback(videoBundle, 0L);
            videoView.setVideoTitle(videoTitle);
            videoView.setDataSource(videoBundle);
        } else if (!TextUtils.isEmpty(videoPath)) {
            // Path-only playback sets the source without calling startPlayback or setting a title.
            videoView.setDataSource(videoPath);
        }
        videoView.setVideoViewListener(playerListener);
        detailPager = findViewById(R.id.online_detail_pager);
        // The listener is built with this activity and runs on every layout pass of the detail
        // pager.
        detailPager.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    /**
     * Initialised when the activity is constructed, so it already exists when initVideoView
     * attaches it.
     */
    VideoViewListener playerListener = new VideoStateListener( this );


    View detailPager;

    public String getLiveId() {
        // Read from the intent on each call rather than stored; returns null when the extra is
        // absent.
        return getIntent().getStringExtra("liveId");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers calls made before initVideoView has created the player.
        if( videoView != null ){
            videoView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 写入播放记录
        if (videoView != null ) {
            // Time is the current position integer-divided by 1000; for example, 95400 becomes 95,
            // and fractions are dropped.
            String url = "http://wap.example/ZhangJieKeService/UpdateClassHoursHistory?username="
                    + username + "&ClassHoursId=" + classHoursId
                    + "&Time=" + (videoView.getPlayer().getCurrentPosition() / 1000L) + "&key=" + AppUtils.getSignKey();
            DebugLog.log("currentposition:" + videoView.getPlayer().getCurrentPosition());
            DebugLog.log("online url:" + url);
            // Request type 3 tags this call on the shared handler, and it is sent on every pause,
            // so each trip to the background posts another record.
            new HttpRequest(AppUtils.getContext(), handler, url, 3).doPostJson();

            // The position is read for the URL before the player itself is paused.
            videoView.onPause();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
        // Drops all pending messages and callbacks, so none are delivered after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        SysApplication.getInstance().removeActivity(this);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is read from the current resources, not from newConfig.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DebugLog.log("横屏啦");
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(videoParams);
        } else {
            DebugLog.log("竖屏哦！");
            RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(200.0));
            videoView.setLayoutParams(videoParams);
        }
        // Uses the smaller screen side, so the tab strip keeps its portrait width in landscape;
        // for example, 1920 by 1080 gives 1080.
        int tabWidth = getScreenWidth() > getScreenHeight() ? getScreenHeight() : getScreenWidth();
        RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabStrip.setLayoutParams(tabParams);
    }

    private int getScreenWidth(){
       // Pixel size of the default display, which swaps width and height when the device rotates.
       return getWindowManager().getDefaultDisplay().getWidth();
    }

    private int getScreenHeight(){
        return getWindowManager().getDefaultDisplay().getHeight();
    }

    final void handlePlayerMessage(int playerState, Bundle bundle){
        // Only state 208 is acted on, by calling onStart on the player; every other state is
        // ignored.
        switch ( playerState ){
            case 208:
                if( videoView != null ){
                    videoView.onStart();
                }
                break;
            default:
                break;
        }
    }
}
