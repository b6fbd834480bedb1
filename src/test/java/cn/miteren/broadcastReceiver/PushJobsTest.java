/*
 * Simulates JPush notifications by broadcasting their intents to the app, then checks where they
 * lead. push builds the broadcast with the alert text and the extra JSON and drains the main
 * looper. nextStarted pops the next started activity. Each test first launches to the main screen
 * and discards the screens that path started, so the next intent seen comes from the push. The
 * tests cover: a notice push that offers a ZhiBoDialog leading to TongZhi_Activity, a web push
 * that sets LIVE_UNREAD and opens its URL, a push with no extra data that is ignored, and a tapped
 * notification that routes to MainActivity page 2.
 */
package cn.miteren.broadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.activity.Activity_WebView;
import cn.miteren.activity.TongZhi_Activity;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.ZhiBoDialog;
import cn.miteren.zhuntiku.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * The exam id passed to launchToMain, so that the main screen opens for that exam.
     */
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";

    @Before
    public void server() {
        Backend.start();
    }

    /** Sends the app a push the way the push service does: a broadcast to the manifest's receiver. */
    static void push(String action, String alert, String extra) {
        Intent i = new Intent(action).addCategory("cn.miteren.cpazhuntiku");
        i.putExtra(JPushInterface.EXTRA_ALERT, alert);
        i.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // Broadcast delivery runs on the main looper; idling delivers it before push returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        // Each call removes the intent it returns, and it returns null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushWhileOnMainScreenOffersToGoToTheNotices() {
        Activity main = App.launchToMain(CPA);
        // The empty loop body is enough, because every call removes one started intent.
        while (nextStarted() != null) {
            // drop what the start path opened
        }
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "有新的通知",
                "{\"Type\":\"1\",\"TypeAction\":\"1\",\"ID\":\"\",\"ring\":0}");
        Intent dialog = nextStarted();
        assertEquals(ZhiBoDialog.class.getName(), dialog.getComponent().getClassName());
        // The dialog is opened from the exact intent the receiver started, so it sees the same
        // title and content.
        ZhiBoDialog d = App.open(ZhiBoDialog.class, dialog);
        assertEquals("系统提醒", ((TextView) d.findViewById(R.id.zhibo_dialog_title)).getText().toString());
        assertEquals("有新的通知", ((TextView) d.findViewById(R.id.zhibo_dialog_content)).getText().toString());
        App.click(d, R.id.zhibo_go);
        assertEquals(TongZhi_Activity.class.getName(), App.started(d).getComponent().getClassName());
        // After routing to the notices, the dialog finishes itself.
        assertTrue(d.isFinishing());
        main.finish();
    }

    @Test
    public void webPushOpensItsLinkRingMarksLiveAndATapRoutes() {
        // Cleared first, so that the true read later can only come from this push.
        App.setPref("LIVE_UNREAD", false);
        App.launchToMain(CPA);
        while (nextStarted() != null) {
            // drop what the start path opened
        }
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "备考资讯更新",
                "{\"Type\":\"0\",\"TypeAction\":\"1\",\"url\":\"http://www.example/news/1.html\",\"ring\":1}");
        // A push with ring 1 sets LIVE_UNREAD, and a later main screen shows the live dot for it.
        assertEquals(true, App.pref("LIVE_UNREAD", false));
        ZhiBoDialog d = App.open(ZhiBoDialog.class, nextStarted());
        App.click(d, R.id.zhibo_go);
        Intent web = App.started(d);
        assertEquals(Activity_WebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example/news/1.html", web.getStringExtra("url"));
        assertEquals(View.VISIBLE, App.launchToMain(CPA).findViewById(R.id.main_live_rot).getVisibility());

        // A push without its extra data is dropped; a tapped notification routes by its type.
        while (nextStarted() != null) {
            // drop what the start path opened
        }
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "无内容", null);
        // With a null extra the push starts nothing.
        assertNull(nextStarted());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "直播开始了", "{\"Type\":\"3\",\"TypeAction\":\"0\"}");
        Intent tapped = nextStarted();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        // A tapped push of Type 3 opens MainActivity on page 2.
        assertEquals(2, tapped.getIntExtra("page", 0));
    }
}
