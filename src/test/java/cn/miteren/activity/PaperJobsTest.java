/*
 * Tests the paper lists in ZhentiActivity, the detail screen, sitting a paper in
 * StartTestActivity, and the result screens. Most helpers come from PracticeJobsTest, whose static
 * server field is set in @Before so store checks reach this test's backend. papers builds a list
 * screen for a type extra, detail opens the first past paper, sit starts it in test or exercise
 * mode, and answer taps an option on the current page. Each test checks both what the screens show
 * and what the server recorded.
 */
package cn.miteren.activity;

import static cn.miteren.activity.PracticeJobsTest.advance;
import static cn.miteren.activity.PracticeJobsTest.api;
import static cn.miteren.activity.PracticeJobsTest.await;
import static cn.miteren.activity.PracticeJobsTest.click;
import static cn.miteren.activity.PracticeJobsTest.login;
import static cn.miteren.activity.PracticeJobsTest.next;
import static cn.miteren.activity.PracticeJobsTest.nextIntent;
import static cn.miteren.activity.PracticeJobsTest.row;
import static cn.miteren.activity.PracticeJobsTest.tap;
import static cn.miteren.activity.PracticeJobsTest.text;
import static cn.miteren.activity.PracticeJobsTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.bean.TestPaper;
import cn.miteren.cpazhuntiku.R;

/** J24 past and mock papers, J25 sitting a paper and its result. */
@RunWith(RobolectricTestRunner.class)
public class PaperJobsTest {

    @Before
    public void server() {
        // Store checks such as PracticeJobsTest.server.store.unlocked read the server through this
        // shared static field.
        PracticeJobsTest.server = Backend.start();
    }

    @Test
    public void pastPapersOpenFreeUnlockBySharingAndStayLockedUntilBought() {
        login("u24");
        ZhentiActivity papers = papers("历年真题").get();
        ListView list = list(papers);
        // The past-paper list holds three papers: a free one, one that unlocks by sharing, and one
        // for sale.
        await(() -> list.getAdapter().getCount() == 3);
        tap(list, 0);
        Intent free = nextIntent(TestDetailActivity.class);
        // A free paper opens straight to TestDetailActivity, carrying the TestPaper as the
        // serializable extra listTestPaper.
        assertEquals("p-kj-2022", ((TestPaper) free.getSerializableExtra("listTestPaper")).ID);

        tap(list, 1);
        // Tapping the share-locked paper shows a dialog instead of opening it. Its unlock button
        // records the unlock on the server, and the list item's UnlockWay becomes 0, after which a
        // tap opens the details.
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("该试卷需要分享后才能开始考试", ((TextView) share.findViewById(R.id.contentone)).getText().toString());
        click(share.findViewById(R.id.btn_unlock));
        await(() -> PracticeJobsTest.server.store.unlocked("u24", "p-kj-2023"));
        await(() -> papers.papers.get(1).UnlockWay == 0);
        tap(list, 1);
        nextIntent(TestDetailActivity.class);

        tap(list, 2);
        // A paper for sale starts OrderBuyActivity with a non-empty order number.
        Intent order = nextIntent(OrderBuyActivity.class);
        assertTrue(order.getStringExtra("OrderNumber").length() > 0);
        // A share claimed for the paper anyway is refused: the next load still shows it for sale.
        String claim = "{\"Data\":{\"ID\":\"p-kj-2024\",\"UnlockType\":1,\"UnlockWay\":1,\"username\":\"u24\"}}";
        // The share claim is posted directly to the server, bypassing the app, and the server
        // refuses it.
        assertTrue(api("/api/UnlockHistory/Insert", claim).contains("不支持的解锁方式"));
        TestPaper shown = papers.papers.get(2);
        // Keeps the old item object, so a new object at index 2 proves the reload happened;
        // UnlockWay 3 shows the paper is still for sale.
        papers.loadPapers("s-kj");
        await(() -> papers.papers.get(2) != shown && papers.papers.get(2).UnlockWay == 3);
    }

    @Test
    public void theYearFilterListsTheCurrentSubjectsPapersOfThatYearAndAllListsThemAgain() {
        login("u24c");
        // The subject preferences are set before launch, so "历年真题" on the main screen lists the 税法
        // papers (two of them).
        App.setPref("subjectId", "s-sf");
        App.setPref("subjectName", "税法");
        click(text(App.launchToMain(PracticeJobsTest.CPA), "历年真题"));
        ZhentiActivity papers = next(ZhentiActivity.class);
        ListView list = list(papers);
        await(() -> list.getAdapter().getCount() == 2);
        click(papers.findViewById(R.id.subject));
        // The subject popup is read through Robolectric's latest popup window. Its first row is
        // the current subject, drawn in #ff0000.
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zhenti_lv);
        TextView subject = (TextView) row(choices, 0);
        assertEquals("税法", subject.getText().toString());
        assertEquals(Color.parseColor("#ff0000"), subject.getCurrentTextColor());

