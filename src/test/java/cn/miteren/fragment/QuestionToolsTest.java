/*
 * Robolectric UI tests of the per-question tools on a practice screen: reading, approving and
 * writing analyses of a question, and writing, editing and deleting a personal note on it. Each
 * test logs in its own user, opens practice for section x-kj-1-2, and drives views reached through
 * the pager's current fragment. Results are checked twice: by the toast the app shows, and by
 * asking the backend through api(). await polls wherever a network reply has to land first.
 */
package cn.miteren.fragment;

import static cn.miteren.activity.PracticeJobsTest.api;
import static cn.miteren.activity.PracticeJobsTest.await;
import static cn.miteren.activity.PracticeJobsTest.click;
import static cn.miteren.activity.PracticeJobsTest.login;
import static cn.miteren.activity.PracticeJobsTest.next;
import static cn.miteren.activity.PracticeJobsTest.pick;
import static cn.miteren.activity.PracticeJobsTest.practice;
import static cn.miteren.activity.PracticeJobsTest.row;
import static cn.miteren.activity.PracticeJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.miteren.Backend;
import cn.miteren.activity.OwnAnalysisActivity;
import cn.miteren.activity.PracticeJobsTest;
import cn.miteren.activity.StartTestAllActivity;
import cn.miteren.cpazhuntiku.R;

/** J28 analyses of a question (read, rate, write) and J31 notes on a question. */
@RunWith(RobolectricTestRunner.class)
public class QuestionToolsTest {

    @Before
    public void server() {
        // Before every test the static PracticeJobsTest.server field gets a newly started backend,
        // so the shared helpers never work against one left by an earlier test.
        PracticeJobsTest.server = Backend.start();
    }

    @Test
    public void analysesAreShownRatedAndWrittenOnceTheAnswerIsSeen() {
        login("u28");
        StartTestAllActivity test = practice("x-kj-1-2", false);
        // pick answers the current question with choice 0; analyses are expected only once the
        // answer has been seen.
        pick(test, 0);
        ListView all = (ListView) analysis(test).getView().findViewById(R.id.all_analy_lvm);
        await(() -> all.getAdapter().getCount() == 1);
        View first = row(all, 0);
        assertTrue(((TextView) first.findViewById(R.id.text_anay_content)).getText().toString().contains("谨慎性的例子"));
        click(first.findViewById(R.id.approve_test_analy));
        await(() -> "操作成功".equals(toast()));
        // The query names this user, so ApproveStatus in the reply is this user's own vote, which
        // is 1 after an approve.
        String page = "{\"Data\":{\"Query\":{\"QuestionID\":\"q-kj-104\",\"username\":\"u28\"}}}";
        assertTrue(api("/api/QuestionAnalysis/GetPage", page).contains("\"ApproveStatus\":1"));

        click(analysis(test).getView().findViewById(R.id.offer_self_analy));
        OwnAnalysisActivity own = next(OwnAnalysisActivity.class);
        // An empty text box must be refused with the "content cannot be empty" toast.
        click(own.findViewById(R.id.btn_own_analysis));
        assertEquals("解析内容不能为空", toast());
        ((TextView) own.findViewById(R.id.et_own_analysis)).setText("保修义务很可能发生，谨慎确认负债。");
        click(own.findViewById(R.id.btn_own_analysis));
        // The activity finishes only after the submission is accepted, so the toast and result
        // code are read after that.
        await(own::isFinishing);
        assertEquals("提交成功", toast());
        // 77 is the result code the activity is expected to return to its caller after a
        // successful submit.
        assertEquals(77, shadowOf(own).getResultCode());
        assertTrue(api("/api/QuestionAnalysis/GetPage", page).contains("保修义务很可能发生"));
    }

