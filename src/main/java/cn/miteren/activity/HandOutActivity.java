/*
 * Shows a lesson handout screen with a title bar, a web view, a progress bar and buttons to mark
 * the lesson as mastered or to watch its video. onCreate reads the lesson id and title from the
 * launching intent and the username and subjectId from preferences. It then builds the views,
 * which starts the handout request, and shows a loading dialog. Replies go to HandOutHandler,
 * which is built with this activity, under request code 1 for the handout load and 2 for the
 * mastered update. A full-screen toggle switches from the portrait layout, which has a title bar
 * and a bottom bar, to a landscape full-screen mode that keeps only a floating back button. The
 * floating button and the hardware Back key both restore portrait.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.miteren.application.SysApplication;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.ThemeUtils;

/**
 * 讲义
 */
public class HandOutActivity extends AppCompatActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private ImageView backButton;
    private TextView lookVideoButton;// 观看视频
    TextView graspButton;// 我已掌握
    /**
     * Holds 1, the same value as ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so passing it to
     * setRequestedOrientation requests portrait.
     */
    private final int portraitOrientation = Configuration.ORIENTATION_PORTRAIT;
    private final int landscapeOrientation = Configuration.ORIENTATION_LANDSCAPE;
    private String classHoursId;// 课时Id
    private String username;
    private String subjectId;
    private String title;
    WebView webView;
    LoadingDialog loadingDialog;
    ProgressBar progressBar;
    TextView isTv;
    /**
     * Receives the HttpRequest results for request codes 1 and 2.
     */
    private Handler handler = new HandOutHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeUtils.applyTheme(this);

        setContentView(R.layout.activity_hand_out);

        SysApplication.getInstance().addActivity(this);

        loadingDialog = new LoadingDialog(this);
        Intent intent = this.getIntent();
        // Lesson id from the caller; it is sent as ClassHoursId in both requests and is forwarded
        // to the video screen.
        this.classHoursId = intent.getStringExtra("id");
        this.title = intent.getStringExtra("title");
        // An empty string is used when a preference is unset, and that value goes as it is into
        // the query strings.
        this.username = (String) PreferenceUtils.getPreference(this,
                "username", "");
        this.subjectId = (String)PreferenceUtils.getPreference(this, "subjectId", "");
        initViews();
        loadingDialog.showLoadingRes(R.string.msg_load_ing);
    }

    private void initViews() {
        titleBar = new TitleBar(this);
        titleBar.setTitle(title + "");
        titleBar.getBackImage().setOnClickListener(this);
        // The right-hand title text doubles as the full-screen button, and its click is handled in
        // onClick.
        titleBar.getRightText().setText("全屏");
        titleBar.getRightText().setTextColor(
                AppUtils.getColorRes(android.R.color.white));
        titleBar.getRightText().setOnClickListener(this);
        isTv = (TextView) findViewById(R.id.handout_istv);
        graspButton = (TextView) findViewById(R.id.handout_grasp);
        graspButton.setOnClickListener(this);
        lookVideoButton = (TextView) findViewById(R.id.handout_look_video);
        lookVideoButton.setOnClickListener(this);
        this.webView = (WebView) findViewById(R.id.activity_handout_webview);
        // Taps on the web view only toggle the floating back button, and only while landscape is
        // requested.
        webView.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.back_handout);
        backButton.setOnClickListener(this);
        this.progressBar = (ProgressBar)findViewById(R.id.handout_progress);
        // Progress is measured on a 0 to 100 scale.
        progressBar.setMax(100);
        loadContent();
    }

    /**
     * 加载讲义数据
     */
    public void loadContent() {
        // Builds the query string from the lesson, user and subject, appends the signing key last,
        // and sends it with doPostJson under code 1.
        String url = "http://wap.studyhub.example/ZhangJieKeService/GetGrasp?"
                + "username=" + username + "&subjectId=" + subjectId
                + "&ClassHoursId=" + classHoursId + "&key="
                + AppUtils.getSignKey();
        new HttpRequest(this, handler, url, 1).doPostJson();
    }

    /**
     * Whether the floating back button should be shown in landscape; it starts true because
     * entering full screen makes the button visible.
     */
    private boolean controlsVisible = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_handout_webview:
                // Example: in landscape the first tap sets controlsVisible to false and hides the
                // button, and the next tap shows it again. Taps in portrait do nothing.
                if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    controlsVisible = !controlsVisible;
                    if (controlsVisible){
                        backButton.setVisibility(View.VISIBLE);
                    }
                    else{
                        backButton.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.textview_title_right:
                // Compares the requested orientation, not the device's actual one, so the toggle
                // only acts when landscape has not already been requested.
                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    findViewById(R.id.handout_titlebar).setVisibility(
                            View.GONE);
                    findViewById(R.id.handout_below_ll).setVisibility(
                            View.GONE);
                    // 设置全屏
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // 设置横屏显示
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    backButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.back_handout:
                // Restores the title and bottom bars, replaces the full-screen window flag with
                // force-not-fullscreen, requests portrait and hides the floating button. onKeyDown
                // runs the same steps for the hardware Back key.
                if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(this.portraitOrientation);
                    findViewById(R.id.handout_titlebar).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.handout_below_ll).setVisibility(
                            View.VISIBLE);
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    WindowManager.LayoutParams attr = getWindow().getAttributes();
                    attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attr);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    this.setRequestedOrientation(this.portraitOrientation);
                    backButton.setVisibility(View.GONE);
                }
                break;
            case R.id.imageview_title_back:
                finish();
                break;
            case R.id.handout_grasp:
                // 点击我已掌握掌握
                loadingDialog.showLoadingMessage("请稍等....");
                String url = "http://wap.studyhub.example/ZhangJieKeService/UpdateGrasp?"
                        + "username="
                        + username
                        + "&subjectId="
                        + subjectId
                        + "&ClassHoursId=" + classHoursId;
                // Uses the application context for this request, whereas loadContent passes the
                // activity.
                new HttpRequest(AppUtils.getContext(), handler, url, 2)
                        .doPostJson();
                break;
            case R.id.handout_look_video:
                // 点击观看视频
                Intent lookIntent = new Intent(AppUtils.getContext(),
                        ZhangJieDetailActivity.class);
                // The video screen receives the same lesson id under the key id.
                lookIntent.putExtra("id", classHoursId);
                startActivity(lookIntent);
                break;
        }
    }

    /**
     * Back first leaves fullscreen landscape and only finishes from portrait; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    this.setRequestedOrientation(this.portraitOrientation);
                    findViewById(R.id.handout_titlebar).setVisibility(
                            View.VISIBLE);
                    findViewById(R.id.handout_below_ll).setVisibility(
                            View.VISIBLE);
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    WindowManager.LayoutParams attr = getWindow().getAttributes();
                    attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attr);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    this.setRequestedOrientation(this.portraitOrientation);
                    backButton.setVisibility(View.GONE);
                } else
                    this.finish();
                // Back is consumed in both branches, so only the code above decides whether the
                // screen closes.
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate.
        SysApplication.getInstance().removeActivity(this);
    }

}