        click(papers.findViewById(R.id.year));
        // The year popup is read through the same choices list view. Choosing "2016" leaves only
        // p-sf-2016, and row 0 restores both papers.
        tap(choices, papers.yearNames.indexOf("2016"));
        await(() -> list.getAdapter().getCount() == 1 && "p-sf-2016".equals(papers.papers.get(0).ID));
        click(papers.findViewById(R.id.year));
        tap(choices, 0);
        await(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void ratingUnlocksAMockPaperOnlyAfterTimeAwayFromTheApp() {
        login("u24b");
        // Keeps the controller so the test can pause and resume the screen as if the user left the
        // app and came back.
        ActivityController<ZhentiActivity> c = papers("模拟考试");
        ListView list = list(c.get());
        await(() -> list.getAdapter().getCount() == 2);
        tap(list, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock));
        // The unlock button starts an intent with a market: URI.
        assertEquals("market", nextIntent(null).getData().getScheme());
        // Returning at once, without any time away, leaves the paper locked even after 500 ms of
        // running.
        c.pause().resume();
        PracticeJobsTest.idle(500);
        assertFalse(PracticeJobsTest.server.store.unlocked("u24b", "p-kj-m2"));

        tap(list, 1);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock));
        // Moving the clock 9000 ms before resuming counts as enough time away, and the server then
        // records the unlock.
        advance(9000);
        c.pause().resume();
        await(() -> PracticeJobsTest.server.store.unlocked("u24b", "p-kj-m2"));
    }

    @Test
    public void aTimedPaperIsScoredByTheServerFromTheAnswersSent() {
        login("u25");
        StartTestActivity test = sit("startTest");
        assertEquals("考试模式", title(test));
        PracticeJobsTest.assertPagerFillsTheScreen(test);
        PracticeJobsTest.assertOptionsShowBeforeTheAnswer(test.pagerAdapter.currentFragment.getView());
        // The total "/10" means the paper has ten questions.
        assertEquals("/10", ((TextView) test.findViewById(R.id.fragment_st_total)).getText().toString());
        answer(test, 0);
        // Answering a question moves the pager on, so the test waits for the current-question
        // counter to read "2".
        await(() -> "2".equals(((TextView) test.findViewById(R.id.fragment_st_current)).getText().toString()));
        answer(test, 0);
        click(test.findViewById(R.id.starttest_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit_submit));
        TestResultActivity result = next(TestResultActivity.class);
        PracticeJobsTest.assertDialogShowsWhole(ShadowDialog.getLatestDialog(), "你的得分", "总分", "平均分", "击败考生", "正确率", R.id.examination_btn_result);
        // With one correct answer, the server's score is 10.0 out of a total of 100. The history
        // record then shows Status 1 and UserScore 10.
        assertEquals("10.0", ((TextView) result.findViewById(R.id.test_result_scores)).getText().toString());
        assertEquals("总分：   100", ((TextView) result.findViewById(R.id.total_score)).getText().toString());
        ExpandableListView chapters = result.findViewById(R.id.test_result_elv);
        await(() -> chapters.getExpandableListAdapter() != null);
        View chapter1 = chapters.getExpandableListAdapter().getGroupView(0, false, null, chapters);
        // The chapter breakdown arrives after the result screen opens, so the test waits for its
        // adapter and then builds group 0's view to read it.
        assertEquals("共 6 道,答对 1 道", ((TextView) chapter1.findViewById(R.id.involve_info)).getText().toString());
        // The numbers show under their labels at the top; the buttons under the chapter breakdown scroll into view.
        assertResultScreenShows(result, new String[] {"你的正确率", "你的得分", "平均分", "击败用户"}, R.id.look_answer_anaylns);
        String history = api("/api/PaperHistory/GetPage", "{\"Data\":{\"query\":{\"Username\":\"u25\"}}}");
        assertTrue(history, history.contains("\"Status\":1,\"UserScore\":10"));
    }

    @Test
    public void anExerciseEndsWithItsOwnResultScreen() {
        login("u25b");
        StartTestActivity test = sit("startExecise");
        assertEquals("练习模式", title(test));
        answer(test, 1);
        click(test.findViewById(R.id.starttest_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit_submit));
        ExeciseResultActivity result = next(ExeciseResultActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        PracticeJobsTest.assertDialogShowsWhole(dialog, "正确率", "单选答对", "单选答错", "多选答对", "多选答错", R.id.btn_result);
        // Closes the result dialog with its close image before reading the counts beneath it. One
        // wrong answer gives "0/4" right and "1/4" wrong for single choice.
        click(dialog.findViewById(R.id.dialog_img_delectprompt));
        assertEquals("0/4", ((TextView) result.findViewById(R.id.single_choice_true)).getText().toString());
        assertEquals("1/4", ((TextView) result.findViewById(R.id.single_choice_false)).getText().toString());
        // The labelled numbers show at the top; the buttons and 分享 under the answer list scroll into view.
        assertResultScreenShows(result, new String[] {"单选题答对", "单选题答错", "多选题答对", "多选题答错", "填空题答对", "填空题答错", "简答题答对", "简答题答错", "正确率"},
                R.id.look_answer_ana_exe, R.id.share_result);
    }

    @Test
    public void aPaperLeftHalfwayContinuesWhereItStopped() {
        login("u25c");
        StartTestActivity test = sit("startTest");
        answer(test, 0);
        await(() -> "2".equals(((TextView) test.findViewById(R.id.fragment_st_current)).getText().toString()));
        click(test.findViewById(R.id.imageview_title_back));
        // Choosing next_continue in the exit dialog keeps the progress and finishes the screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_continue));
        await(test::isFinishing);

        TestDetailActivity detail = detail();
        click(detail.findViewById(R.id.startTest));
        // Starting again shows a resume dialog naming question 2. Its login_cancel button
        // continues rather than restarts, so the new screen opens on page 2 with answer "0" kept
        // under key "0".
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_content) != null);
        Dialog resume = ShadowDialog.getLatestDialog();
        assertEquals("本套试题您上次已经做到了2题!\n重新开始答题记录将会丢失",
                ((TextView) resume.findViewById(R.id.login_dialog_content)).getText().toString());
        click(resume.findViewById(R.id.login_cancel));
        StartTestActivity again = next(StartTestActivity.class);
        assertEquals("2", ((TextView) again.findViewById(R.id.fragment_st_current)).getText().toString());
        assertEquals("0", again.getUserAnswers().get("0"));
    }

    @Test
    public void aGuestMaySitThePaperButLogsInToSubmitIt() {
        // With an empty username, starting the paper shows a dialog whose login_cancel lets the
        // guest sit it. Submitting then starts Activity_Login instead of scoring.
        login("");
        TestDetailActivity detail = detail();
        click(detail.findViewById(R.id.startTest));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.login_cancel));
        StartTestActivity test = next(StartTestActivity.class);
        await(() -> test.pagerAdapter.currentFragment != null && test.pagerAdapter.currentFragment.getView() != null);
        answer(test, 0);
        click(test.findViewById(R.id.starttest_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit_submit));
        Intent toLogin = nextIntent(Activity_Login.class);

        login("u25d");
        // Delivers result code 1 for the login intent once the user is signed in. The waiting
        // paper screen then submits and opens its result with the same score, 10.0.
        shadowOf(test).receiveResult(toLogin, 1, null);
        TestResultActivity result = next(TestResultActivity.class);
        assertEquals("10.0", ((TextView) result.findViewById(R.id.test_result_scores)).getText().toString());
        String history = api("/api/PaperHistory/GetPage", "{\"Data\":{\"query\":{\"Username\":\"u25d\"}}}");
        assertTrue(history, history.contains("\"Status\":1,\"UserScore\":10"));
    }

    @Test
    public void aMockPaperWithACaseResumesItsAnswersInPlace() {
        login("u25e");
        ZhentiActivity mocks = papers("模拟考试").get();
        ListView list = list(mocks);
        await(() -> list.getAdapter().getCount() == 2);
        tap(list, 0);
        TestDetailActivity detail = next(TestDetailActivity.class);
        await(() -> detail.paper != null);
        click(detail.findViewById(R.id.startTest));
        StartTestActivity test = next(StartTestActivity.class);
        assertEquals("/6", ((TextView) test.findViewById(R.id.fragment_st_total)).getText().toString());
        // The mock paper has six pages. Each of the first three is answered only after the counter
        // shows it and its fragment view exists.
        for (int page = 1; page <= 3; page++) {
            int at = page;
            await(() -> String.valueOf(at).equals(((TextView) test.findViewById(R.id.fragment_st_current)).getText().toString())
                    && test.pagerAdapter.currentFragment != null && test.pagerAdapter.currentFragment.getView() != null);
            answer(test, 0);
        }
        click(test.findViewById(R.id.imageview_title_back));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_continue));
        await(test::isFinishing);

        // Reopens the detail screen with the same intent, so it loads the same mock paper.
        TestDetailActivity again = App.open(TestDetailActivity.class, detail.getIntent());
        await(() -> again.paper != null);
        click(again.findViewById(R.id.startTest));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.login_dialog_content) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.login_cancel));
        StartTestActivity resumed = next(StartTestActivity.class);
        // Pages 1-2 are the case's questions, page 3 the first single choice (q-kj-101).
        assertEquals("0", resumed.getUserAnswers().get("2"));
    }

    /** Looking at the answers after submitting, back then "再做一会" only closes the exit dialog and submits nothing again. */
    @Test
    public void stayingOnWhileLookingAtTheAnswersDoesNotSubmitAgain() {
        login("u25g");
        StartTestActivity test = sit("startTest");
        answer(test, 0);
        click(test.findViewById(R.id.starttest_submit));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.submit_submit));
        Intent shown = nextIntent(TestResultActivity.class);
        TestResultActivity result = App.open(TestResultActivity.class, shown);
        click(result.findViewById(R.id.look_answer_anaylns));
        // The look-answers button finishes the result screen. Its result code is passed back to
        // the paper screen, as the system would, which puts it in review.
        shadowOf(test).receiveResult(shown, shadowOf(result).getResultCode(), null);
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        // In review, the exit dialog's submit_submit button reads "再做一会". Clicking it closes the
        // dialog and starts no activity, even after a second of running.
        assertEquals("再做一会", ((TextView) exit.findViewById(R.id.submit_submit)).getText().toString());
        click(exit.findViewById(R.id.submit_submit));
        PracticeJobsTest.idle(1000);
        assertFalse(exit.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static ActivityController<ZhentiActivity> papers(String type) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhentiActivity.class).putExtra("type", type);
        // setup() runs the screen through create, start and resume. The controller is returned so
        // that tests can pause and resume it later.
        return Robolectric.buildActivity(ZhentiActivity.class, i).setup();
    }

    private static ListView list(ZhentiActivity papers) {
        // paperListView is a pull-to-refresh wrapper; getRefreshableView returns the ListView
        // inside it that holds the rows.
        return papers.paperListView.getRefreshableView();
    }

    /** The 2022 past paper's detail screen, opened from the paper list. */
    private static TestDetailActivity detail() {
        ZhentiActivity papers = papers("历年真题").get();
        ListView list = list(papers);
        await(() -> list.getAdapter().getCount() == 3);
        tap(list, 0);
        TestDetailActivity detail = next(TestDetailActivity.class);
        // paper is loaded from the server after the screen opens, so the start buttons are clicked
        // only once it is set.
        await(() -> detail.paper != null);
        return detail;
    }

    private static StartTestActivity sit(String mode) {
        TestDetailActivity detail = detail();
        // "startTest" picks the test button; any other mode string picks the exercise button.
        click(detail.findViewById(mode.equals("startTest") ? R.id.startTest : R.id.startExecise));
        StartTestActivity test = next(StartTestActivity.class);
        // answer reads the current fragment's view, so the test waits until the first question's
        // fragment has one.
        await(() -> test.pagerAdapter.currentFragment != null && test.pagerAdapter.currentFragment.getView() != null);
        return test;
    }

    /** Each label starts a text on screen as the result opens; each view, scrolled to, then shows whole. */
    private static void assertResultScreenShows(Activity result, String[] labels, int... below) {
        Rect seen = new Rect();
        for (String label : labels) {
            View shown = text(result, label);
            // getGlobalVisibleRect returns false when no part of the view is on screen, so each
            // label must be at least partly visible as the screen opens.
            assertTrue(label, shown != null && shown.getGlobalVisibleRect(seen));
        }
        for (int id : below) {
            View v = result.findViewById(id);
            // Asks the parent chain to scroll the view fully into sight at once. After the looper
            // idles, the visible height must equal the view's full height, so a clipped view
            // fails.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            PracticeJobsTest.idle(100);
            assertTrue(v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight());
        }
    }

    private static void answer(StartTestActivity test, int option) {
        // The option index is the row position in the current page's lv_choice list; 0 picks the
        // first option.
        ListView choices = (ListView) test.pagerAdapter.currentFragment.getView().findViewById(R.id.lv_choice);
        tap(choices, option);
    }
}
