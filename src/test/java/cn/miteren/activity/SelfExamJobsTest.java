/*
 * Robolectric tests of self-study courses, run with the backend started and the CPA exam and s-kj
 * subject preferences set before each test. They cover choosing a course from the me tab, reading
 * a knowledge point and marking it mastered, listening to it read aloud, unlocking a locked point,
 * and a point for sale that leads to buying. catalog() and expand() open a product's catalog and
 * unfold the 会计 subject and then its first chapter. section() then presses the status button of a
 * knowledge point's row, which opens it, asks to unlock it or starts the buy screen.
 */
package cn.miteren.activity;

import static cn.miteren.fragment.CourseJobsTest.await;
import static cn.miteren.fragment.CourseJobsTest.buyer;
import static cn.miteren.fragment.CourseJobsTest.clickable;
import static cn.miteren.fragment.CourseJobsTest.server;
import static cn.miteren.fragment.CourseJobsTest.text;
import static cn.miteren.fragment.CourseJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.CourseJobsTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SelfExamJobsTest {
    @Before
    public void start() {
        Backend.start();
        App.setPref("examId", CourseJobsTest.CPA);
        App.setPref("subjectId", "s-kj");
    }

    /** The catalog of the product, opened down to the first chapter. */
    static SelfContentActivity catalog(String productId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelfContentActivity.class).putExtra("ProductsId", productId);
        SelfContentActivity c = App.open(SelfContentActivity.class, i);
        expand(c);
        return c;
    }

    /**
     * Each level loads from the backend, so every click waits until the previous level's text
     * appears. It returns once 会计要素 is shown.
     */
    static void expand(SelfContentActivity c) {
        View list = c.findViewById(R.id.activity_self_content_lv);
        await(() -> text(list, "会计") != null);
        clickable(list, "会计").performClick();
        await(() -> text(list, "第一章 总论") != null);
        clickable(list, "第一章 总论").performClick();
        await(() -> text(list, "会计要素") != null);
    }

    /** Presses the status button of the catalog's section row showing the title. */
    static void section(SelfContentActivity c, String title) {
        View v = text(c.findViewById(R.id.activity_self_content_lv), title);
        // Climbs from the title text to the nearest ancestor that holds a status button, which is
        // the section's row.
        while (v.findViewById(R.id.record_group_status) == null) {
            v = (View) v.getParent();
        }
        v.findViewById(R.id.record_group_status).performClick();
    }

    @Test
    public void chooseASelfStudyCourseReadAKnowledgePointMarkItAndPractise() {
        String user = buyer("self1");
        SelectSelfCourseActivity select = App.open(SelectSelfCourseActivity.class, CourseJobsTest.meRow(user, R.id.myself_self_course));
        ViewGroup list = select.findViewById(R.id.select_self_course_rcv);
        await(() -> text(list, "《会计》自学精讲") != null);
        clickable(list, "《会计》自学精讲").performClick();
        SelfExamCourseDetailActivity detail = App.follow(select);
        await(() -> detail.courseData != null);
        // The course picked in the list is the product zx-kj.
        assertEquals("zx-kj", detail.productId);
        App.click(detail, R.id.self_exam_freestudy);
        SelfContentActivity c = App.open(SelfContentActivity.class, App.started(detail));
        expand(c);
        section(c, "会计要素");
        SelfExamSectionDetailActivity s = App.follow(c);
        await(() -> s.sectionData != null);
        assertEquals("会计要素", s.sectionTitle.getText().toString());
        // The section's content is loaded into the web view as data, and that data holds the
        // point's text.
        assertTrue(shadowOf(s.contentWebView).getLastLoadDataWithBaseURL().data.contains("资产、负债、所有者权益"));
        App.click(s, R.id.self_section_grasp_tv);
        // Marking the section as mastered updates the summary to 3 points with 1 mastered.
        await(() -> "共3个知识点 1个已掌握 0个需复习".equals(s.knowledgeText.getText().toString()));
        s.findViewById(R.id.textview_title_right).performClick();
        Intent test = CourseJobsTest.started(s);
        assertEquals(StartTestAllActivity.class.getName(), test.getComponent().getClassName());
        // Practising from the section title bar starts a practice of type "9".
        assertEquals("9", test.getStringExtra("type"));
    }

    @Test
    public void listenToAKnowledgePoint() {
        App.setPref("username", buyer("self2"));
        SelfContentActivity c = catalog("zx-kj");
        section(c, "会计要素");
        SelfExamSectionDetailActivity s = App.follow(c);
        await(() -> s.sectionData != null);
        App.click(s, R.id.self_section_read_audio);
        SelfReadContentActivity read = App.follow(s);
        // Waits until nothing is speaking or marked as playing before the first tap.
        await(() -> !read.speechSynthesizer.isSpeaking() && !read.playing);
        View play = read.findViewById(R.id.read_self_play_iv);
        // Taps go in this order: the first starts speech and sets playing, the second clears
        // playing while speech is still on, and the third leads back to neither.
        play.performClick();
        assertTrue(read.speechSynthesizer.isSpeaking() && read.playing);
        play.performClick();
        assertTrue(read.speechSynthesizer.isSpeaking() && !read.playing);
        play.performClick();
        await(() -> !read.speechSynthesizer.isSpeaking() && !read.playing);
        App.click(read, R.id.read_next_content_tv);
        // Asking for the next content shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLockedKnowledgePointOpensAfterSharingAndOneForSaleAsksToJoin() {
        App.setPref("username", buyer("self3"));
        SelfContentActivity c = catalog("zx-kj");
        section(c, "会计基础");
        // A locked point opens a dialog instead of its page. Its unlock button makes the backend
        // report the point with Status 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock).performClick();
        await(() -> server("/api/STExams/GetProductsList?ProductsId=zx-kj&username=self3").contains("\"Id\":\"zx-kj-102\",\"ParentId\":\"zsc-kj-1\",\"Title\":\"会计基础\",\"Status\":0"));
        CourseJobsTest.settle();
        expand(c);
        section(c, "会计基础");
        SelfExamSectionDetailActivity s = App.follow(c);
        await(() -> s.sectionData != null);
        assertEquals("会计基础", s.sectionTitle.getText().toString());
        View rows = c.findViewById(R.id.activity_self_content_lv);
        // The second chapter holds a point for sale. Pressing it starts the buy-list screen and
        // puts zx-kj in the user's cart.
        clickable(rows, "第二章 存货").performClick();
        await(() -> text(rows, "存货的确认与计量") != null);
        section(c, "存货的确认与计量");
        assertEquals(Activity_buy_list.class.getName(), CourseJobsTest.started(c).getComponent().getClassName());
        assertTrue(server("/app/cart.ashx?t=gets&username=self3").contains("zx-kj"));
    }
}