    @Test
    public void theUsersOwnAnalysisIsOfferedForEditingAndCanBeDeleted() {
        login("u28b");
        // Seeds an analysis by this user through the API, so the screen opens with one of the
        // user's own to edit.
        api("/api/QuestionAnalysis/Insert", "{\"Data\":{\"Username\":\"u28b\",\"QuestionID\":\"q-kj-104\",\"content\":\"我的旧解析\"}}");
        StartTestAllActivity test = practice("x-kj-1-2", false);
        pick(test, 0);
        ListView mine = (ListView) analysis(test).getView().findViewById(R.id.hot_analy_lvm);
        await(() -> mine.getAdapter().getCount() == 1);
        assertEquals("我的旧解析", ((TextView) row(mine, 0).findViewById(R.id.text_anay_content)).getText().toString());

        click(analysis(test).getView().findViewById(R.id.offer_self_analy));
        OwnAnalysisActivity own = next(OwnAnalysisActivity.class);
        // With an own analysis present the button reads 更新 ("update"), so submitting edits that
        // analysis instead of adding another.
        assertEquals("更新", ((TextView) own.findViewById(R.id.btn_own_analysis)).getText().toString());
        ((TextView) own.findViewById(R.id.et_own_analysis)).setText("我的新解析");
        click(own.findViewById(R.id.btn_own_analysis));
        await(own::isFinishing);
        assertEquals("修改成功", toast());

        String page = "{\"Data\":{\"Query\":{\"QuestionID\":\"q-kj-104\",\"username\":\"u28b\"}}}";
        assertTrue(api("/api/QuestionAnalysis/GetPage", page).contains("我的新解析"));
        click(row(mine, 0).findViewById(R.id.text_analysis_delete));
        await(() -> !api("/api/QuestionAnalysis/GetPage", page).contains("我的新解析"));
    }

    @Test
    public void notesAreWrittenEditedAndDeleted() {
        login("u31");
        StartTestAllActivity test = practice("x-kj-1-2", false);
        click(test.findViewById(R.id.collection_test));
        // The note area belongs to the pager's page, which may not exist yet, so the test waits
        // for both the page and its visible input area.
        await(() -> page(test) != null && page(test).findViewById(R.id.input_usernote_ll).getVisibility() == View.VISIBLE);
        click(page(test).findViewById(R.id.fragment_submit));
        assertEquals("输入内容不能为空哦", toast());

        write(test, "谨慎性：不高估资产");
        await(() -> "谨慎性：不高估资产".equals(noteShown(test)));
        // The edit control copies the shown note back into the input box, and the next write then
        // replaces it.
        click(page(test).findViewById(R.id.update_user_note_tv));
        assertEquals("谨慎性：不高估资产", ((TextView) page(test).findViewById(R.id.input_note_user)).getText().toString());
        write(test, "谨慎性：不高估资产，不低估负债");
        await(() -> "谨慎性：不高估资产，不低估负债".equals(noteShown(test)));

        click(page(test).findViewById(R.id.delete_user_note));
        await(() -> "删除成功".equals(toast()));
        assertEquals("", noteShown(test));
        String note = api("/api/UserNotes/Get", "{\"Data\":{\"Username\":\"u31\",\"QuestionID\":\"q-kj-104\"}}");
        // After the delete, the backend's reply for this note carries no NoteContent field at all.
        assertFalse(note, note.contains("NoteContent"));
    }

    /**
     * The analysis fragment is nested in the current page, so it is looked up by container id
     * through that page's child fragment manager.
     */
    private static TextAnaynisFragment analysis(StartTestAllActivity test) {
        return (TextAnaynisFragment) test.pagerAdapter.currentFragment.getChildFragmentManager().findFragmentById(R.id.text_anay_fragment);
    }

    private static View page(StartTestAllActivity test) {
        return test.pagerAdapter.currentFragment == null ? null : test.pagerAdapter.currentFragment.getView();
    }

    /**
     * Types the text, submits it and waits for the 提交成功 toast; used both for the first note and
     * for replacing it.
     */
    private static void write(StartTestAllActivity test, String text) {
        ((TextView) page(test).findViewById(R.id.input_note_user)).setText(text);
        click(page(test).findViewById(R.id.fragment_submit));
        await(() -> "提交成功".equals(toast()));
    }

    private static String noteShown(StartTestAllActivity test) {
        return ((TextView) page(test).findViewById(R.id.show_user_note_tv)).getText().toString();
    }
}
