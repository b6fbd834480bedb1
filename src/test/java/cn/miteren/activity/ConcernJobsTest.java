/*
 * Tests following lessons. Clicking a lesson screen's follow button flips its concerned flag, and
 * ConCernCourseActivity lists, opens and removes the followed lessons. Each test first prepares
 * its own user through CourseJobsTest.lessonViewer and borrows that class's await, text, toast and
 * server helpers. Results are checked both on screen and against the server's concern page for the
 * user.
 */
package cn.miteren.activity;

import static cn.miteren.fragment.CourseJobsTest.await;
import static cn.miteren.fragment.CourseJobsTest.server;
import static cn.miteren.fragment.CourseJobsTest.text;
import static cn.miteren.fragment.CourseJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.miteren.App;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.CourseJobsTest;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class ConcernJobsTest {
    static final String USER = "kc-follow";

    @Before
    public void start() {
        CourseJobsTest.lessonViewer(USER);
    }

    @Test
    public void followALessonAndSeeItInMyFollows() {
        ZhangJieDetailActivity lesson = ZhangJieJobsTest.open("zk-sf-101", "第一讲 纳税人与征税范围");
        CourseJobsTest.settle();
        App.click(lesson, R.id.zhangjie_guanzhu);
        await(() -> lesson.concerned);
        // meRow gives the intent the Me tab's follows row starts. The list is opened with exactly
        // that intent, so it receives whatever extras the row sends.
        Intent next = CourseJobsTest.meRow(USER, R.id.myself_concern);
        ConCernCourseActivity a = App.open(ConCernCourseActivity.class, next);
        // The list loads from the server asynchronously, so the test waits for the lesson title
        // before reading the progress text of the same row.
        await(() -> text(a.refreshListView, "第一讲 纳税人与征税范围") != null);
        assertNotNull(text(a.refreshListView, "已学习至00:00,共24:00"));
        View row = (View) text(a.refreshListView, "第一讲 纳税人与征税范围").getParent();
        // The title text sits in nested layouts inside the row. Climbing parents until a view
        // contains concern_course_image reaches the row whose button must be clicked.
        while (row.findViewById(R.id.concern_course_image) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.concern_course_image).performClick();
        Intent open = App.started(a);
        // The row's image starts the lesson screen with the lesson id and its subject id "s-sf",
        // which the list took from the server's record.
        assertEquals(ZhangJieDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("zk-sf-101", open.getStringExtra("id"));
        assertEquals("s-sf", open.getStringExtra("SubjectID"));
    }

    @Test
    public void unfollowFromTheLessonAndFromTheList() {
        ZhangJieDetailActivity lesson = ZhangJieJobsTest.open("zk-kj23-101", "第一讲 会计基本假设");
        CourseJobsTest.settle();
        App.click(lesson, R.id.zhangjie_guanzhu);
        await(() -> lesson.concerned);
        // A second click on a followed lesson unfollows it. Waiting for both the flag and the
        // "取消关注成功" toast ensures the server has answered before its page is read.
        App.click(lesson, R.id.zhangjie_guanzhu);
        await(() -> !lesson.concerned && "取消关注成功".equals(toast()));
        assertTrue(!server("/api/Concern/GetPage?username=" + USER).contains("zk-kj23-101"));
        // Follows the lesson again so the list screen has a row to delete.
        App.click(lesson, R.id.zhangjie_guanzhu);
        await(() -> lesson.concerned);
        ConCernCourseActivity a = App.open(ConCernCourseActivity.class);
        await(() -> text(a.refreshListView, "第一讲 会计基本假设") != null);
        View row = (View) text(a.refreshListView, "第一讲 会计基本假设").getParent();
        while (row.findViewById(R.id.concern_course_delete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.concern_course_delete).performClick();
        await(() -> "取消关注成功".equals(toast()));
        // The toast shows before the list reloads, so settle lets the reload finish before the
        // test checks that the row is gone.
        CourseJobsTest.settle();
        assertEquals(null, text(a.refreshListView, "第一讲 会计基本假设"));
        assertTrue(!server("/api/Concern/GetPage?username=" + USER).contains("zk-kj23-101"));
    }
}
