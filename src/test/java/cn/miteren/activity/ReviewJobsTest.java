/*
 * Robolectric tests of the review screens: wrong questions, favourites, notes, paper history, the
 * ability report, the user's own analyses, the leaderboard, questions and answers taken part in,
 * and empty states. Each test seeds the local backend first through post(), sending the HTTP
 * requests the app itself would send. It then opens a screen from the me tab, the main screen or a
 * subject's record hub and waits for rows to load. Finally it checks counts and labels, and the
 * intent extras the practice screen is started with. The BackendServer from @Before is kept so
 * that post() can reach its URL and member() can read SMS codes from its store.
 */
package cn.miteren.activity;

import static cn.miteren.activity.ExamJobsTest.await;
import static cn.miteren.activity.ExamJobsTest.awaitStart;
import static cn.miteren.activity.ExamJobsTest.next;
import static cn.miteren.activity.ExamJobsTest.find;
import static cn.miteren.activity.ExamJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.bean.GetExeciseAllTest;
import cn.miteren.cpazhuntiku.R;

@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {
    static final String CPA = ExamJobsTest.CPA;
    /**
     * Set before every test and read by post() and member().
     */
    BackendServer server;

    @Before
    public void server() {
        server = Backend.start();
        App.setPref("examId", CPA);
    }

    /** What another session of the app sent before, as the app sends it. */
    String post(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws for an error status, and that IOException is rethrown
            // unchecked, so the test fails at the request that went wrong.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Records one answer by the user. picked holds option letters, with several joined by commas
     * as in "A,B,C". Whether the answer counts as right or wrong is left to the backend.
     */
    void answer(String user, String question, String picked) {
        post("/api/QuestionHistory/UpdateUserQuestionHistory", "{\"Data\":{\"Username\":\"" + user + "\",\"QuestionID\":\""
                + question + "\",\"UserOptionsName\":\"" + picked + "\",\"Source\":\"0\"}}");
    }

    /** Signs a member up (once) and logs the app in as them. */
    void member(String user) {
        // The mobile number is 139 followed by eight digits from the username's hash, so the same
        // user always gets the same number. For example, a hash whose absolute value ends in 1234
        // (after mod 100000000) gives 13900001234.
        String mobile = "139" + String.format("%08d", Math.abs(user.hashCode()) % 100000000);
        // Registration goes in this order: request a code, validate it with the code the backend
        // stored for that number, then register with it.
        post("/app/user.ashx", "t=getcode&mobile=" + mobile);
        post("/app/user.ashx", "t=validatecode&mobile=" + mobile + "&code=" + server.store.lastSmsCode(mobile));
        post("/app/user.ashx", "t=reg&mobile=" + mobile + "&username=" + user + "&password=123456");
        App.setPref("username", user);
    }

    /**
     * Opens the record hub for one subject, passing its id and the title the hub shows.
     */
    static Activity hub(String subjectId, String title) {
        return App.open(AllRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllRecordActivity.class)
                .putExtra("subjectID", subjectId).putExtra("title", title));
    }

    /** The list row showing the text. */
    static View row(View text) {
        // Climbs from the text view until its parent is an AdapterView. The view reached is the
        // list row, so the text must sit inside an AdapterView.
        while (!(text.getParent() instanceof AdapterView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    static int questions(Intent practice) {
        // The number of questions in the paper carried by the practice intent.
        return ((GetExeciseAllTest) practice.getSerializableExtra("test")).Data.size();
    }

    @Test
    public void openASubjectsRecordHubFromTheMeTab() {
        Activity main = ExamJobsTest.meTab(CPA);
        App.click(main, R.id.myself_record);
        Activity subjects = next(main, SubjectActivity.class);
        // The subject chooser from the record entry is opened with type 1.
        assertEquals(1, subjects.getIntent().getIntExtra("type", 0));
        tap(await(subjects, "税法"), "税法");
        Activity hub = next(subjects, AllRecordActivity.class);
        assertEquals("s-sf", hub.getIntent().getStringExtra("subjectID"));
        assertEquals("税法", ExamJobsTest.title(hub).getText().toString());
    }

    @Test
    public void reviewWrongQuestionsByChapterAndRedoThem() {
        // Only the username preference is set here, and the answers are sent straight to the
        // backend without registering.
        App.setPref("username", "rv_wrong");
        answer("rv_wrong", "q-kj-101", "B");
        answer("rv_wrong", "q-kj-104", "A");
        answer("rv_wrong", "q-kj-102", "A,B,C");
        Activity hub = hub("s-kj", "会计");
        App.click(hub, R.id.mycourse_error_exe);
        Activity wrong = next(hub, WrongExeciseActivity.class);
        View chapter = row(await(wrong, "第一章 会计概述"));
        // Of the three answers, the first chapter counts two as wrong. The practice started from
        // it holds those two questions with type "2".
        assertEquals("2道", ((TextView) chapter.findViewById(R.id.wrong_count)).getText().toString());
        assertEquals("做题", ((TextView) chapter.findViewById(R.id.wrong_do)).getText().toString());
        chapter.findViewById(R.id.wrong_do).performClick();
        Intent practice = awaitStart(wrong, StartTestAllActivity.class);
        assertEquals(StartTestAllActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("2", practice.getStringExtra("type"));
        assertEquals(2, questions(practice));
    }

    @Test
    public void wrongQuestionPracticeGoesSubjectChapterSection() {
        App.setPref("username", "rv_change");
        // The three tax answers add up to 3 on the subject row, and only 1 of them falls under the
        // second section of the first chapter.
        answer("rv_change", "q-sf-101", "B");
        answer("rv_change", "q-sf-104", "B");
        answer("rv_change", "q-sf-202", "A");
        Activity main = App.launchToMain(CPA);
        tap(await(main, "错题练习"), "错题练习");
        Activity change = next(main, WrongExeciseChangeActivity.class);
        View subject = row(await(change, "税法"));
        assertEquals("3道", ((TextView) subject.findViewById(R.id.wrong_change_count_tv)).getText().toString());
        tap(change, "税法");
        Activity detail = next(change, WrongExeciseChangeDetailActivity.class);
        assertEquals("税法", ExamJobsTest.title(detail).getText().toString());
        tap(await(detail, "第一章 增值税"), "第一章 增值税");
        View section = row(await(detail, "第二节 应纳税额的计算"));
        assertEquals("1道", ((TextView) section.findViewById(R.id.wrong_count)).getText().toString());
        section.findViewById(R.id.wrong_do).performClick();
        Intent practice = awaitStart(detail, StartTestAllActivity.class);
        assertEquals("2", practice.getStringExtra("type"));
        assertEquals(1, questions(practice));
    }

    @Test
    public void reviewFavouritesAndNotes() {
        // Favourites and notes are seeded for a registered member, unlike the wrong-question
        // tests, which only set the preference.
        member("rv_fav");
        post("/api/UserCollect/Insert", "{\"Data\":{\"Username\":\"rv_fav\",\"QuestionID\":\"q-kj-104\"}}");
        post("/api/UserNotes/Insert", "{\"Data\":{\"Username\":\"rv_fav\",\"QuestionID\":\"q-kj-201\",\"NoteContent\":\"运费计入成本\"}}");
        Activity hub = hub("s-kj", "会计");
        App.click(hub, R.id.mycourse_collect);
        Activity collect = next(hub, WrongExeciseActivity.class);
        row(await(collect, "第一章 会计概述")).findViewById(R.id.wrong_do).performClick();
        Intent practice = awaitStart(collect, StartTestAllActivity.class);
        assertEquals("4", practice.getStringExtra("type"));
        assertEquals(1, questions(practice));
        // The favourites list holds only the chapter of the collected question. The note's chapter
        // appears only in the notes list, opened next with type "8".
        assertNull(find(collect.getWindow().getDecorView(), "第二章 存货"));
        App.click(hub, R.id.mycourse_notes);
        Activity notes = next(hub, WrongExeciseActivity.class);
        View chapter = row(await(notes, "第二章 存货"));
        assertEquals("查看", ((TextView) chapter.findViewById(R.id.wrong_do)).getText().toString());
        chapter.findViewById(R.id.wrong_do).performClick();
        assertEquals("8", awaitStart(notes, StartTestAllActivity.class).getStringExtra("type"));
    }

    @Test
    public void reviewPaperHistoryThenReadOrContinueAnAttempt() {
        App.setPref("username", "rv_hist");
        // Reads the ID of the user's latest attempt at the mock paper (Source 0). The answer and
        // the submit below are attached to that attempt.
        String done = JsonParser.parseString(post("/api/PaperHistory/GetLastDetail",
                "{\"Data\":{\"Username\":\"rv_hist\",\"PaperID\":\"p-kj-m1\",\"Source\":0}}")).getAsJsonObject()
                .getAsJsonObject("Data").get("ID").getAsString();
        // q-kj-301 is a question of the mock paper's case, on its first page.
        post("/api/QuestionHistory/UpdateUserQuestionHistory", "{\"Data\":{\"Username\":\"rv_hist\",\"QuestionID\":\"q-kj-301\","
                + "\"UserOptionsName\":\"B\",\"PaperHistoryID\":\"" + done + "\"}}");
        // Status 1 submits the attempt, so the history row offers to view the analysis.
        post("/api/PaperHistory/Submit", "{\"Data\":{\"ID\":\"" + done + "\",\"Username\":\"rv_hist\",\"PaperID\":\"p-kj-m1\",\"Status\":1}}");
        // An attempt at the past paper (Source 1) is only updated to question index 3, never
        // submitted, so its row offers to continue.
        String left = JsonParser.parseString(post("/api/PaperHistory/GetLastDetail",
                "{\"Data\":{\"Username\":\"rv_hist\",\"PaperID\":\"p-kj-2022\",\"Source\":1}}")).getAsJsonObject()
                .getAsJsonObject("Data").get("ID").getAsString();
        post("/api/PaperHistory/Update", "{\"Data\":{\"ID\":\"" + left + "\",\"LastQuestionIndex\":3}}");
        Activity hub = hub("s-kj", "会计");
        App.click(hub, R.id.mycourse_history);
        Activity history = next(hub, HistoryExeciseActivity.class);
        View finished = row(await(history, "《会计》全真模拟试卷（一）"));
        assertEquals("查看解析", ((TextView) finished.findViewById(R.id.history_look)).getText().toString());
        finished.findViewById(R.id.history_look).performClick();
        Intent read = awaitStart(history, StartTestActivity.class);
        assertEquals(StartTestActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("startTest", read.getStringExtra("type"));
        assertTrue(read.getBooleanExtra("lookAll", false));
        // The B answered earlier comes back as "1" for the first question when the analysis is
        // read.
        assertEquals("1", App.open(StartTestActivity.class, read).getUserAnswers().get("0"));
        View open = row(find(history.getWindow().getDecorView(), "2022年《会计》真题精选"));
        assertEquals("继续", ((TextView) open.findViewById(R.id.history_do)).getText().toString());
        open.findViewById(R.id.history_do).performClick();
        Intent resume = awaitStart(history, StartTestActivity.class);
        assertEquals("startExecise", resume.getStringExtra("type"));
        assertFalse(resume.getBooleanExtra("lookAll", true));
        // Continuing starts an exercise with source 6 that opens at question 3, the index stored
        // above.
        assertEquals(6, resume.getIntExtra("source", 0));
        StartTestActivity again = App.open(StartTestActivity.class, resume);
        assertEquals("3", ((TextView) again.findViewById(R.id.fragment_st_current)).getText().toString());
    }

    /** The history's subject filter lists the exam's subjects, labels the one opened, and the list shows each attempt once. */
    @Test
    public void historySubjectFilterListsTheExamsSubjects() {
        App.setPref("username", "rv_filter");
        // Exactly one attempt is created, so the history list must hold a single entry.
        post("/api/PaperHistory/GetLastDetail", "{\"Data\":{\"Username\":\"rv_filter\",\"PaperID\":\"p-sf-2023\",\"Source\":1}}");
        Activity hub = hub("s-sf", "税法");
        App.click(hub, R.id.mycourse_history);
        HistoryExeciseActivity history = next(hub, HistoryExeciseActivity.class);
        await(history, "2023年《税法》真题精选");
        Backend.run(500);
        App.click(history, R.id.history_exe_tv);
        ListView subjects = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zhenti_lv);
        // The filter popup lists two subjects with 会计 first, while the label keeps the subject the
        // hub was opened for.
        assertEquals(2, subjects.getAdapter().getCount());
        assertEquals("会计", subjects.getAdapter().getItem(0));
        assertEquals("税法", ((TextView) history.findViewById(R.id.history_exe_tv)).getText().toString());
        assertEquals(1, history.historyAdapter.getCount());
    }

    @Test
    public void seeTheAbilityReportFromTheMeTab() {
        App.setPref("username", "rv_ability");
        answer("rv_ability", "q-sf-101", "A");
        answer("rv_ability", "q-sf-103", "B");
        answer("rv_ability", "q-sf-104", "C");
        answer("rv_ability", "q-sf-105", "A");
        Activity main = ExamJobsTest.meTab(CPA);
        App.click(main, R.id.myself_ability);
        Activity subjects = next(main, SubjectActivity.class);
        tap(await(subjects, "税法"), "税法");
        Activity report = next(subjects, Nlpgbg_into_activity.class);
        // The report loads from the backend, so the test waits until the four answers show before
        // checking 3 in the other field.
        Backend.await(() -> "4".equals(((TextView) report.findViewById(R.id.TV_ContentA)).getText().toString()));
        assertEquals("3", ((TextView) report.findViewById(R.id.TV_Content)).getText().toString());
        assertEquals("税法", ExamJobsTest.title(report).getText().toString());
    }

    @Test
    public void listMyAnalysesAndReopenTheQuestion() {
        member("rv_analysis");
        Activity write = App.open(OwnAnalysisActivity.class, new Intent(RuntimeEnvironment.getApplication(), OwnAnalysisActivity.class)
                .putExtra("questionID", "q-kj-203"));
        // Submitting with an empty text only shows a toast. Once text is entered, the activity
        // finishes after saving, which the await below waits for.
        App.click(write, R.id.btn_own_analysis);
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "解析内容不能为空"));
        ((TextView) write.findViewById(R.id.et_own_analysis)).setText("成本与可变现净值孰低");
        App.click(write, R.id.btn_own_analysis);
        Backend.await(write::isFinishing);
        Activity main = ExamJobsTest.meTab(CPA);
        App.click(main, R.id.myself_analysis);
        Activity mine = next(main, MyAnalysisActivity.class);
        tap(await(mine, "我的解析：成本与可变现净值孰低"), "我的解析：成本与可变现净值孰低");
        Intent question = awaitStart(mine, StartTestAllActivity.class);
        assertEquals(StartTestAllActivity.class.getName(), question.getComponent().getClassName());
        // Reopening an analysis starts a one-question practice of type "9" holding that question.
        assertEquals("9", question.getStringExtra("type"));
        assertEquals("q-kj-203", ((GetExeciseAllTest) question.getSerializableExtra("test")).Data.get(0).ID);
    }

    @Test
    public void seeTheLeaderboardByRateAndByCount() {
        App.setPref("username", "rv_rank");
        // Others answer in the same run: rv_rank2 is right 40 times; rv_rank answers 60 times, 40 of them wrong.
        for (int i = 0; i < 20; i++) {
            answer("rv_rank", "q-kj-101", "A");
            answer("rv_rank", "q-kj-201", "A");
            answer("rv_rank", "q-kj-203", "A");
            answer("rv_rank2", "q-kj-104", "B");
            answer("rv_rank2", "q-kj-101", "A");
        }
        Activity wrong = App.open(WrongExeciseActivity.class);
        // The right-hand icon of the wrong-question screen's title bar opens the leaderboard.
        App.click(wrong, R.id.imageView_title_right);
        Activity rank = next(wrong, RankOfAllActivity.class);
        await(rank, "rv_rank2");
        ListView list = (ListView) rank.findViewById(R.id.rank_lv);
        // By rate, rv_rank2 is first at 100%, since all 40 of its answers are right.
        assertEquals(0, list.getPositionForView(find(list, "rv_rank2")));
        assertEquals("100%", ((TextView) row(find(list, "rv_rank2")).findViewById(R.id.rank_count)).getText().toString());
        App.click(rank, R.id.rank_qinfen);
        // Waiting for "60道" shows the list has reloaded by count. rv_rank's 60 answers then put it
        // above rv_rank2's 40.
        Backend.await(() -> find(list, "60道") != null);
        assertEquals(0, list.getPositionForView(find(list, "rv_rank")));
        assertEquals(1, list.getPositionForView(find(list, "rv_rank2")));
    }

    @Test
    public void seeMyQuestionsAndAnswers() {
        App.setPref("username", "rv_part");
        // The same question answered twice, with B and then A, so its answered row shows both
        // letters.
        answer("rv_part", "q-kj-203", "B");
        answer("rv_part", "q-kj-203", "A");
        // A correction report sent as this user, which the questions tab of the take-part screen
        // is checked against.
        post("/api/QuestionCorrection/Insert", "{\"Data\":{\"Username\":\"rv_part\",\"QuestionId\":\"q-kj-104\",\"TypeName\":\"[答案有误]\",\"Content\":\"选项B?\"}}");
        Activity main = ExamJobsTest.meTab(CPA);
        App.click(main, R.id.myself_partake);
        Activity part = next(main, PartTakeActivity.class);
        App.click(part, R.id.part_take_question);
        Activity detail = next(part, PartTakeDetailActivity.class);
        View asked = row(await(detail, "企业对已售商品很可能发生的保修费用确认预计负债，体现的会计信息质量要求是（ ）。"));
        assertNotNull(find(asked, "记住：预计负债、资产减值、加速折旧基本都是谨慎性的例子。"));
        App.click(detail, R.id.part_take_tab_answer);
        View answered = row(await(detail, "资产负债表日，存货应当按照（ ）计量。"));
        assertNotNull(find(answered, "A"));
        assertNotNull(find(answered, "B"));
    }

    @Test
    public void aNewUserIsToldThereIsNothingYet() {
        App.setPref("username", "rv_new");
        App.open(WrongExeciseActivity.class);
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "暂无数据"));
        // Clearing toasts between screens makes each check see only the toast of the screen just
        // opened.
        ShadowToast.reset();
        App.open(HistoryExeciseActivity.class);
        Backend.await(() -> "没有内容哟~~~".equals(App.toast()));
        ShadowToast.reset();
        // The leaderboard is opened under a different exam preference.
        App.setPref("examId", ExamJobsTest.CJKJ);
        App.open(RankOfAllActivity.class);
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "暂无数据"));
    }
}
