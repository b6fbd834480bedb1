/*
 * Follows two ways the app reminds a user of a live lesson. First, a JPush broadcast for a booked
 * live that is starting plays a ring, marks lives unread and opens ZhiBoDialog. That dialog's go
 * button routes through MainActivity into LivingActivity for the pushed id. Second, booking a
 * lesson of an owned live course schedules an alarm, unbooking cancels it and booking again sets
 * it again. Firing that alarm opens AlarmAlert, whose start button routes the same way into that
 * lesson's room.
 */
package cn.miteren.zhuntiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.FindPager.AlarmAlert;
import cn.miteren.activity.LiveCourseJobsTest;
import cn.miteren.activity.LivingActivity;
import cn.miteren.activity.PPLiveMyCourseDetailActivity;
import cn.miteren.activity.PPLiveVIPActivity;
import cn.miteren.adapter.PPLiveVipAdapter;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ZhiBoDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveReminderJobsTest {
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";

    BackendServer server;

    @Before
    public void server() {
        server = Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The push service's notification of a live beginning, as JPush hands it to the app. */
    static void push(String alert, String extra) {
        Intent i = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
        i.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        i.putExtra(JPushInterface.EXTRA_ALERT, alert);
        i.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // Idling the main looper runs the receiver, and whatever it posts, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes started intents one at a time until one names the wanted class; intents for other
     * classes are dropped along the way.
     */
    static Intent next(Class<?> cls) {
        // An array is used because the lambda can only assign through an effectively final
        // reference.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && String.valueOf(next[0].getComponent()).contains(cls.getName()));
        return next[0];
    }

    @Test
    public void remindedWhenABookedLiveStarts() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports a 3000 ms length with no preparation delay, and each created player
        // is kept so the ring can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        App.setPref("username", "xiaoming");
        MainActivity main = (MainActivity) App.launchToMain(CPA);
        push("您预约的直播：注会六科备考规划 开始了", "{\"Type\":\"3\",\"TypeAction\":\"3\",\"ID\":\"la-open\",\"ring\":1}");
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(true, App.pref("LIVE_UNREAD", false));
        ZhiBoDialog dialog = App.open(ZhiBoDialog.class, next(ZhiBoDialog.class));
        assertEquals("直播提醒", ((TextView) dialog.findViewById(R.id.zhibo_dialog_title)).getText().toString());
        App.click(dialog, R.id.zhibo_go);
        // Robolectric does not deliver a started intent to the running main activity, so the test
        // hands it to onNewIntent itself.
        main.onNewIntent(next(MainActivity.class));
        Intent room = next(LivingActivity.class);
        assertEquals("la-open", room.getStringExtra("activityId"));

        // Booking a lesson of the user's live course sets an alarm; its 进入直播 opens that lesson's room.
        server.store.owned.add("xiaoming|p-qk-live");
        // startByType with type 3 and action 1 opens the VIP live screen.
        AppUtils.startByType(main, "", "3", "1", "", "", true);
        Activity vip = App.open(PPLiveVIPActivity.class, next(PPLiveVIPActivity.class));
        ListView courses = vip.findViewById(R.id.pplive_vip_lv);
        Backend.await(() -> courses.getAdapter().getCount() > 0);
        App.click(vip, R.id.pplive_vip_my);
        // Choosing my courses swaps in a PPLiveVipAdapter; wait until it holds the one owned
        // course.
        Backend.await(() -> courses.getAdapter() instanceof PPLiveVipAdapter && courses.getAdapter().getCount() == 1);
        // getView builds a row outside the list, but clicking its detail button still runs the
        // listener the adapter set.
        courses.getAdapter().getView(0, null, courses).findViewById(R.id.my_course_detail_list).performClick();
        Activity mine = App.open(PPLiveMyCourseDetailActivity.class, next(PPLiveMyCourseDetailActivity.class));
        ListView lessons = mine.findViewById(R.id.mycourse_vip_lv);
        Backend.await(() -> lessons.getAdapter().getCount() == 2);
        // The booking button is taken from the row titled with the lesson, so row order does not
        // matter.
        View book = LiveCourseJobsTest.rowOf(lessons, R.id.pplive_homepage_title, "直播：会计高频考点串讲").findViewById(R.id.pplive_homepage_living);
        book.performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        Backend.await(() -> !alarms.getScheduledAlarms().isEmpty());
        // Cancelling the booking cancels its reminder; booking again sets it again.
        book.performClick();
        Backend.await(() -> alarms.getScheduledAlarms().isEmpty());
        book.performClick();
        Backend.await(() -> !alarms.getScheduledAlarms().isEmpty());
        // Firing the alarm sends its pending intent, which opens AlarmAlert.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        AlarmAlert alert = App.open(AlarmAlert.class, next(AlarmAlert.class));
        App.click(alert, R.id.Btn_Start);
        main.onNewIntent(next(MainActivity.class));
        assertEquals("la-next", next(LivingActivity.class).getStringExtra("activityId"));
    }
}
