/*
 * Robolectric tests of the recorded-course player, run against a local backend that start() brings
 * up before each test, together with a buyer account and the CPA exam preference. Each test goes
 * through open(), which waits until the activity has loaded its course detail. The test then plays
 * or taps lessons and checks the screen, popups, toasts and what the server stored. Watched time
 * is produced by moving the main looper's clock forward and is then read back from the
 * study-record endpoint through the server() helper.
 */
package cn.miteren.activity;

import static cn.miteren.fragment.CourseJobsTest.await;
import static cn.miteren.fragment.CourseJobsTest.row;
import static cn.miteren.fragment.CourseJobsTest.server;
import static cn.miteren.fragment.CourseJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.CourseJobsTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class RecordPlayJobsTest {
    /**
     * Shared by two tests and made a buyer with no product in start(), so the course p-kj-jp stays
     * unbought for this user.
     */
    static final String USER = "kc-record";

    @Before
    public void start() {
        Backend.start();
        CourseJobsTest.buyer(USER);
        App.setPref("examId", CourseJobsTest.CPA);
        // Makes code under test that checks the external storage state see it as mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Stores the username preference before the activity is built, so the activity is created as
     * that user. setup() takes it through create, start and resume. The await holds until
     * recordDetail is set, meaning the course detail has arrived from the backend. The controller
     * is returned so a test can drive the lifecycle, for example pause().
     */
    static ActivityController<RecordPlayActivity> open(String user, String productsId) {
        App.setPref("username", user);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RecordPlayActivity.class);
        i.putExtra("ProductsId", productsId);
        ActivityController<RecordPlayActivity> c = org.robolectric.Robolectric.buildActivity(RecordPlayActivity.class, i).setup();
        await(() -> c.get().recordDetail != null);
        return c;
    }

    @Test
    public void watchAFreeLessonOfACourse() {
        ActivityController<RecordPlayActivity> c = open(USER, "p-kj-jp");
        RecordPlayActivity a = c.get();
        // The free first lesson starts playing without a tap, and this waits for that.
        await(() -> a.videoView.getPlayer().isPlaying());
        assertNotNull(text(a.videoView, "第1讲 总论"));
        // USER has not bought p-kj-jp, so the bar shows the price and the sign-up label.
        assertEquals("¥1280.0\n立即报名", ((android.widget.TextView) a.findViewById(R.id.record_productbuy)).getText().toString());
        // Moving the main looper 95 seconds ahead counts as 95 seconds watched, the number the
        // server record is checked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        // Pausing is the step after which the watched time is expected on the server.
        c.pause();
        // another test of this class may have recorded the lesson before: wait for this watch's time
        await(() -> {
            String record = server("/app/StudyRecord.ashx?t=gets&username=" + USER + "&group=1&SysClassId=" + CourseJobsTest.CPA);
            return record.contains("\"ClassHoursId\":\"ch-kj-01\"") && record.contains("\"Times\":95");
        });
    }

    /** Switching to another lesson keeps the time watched of the lesson left. */
    @Test
    public void switchingLessonsKeepsTheTimeWatchedOfTheLastOne() {
        // This user has bought p-kj-jp, so tapping lesson 2 switches to it instead of offering to
        // buy it, as it does in aLockedLessonOffersToBuyIt.
        String user = CourseJobsTest.buyer("rec-switch", "p-kj-jp");
        RecordPlayActivity a = open(user, "p-kj-jp").get();
        await(() -> a.videoView.getPlayer().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        ViewGroup list = a.findViewById(R.id.fragment_record_content_rcv);
        row(list, "第2讲 存货").findViewById(R.id.record_group_status).performClick();
        // The pattern needs Times 95 inside the same JSON object as ch-kj-01 (no closing brace
        // between them). It also needs a comma or brace right after, so that 950 would not match.
        await(() -> server("/app/StudyRecord.ashx?t=gets&username=" + user + "&group=1&SysClassId=" + CourseJobsTest.CPA)
                .matches(".*\"ClassHoursId\":\"ch-kj-01\"[^}]*\"Times\":95[,}].*"));
    }

    @Test
    public void aLockedLessonOffersToBuyIt() {
        // USER has not bought the course, so lesson 2 is locked.
        RecordPlayActivity a = open(USER, "p-kj-jp").get();
        ViewGroup list = a.findViewById(R.id.fragment_record_content_rcv);
        // More than two child rows shows that the lesson list has loaded.
        await(() -> list.getChildCount() > 2);
        row(list, "第2讲 存货").findViewById(R.id.record_group_status).performClick();
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertNotNull(text(pop.getContentView(), "报名本课时：39.0元"));
    }

    /** A guest's tap on the cart icon of a related course asks to log in. */
    @Test
    public void aGuestAddingARelatedCourseToTheCartIsAskedToLogIn() {
        // An empty username opens the player as a guest.
        RecordPlayActivity a = open("", "p-kj-jp").get();
        ListView related = a.relatedFragment.getView().findViewById(R.id.relate_lv);
        await(() -> related.getChildCount() > 0);
        related.getChildAt(0).findViewById(R.id.curricu_iv_shop).performClick();
        CourseJobsTest.settle();
        assertEquals("请先登录", CourseJobsTest.toast());
    }

    @Test
    public void bookAndCancelAnUpcomingLiveLessonOfABoughtCourse() {
        String user = CourseJobsTest.buyer("record-live", "p-qk-live");
        RecordPlayActivity a = open(user, "p-qk-live").get();
        ViewGroup list = a.findViewById(R.id.fragment_record_content_rcv);
        await(() -> text(list, "直播：会计高频考点串讲") != null);
        // The class-hours list is read back after each tap to check the live lesson's status on
        // the server.
        String hours = "/api/Course/GetClassHoursList?Id=pc-qk-live&username=" + user;
        row(list, "直播：会计高频考点串讲").findViewById(R.id.record_group_status).performClick();
        CourseJobsTest.settle();
        assertEquals("预约成功", CourseJobsTest.toast());
        // Booking leaves the live lesson with ClassHoursStatus 4, and cancelling below sets it to
        // 3.
        assertTrue(server(hours).contains("\"Id\":\"la-next\",\"ParentId\":\"pc-qk-live\",\"Title\":\"直播：会计高频考点串讲\",\"Times\":0,\"Progress\":0,\"ClassHourType\":1,\"ClassHoursStatus\":4"));
        row(list, "直播：会计高频考点串讲").findViewById(R.id.record_group_status).performClick();
        CourseJobsTest.settle();
        assertEquals("取消预约成功", CourseJobsTest.toast());
        assertTrue(server(hours).contains("\"ClassHourType\":1,\"ClassHoursStatus\":3"));
    }
}
