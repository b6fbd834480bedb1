/*
 * Robolectric tests of the practice flows: daily and chapter practice, locked chapters, answering
 * and the answer sheet, reading settings, the high-frequency bank, error reports, sharing, chapter
 * marking and favourites, followed by public static helpers. A new backend server is started
 * before each test and kept in a static field; login and api both read that field, so they only
 * work after setup has run. Tests drive the UI by clicking views, wait for the next screen through
 * nextIntent or next, and poll the main looper with await until the app reaches the expected
 * state. Direct HTTP calls through api then check what the server has stored.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.cpazhuntiku.R;

/** J21-J23, J26, J27, J29, J30, J32: daily and chapter practice, answering, the question tools. */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {
    /**
     * Exam id passed to launchToMain and saved as the examId preference by login.
     */
    public static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
    /**
     * Static so the static helpers can reach it; it is replaced by the server started before each
     * test.
     */
    public static BackendServer server;

    @Before
    public void server() {
        server = Backend.start();
    }

    @Test
    public void dailyPracticeOpensTodaysQuestions() {
        login("u21");
        Activity main = App.launchToMain(CPA);
        click(text(main, "每日一练"));
        EveryDayExeciseActivity day = next(EveryDayExeciseActivity.class);
        // Page 4 of the daily pager is expected to be today's, which onPage confirms by checking
        // that the page shows rows for its own date.
        await(() -> onPage(day, 4)); // 今天
        assertEquals("5道", ((TextView) day.findViewById(R.id.lianxi_count)).getText().toString());
        // The rows' text starts with "《"; text returns the first visible match.
        click(text(day, "《"));
        StartTestAllActivity test = next(StartTestAllActivity.class);
        // Type "3" is the extra that marks daily practice in the question screen.
        assertEquals("3", test.getIntent().getStringExtra("type"));
        assertEquals("每日一练", title(test));
        assertEquals("/5", ((TextView) test.findViewById(R.id.fragment_st_total)).getText().toString());

        // The strip's first child holds the tab views, so its child 0 is the first tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) day.findViewById(R.id.every_pager_tabstrip)).getChildAt(0);
        click(tabs.getChildAt(0));
        // Each frame advances the looper clock by 16 ms and then calls computeScroll, so 40 frames
        // give 640 ms of scrolling.
        for (int frame = 0; frame < 40; frame++) { // the frames that scroll the pager there
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            day.findViewById(R.id.every_pager).computeScroll();
        }
        await(() -> onPage(day, 0));
    }

    /** Whether the daily page at the position shows its own day's rows. */
    static boolean onPage(EveryDayExeciseActivity day, int position) {
        // getView is null until the fragment has been created; dates and fragments share the same
        // index, so a page only counts when its rows start with "《" followed by its own date.
        View page = day.fragments.get(position).getView();
        return page != null && text(page, "《" + day.dates.get(position)) != null;
    }

    @Test
    public void chapterPracticeStartsWithTheChosenFilter() {
        login("u22");
        Activity main = App.launchToMain(CPA);
        click(text(main, "章节练习"));
        TestPointActivity points = next(TestPointActivity.class);
        ListView list = (ListView) points.findViewById(R.id.point_elv);
        // Waits for the chapter tree to load.
        await(() -> list.getAdapter().getCount() > 0);
        // Tapping row 0 expands the first chapter, so row 1 is its first section, x-kj-1-1.
        tap(list, 0);
        click(row(list, 1).findViewById(R.id.chapter_test));
        Activity detail = next(TestPointDetailActivity.class);
        assertEquals("x-kj-1-1", detail.getIntent().getStringExtra("id"));
        // The single-choice filter plus "all" leaves exactly one question, q-kj-101, in the
        // serialized test.
        click(detail.findViewById(R.id.only_choice_rb));
        click(detail.findViewById(R.id.choice_all));
        click(detail.findViewById(R.id.testpoint_detail_start));
        StartTestAllActivity test = next(StartTestAllActivity.class);
        GetExeciseAllTest got = (GetExeciseAllTest) test.getIntent().getSerializableExtra("test");
        assertEquals(1, got.Data.size());
        assertEquals("q-kj-101", got.Data.get(0).ID);
    }

    @Test
    public void lockedChapterOpensAfterSharingAndABoughtOneOnlyAfterPaying() {
        login("u22b");
        TestPointActivity points = App.open(TestPointActivity.class);
        ListView list = (ListView) points.findViewById(R.id.point_elv);
        // Three chapters are expected; row 1 needs sharing and row 2 needs buying.
        await(() -> list.getAdapter().getCount() == 3);
        click(row(list, 1).findViewById(R.id.chapter_test));
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("该练习需要分享后才能开始练习", ((TextView) unlock.findViewById(R.id.contentone)).getText().toString());
        click(unlock.findViewById(R.id.btn_unlock));
        // The unlock is checked on the server first, then in the list, where type 0 marks the row
        // as open.
        await(() -> server.store.unlocked("u22b", "c-kj-2"));
        await(() -> ((cn.miteren.utils.TreeNode) list.getAdapter().getItem(1)).getType() == 0);
        click(row(list, 1).findViewById(R.id.chapter_test));
        assertEquals("c-kj-2", next(TestPointDetailActivity.class).getIntent().getStringExtra("id"));

        // A bought chapter leads to the buy screen with type "1" and the chapter id.
        click(row(list, 2).findViewById(R.id.chapter_test));
        Intent buy = nextIntent(EstimateBuyActivity.class);
        assertEquals("1", buy.getStringExtra("type"));
        assertEquals("c-kj-3", buy.getStringExtra("id"));
        // Unpaid, the chapter stays locked: recording a purchase way is refused.
        shadowOf(points).receiveResult(buy, 100, null);
        await(() -> "请先购买".equals(toast()));
        // Type 3 is the locked state that row 2 still has after the refused result.
        assertEquals(3, (int) ((cn.miteren.utils.TreeNode) list.getAdapter().getItem(2)).getType());
    }

    @Test
    public void ratedChapterOpensOnlyWhenTheUserComesBackAfterTenSeconds() {
        login("u22c");
        App.setPref("subjectId", "s-sf");
        // A controller is used so that pause, stop and restart can stand for leaving to the store
        // and coming back.
        org.robolectric.android.controller.ActivityController<TestPointActivity> c = Robolectric.buildActivity(TestPointActivity.class).setup();
        ListView list = (ListView) c.get().findViewById(R.id.point_elv);
        await(() -> list.getAdapter().getCount() == 2);
        click(row(list, 1).findViewById(R.id.chapter_test));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock));
        // With null, nextIntent matches an intent that has no component, here the market-scheme
        // store link.
        assertEquals("market", nextIntent(null).getData().getScheme());
        // Coming straight back counts as too early, so nothing is unlocked even after 500 ms.
        c.pause().stop().restart();
        idle(500);
        assertFalse(server.store.unlocked("u22c", "c-sf-2"));
        // Moving lastRateTime back 11000 ms puts the rating more than ten seconds (10000 ms) in
        // the past, so the next return unlocks c-sf-2.
        cn.miteren.utils.UnlockDialog.lastRateTime -= 11000;
        c.pause().stop().restart();
        await(() -> server.store.unlocked("u22c", "c-sf-2"));
        await(() -> ((cn.miteren.utils.TreeNode) list.getAdapter().getItem(1)).getType() == 0);
    }

    @Test
    public void dailyPracticeWithoutLoginAsksFirstButCanGoOn() {
        // An empty name skips adding a user and stores an empty username.
        login("");
        Activity day = App.open(EveryDayExeciseActivity.class);
        await(() -> text(day, "《") != null);
        click(text(day, "《"));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Cancelling the login prompt still opens daily practice with type "3".
        click(ask.findViewById(R.id.login_cancel));
        assertEquals("3", next(StartTestAllActivity.class).getIntent().getStringExtra("type"));
    }

    @Test
    public void answeringShowsTheVerdictRecordsItAndMovesOn() {
        login("u23");
        StartTestAllActivity test = practice("c-kj-1", true);
        assertPagerFillsTheScreen(test);
        assertOptionsShowBeforeTheAnswer(test.pagerAdapter.currentFragment.getView());
        GetExeciseAllTest got = (GetExeciseAllTest) test.getIntent().getSerializableExtra("test");
        // Answers.charAt(0) - 'A' turns the first answer letter into an option index; for example,
        // 'C' gives 2.
        pick(test, got.Data.get(0).Answers.charAt(0) - 'A');
        await(() -> "答对了！太棒了！".equals(pageText(test, R.id.fragment_prompt)));
        assertTrue(test.pagerAdapter.currentFragment.getView().findViewById(R.id.answer_true).isShown());
        // Advancing 1600 ms lets the delayed move to the next question run, so the counter shows
        // "2".
        advance(1600);
        assertEquals("2", ((TextView) test.findViewById(R.id.fragment_st_current)).getText().toString());
        // Picks B when the answer starts with A, and A otherwise, so the choice is always a letter
        // other than the answer's first letter.
        int wrong = got.Data.get(1).Answers.charAt(0) == 'A' ? 1 : 0;
        pick(test, wrong);
        await(() -> pageText(test, R.id.fragment_prompt).startsWith("答错啦"));
        // Two answers with one right must give "TestCount":2,"RightCount":1.
        String stats = api("/api/UserSubjectStatistics/GetUserSubjectStatistics", "{\"Data\":{\"SubjectID\":\"s-kj\",\"Username\":\"u23\"}}");
        assertTrue(stats, stats.contains("\"TestCount\":2,\"RightCount\":1"));
        String book = api("/api/UserError/GetPageQuestion", "{\"Data\":{\"Query\":{\"Username\":\"u23\"}}}");
        // The error book must hold the question answered wrongly and not the one answered right.
        assertTrue(book.contains(got.Data.get(1).ID) && !book.contains(got.Data.get(0).ID));
        click(test.findViewById(R.id.imageview_title_back));
        // Leaving through the back dialog's continue button finishes the question screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.next_continue));
        assertTrue(test.isFinishing());
    }

    @Test
    public void answerSheetJumpsToAQuestionAndEndingShowsTheTally() {
        login("u23c");
        StartTestAllActivity test = practice("c-kj-1", true);
        GetExeciseAllTest got = (GetExeciseAllTest) test.getIntent().getSerializableExtra("test");
        pick(test, got.Data.get(0).Answers.charAt(0) - 'A');
        click(test.findViewById(R.id.starttest_answersheet));
        Intent sheetIntent = nextIntent(AnswerSheetActivity.class);
        Activity sheet = App.open(AnswerSheetActivity.class, sheetIntent);
        ViewGroup cells = (ViewGroup) sheet.findViewById(R.id.answer_sheet_gv);
        // Cell 1 is the second question; the sheet returns result code 1.
        click(cells.getChildAt(1));
        assertEquals(1, shadowOf(sheet).getResultCode());
        // The sheet's result is passed back to the question screen by hand with receiveResult.
        shadowOf(test).receiveResult(sheetIntent, 1, shadowOf(sheet).getResultIntent());
        idle(100);
        assertEquals("2", ((TextView) test.findViewById(R.id.fragment_st_current)).getText().toString());

        click(test.findViewById(R.id.starttest_answersheet));
        Intent endIntent = nextIntent(AnswerSheetActivity.class);
        Activity end = App.open(AnswerSheetActivity.class, endIntent);
        click(end.findViewById(R.id.end_test));
        shadowOf(test).receiveResult(endIntent, shadowOf(end).getResultCode(), null);
        idle(100);
        Dialog tally = ShadowDialog.getLatestDialog();
        // One right answer against two questions gives "1/2" and 50.0%.
        assertEquals("1/2", ((TextView) tally.findViewById(R.id.dialog_single_choice_true)).getText().toString());
        assertEquals("正确率50.0%", ((TextView) tally.findViewById(R.id.accurary_test_dialog)).getText().toString());
        assertDialogShowsWhole(tally, R.id.cancle_dialog, "单选答对", "单选答错", "多选答对", "多选答错", "简答答对", "简答答错", "填空答对", "填空答错");
    }

    @Test
    public void readingModeAndFontSizeAreKeptWithinBounds() {
        login("u23b");
        StartTestAllActivity test = practice("x-kj-1-2", false);
        // Opens the settings popup; its buttons are used below.
        click(test.findViewById(R.id.imageview_title_right_left));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup.findViewById(R.id.night_select));
        assertEquals("night", App.pref("changemode", ""));
        // From 24, one step up gives 26; a second step is refused with the largest-size toast.
        App.setPref("testSize", 24f);
        click(popup.findViewById(R.id.up_select));
        assertEquals(26f, (Float) App.pref("testSize", 0f), 0);
        click(popup.findViewById(R.id.up_select));
        assertEquals("已经是最大字体了哦", toast());
        // Puts the reading mode and font size back to day and 16.
        App.setPref("changemode", "day");
        App.setPref("testSize", 16f);
    }

    @Test
    public void highFrequencyBankOpensOnlyWhenBought() {
        login("u26");
        Activity bank = App.open(GaoPinActivity.class);
        await(() -> bank.findViewById(R.id.chapter_test_gaop) != null);
        click(bank.findViewById(R.id.chapter_test_gaop));
        // Without a purchase, the chapter button only shows a toast.
        assertEquals("亲，未购买", toast());
        click(bank.findViewById(R.id.btn_gaop_frequency));
        Intent buy = nextIntent(EstimateBuyActivity.class);
        // The buy intent carries type "2" and DifficultType 1.
        assertEquals("2", buy.getStringExtra("type"));
        assertEquals(1, buy.getIntExtra("DifficultType", 0));
        // Records the purchase in the server's owned set; a newly opened screen then lets practice
        // start with type "5".
        server.store.owned.add("u26|14:s-kj");
        Activity bought = App.open(GaoPinActivity.class);
        await(() -> bought.findViewById(R.id.chapter_test_gaop) != null);
        click(bought.findViewById(R.id.chapter_test_gaop));
        StartTestAllActivity test = next(StartTestAllActivity.class);
        assertEquals("5", test.getIntent().getStringExtra("type"));
        assertEquals("易错题", title(test));
    }

    @Test
    public void errorReportNeedsTextAndATypeThenIsSent() {
        login("u27");
        StartTestAllActivity test = practice("x-kj-1-2", false);
        click(test.findViewById(R.id.jiucuo_test));
        Activity report = next(ErrorCheckActivity.class);
        // An empty submit shows the first toast; text without a type shows the second.
        click(report.findViewById(R.id.error_check_submit));
        assertEquals("请输入纠错内容...", toast());
        ((TextView) report.findViewById(R.id.input_error_check)).setText("选项B应为正确答案");
        click(report.findViewById(R.id.error_check_submit));
        assertEquals("请输入或点击纠错内容", toast());
        View type = report.findViewById(R.id.rb2);
        // A bare ACTION_DOWN at (0,0) dispatched to the rb2 view selects that error type.
        type.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        click(report.findViewById(R.id.error_check_submit));
        await(report::isFinishing);
        assertEquals("提交成功，感谢您的纠错", toast());
    }

    /** A key other than back (volume down) leaves the error report open with its typed text. */
    @Test
    public void errorReportStaysOpenOnOtherKeys() {
        login("u27b");
        StartTestAllActivity test = practice("x-kj-1-2", false);
        click(test.findViewById(R.id.jiucuo_test));
        Activity report = next(ErrorCheckActivity.class);
        TextView input = report.findViewById(R.id.input_error_check);
        input.setText("选项B应为正确答案");
        // Volume down is used as the key that is not back.
        report.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle(50);
        assertFalse(report.isFinishing());
        assertEquals("选项B应为正确答案", input.getText().toString());
    }

    @Test
    public void askingFriendsSharesTheQuestion() {
        login("u29");
        StartTestAllActivity test = practice("x-kj-1-2", false);
        click(test.findViewById(R.id.appeal_friend));
        assertEquals("分享成功", toast());
    }

    @Test
    public void markingTheChapterOfAQuestionIsStored() {
        login("u30");
        StartTestAllActivity test = practice("x-kj-1-2", false);
        click(test.pagerAdapter.currentFragment.getView().findViewById(R.id.mark_chapter_textv));
        TestPointActivity mark = next(TestPointActivity.class);
        assertEquals("标记章节", title(mark));
        ListView list = (ListView) mark.findViewById(R.id.point_elv);
        await(() -> list.getAdapter().getCount() > 0);
        // Submitting with no section chosen only shows a toast.
        click(mark.findViewById(R.id.textview_title_right));
        await(() -> "请选择章节".equals(toast()));
        // Expands the first chapter and chooses its section in row 1.
        tap(list, 0);
        click(row(list, 1).findViewById(R.id.chapter_test));
        click(mark.findViewById(R.id.textview_title_right));
        await(mark::isFinishing);
        assertEquals(1, shadowOf(mark).getResultCode());
        // The server must now link question q-kj-104 to section x-kj-1-1.
        String got = api("/api/QuestionCorrectChapterSection/Get", "{\"Data\":{\"QuestionId\":\"q-kj-104\",\"Username\":\"u30\"}}");
        assertTrue(got, got.contains("\"ID\":\"x-kj-1-1\""));
    }

    @Test
    public void favouritingNeedsALoginAndTogglesOnTheServer() {
        login("u32");
        StartTestAllActivity test = practice("x-kj-1-2", false);
        String get = "{\"Data\":{\"Username\":\"u32\",\"QuestionID\":\"q-kj-104\"}}";
        click(test.findViewById(R.id.imageView_title_right));
        await(() -> "收藏成功...".equals(toast()));
        // "ResultCode":0 is the answer after favouriting and 1 after cancelling.
        assertTrue(api("/api/UserCollect/Get", get).contains("\"ResultCode\":0"));
        click(test.findViewById(R.id.imageView_title_right));
        await(() -> "取消收藏成功...".equals(toast()));
        assertTrue(api("/api/UserCollect/Get", get).contains("\"ResultCode\":1"));

        // With the username cleared, favouriting asks for a login, and confirming opens the login
        // screen.
        App.setPref("username", "");
        click(test.findViewById(R.id.imageView_title_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.login_submit));
        assertNotNull(nextIntent(Activity_Login.class));
    }

    // ---- helpers shared by the study job tests ----

    /** Signs a made-up member in (known to the server) and picks the CPA accounting subject. */
    public static void login(String user) {
        // An empty name adds nobody; a name the server already knows keeps its existing user
        // entry.
        if (!user.isEmpty() && !server.store.users.containsKey(user)) {
            Store.User u = new Store.User();
            u.Username = user;
            u.Password = "123456";
            server.store.users.put(user, u);
        }
        App.setPref("username", user);
        App.setPref("examId", CPA);
        App.setPref("subjectId", "s-kj");
        App.setPref("subjectName", "会计");
    }

    /** Single-choice practice of a chapter or section, started from its filter screen. */
    public static StartTestAllActivity practice(String id, boolean chapter) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TestPointDetailActivity.class);
        // isChapter tells the filter screen whether the id names a chapter or a section.
        i.putExtra("id", id).putExtra("isChapter", chapter);
        Activity detail = App.open(TestPointDetailActivity.class, i);
        click(detail.findViewById(R.id.only_choice_rb));
        click(detail.findViewById(R.id.choice_all));
        click(detail.findViewById(R.id.testpoint_detail_start));
        StartTestAllActivity test = next(StartTestAllActivity.class);
        // The pager creates its fragment later, so the helper waits until the current page has a
        // view.
        await(() -> test.pagerAdapter.currentFragment != null && test.pagerAdapter.currentFragment.getView() != null);
        return test;
    }

    /** The question pager takes most of the screen, the tools sitting in a header row and a bottom row. */
    public static void assertPagerFillsTheScreen(Activity test) {
        View pager = test.findViewById(R.id.starttest_vp);
        // The pager must be taller than half the root view.
        assertTrue(pager.getHeight() > pager.getRootView().getHeight() / 2);
        assertTrue(test.findViewById(R.id.starttest_answersheet).getHeight() > 0);
    }

    /** The question's four options lie wholly on screen; the right answer stays hidden until answered. */
    public static void assertOptionsShowBeforeTheAnswer(View page) {
        assertFalse(page.findViewById(R.id.answer_true).isShown());
        // getChildAt counts only laid-out rows, so child 3 is the fourth option as it appears on
        // screen.
        View fourth = ((ViewGroup) page.findViewById(R.id.lv_choice)).getChildAt(3);
        Rect seen = new Rect();
        // A visible rect as tall as the view means the option is not cut off vertically.
        assertTrue(fourth.getGlobalVisibleRect(seen) && seen.height() == fourth.getHeight());
    }

    /** The dialog is no narrow strip, and each label (a text's start) or view (an id) shows whole inside it. */
    public static void assertDialogShowsWhole(Dialog dialog, Object... parts) {
        View decor = dialog.getWindow().getDecorView();
        // Width × 4 ≥ screen width × 3 means the dialog is at least 75% as wide as the screen; for
        // example, a 360-pixel screen needs 270.
        assertTrue(decor.getWidth() * 4 >= decor.getResources().getDisplayMetrics().widthPixels * 3);
        Rect seen = new Rect();
        for (Object part : parts) {
            // Strings are found by text prefix and every other part is cast to an Integer id, so
            // any other type throws ClassCastException.
            View v = part instanceof String ? text(decor, (String) part) : decor.findViewById((Integer) part);
            assertTrue(part.toString(), v != null && v.getHeight() > 0 && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight());
        }
    }

    /** Taps an option of the question on screen. */
    public static void pick(StartTestAllActivity test, int option) {
        ListView choices = (ListView) test.pagerAdapter.currentFragment.getView().findViewById(R.id.lv_choice);
        tap(choices, option);
    }

    public static String pageText(StartTestAllActivity test, int id) {
        // Returns "" when there is no page yet, so callers such as startsWith inside await do not
        // hit null.
        View page = test.pagerAdapter.currentFragment == null ? null : test.pagerAdapter.currentFragment.getView();
        return page == null ? "" : ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps a row of a list and lets the list lay out again. */
    public static void tap(ListView list, int position) {
        // Position doubles as the row index and the id is 0; the idle lets the list react.
        list.performItemClick(row(list, position), position, 0);
        idle(100);
    }

    public static View row(ListView list, int position) {
        // ListView children cover only the visible rows, so the position is offset by the first
        // visible one; a row off screen falls back to a detached view built by the adapter.
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        return v != null ? v : list.getAdapter().getView(position, null, list);
    }

    public static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.textview_title_bar)).getText().toString();
    }

    /** The first visible text view whose text starts with the prefix. */
    public static View text(Activity a, String prefix) {
        return text(a.getWindow().getDecorView(), prefix);
    }

    static View text(View v, String prefix) {
        // A view that is not visible ends the search of its whole subtree, so matches inside
        // hidden parents are never returned.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first, parent before children, first match in child order; an empty prefix matches
        // any visible TextView.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = text(((ViewGroup) v).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view or, for a label, the nearest clickable view holding it. */
    public static void click(View v) {
        // Climbs to the nearest clickable ancestor; if none is clickable, the topmost View is
        // clicked.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(50);
    }

    /** Waits for the app to start a screen of the class (others started meanwhile are skipped) and opens it. */
    public static <T extends Activity> T next(Class<T> cls) {
        return App.open(cls, nextIntent(cls));
    }

    /** The next screen started of the class, or with null the next one started by an action (outside the app). */
    public static Intent nextIntent(Class<? extends Activity> cls) {
        // One-slot array because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent i;
            // Drains the started-activity queue; intents that do not match are consumed and lost,
            // and a null class matches only intents without a component.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (cls == null ? i.getComponent() == null : i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The text of the latest toast, plain or with the app's own layout. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // Plain toasts give their text directly; custom-layout toasts fall back to their first
        // visible TextView.
        String plain = ShadowToast.getTextOfLatestToast();
        if (plain != null && !plain.isEmpty()) {
            return plain;
        }
        View label = t.getView() == null ? null : text(t.getView(), "");
        return label == null ? null : ((TextView) label).getText().toString();
    }

    /** Runs the main looper for a while. The question pages interrupt the main thread when they stop scrolling; that flag is cleared. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The loop body runs at least once, so idle(0), as used by await, still drains the looper
        // once.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Clears the interrupt flag set by the question pages, so that the sleep and later
            // blocking calls are not cut short.
            Thread.interrupted();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.interrupted();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds (ten seconds at most). */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time; the condition is checked after each looper pass, and an
        // exception it throws propagates.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle(0);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
        }
    }

    /** Lets delayed messages of the main looper fall due. */
    public static void advance(long millis) {
        // idleFor moves the looper clock forward so delayed messages fall due; the 100 ms idle
        // then runs any work they post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle(100);
    }

    /** Asks the stand-in server directly, to check what it now holds. */
    public static String api(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            // With output enabled, HttpURLConnection sends the JSON as a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            // An HTTP error status makes getInputStream throw IOException, which surfaces here as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
