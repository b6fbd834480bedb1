/*
 * Tests the chapter-lesson screen, ZhangJieDetailActivity, using helpers from CourseJobsTest.
 * Before each test, lessonViewer starts the backend and signs in a buyer on the 会计 subject with
 * storage mounted. open launches the screen for a lesson id and title. catalog finds a row by its
 * text and either clicks the row as a list item, which opens or closes a chapter, or presses the
 * row's chapter_test button. The tests cover: playing a lesson with its handout, following it,
 * unlocking the next lesson by sharing, sending a lesson for sale to purchase, a visitor switching
 * lessons, and the play time moving on after pause and resume.
 */
package cn.miteren.activity;

import static cn.miteren.fragment.CourseJobsTest.await;
import static cn.miteren.fragment.CourseJobsTest.server;
import static cn.miteren.fragment.CourseJobsTest.text;
import static cn.miteren.fragment.CourseJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.miteren.App;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.CourseJobsTest;

/**
 * The tall screen lets the catalog lay out many rows at once; catalog searches only rows that are
 * on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ZhangJieJobsTest {
    /**
     * Also used in the backend queries that check the follow and the unlock for this account.
     */
    static final String USER = "kc-lesson";

    @Before
    public void start() {
        CourseJobsTest.lessonViewer(USER);
    }

    static ZhangJieDetailActivity open(String id, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhangJieDetailActivity.class);
        i.putExtra("id", id);
        i.putExtra("title", title);
        return App.open(ZhangJieDetailActivity.class, i);
    }

    /** Clicks the catalog row showing the text: a chapter opens or closes, a lesson's button is pressed. */
    static void catalog(ZhangJieDetailActivity a, String text, boolean button) {
        ListView list = a.findViewById(R.id.select_course_elv);
        await(() -> text(list, text) != null);
        // Only children that are currently laid out are searched. A row scrolled out of view is
        // never found, and the method then returns without clicking.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text(row, text) != null) {
                if (button) {
                    row.findViewById(R.id.chapter_test).performClick();
                } else {
                    // The adapter position is the first visible position plus the child index. For
                    // example, child 3 with first visible position 2 is clicked as position 5.
                    list.performItemClick(row, list.getFirstVisiblePosition() + i, i);
                }
                return;
            }
        }
    }

    @Test
    public void watchAChapterLessonWithItsHandoutFollowAndShareToUnlockTheNext() {
        ZhangJieDetailActivity a = open("zk-kj-101", "第一讲 会计要素与会计等式");
        // Playback starts only after the lesson request has answered, so the test polls with the
        // clock moving.
        await(() -> a.videoView.getPlayer().isPlaying());
        assertEquals("第一讲 会计要素与会计等式", a.titleText.getText().toString());
        WebView handout = a.findViewById(R.id.fragment_handout_jiangyi);
        // The handout is loaded through loadDataWithBaseURL; its text is checked once the first
        // load has arrived.
        await(() -> shadowOf(handout).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(handout).getLastLoadDataWithBaseURL().data.contains("资产 = 负债 + 所有者权益"));
        // Pending requests finish first, so the follow click is not overtaken by replies from the
        // initial load.
        CourseJobsTest.settle();
        App.click(a, R.id.zhangjie_guanzhu);
        await(() -> a.concerned);
        // The follow is checked on the backend as well as in the concerned flag.
        assertTrue(server("/api/Concern/GetPage?username=" + USER).contains("zk-kj-101"));
        // Opens chapter one, presses the second lesson's button, then presses unlock in the dialog
        // that follows.
        catalog(a, "第一章 会计概述", false);
        catalog(a, "第二讲 会计信息质量要求", true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock).performClick();
        await(() -> "第二讲 会计信息质量要求".equals(a.titleText.getText().toString()) && a.videoView.getPlayer().isPlaying());
        // The backend must now report ResultCode 0 for the second lesson's class hours for this
        // user.
        assertTrue(server("/ZhangJieKeService/GetClassHours?username=" + USER + "&ClassHoursId=zk-kj-102").contains("\"ResultCode\":0"));
    }

    @Test
    public void aLessonForSaleOpensThePurchase() {
        ZhangJieDetailActivity a = open("zk-kj-101", "第一讲 会计要素与会计等式");
        // The lesson for sale is in chapter two. Pressing its button is expected to start
        // EstimateBuyActivity with the lesson's id.
        catalog(a, "第二章 存货", false);
        catalog(a, "第二讲 存货的期末计量", true);
        Intent buy = CourseJobsTest.started(a);
        assertEquals(EstimateBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("zk-kj-202", buy.getStringExtra("id"));
    }

    /** A visitor pressing an open lesson in the catalog gets it loaded and played. */
    @Test
    public void aVisitorSwitchesToAnOpenLessonInTheCatalog() {
        // An empty username makes the screen run as a visitor.
        App.setPref("username", "");
        ZhangJieDetailActivity a = open("zk-kj-101", "第一讲 会计要素与会计等式");
        await(() -> a.videoView.getPlayer().isPlaying());
        catalog(a, "第一章 会计概述", false);
        catalog(a, "第一讲 会计要素与会计等式", true);
        View loading = a.findViewById(R.id.video_play_loading);
        // The lesson has switched when the loading view is gone and the player is playing again.
        await(() -> loading.getVisibility() == View.GONE && a.videoView.getPlayer().isPlaying());
    }

    /** After a pause and a resume the play time moves on again. */
    @Test
    public void theProgressMovesOnAfterPauseAndResume() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhangJieDetailActivity.class);
        i.putExtra("id", "zk-kj-101");
        // Built through a controller, and without a title extra, so that the test can pause and
        // resume it.
        ActivityController<ZhangJieDetailActivity> c = Robolectric.buildActivity(ZhangJieDetailActivity.class, i).setup();
        ZhangJieDetailActivity a = c.get();
        await(() -> a.videoView.getPlayer().isPlaying());
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        c.resume();
        // The time text is read after resume. Three more seconds on the clock must change it.
        String time = a.curTimeText.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(time, a.curTimeText.getText().toString());
    }
}
