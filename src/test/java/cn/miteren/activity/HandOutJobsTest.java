/*
 * Tests HandOutActivity, which open starts with id and title extras. For a free lesson, the
 * handout HTML loads into the WebView, the grasp button marks it mastered on the server and turns
 * grey, and the video button opens the lesson screen. For a lesson for sale, nothing loads and no
 * grasp is recorded. Each test first prepares USER through CourseJobsTest.lessonViewer.
 */
package cn.miteren.activity;

import static cn.miteren.fragment.CourseJobsTest.await;
import static cn.miteren.fragment.CourseJobsTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miteren.App;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.CourseJobsTest;

@RunWith(RobolectricTestRunner.class)
public class HandOutJobsTest {
    static final String USER = "kc-handout";

    @Before
    public void start() {
        CourseJobsTest.lessonViewer(USER);
    }

    static HandOutActivity open(String id, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HandOutActivity.class);
        i.putExtra("id", id);
        i.putExtra("title", title);
        return App.open(HandOutActivity.class, i);
    }

    @Test
    public void readAHandoutAndMarkItMastered() {
        HandOutActivity h = open("zk-kj-101", "第一讲 会计要素与会计等式");
        // Waits until loadDataWithBaseURL has been called on the WebView, then checks the loaded
        // HTML for the equation text.
        await(() -> shadowOf(h.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(h.webView).getLastLoadDataWithBaseURL().data.contains("资产 = 负债 + 所有者权益"));
        App.click(h, R.id.handout_grasp);
        await(() -> server("/ZhangJieKeService/GetGrasp?username=" + USER + "&ClassHoursId=zk-kj-101").contains("\"IsGrasp\":true"));
        // Compares the text colour as an ARGB int: opaque #999999, the colour the button takes
        // once the grasp is saved.
        await(() -> h.graspButton.getCurrentTextColor() == 0xFF999999);
        App.click(h, R.id.handout_look_video);
        Intent video = App.started(h);
        assertEquals(ZhangJieDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("zk-kj-101", video.getStringExtra("id"));
    }

    @Test
    public void theHandoutOfALessonForSaleStaysClosed() {
        HandOutActivity a = open("zk-kj-202", "第二讲 存货的期末计量");
        // A closed loading dialog means the server has answered, yet no HTML was ever given to the
        // WebView.
        CourseJobsTest.await(() -> !a.loadingDialog.isShowing());
        assertNull(shadowOf(a.webView).getLastLoadDataWithBaseURL());
        App.click(a, R.id.handout_grasp);
        CourseJobsTest.await(() -> !a.loadingDialog.isShowing());
        // No IsGrasp field in the server's reply means no grasp record was written for the locked
        // lesson.
        assertTrue(!server("/ZhangJieKeService/GetGrasp?username=" + USER + "&ClassHoursId=zk-kj-202").contains("IsGrasp"));
    }
}
