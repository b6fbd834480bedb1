/*
 * Robolectric tests of picking an exam, a subject, a study target and an exam region, from the
 * splash screen, the study tab's title popup, the subject manager, the Me tab and the settings.
 * Static helpers find a visible view by its exact text and wait for it with Backend.await. They
 * tap it as a finger would, and follow the intents a screen starts to open the next one. Choices
 * are checked in App preferences (examId, subjectId, subjectName, subjectGroupId,
 * LearningObjectivesID) and in the main screen's title bar. The title is expected to change only
 * once the main screen receives the new intent and resumes.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.bean.STExamsBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.zhuntiku.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
    static final String CJKJ = "6b1f0c52-2d8e-4f0a-9a41-0c3e5d7f1a01";

    @Before
    public void server() {
        Backend.start();
    }

    /** The view showing the text, found under root; null when none. */
    static View find(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree. That is why a subject inside a
        // collapsed group is not found, which the null checks on "市政公用工程" rely on.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only an exact match of the whole text counts; a view whose text merely contains the
        // search text is passed over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The search is depth-first in child order, so when several views show the same text, the
        // first one in layout order is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static View await(Activity a, String text) {
        // The predicate only reports a boolean, so after the wait the tree is searched again to
        // return the view itself.
        Backend.await(() -> find(a.getWindow().getDecorView(), text) != null);
        return find(a.getWindow().getDecorView(), text);
    }

    /** The next screen of the class started (screens the main screen starts meanwhile, like its ad, pass by). */
    static Intent awaitStart(Activity from, Class<?> screen) {
        // A one-element array lets the lambda keep the last intent it read, because a captured
        // local must be effectively final.
        Intent[] next = new Intent[1];
        // Each poll reads the next started intent. An intent with no component, or one for another
        // class, makes the poll fail, and the next poll reads App.started again until the wanted
        // screen appears.
        Backend.await(() -> (next[0] = App.started(from)) != null && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Waits for the start and then creates the screen with the very intent that was sent, so
        // its extras reach the new screen.
        return App.open(screen, awaitStart(from, screen));
    }

    /** Taps the row or button showing the text, as a finger would: the list item or the clickable view. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        // Climbs from the matched view toward the root until some view can take the tap.
        while (v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            // The matched view sits in a list and has no listener of its own, so the list's item
            // click is fired with the view's position and item id. Example: a subject row at
            // position 2 becomes performItemClick(row, 2, id of item 2).
            if (parent instanceof AdapterView && !v.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                break;
            }
            // Otherwise the first view on the way up that has a click listener is clicked. If none
            // has one before the root, the loop ends without a click.
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            v = parent;
        }
        // Runs the work the tap posted to the main looper, so callers can assert on its effects
        // right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static final String JZ = "9d2e4b7a-51c3-4e8f-b6a2-7f0e1c3d5b02";

    static TextView title(Activity a) {
        // The title bar text, which the tests read as the name of the current subject.
        return (TextView) a.findViewById(R.id.textview_title_bar);
    }

    /** The main screen's Me tab, after the launcher, as a user who chose the exam. */
    static Activity meTab(String examId) {
        Activity main = App.launchToMain(examId);
        App.click(main, R.id.main_myself);
        return main;
    }

    /** The singleTask main screen, already open, takes the intent and comes back to the front. */
    static void backTo(Activity main, Intent intent) {
        // onNewIntent is delivered before onResume, the order in which a resumed singleTask screen
        // gets a new intent. Idling then runs whatever those two callbacks posted.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent subjectsOf(String examId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class);
        // These are the same extras pickAnExam sees the exam list send: "examID", plus "type" 3.
        return i.putExtra("title", "选择科目").putExtra("examID", examId).putExtra("type", 3);
    }

    @Test
    public void pickAnExam() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The first-run flag is written as false before the splash opens.
        ctx.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        Activity splash = App.open(SplahActivity.class);
        // Advances the main looper by 1100 ms, so work the splash posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The exam list is reached two starts after the splash.
        Activity select = App.follow(App.follow(splash));
        assertEquals(SelectExamActivity.class, select.getClass());
        await(select, "初级会计职称");
        tap(select, "初级会计职称");
        Intent next = App.started(select);
        assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CJKJ, next.getStringExtra("examID"));
        assertEquals(3, next.getIntExtra("type", 0));
    }

    @Test
    public void pickASubjectOfTheChosenExam() {
        App.setPref("subjectId", "s-kj");
        App.setPref("subjectName", "会计");
        Activity main = App.launchToMain(CPA);
        Backend.await(() -> "会计".equals(title(main).getText().toString()));
        Activity select = App.open(SelectExamActivity.class);
        Intent toSubject = subjectsOf(CJKJ);
        // Starting the subject screen for a result (request 100) from the exam list lets
        // receiveResult hand a result back to it later.
        select.startActivityForResult(toSubject, 100);
        Activity subject = App.open(SubjectActivity.class, toSubject);
        await(subject, "初级会计实务");
        tap(subject, "初级会计实务");
        assertEquals(CJKJ, App.pref("examId", ""));
        assertEquals("s-cj", App.pref("subjectId", ""));
        assertEquals("初级会计实务", App.pref("subjectName", ""));
        // Choosing a subject stores exam, subject and name, then starts the main screen and
        // finishes itself.
        Intent home = awaitStart(subject, MainActivity.class);
        assertTrue(subject.isFinishing());
        // The exam list gets result code 100 with no data and is expected to finish as well.
        shadowOf(select).receiveResult(toSubject, 100, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(select.isFinishing());
        backTo(main, home);
        // The main screen shows the new subject only after it takes the home intent and resumes.
        Backend.await(() -> "初级会计实务".equals(title(main).getText().toString()));
    }

    @Test
    public void aGroupedExamsSubjectIsPickedInsideItsGroup() {
        // For this exam the subjects sit inside groups. A subject only becomes visible after its
        // group is tapped, and choosing it also stores the group id.
        Activity subject = App.open(SubjectActivity.class, subjectsOf(JZ));
        await(subject, "专业科目");
        assertNull(find(subject.getWindow().getDecorView(), "市政公用工程"));
        tap(subject, "专业科目");
        tap(subject, "市政公用工程");
        assertEquals("g-jz-zy", App.pref("subjectGroupId", ""));
        assertEquals("s-jzsz", App.pref("subjectId", ""));
        assertEquals(JZ, App.pref("examId", ""));
        assertTrue(subject.isFinishing());
    }

    @Test
    public void switchTheSubjectOnTheStudyTab() {
        App.setPref("subjectId", "s-kj");
        App.setPref("subjectName", "会计");
        Activity main = App.launchToMain(CPA);
        Backend.await(() -> "会计".equals(title(main).getText().toString()));
        App.click(main, R.id.textview_title_bar);
        // Tapping the title opens a popup listing the exam's subjects; the latest popup of the
        // application is taken to be that one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView(), "税法");
        assertEquals("s-sf", App.pref("subjectId", ""));
        assertEquals("税法", title(main).getText().toString());
        // Choosing a subject in the popup stores it, renames the title and dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void aGroupedExamSwitchesSubjectThroughItsGroups() {
        Activity main = App.launchToMain(JZ);
        Backend.await(() -> "建设工程项目管理".equals(title(main).getText().toString()));
        App.click(main, R.id.textview_title_bar);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNull(find(popup.getContentView(), "市政公用工程"));
        tap(popup.getContentView(), "专业科目");
        // Tapping a group only expands it inside the popup; the popup stays open until a subject
        // is chosen.
        assertTrue(popup.isShowing());
        tap(popup.getContentView(), "市政公用工程");
        assertEquals("g-jz-zy", App.pref("subjectGroupId", ""));
        assertEquals("s-jzsz", App.pref("subjectId", ""));
        assertEquals("市政公用工程", title(main).getText().toString());
    }

    @Test
    public void chooseTheSubjectFromTheSubjectManager() {
        App.setPref("subjectId", "s-kj");
        App.setPref("subjectName", "会计");
        Activity main = App.launchToMain(CPA);
        Backend.await(() -> "会计".equals(title(main).getText().toString()));
        App.click(main, R.id.textview_title_bar);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "更多科目");
        // "更多科目" starts the subject manager screen.
        Intent toManager = awaitStart(main, Activity_ZhentiTitle_Children.class);
        Activity manager = App.open(Activity_ZhentiTitle_Children.class, toManager);
        assertEquals("考试科目管理", title(manager).getText().toString());
        tap(manager, "税法");
        assertTrue(manager.isFinishing());
        assertEquals("s-sf", App.pref("subjectId", ""));
        // The manager returns with result code 0 and no data, yet the main screen is still
        // expected to show the subject stored in preferences.
        shadowOf(main).receiveResult(toManager, 0, null);
        Backend.await(() -> "税法".equals(title(main).getText().toString()));
    }

    @Test
    public void pickAStudyTargetFromTheMeTab() {
        App.setPref("subjectId", "s-kj");
        App.setPref("subjectName", "会计");
        Activity main = meTab(CPA);
        App.click(main, R.id.myself_target);
        Activity target = next(main, StudyTargetActivity.class);
        tap(await(target, "职业资格"), "职业资格");
        // The target stores its id and then starts the major list.
        assertEquals("t-zy", App.pref("LearningObjectivesID", ""));
        Activity major = next(target, ActivityMajorSelect.class);
        tap(await(major, "初级会计职称"), "初级会计职称");
        assertEquals(CJKJ, App.pref("examId", ""));
        // Before the main screen takes the new intent, it still lists the chapter of the previous
        // subject.
        assertNotNull(find(main.getWindow().getDecorView(), "第一章 会计概述"));
        backTo(main, awaitStart(major, MainActivity.class));
        Backend.await(() -> "初级会计实务".equals(title(main).getText().toString()));
        // After it resumes, that chapter disappears and the new subject's title is shown.
        Backend.await(() -> find(main.getWindow().getDecorView(), "第一章 会计概述") == null);
    }

    @Test
    public void majorSearchListsOnlyMatchesAndSaysWhenNoneMatch() {
        Activity target = App.open(StudyTargetActivity.class);
        tap(await(target, "职业资格"), "职业资格");
        Activity major = App.follow(target);
        EditText search = (EditText) major.findViewById(R.id.et_sousuo_context);
        search.setText("建造");
        // The search button filters the majors to those matching the query, so one match is listed
        // and a major outside the query is not.
        App.click(major, R.id.textview_sousuotitle_right);
        assertNotNull(find(major.getWindow().getDecorView(), "一级建造师"));
        assertNull(find(major.getWindow().getDecorView(), "注册会计师"));
        search.setText("律师");
        App.click(major, R.id.textview_sousuotitle_right);
        // When nothing matches, the notice is a toast whose own view holds the text.
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "没有相关专业"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aGroupWithoutAMajorListStillListsAndSearchesTheRest() {
        Activity target = App.open(StudyTargetActivity.class);
        tap(await(target, "职业资格"), "职业资格");
        Intent i = App.started(target);
        List<STExamsBean.Data.Children> tree = (List<STExamsBean.Data.Children>) i.getSerializableExtra("dataChildren");
        // A third-level node is taken from the serialized tree, its Children set to null, and the
        // same node appended to the first level's children. The major screen then meets a group
        // with no major list while it lists and searches.
        STExamsBean.Data.Children group = tree.get(0).Children.get(0).Children.get(0);
        group.Children = null;
        tree.get(0).Children.add(group);
        Activity major = App.open(ActivityMajorSelect.class, i);
        EditText search = (EditText) major.findViewById(R.id.et_sousuo_context);
        search.setText("建造");
        App.click(major, R.id.textview_sousuotitle_right);
        // Searching must still find the majors of the other groups.
        assertNotNull(find(major.getWindow().getDecorView(), "一级建造师"));
    }

    @Test
    public void setTheExamRegion() {
        App.setPref("username", "xiaoming");
        App.setPref("examId", CPA);
        Activity setting = App.open(SettingActivity.class);
        App.click(setting, R.id.setting_zone);
        Intent toZone = App.started(setting);
        Activity zone = App.open(SettingZoneActivity.class, toZone);
        tap(await(zone, "广东省"), "广东省");
        // Tapping a province shows its cities, and tapping a city finishes the region screen.
        tap(zone, "深圳市");
        Backend.await(zone::isFinishing);
        Intent back = shadowOf(zone).getResultIntent();
        // The returned "zoneName" joins province and city with two spaces.
        assertEquals("广东省  深圳市", back.getStringExtra("zoneName"));
        // Result code 1 together with that data makes the settings screen show the joined name.
        shadowOf(setting).receiveResult(toZone, 1, back);
        assertEquals("广东省  深圳市", ((TextView) setting.findViewById(R.id.setting_select_zone)).getText().toString());
        Activity again = App.open(SettingActivity.class);
        // A settings screen opened afresh later shows just the city, so the region was stored
        // somewhere other than the first screen.
        Backend.await(() -> "深圳市".equals(((TextView) again.findViewById(R.id.setting_select_zone)).getText().toString()));
    }
}
