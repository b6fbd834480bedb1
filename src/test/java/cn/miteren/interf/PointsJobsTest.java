/*
 * Robolectric tests of the points screen and the points mall, run against a local backend that is
 * started again before each test. Each test first logs in as a new user, placed straight into the
 * backend's store and the app's preferences. It then calls the JavaScript bridge that the points
 * WebView exposes, as a tapped link would, and waits for the backend to record the change. Pages
 * are checked by fetching the WebView's last loaded URL again from the local server, so assertions
 * see what the backend would serve now, not what was first rendered.
 */
package cn.miteren.interf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.cpazhuntiku.R;

@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {
    /**
     * Counts logins across the tests of this class, so each test gets its own username even when
     * two run within the same nanosecond window.
     */
    static int users;
    BackendServer server;
    String user;

    @Before
    public void logIn() {
        server = Backend.start();
        // For example, the first test at nanoTime ending in 04213 becomes "pointer1x4213"; a fresh
        // name starts every test at 0 points.
        user = "pointer" + (++users) + "x" + System.nanoTime() % 100000;
        Store.User u = new Store.User();
        u.Username = user;
        server.store.users.put(user, u);
        App.setPref("username", user);
    }

    /** The page a WebView of the app shows, as the stand-in server serves its URL. */
    String page(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        try (InputStream in = new URL(server.url() + url.substring(url.indexOf('/', 8))).openStream()) {
            // The "\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        // A toast with a custom layout carries its text in the design library's text view; without
        // one, the shadow's plain toast text is read instead.
        TextView tv = v == null ? null : (TextView) v.findViewById(android.support.design.R.id.text);
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** What the page's links call: the JS object the app hands to its points page. */
    static Activity_JifenMain.MyObject bridge(WebView web) {
        // "android" is the name the activity registered the interface under; the cast fails if
        // that object is not the activity's MyObject.
        return (Activity_JifenMain.MyObject) shadowOf(web).getJavascriptInterface("android");
    }

    @Test
    public void sharingEarnsPointsThatTheMallExchanges() {
        Activity_JifenMain points = App.open(Activity_JifenMain.class);
        WebView web = (WebView) points.findViewById(R.id.jifen_webview);
        assertTrue(page(web).contains("当前积分：<b id=\"points\">0</b>"));
        bridge(web).share();
        bridge(web).share();
        // Two shares at 5 points each make 10; the wait allows for the backend answering after
        // share() returns.
        Backend.await(() -> page(web).contains("当前积分：<b id=\"points\">10</b>"));
        assertEquals("分享成功", toast());

        App.click(points, R.id.textview_title_right);
        Activity_JifenMall mall = App.follow(points);
        WebView shop = (WebView) mall.findViewById(R.id.jifenmall_webview);
        assertTrue(shadowOf(shop).getLastLoadedUrl().startsWith("https://api.example/JF/Mall?username="));
        String goods = page(shop);
        assertTrue(goods.contains("注会高频考点手册（电子版） 100积分 剩余50 积分不足"));
        // Pulls the href of the exchange link from the 10-point item's row; "(?s)" lets ".*" span
        // line breaks, so the whole page collapses to that one captured path.
        String link = goods.replaceAll("(?s).*夜间刷题主题 10积分 剩余\\d+ <a href=\"([^\"]+)\">兑换</a>.*", "$1");
        // Hands the link to the mall's WebViewClient as if the user had tapped it, with a host
        // added because the href is only a path.
        shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, "http://api.example" + link);
        assertTrue(page(shop).contains("兑换成功：夜间刷题主题"));
        // The exchange spends all 10 points, and the points page shows this when it is fetched
        // again.
        assertTrue(page(web).contains("当前积分：<b id=\"points\">0</b>"));
    }

    @Test
    public void sharePointsStopAtTheDailyLimitAndFollowOpensTheAccountPage() {
        Activity_JifenMain points = App.open(Activity_JifenMain.class);
        WebView web = (WebView) points.findViewById(R.id.jifen_webview);
        for (int i = 0; i < 4; i++) {
            // Four shares but only three count: at 5 points each, the balance stops at 15 and the
            // fourth share gets the daily-limit toast.
            bridge(web).share();
        }
        Backend.await(() -> "今日分享给好友积分已达上限".equals(toast()));
        assertTrue(page(web).contains("当前积分：<b id=\"points\">15</b>"));

        bridge(web).follow(server.url() + "/JF/Follow");
        Backend.run(50);
        Intent follow = shadowOf(points).getNextStartedActivity();
        // Following opens the account screen, and the intent that started it is reused below to
        // open that screen.
        assertEquals(Activity_Jifengongzhonghao.class.getName(), follow.getComponent().getClassName());
        Activity_Jifengongzhonghao account = App.open(Activity_Jifengongzhonghao.class, follow);
        assertTrue(page((WebView) account.findViewById(R.id.jifengongzhong_webview)).contains("exampleaccount"));
    }
}
