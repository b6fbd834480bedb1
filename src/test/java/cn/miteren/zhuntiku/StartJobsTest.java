/*
 * Robolectric tests of the app's start and main screens against a local backend: splash, judge and
 * guide on first and later runs, tab switching and badges, per-exam configuration, the update
 * dialog, the type/action router and the ad popups. Helpers advance the main looper by virtual
 * time, find views by their shown text, and take started intents one at a time from the
 * application's queue; waits poll through Backend.await until a condition holds. The tests share
 * state through the app's preferences, the static MainActivity.signState and the OkHttp client in
 * HttpRequest. Replies to requests sent by earlier tests can still arrive, so helpers such as
 * awaitDialog check which activity a dialog belongs to.
 */
package cn.miteren.zhuntiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.activity.GaoPinActivity;
import cn.miteren.activity.GuideActivity;
import cn.miteren.activity.JudgeActivity;
import cn.miteren.activity.MainGuanggaoActivity;
import cn.miteren.activity.SelectExamActivity;
import cn.miteren.activity.SplahActivity;
import cn.miteren.activity.TestPointActivity;
import cn.miteren.bean.StudyADBean;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpRequest;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Exam id the app starts with; launch() and the guide tests expect it as the stored examId.
     */
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
    /** 初级会计职称: an exam without live classes. */
    static final String JUNIOR = "6b1f0c52-2d8e-4f0a-9a41-0c3e5d7f1a01";
    /** 一级建造师: an exam with live classes again. */
    static final String BUILDER = "9d2e4b7a-51c3-4e8f-b6a2-7f0e1c3d5b02";
    BackendServer server;

    @Before
    public void server() {
        server = Backend.start();
        // The static field can keep a value set by an earlier test, so each test resets it before
        // any screen is opened.
        MainActivity.signState = 1; // a new process of the app
    }

    static void idle(long ms) {
        // Runs every main-looper task due within the next ms of virtual time; idle(0) runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger drag (then the frames that settle the scroll) from right to left across the view. */
    static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        // For a view 1000 px wide, the drag starts at x=900 and moves 80 px per step, ten steps to
        // x=100: an 800 px drag over 100 ms, well past half a page.
        float y = v.getHeight() / 2f, x = v.getWidth() * 0.9f, dx = v.getWidth() * 0.08f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * dx, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 10 * dx, y, 0));
        // Forty 16 ms frames give the pager about 640 ms of virtual time to settle; computeScroll
        // advances its scroller on each frame, since no real drawing happens to call it.
        for (int frame = 0; frame < 40; frame++) {
            idle(16);
            v.computeScroll();
        }
    }

    /** Robolectric turns the edge effect off; a device stretches it when a drag passes the end. */
    @Implements(EdgeEffect.class)
    public static class DeviceEdgeEffect {
        @Implementation
        protected int getCurrentEdgeEffectBehavior() {
            // Reporting stretch lets a drag past the last guide page behave as it does on a
            // device; the first test loads this shadow through @Config.
            return 1; // EdgeEffect.TYPE_STRETCH
        }
    }

    /** The shown view with this text, or null. */
    static View find(View v, String text) {
        // An invisible view hides its whole subtree, so the search does not enter it.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the exact full text only; the first match in depth-first child order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Taps the text where the user would: on the nearest view that takes clicks. */
    static void tap(Activity a, String text) {
        View v = find(a, text);
        // Climbs from the text to the first ancestor with a click listener. The text must be on
        // screen (otherwise v is null) and some ancestor must take clicks before the view
        // hierarchy ends.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs whatever the click posted to the main looper.
        idle(0);
    }

    /** The next screen anything started (activity, application, receiver), or null. */
    static Intent next() {
        // Each call removes one intent from the queue, so every started screen is returned once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean is(Intent i, Class<?> cls) {
        return i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
    }

    /** Waits until a screen of the class is started; screens started before it are passed over. */
    static Intent awaitScreen(Class<?> cls) {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals.
        Intent[] seen = new Intent[1];
        Backend.await(() -> {
            // Drains the queue on every poll; intents of other classes are taken and dropped, so a
            // later next() will not see them.
            for (Intent i; (i = next()) != null; ) {
                if (is(i, cls)) {
                    seen[0] = i;
                    return true;
                }
            }
            return false;
        });
        return seen[0];
    }

    /** Waits until every request the app has sent so far is answered and its reply handled. */
    static void answered() {
        OkHttpClient http = HttpRequest.okHttpClient;
        // The shared dispatcher counts calls still running or waiting; zero means none is in
        // flight.
        Backend.await(() -> http.getDispatcher().getRunningCallCount() + http.getDispatcher().getQueuedCallCount() == 0);
        // Replies are delivered to the main looper, so it is run once more for their handlers to
        // finish.
        idle(0);
    }

    /** Waits for a dialog of the type shown by the activity; activities of earlier tests may still show theirs as late replies arrive. */
    public static <T extends Dialog> T awaitDialog(Activity a, Class<T> type) {
        Dialog[] shown = new Dialog[1];
        Backend.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // A dialog's context wraps the activity that created it, so comparing the base
                // context with a filters out dialogs of other activities. If several match, the
                // last one in the shown list is kept.
                if (type.isInstance(d) && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == a) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        return type.cast(shown[0]);
    }

    static MainActivity launch() {
        return (MainActivity) App.launchToMain(CPA);
    }

    @Test
    @Config(shadows = DeviceEdgeEffect.class)
    public void firstRunSwipesThroughTheGuideIntoTheMainScreen() {
        Activity splash = App.open(SplahActivity.class);
        // 1100 ms of virtual time covers the splash's wait before it moves on to the judge screen.
        idle(1100);
        JudgeActivity judge = App.follow(splash);
        idle(100);
        GuideActivity guide = App.follow(judge);
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        // Four swipes take the five-page guide from page 0 to page 4, the last one, which stays
        // open.
        for (int i = 0; i < 4; i++) {
            swipeLeft(pager);
        }
        assertEquals(4, pager.getCurrentItem());
        assertFalse(guide.isFinishing());
        // A fifth swipe drags past the last page; only then does the guide start the main screen
        // and record that the first run is over.
        swipeLeft(pager);
        assertEquals(MainActivity.class.getName(), App.started(guide).getComponent().getClassName());
        assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        // No exam was chosen on this first run, so the guide stores CPA as the exam.
        assertEquals(CPA, App.pref("examId", ""));
    }

    @Test
    public void laterRunsSkipTheGuideWithoutAnExamAskForOneAndSkipEntersMain() {
        Activity main = App.launchToMain(CPA);
        assertEquals(MainActivity.class, main.getClass());
        // Screens the main screen opens on its replies (its ad) are not the splash's.
        answered();
        // Empties the screens the main screen started, so that the next App.started call returns
        // the splash's.
        while (App.started(main) != null) {
        }
        App.setPref("examId", "");
        Activity splash = App.open(SplahActivity.class);
        idle(1100);
        // With the guide already seen but no exam stored, the judge screen sends the user to exam
        // selection.
        assertEquals(SelectExamActivity.class.getName(), App.started(App.follow(splash)).getComponent().getClassName());

        // Clearing first_pref makes the guide act as on a first run again.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().clear().commit();
        GuideActivity guide = App.open(GuideActivity.class);
        App.click(guide, R.id.iv_skip);
        assertEquals(MainActivity.class.getName(), App.started(guide).getComponent().getClassName());
        assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertEquals(CPA, App.pref("examId", ""));
    }

    @Test
    public void mainScreenSwitchesTabsShowsBadgesAndExitsOnDoubleBack() {
        // A stored unread flag must show the live tab's dot as soon as the screen opens.
        App.setPref("LIVE_UNREAD", true);
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_live_rot).getVisibility());
        TextView badge = main.findViewById(R.id.main_myself_rot);
        Backend.await(() -> badge.getVisibility() == View.VISIBLE && main.findViewById(R.id.main_guide).getVisibility() == View.VISIBLE);
        App.click(main, R.id.main_guide);
        // Tapping the overlay hides it and stores that it was seen, so it is not shown again.
        assertEquals(View.GONE, main.findViewById(R.id.main_guide).getVisibility());
        assertEquals(false, App.pref("mainGuide", true));

        ViewPager pager = main.findViewById(R.id.main_viewpager_viewpager);
        App.click(main, R.id.main_find);
        assertEquals(2, pager.getCurrentItem());
        // Opening page 2 clears the live dot and its stored flag.
        assertEquals(View.GONE, main.findViewById(R.id.main_live_rot).getVisibility());
        assertEquals(false, App.pref("LIVE_UNREAD", true));

        App.click(main, R.id.main_myself);
        assertEquals(3, pager.getCurrentItem());
        TextView notices = main.findViewById(R.id.myself_notice_rot_tv), messages = main.findViewById(R.id.myself_message_rot_tv);
        Backend.await(() -> find(main, "备考资讯") != null && notices.getVisibility() == View.VISIBLE);
        // The bottom badge must show the sum of the two unread counts on the personal page, for
        // example 3 notices and 2 messages shown as "5".
        int unread = Integer.parseInt(notices.getText().toString()) + Integer.parseInt(messages.getText().toString());
        assertEquals(String.valueOf(unread), badge.getText().toString());

        // The first back press does not finish; only a second press close after it does.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void appConfigOfTheChosenExamIsStoredAndFillsTheStudyGrid() {
        MainActivity main = launch();
        // The sign of the exam is stored once the configuration reply is handled, so it marks when
        // the other keys can be compared.
        Backend.await(() -> "cpa".equals(App.pref("sign", "")));
        JsonObject app = server.store.data.getAsJsonObject("application");
        for (String key : new String[]{"CCUrl", "WXAppID", "QQAppKey", "JPushAppKey", "WeiXinPay_MCHID"}) {
            // Each stored preference must equal the backend's application value for the same key;
            // the key is the failure message.
            assertEquals(key, app.get(key).getAsString(), App.pref(key, ""));
        }
        for (JsonElement module : server.store.data.getAsJsonArray("modules")) {
            // Every module the backend lists must appear as a shown tile title.
            assertNotNull(find(main, module.getAsJsonObject().get("Title").getAsString()));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_live).getVisibility());
    }

    @Test
    public void configFailureOffersRetryAndAnExamChangeReloadsIt() {
        App.setPref("examId", CPA);
        // The base URL property points at port 9 on the local host, so the first configuration
        // request fails.
        System.setProperty("api.base", "http://127.0.0.1:9"); // no network
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        View error = main.findViewById(R.id.main_error_ll);
        Backend.await(() -> error.getVisibility() == View.VISIBLE);
        // Starts the backend again before the error view is tapped, so the retry can succeed.
        Backend.start();
        App.click(main, R.id.main_error_ll);
        Backend.await(() -> "cpa".equals(App.pref("sign", "")));
        assertEquals(View.GONE, error.getVisibility());

        App.setPref("examId", JUNIOR);
        // Pausing and resuming makes the screen notice the changed examId and load that exam's
        // configuration.
        c.pause().resume();
        Backend.await(() -> "cjkj".equals(App.pref("sign", "")));
        // This exam has no live classes, so the live tab is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.main_live).getVisibility());

        App.setPref("examId", BUILDER);
        c.pause().resume();
        Backend.await(() -> "yjjz".equals(App.pref("sign", "")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_live).getVisibility());
        // With the live tab back, the four tabs share a weight sum of 4.
        assertEquals(4f, ((LinearLayout) main.findViewById(R.id.main_radiogroup)).getWeightSum(), 0f);
    }

    @Test
    public void newerVersionOffersUpdateAndTheDownloadedPackageIsChecked() {
        // Mounted storage and the write permission let the download go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch();
        AlertDialog dialog = awaitDialog(main, AlertDialog.class);
        assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("新增直播回放"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The downloaded package fails its check, so the test waits for that toast.
        Backend.await(() -> "安装包校验失败".equals(App.toast()));
        TextView progress = main.downloadText; // the download dialog's; other dialogs may have opened after it
        assertEquals("下载进度:100%", progress.getText().toString());
        assertTrue(new File(Environment.getExternalStorageDirectory(), CPA + ".apk").length() > 0);
        // A failed check must start no install; ACTION_VIEW would be the intent that opens the
        // package.
        for (Intent i; (i = next()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
        }
    }

    @Test
    public void updateWaitsForStorageCanBePutOffAndIsNotOfferedWhenCurrent() {
        // With storage removed, accepting the update only shows a toast and the dialog stays open.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch();
        AlertDialog dialog = awaitDialog(main, AlertDialog.class);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("SD卡不可用", App.toast());
        // Putting off the update closes the dialog but leaves the main screen open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        Context ctx = RuntimeEnvironment.getApplication();
        // Sets the installed version name, so the next launch must not offer the update.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "1.1";
        // Clearing the sign makes the wait below last until the new launch has stored its
        // configuration again.
        App.setPref("sign", "");
        launch();
        Backend.await(() -> "cpa".equals(App.pref("sign", "")));
        answered();
        // No new alert dialog appeared, so the latest one is still the dismissed update dialog.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void studyTileOpensItsPracticeScreen() {
        MainActivity main = launch();
        Backend.await(() -> find(main, "章节练习") != null);
        tap(main, "章节练习");
        awaitScreen(TestPointActivity.class);
    }

    /** AppUtils.startByType as a system-started caller (push, deep link) uses it. */
    static Intent route(String type, String action) {
        // Passes tag L1, a URL with a {username} placeholder, product P1 and true, and returns the
        // one screen started.
        AppUtils.startByType(RuntimeEnvironment.getApplication(), "L1", type, action, "http://wap.example/a?u={username}", "P1", true);
        return next();
    }

    @Test
    public void routerOpensTheScreenOfEachTypeAndAction() {
        App.setPref("username", "xiaoming");
        // Each row lists type, action, and the class name the started screen must end with, then
        // optionally an extra key and its expected value. For 0/1 the URL gets {username}
        // replaced, while for 2/7 the mode keeps the raw URL.
        String[][] table = {
            {"0", "1", "Activity_WebView", "url", "http://wap.example/a?u=xiaoming"},
            {"1", "0", "MainActivity", "page", "0"}, {"1", "1", "TongZhi_Activity"}, {"1", "2", "My_Message"},
            {"1", "3", "Activity_buy_list"}, {"1", "4", "MyDindanZikaoActivity", "type", "1"},
            {"2", "0", "EveryDayExeciseActivity"}, {"2", "1", "TestPointActivity"},
            {"2", "2", "ZhentiActivity", "type", "历年真题"}, {"2", "3", "ZhentiActivity", "type", "模拟考试"},
            {"2", "4", "GaoPinActivity"}, {"2", "5", "WrongExeciseChangeActivity"},
            {"2", "6", "ZhentiActivity", "TagID", "L1"}, {"2", "7", "TestPointActivity", "mode", "http://wap.example/a?u={username}"},
            {"3", "0", "MainActivity", "page", "2"}, {"3", "1", "PPLiveVIPActivity"}, {"3", "3", "MainActivity", "liveID", "L1"},
            {"4", "0", "ZhangJieDetailActivity", "id", "L1"},
            {"5", "0", "MainActivity", "page", "1"}, {"5", "1", "RecordPlayActivity", "ProductsId", "P1"},
        };
        for (String[] row : table) {
            Intent i = route(row[0], row[1]);
            assertTrue(row[0] + "/" + row[1], i.getComponent().getClassName().endsWith("." + row[2]));
            if (row.length > 3) {
                // String.valueOf compares any extra type by text, so an int page of 0 matches "0".
                assertEquals(row[0] + "/" + row[1], row[4], String.valueOf(i.getExtras().get(row[3])));
            }
        }
        // The tagged bank of 2/7 draws its chapters, each with its practice icon.
        App.setPref("subjectId", "s-kj");
        // The subject is set before the screen opens, because the chapter list is loaded for the
        // stored subject.
        ListView chapters = App.open(TestPointActivity.class, route("2", "7")).findViewById(R.id.point_elv);
        Backend.await(() -> chapters.getChildCount() > 0);
        assertEquals(View.VISIBLE, chapters.getChildAt(0).findViewById(R.id.chapter_test).getVisibility());
    }

    @Test
    public void routerFallsBackAndDeepLinksReachIt() {
        // Wrong-question practice needs a logged-in user; without one the router opens the login
        // screen.
        assertTrue(route("2", "5").getComponent().getClassName().endsWith(".Activity_Login")); // no user yet
        assertTrue(route("", "").getComponent().getClassName().endsWith(".MainActivity"));
        // 3/2 is not routed, so nothing is started.
        assertNull(route("3", "2"));
        // A non-web address under 0/1 is handed to the system as a plain ACTION_VIEW intent.
        AppUtils.startByType(RuntimeEnvironment.getApplication(), "", "0", "1", "mqqwpa://im/chat?uin=1", "", true);
        assertEquals(Intent.ACTION_VIEW, next().getAction());

        App.setPref("examId", CPA);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cpazhuntiku://open?type=2&typeAction=4"));
        // The manifest sends the cpazhuntiku scheme to the main screen.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        App.open(MainActivity.class, link);
        // The main screen passes the link's type 2, action 4 on to the router, and the screen it
        // starts must carry FLAG_ACTIVITY_NEW_TASK.
        Intent next = awaitScreen(GaoPinActivity.class);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The recorded-courses route (5/0) opens the main screen on the course page with its tab checked. */
    @Test
    public void courseRouteOpensTheMainScreenOnTheCoursePage() {
        App.setPref("examId", CPA);
        MainActivity main = App.open(MainActivity.class, route("5", "0"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_viewpager_viewpager)).getCurrentItem());
        // Page 1 is the course page, and the main_live radio button is its tab.
        assertTrue(((RadioButton) main.findViewById(R.id.main_live)).isChecked());
    }

    @Test
    public void adsShowAndAClosedPopupStaysClosed() {
        MainActivity main = launch();
        Backend.await(() -> main.findViewById(R.id.study_ad_rll).getVisibility() == View.VISIBLE);
        Intent popup = awaitScreen(MainGuanggaoActivity.class);
        MainGuanggaoActivity ad = App.open(MainGuanggaoActivity.class, popup);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.guanggao_ll).getVisibility());
        App.click(ad, R.id.main_guanggao_colse);
        assertTrue(ad.isFinishing());
        // Closing the popup appends "," and its flag to mainFlag; a popup with a flag already in
        // mainFlag is not shown again.
        assertEquals("," + ((StudyADBean) popup.getSerializableExtra("studyADBean")).flag, App.pref("mainFlag", ""));

        App.click(main, R.id.main_find);
        // Returning to the study tab asks for the study popup again; answered() then makes sure
        // its reply has been handled before the queue is checked.
        App.click(main, R.id.main_study); // asks for the study popup again
        answered();
        for (Intent i; (i = next()) != null; ) {
            assertFalse(is(i, MainGuanggaoActivity.class));
        }
    }

    @Test
    public void courseCarouselTurnsEveryThreeSecondsAndItsPopupIsTheCourseAd() {
        MainActivity main = launch();
        // The study popup opens first and is taken off the queue, so the next match below is the
        // course popup.
        awaitScreen(MainGuanggaoActivity.class);
        App.click(main, R.id.main_live);
        Intent popup = awaitScreen(MainGuanggaoActivity.class);
        assertEquals("course", popup.getStringExtra("flagType"));
        ViewPager banner = main.findViewById(R.id.fragment_course_advp);
        Backend.await(() -> banner.getAdapter().getCount() > 1);
        int first = banner.getCurrentItem();
        // Three seconds of virtual time turn the carousel exactly one page.
        idle(3000);
        assertEquals(first + 1, banner.getCurrentItem());
        // The page on screen (the second, a live ad 3/0) opens its own target.
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Only the page whose left edge sits at currentItem times the pager width is on
            // screen, so only that one is clicked.
            if (banner.getChildAt(i).getLeft() == banner.getCurrentItem() * banner.getWidth()) {
                banner.getChildAt(i).performClick();
            }
        }
        // That page is a 3/0 live ad, which routes to the main screen with page 2.
        assertEquals(2, awaitScreen(MainActivity.class).getIntExtra("page", -1));
    }
}
