/*
 * Robolectric tests of the VIP live course screens. One test browses the courses, reserves a
 * session, buys and views an empty "我的" tab. The other watches a replay of a course the user owns.
 * Each test starts the Backend and keeps its BackendServer. buyer() writes users and purchases
 * into that server's store, and get() reads the server's replies over HTTP. Screens are reached by
 * following the intents each one starts, and Backend.await waits for lists that load
 * asynchronously.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;
import backend.Store;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LiveCourseJobsTest {
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
    BackendServer server;

    @Before
    public void server() {
        server = Backend.start();
        // External storage is reported as mounted for every test in this class.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A member of the stand-in server who has paid for the live course, signed in on the device. */
    String buyer(String name) {
        Store.User u = new Store.User();
        u.Username = name;
        u.NickName = name;
        u.HeadPic = "";
        server.store.users.put(name, u);
        // Ownership is stored as one key made of user name, "|" and product id, for example
        // "vip55|p-qk-live".
        server.store.owned.add(name + "|p-qk-live");
        // Storing the username also signs the user in on the device, so screens load as that
        // buyer.
        App.setPref("username", name);
        return name;
    }

    /** The next screen of this class started (earlier starts of other screens passed over). */
    static Intent next(Activity from, Class<?> cls) {
        Intent[] next = new Intent[1];
        // String.valueOf turns a missing component into the text "null" instead of throwing, so
        // such intents just make the poll fail and waiting goes on.
        Backend.await(() -> (next[0] = App.started(from)) != null && String.valueOf(next[0].getComponent()).contains(cls.getName()));
        return next[0];
    }

    /**
     * Reads the whole reply body as UTF-8 text. An IOException is rethrown unchecked, so get() can
     * be called inside Backend.await lambdas.
     */
    String get(String path) {
        try (java.io.InputStream in = new java.net.URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The VIP live screen as a module or push opens it (startByType 3/1). */
    static PPLiveVIPActivity vipScreen() {
        Activity main = App.launchToMain(CPA);
        AppUtils.startByType(main, "", "3", "1", "", "", true);
        // startByType opened the VIP screen directly, so following the main screen yields it.
        PPLiveVIPActivity vip = App.follow(main);
        // The all-courses reply lands first, as it would before a user taps 我的.
        Backend.await(() -> vip.vipAdapter.getCount() > 0);
        return vip;
    }

    public static View rowOf(ListView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through getView with no recycled view, so even rows not laid
            // out on screen are found. When no row matches, the result is null and the caller's
            // click throws.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(id)).getText().toString().equals(text)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void browseVipLiveCoursesAndBuyOne() {
        App.setPref("username", "xiaoming");
        PPLiveVIPActivity vip = vipScreen();
        // With no purchases, the list shows the two courses of the all-courses reply.
        Backend.await(() -> ((ListView) vip.findViewById(R.id.pplive_vip_lv)).getAdapter().getCount() == 2);
        rowOf(((ListView) vip.findViewById(R.id.pplive_vip_lv)), R.id.pplive_vip_title, "2024注会全科直播冲刺班").performClick();
        PPLiveVIPDetailActivity detail = App.follow(vip);
        // The detail shows the course's class-hour count, "2课时" for its two sessions.
        assertEquals("2课时", ((TextView) detail.findViewById(R.id.vip_detail_course_hour)).getText().toString());
        App.click(detail, R.id.vip_detail_list);
        Backend.await(() -> detail.adapter.getCount() == 2);
        List<String> sent = Backend.sent();
        rowOf(detail.findViewById(R.id.vip_detail_lists), R.id.pplive_homepage_living, "预约").findViewById(R.id.pplive_homepage_living).performClick();
        // The session's "预约" button sends the reservation request, which is checked in the
        // Backend's log of sent requests.
        Backend.await(() -> sent.contains("https://api.example/live/LiveActivityAppointment.ashx"));
        App.click(detail, R.id.rightnow_buy);
        // Buying starts the order list screen.
        next(detail, Activity_buy_list.class);

        App.click(vip, R.id.pplive_vip_my);
        Backend.await(() -> vip.noneView.getVisibility() == View.VISIBLE);
        // The "我的" tab of a user who owns nothing shows the empty view with "暂无课程".
        assertEquals("暂无课程", vip.noneView.getText().toString());
    }

    @Test
    public void watchAReplayOfMyLiveCourse() {
        String me = buyer("vip55");
        PPLiveVIPActivity vip = vipScreen();
        App.click(vip, R.id.pplive_vip_my);
        // The wait covers both the adapter swap to liveAdapter and its single owned course, since
        // the all-courses list was showing before.
        Backend.await(() -> ((ListView) vip.findViewById(R.id.pplive_vip_lv)).getAdapter() == vip.liveAdapter && vip.liveAdapter.getCount() == 1);
        rowOf(((ListView) vip.findViewById(R.id.pplive_vip_lv)), R.id.pplive_my_title, "2024注会全科直播冲刺班").findViewById(R.id.my_course_detail_list).performClick();
        PPLiveMyCourseDetailActivity mine = App.follow(vip);
        Backend.await(() -> mine.adapter.getCount() == 2);
        ListView sessions = mine.findViewById(R.id.mycourse_vip_lv);
        rowOf(sessions, R.id.pplive_homepage_title, "直播：税法增值税专题").findViewById(R.id.pplive_homepage_living).performClick();
        Intent play = next(mine, OnlineVideoPlayActivity.class);
        // The replay intent carries the session's video id inside the "video" bundle.
        assertEquals("vu-la-past", play.getBundleExtra("video").getString("vuid"));
        ActivityController<OnlineVideoPlayActivity> replay = Robolectric.buildActivity(OnlineVideoPlayActivity.class, play).setup();
        // The chat input lies wholly on screen; the emoji grid waits for 表情.
        View input = replay.get().findViewById(R.id.sms_message);
        Rect seen = new Rect();
        // The visible rect is the input's full height only when no part of the input is clipped
        // off screen.
        assertTrue(input.getGlobalVisibleRect(seen) && seen.height() == input.getHeight());
        replay.pause();
        // Pausing the player is expected to save a study record for that class hour, which is read
        // back from the server.
        Backend.await(() -> get("/app/StudyRecord.ashx?t=gets&username=" + me).contains("\"ClassHoursId\":\"la-past\""));
    }
}
