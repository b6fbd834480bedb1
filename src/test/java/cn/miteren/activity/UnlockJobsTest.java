/*
 * Drives the paper-list screen through its unlock flows against the backend that Backend.start
 * runs. papers builds a ZhentiActivity for one list kind and waits until its papers have loaded.
 * paper finds a paper by ID, tap clicks that paper's row and drains the main looper, and
 * unlockButton presses the button on the latest UnlockDialog. One test unlocks a paper by sharing,
 * then checks that it opens and stays open on a fresh load. The other checks that rating opens the
 * store page, and that the unlock counts only after the screen has been away for long enough.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.bean.TestPaper;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.UnlockDialog;

@RunWith(RobolectricTestRunner.class)
public class UnlockJobsTest {
    /**
     * Set before each test; the tests pass it to MessageJobsTest.signIn so that the signed-in user
     * exists on this backend.
     */
    BackendServer server;

    @Before
    public void server() {
        server = Backend.start();
    }

    /** The paper list the study tab's "past papers" / "mock exams" modules open, for subject 会计. */
    static ActivityController<ZhentiActivity> papers(String kind) {
        // The exam and subject prefs are set before the activity is built, so its paper request
        // uses them.
        App.setPref("examId", MessageJobsTest.CPA);
        App.setPref("subjectId", "s-kj");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZhentiActivity.class).putExtra("type", kind);
        ActivityController<ZhentiActivity> c = Robolectric.buildActivity(ZhentiActivity.class, i).setup();
        // setup() returns before the paper request has answered. Waiting for a non-empty list
        // keeps paper and tap from searching an empty list.
        Backend.await(() -> c.get().papers.size() > 0);
        return c;
    }

    static TestPaper paper(ZhentiActivity z, String id) {
        // Linear search by ID, casting each entry to TestPaper. An unknown ID fails the test
        // instead of returning null.
        for (Object p : z.papers) {
            if (((TestPaper) p).ID.equals(id)) {
                return (TestPaper) p;
            }
        }
        throw new AssertionError("no paper " + id);
    }

    static void tap(ZhentiActivity z, String id) {
        android.widget.ListView list = z.paperListView.getRefreshableView();
        // List positions count header views, so the paper's index is shifted by
        // getHeaderViewsCount. For example, index 2 with one header is clicked as position 3. The
        // idle that follows lets a dialog show, or a screen start, before the caller asserts.
        list.performItemClick(null, z.papers.indexOf(paper(z, id)) + list.getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void unlockButton() {
        ((UnlockDialog) ShadowDialog.getLatestDialog()).unlockButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareToUnlockAPaperThenItOpens() {
        MessageJobsTest.signIn(server, "unlock-sharer");
        ZhentiActivity z = papers("历年真题").get();
        // The paper starts with UnlockWay 1; the test later waits for 0 before expecting it to
        // open.
        assertEquals(1, paper(z, "p-kj-2023").UnlockWay);
        tap(z, "p-kj-2023");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockDialog);
        // While the paper is locked, a tap only shows the dialog and starts no screen.
        assertEquals(null, App.started(z));
        unlockButton();
        // The unlock reaches the backend asynchronously, so the test waits for the list entry to
        // change.
        Backend.await(() -> paper(z, "p-kj-2023").UnlockWay == 0);
        tap(z, "p-kj-2023");
        Intent open = App.started(z);
        assertEquals(TestDetailActivity.class.getName(), open.getComponent().getClassName());

        // The unlock is the user's: the next load still shows it open.
        ZhentiActivity later = papers("历年真题").get();
        assertEquals(0, paper(later, "p-kj-2023").UnlockWay);
    }

    @Test
    public void rateToUnlockCountsOnlyAfterEightSecondsAway() {
        MessageJobsTest.signIn(server, "unlock-rater");
        ActivityController<ZhentiActivity> c = papers("模拟考试");
        ZhentiActivity z = c.get();
        tap(z, "p-kj-m2");
        Dialog d = ShadowDialog.getLatestDialog();
        // Closing the dialog with its close image dismisses it without unlocking or starting
        // anything.
        d.findViewById(R.id.img_delectunlock).performClick();
        assertFalse(d.isShowing());
        assertEquals(null, App.started(z));

        tap(z, "p-kj-m2");
        unlockButton();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=cn.miteren.cpazhuntiku", market.getDataString());
        // The screen is away for only 3 seconds. After resuming and 300 ms of backend time, the
        // paper still has UnlockWay 2.
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        c.resume();
        Backend.run(300);
        assertEquals(2, paper(z, "p-kj-m2").UnlockWay);

        tap(z, "p-kj-m2");
        unlockButton();
        // This time it is away for 9 seconds, which is past the 8 seconds in the test name, so the
        // paper is expected to reach 0.
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        c.resume();
        Backend.await(() -> paper(z, "p-kj-m2").UnlockWay == 0);
    }
}
