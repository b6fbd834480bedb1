/*
 * Robolectric tests of the study tab: the expandable chapter-lesson list, the study-time totals,
 * the continue-learning button, and what a lesson click opens depending on lock state and login.
 * Both tests launch main for PracticeJobsTest.CPA and let CourseJobsTest.settle() absorb the
 * repeated chapter loads. They then tap groups and lesson buttons by flat row position, while
 * progress and unlocks are changed or read on the server directly.
 */
package cn.miteren.fragment;

import static cn.miteren.activity.PracticeJobsTest.api;
import static cn.miteren.activity.PracticeJobsTest.await;
import static cn.miteren.activity.PracticeJobsTest.click;
import static cn.miteren.activity.PracticeJobsTest.login;
import static cn.miteren.activity.PracticeJobsTest.nextIntent;
import static cn.miteren.activity.PracticeJobsTest.row;
import static cn.miteren.activity.PracticeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.activity.EstimateBuyActivity;
import cn.miteren.activity.PracticeJobsTest;
import cn.miteren.activity.ZhangJieDetailActivity;
import cn.miteren.cpazhuntiku.R;

/** J20: the study tab's progress, chapter-lesson tree and "continue learning". */
@RunWith(RobolectricTestRunner.class)
public class StudyDashboardTest {

    @Before
    public void server() {
        // The static field is set because the second test reads unlock state from
        // PracticeJobsTest.server.store.
        PracticeJobsTest.server = Backend.start();
    }

    @Test
    public void dashboardShowsProgressAndContinuesWithTheLastLesson() {
        login("u20");
        Activity main = App.launchToMain(PracticeJobsTest.CPA);
        CourseJobsTest.settle(); // the start loads the chapters more than once; a late load would fold the tree again
        ListView tree = (ListView) main.findViewById(R.id.study_pager_elv);
        // Two rows are the two collapsed chapters; tapping row 0 expands the first chapter and
        // puts its lessons at rows 1 and 2.
        await(() -> tree.getAdapter().getCount() == 2);
        assertEquals("97分钟", text(main, R.id.pager_study_total));
        assertEquals(View.GONE, main.findViewById(R.id.continue_study).getVisibility());
        tap(tree, 0);
        click(row(tree, 1).findViewById(R.id.chapter_test));
        Intent lesson = nextIntent(ZhangJieDetailActivity.class);
        assertEquals("zk-kj-101", lesson.getStringExtra("id"));

        // Five minutes watched on the lesson screen, then back on the study tab.
        api("/ZhangJieKeService/UpdateClassHoursHistory", "{\"username\":\"u20\",\"ClassHoursId\":\"zk-kj-101\",\"Time\":\"300\"}");
        // Hands main the lesson screen's OK result, as when the user comes back from it; the tab
        // is then expected to show the 300 recorded seconds as 5分钟.
        shadowOf(main).receiveResult(lesson, Activity.RESULT_OK, null);
        await(() -> "5分钟".equals(text(main, R.id.pager_study_already)));
        click(main.findViewById(R.id.continue_study));
        assertEquals("zk-kj-101", nextIntent(ZhangJieDetailActivity.class).getStringExtra("id"));

        // study_html switches the header to the chapter view, where the first chapter counts 0/2
        // of its lessons.
        click(main.findViewById(R.id.study_html));
        assertEquals("总章节", text(main, R.id.study_fragment_totalname));
        assertEquals("0/2个", ((TextView) row(tree, 0).findViewById(R.id.testpoint_count)).getText().toString());

        click(main.findViewById(R.id.fragment_study_precourse));
        await(() -> tree.getAdapter().getCount() == 1);
        assertEquals("第一章 总论（2023版）", ((TextView) row(tree, 0).findViewById(R.id.kaodian_sign)).getText().toString());
    }

    @Test
    public void lockedLessonsOpenAfterSharingOrGoToBuying() {
        login("u20b");
        Activity main = App.launchToMain(PracticeJobsTest.CPA);
        CourseJobsTest.settle(); // the start loads the chapters more than once; a late load would fold the tree again
        ListView tree = (ListView) main.findViewById(R.id.study_pager_elv);
        await(() -> tree.getAdapter().getCount() == 2);
        tap(tree, 0);
        // Row 2 is the first chapter's second lesson, locked for this user; the unlock button in
        // its dialog unlocks it by sharing.
        click(row(tree, 2).findViewById(R.id.chapter_test));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock));
        await(() -> PracticeJobsTest.server.store.unlocked("u20b", "zk-kj-102"));
        // After the unlock the list reloads and folds back to its two chapters, so it has to be
        // expanded again.
        await(() -> tree.getAdapter().getCount() == 2);
        tap(tree, 0);
        click(row(tree, 2).findViewById(R.id.chapter_test));
        assertEquals("zk-kj-102", nextIntent(ZhangJieDetailActivity.class).getStringExtra("id"));

        // With chapter one expanded, row 3 is chapter two; expanding it puts its second lesson at
        // row 5, which opens the buy screen with that lesson's id.
        tap(tree, 3);
        click(row(tree, 5).findViewById(R.id.chapter_test));
        assertEquals("zk-kj-202", nextIntent(EstimateBuyActivity.class).getStringExtra("id"));

        // An empty username counts as logged out, so a lesson click now leads to the login screen.
        App.setPref("username", "");
        click(row(tree, 1).findViewById(R.id.chapter_test));
        nextIntent(cn.miteren.activity.Activity_Login.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
