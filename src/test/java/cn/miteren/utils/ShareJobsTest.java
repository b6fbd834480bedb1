/*
 * Tests the share entry in the study tab's more menu. A share earns 5 points, and the award stops
 * at the daily limit, which is 15 points after three shares. Points are read from the server's /JF
 * page for the user.
 */
package cn.miteren.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.activity.MessageJobsTest;
import cn.miteren.activity.SettingJobsTest;
import cn.miteren.cpazhuntiku.R;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    BackendServer server;

    @Before
    public void server() {
        server = Backend.start();
    }

    /** Opens the study tab's "more" menu and taps its first row, 分享. */
    static void shareFromStudyTab(Activity main) {
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("android:switcher:2131558753:0")
                .getView().findViewById(R.id.imageView_title_right).performClick();
        // The popup read here is the latest one the application recorded, opened by the title
        // button click just before.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.titlepop_lv);
        assertEquals("分享", SettingJobsTest.texts(menu.getAdapter().getView(0, null, menu)));
        menu.performItemClick(null, 0, 0);
    }

    @Test
    public void shareTheAppAndEarnPoints() {
        MessageJobsTest.signIn(server, "sharer");
        Activity main = App.launchToMain(MessageJobsTest.CPA);
        shareFromStudyTab(main);
        Backend.await(() -> "分享给好友成功，积分+5".equals(SettingJobsTest.toast()));
        String page = MessageJobsTest.ask(server, "/JF?username=sharer", "");
        assertEquals(true, page.contains("<b id=\"points\">5</b>"));
    }

    @Test
    public void sharePointsStopAtTheDailyLimit() {
        MessageJobsTest.signIn(server, "busy-sharer");
        Activity main = App.launchToMain(MessageJobsTest.CPA);
        // Each of the first three shares adds 5, so after share i the page should show 5*i points.
        for (int i = 1; i <= 3; i++) {
            shareFromStudyTab(main);
            String points = "<b id=\"points\">" + (5 * i) + "</b>";
            // Waiting for both the toast and the points keeps the next share from starting before
            // this one is recorded.
            Backend.await(() -> "分享给好友成功，积分+5".equals(SettingJobsTest.toast()) // the app has its reply too
                    && MessageJobsTest.ask(server, "/JF?username=busy-sharer", "").contains(points));
        }
        // A fourth share still succeeds, but it shows the plain 分享成功 toast and leaves the points
        // at 15.
        shareFromStudyTab(main);
        Backend.await(() -> "分享成功".equals(SettingJobsTest.toast()));
        assertEquals(true, MessageJobsTest.ask(server, "/JF?username=busy-sharer", "").contains("<b id=\"points\">15</b>"));
    }
}
