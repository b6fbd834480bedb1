/*
 * Robolectric tests of the screens under the Me tab's settings and wallet: night theme switching,
 * the about page, the feedback form and the customer service web page. Helpers read the text of
 * the latest toast, resolve the theme's color attribute and follow a Me-tab row to the screen it
 * starts. Sign-in, the Me tab and raw requests to the server come from MessageJobsTest, and the
 * BackendServer from @Before is passed to them.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.MyselfFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    static final String CPA = MessageJobsTest.CPA;
    BackendServer server;

    @Before
    public void server() {
        server = Backend.start();
    }

    /** The text of the latest toast, plain or with the app's own toast layout. */
    public static String toast() {
        // Returns null when no toast has been shown.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View v = ShadowToast.getLatestToast().getView();
        // A toast without a view falls back to App.toast(). Otherwise the texts of every TextView
        // in its layout are joined.
        return v == null ? App.toast() : texts(v);
    }

    /**
     * Depth-first concatenation with no separator, so a title "A" and a body "B" read as "AB". A
     * view that is neither text nor group adds nothing.
     */
    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static int themeColor(Activity a) {
        TypedValue tv = new TypedValue();
        // resolveRefs true follows references, so tv.data holds the final value of colorTheme
        // under the screen's current theme.
        a.getTheme().resolveAttribute(R.attr.colorTheme, tv, true);
        return tv.data;
    }

    public static <T extends Activity> T row(MyselfFragment me, int id) {
        me.getView().findViewById(id).performClick();
        // Clicks the row, then opens whatever screen the Me tab's activity started; the caller's
        // variable type fixes T.
        return App.follow(me.getActivity());
    }

    @Test
    public void switchToNightThemeAndBack() {
        // The day theme is stored first so the color read next is the day color.
        App.setPref("theme", false);
        MyselfFragment me = MessageJobsTest.meTab(App.launchToMain(CPA));
        SettingActivity setting = row(me, R.id.myself_setting);
        int day = themeColor(setting);
        App.click(setting, R.id.myself_mode_night);
        assertEquals(true, App.pref("theme", false));
        SettingActivity night = App.open(SettingActivity.class);
        // The theme is applied when a screen is created, so a newly opened settings screen shows
        // the night color.
        assertNotEquals(day, themeColor(night));
        App.click(night, R.id.myself_mode_night);
        assertEquals(false, App.pref("theme", true));
        // Switching back is checked on a different screen, which gets the day color again.
        assertEquals(day, themeColor(App.open(AboutZhunTiKuActivity.class)));
    }

    @Test
    public void seeAboutAndSendFeedback() {
        MessageJobsTest.signIn(server, "feedback-user");
        MyselfFragment me = MessageJobsTest.meTab(App.launchToMain(CPA));
        SettingActivity setting = row(me, R.id.myself_setting);
        App.click(setting, R.id.myself_app);
        AboutZhunTiKuActivity about = App.follow(setting);
        assertEquals("1.0", MessageJobsTest.text(about, R.id.version_tv));
        App.click(about, R.id.suggestion_user);
        Activity_Suggestion suggestion = App.follow(about);
        // The type labels load asynchronously, so the test waits for the second radio's text
        // before using it.
        Backend.await(() -> "功能建议".contentEquals(suggestion.type2Radio.getText()));
        assertEquals("题目纠错", suggestion.type1Radio.getText().toString());
        suggestion.type2Radio.performClick();
        // The second radio sets type 2.
        assertEquals(2, suggestion.type);
        ((EditText) suggestion.findViewById(R.id.suggestion_et_title)).setText("希望增加夜间模式定时");
        ((EditText) suggestion.findViewById(R.id.suggestion_et_describe)).setText("晚上九点后自动切换");
        App.click(suggestion, R.id.suggestion_btn_submit);
        // A successful submit finishes the form and toasts "提交成功".
        Backend.await(suggestion::isFinishing);
        assertEquals("提交成功", toast());
    }

    @Test
    public void feedbackNeedsATitleAndASignedInUser() {
        App.setPref("username", "");
        AboutZhunTiKuActivity about = App.open(AboutZhunTiKuActivity.class);
        App.click(about, R.id.suggestion_user);
        // With no username, feedback first starts login for a result.
        Intent login = shadowOf(about).getNextStartedActivityForResult().intent;
        assertEquals(Activity_Login.class.getName(), login.getComponent().getClassName());
        shadowOf(about).receiveResult(login, 1, null);
        // Receiving result code 1 from login makes the about screen go on to the feedback form.
        assertEquals(Activity_Suggestion.class.getName(), App.started(about).getComponent().getClassName());

        MessageJobsTest.signIn(server, "feedback-user2");
        Activity_Suggestion suggestion = App.open(Activity_Suggestion.class);
        Backend.await(() -> suggestion.typeValues != null);
        App.click(suggestion, R.id.suggestion_btn_submit);
        // An empty title is refused on the device, with a toast, and the form stays open.
        assertEquals("意见标题不能为空!", toast());
        assertTrue(!suggestion.isFinishing());
        // No type chosen: the server refuses it.
        ((EditText) suggestion.findViewById(R.id.suggestion_et_title)).setText("题目答案有误");
        App.click(suggestion, R.id.suggestion_btn_submit);
        Backend.await(() -> "请选择反馈类型".equals(toast()));
        assertTrue(!suggestion.isFinishing());
    }

    @Test
    public void contactCustomerServiceOnItsWebPage() throws Exception {
        MessageJobsTest.signIn(server, "cc-user");
        MyselfFragment me = MessageJobsTest.meTab(App.launchToMain(CPA));
        // The customer service page is reached through wallet, then recharge, then its service
        // link.
        Activity wallet = row(me, R.id.myself_wallet);
        App.click(wallet, R.id.chongxuebi);
        Activity recharge = App.follow(wallet);
        App.click(recharge, R.id.tv_recha_kefu);
        Activity_WebView web = App.follow(recharge);
        assertEquals("联系客服", web.titleBar.getTitle().getText().toString());
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals("http://cc.example/chat", url);
        // The web view must not allow file access.
        assertFalse(web.webView.getSettings().getAllowFileAccess());
        // The page's path is requested from the server directly, and its greeting checked.
        String page = MessageJobsTest.ask(server, new java.net.URL(url).getPath(), "");
        assertTrue(page, page.contains("您好，请问有什么可以帮您？"));

        // The page names itself through the JS bridge; its links open in the same view.
        ((Activity_WebView.JsBridge) shadowOf(web.webView).getJavascriptInterface("android")).handleJsCall("在线客服");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("在线客服", web.titleBar.getTitle().getText().toString());
        // shouldOverrideUrlLoading is called directly, and the link must then be loaded in the
        // same web view.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://www.example/news/1.html");
        assertEquals("http://www.example/news/1.html", shadowOf(web.webView).getLastLoadedUrl());
    }
}
