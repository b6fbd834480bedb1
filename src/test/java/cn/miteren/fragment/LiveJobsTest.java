/*
 * Tests the live tab of the main screen and the live room: booking and cancelling an upcoming
 * live, entering today's live and chatting through the Tencent IM SDK, how bought and unbought
 * lives open, a past live's replay, and quiz pushes from JPush. liveTab reaches the tab, and row
 * finds a list row by binding each adapter item into a fresh holder. enterTodaysLive builds the
 * started LivingActivity with Robolectric and keeps its controller in room, so that leave can tear
 * it down after each test. pushInRoom broadcasts a JPush message intent, and popup reads the
 * latest PopupWindow, which is where the quiz tests see the app react.
 */
package cn.miteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.TIMManager;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.jpush.android.api.JPushInterface;
import cn.miteren.activity.LivingActivity;
import cn.miteren.activity.OnlineVideoPlayActivity;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.adapter.LiveListAdapter;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.zhuntiku.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";

    /**
     * Set only by enterTodaysLive; it stays null in tests that never enter a room.
     */
    ActivityController<LivingActivity> room;

    /** Leaves the live room, so the app no longer counts the user as in one. */
    @After
    public void leave() {
        if (room != null) {
            // Runs the rest of the lifecycle in the same order as leaving the screen would.
            room.pause().stop().destroy();
        }
    }

    @Before
    public void server() {
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static LivePagerFragment liveTab(String user) {
        App.setPref("username", user);
        MainActivity main = (MainActivity) App.launchToMain(CPA);
        // Nothing is awaited here; callers wait for their rows with Backend.await.
        App.click(main, R.id.main_find);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LivePagerFragment) {
                return (LivePagerFragment) f;
            }
        }
        throw new AssertionError("no live tab");
    }

    /** The bound row of the list showing the live of this title. */
    static View row(LiveListFragment list, String title) {
        LiveListAdapter a = list.adapter;
        // The detached RecyclerView only serves as the parent for onCreateViewHolder. Each call
        // creates and binds new holders, so the view returned shows the adapter's data at that
        // moment, not what is on screen. That is why tests call row again after every click.
        RecyclerView parent = new RecyclerView(list.getActivity());
        parent.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(list.getActivity()));
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.onCreateViewHolder(parent, a.getItemViewType(i));
            a.onBindViewHolder(h, i);
            TextView t = h.itemView.findViewById(R.id.pplive_homepage_title);
            // The first row whose title matches exactly is returned; null, when nothing matches
            // yet, is what the Backend.await calls poll on.
            if (t != null && t.getText().toString().equals(title)) {
                return h.itemView;
            }
        }
        return null;
    }

    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Unlike CourseJobsTest.toast, this reads only the TextView with the design library's text
        // id inside the toast's own view.
        return t == null ? null : ((TextView) t.getView().findViewById(android.support.design.R.id.text)).getText().toString();
    }

    @Test
    public void bookAndCancelAnUpcomingLive() {
        LivePagerFragment f = liveTab("xiaoming");
        String title = "直播：长期股权投资难点答疑";
        Backend.await(() -> row(f.recentFragment, title) != null);
        TextView button = row(f.recentFragment, title).findViewById(R.id.pplive_homepage_living);
        // Tapping the button books the live (75 to 76 and the success toast), and tapping it again
        // cancels it (back to 75).
        assertEquals("75人预约", button.getText().toString());
        button.performClick();
        Backend.await(() -> row(f.recentFragment, title).<TextView>findViewById(R.id.pplive_homepage_living).getText().toString().equals("76人预约"));
        assertEquals("预约直播成功", toast());
        row(f.recentFragment, title).findViewById(R.id.pplive_homepage_living).performClick();
        Backend.await(() -> row(f.recentFragment, title).<TextView>findViewById(R.id.pplive_homepage_living).getText().toString().equals("75人预约"));
        assertEquals("取消预约成功", toast());
    }

    /** From the live tab's today list into the room on air. */
    LivingActivity enterTodaysLive(String user) {
        LivePagerFragment f = liveTab(user);
        String title = "直播：注会六科备考规划";
        Backend.await(() -> row(f.todayFragment, title) != null);
        row(f.todayFragment, title).findViewById(R.id.pplive_homepage_ll).performClick();
        Intent[] next = new Intent[1];
        // App.started is polled until the intent it returns targets LivingActivity; intents for
        // other screens, such as ads, are passed over.
        Backend.await(() -> (next[0] = App.started(f.getActivity())) != null && String.valueOf(next[0].getComponent()).contains("LivingActivity"));
        // setup takes the room through create, start and resume; the controller is kept in the
        // field so leave can close it.
        room = Robolectric.buildActivity(LivingActivity.class, next[0]).setup();
        return room.get();
    }

    static <T> T fragment(LivingActivity room, Class<T> cls) {
        for (android.support.v4.app.Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void joinALiveRoomAndChat() {
        // The list is taken before entering the room and checked afterwards for the signature
        // request the room makes for this user and exam.
        List<String> sent = Backend.sent();
        LivingActivity room = enterTodaysLive("xiaoming");
        assertEquals("236人正在观看", ((TextView) room.findViewById(R.id.num_lookLive)).getText().toString());
        assertTrue(room.findViewById(R.id.living_detail_pager).getHeight() > 0);
        ChatFragment chat = fragment(room, ChatFragment.class);
        assertEquals(View.GONE, room.findViewById(R.id.frgament_gv).getVisibility());
        Backend.await(() -> chat.conversation != null);
        assertTrue(sent.contains("http://coreapi.studyhub.example/api/TencentIM/GetUserIDSignature?username=xiaoming&examID=" + CPA));
        Backend.run(200);
        List<String> heard = new ArrayList<>();
        // A second listener on the same TIMManager hears the sent message; its text element
        // carries a JSON body, hence the check for "content":"老师好".
        TIMMessageListener other = msgs -> heard.add(((TIMTextElem) msgs.get(0).getElement(0)).getText());
        TIMManager.getInstance().addMessageListener(other);
        ((EditText) room.findViewById(R.id.sms_message)).setText("老师好");
        room.findViewById(R.id.sendMessage).performClick();
        Backend.await(() -> !heard.isEmpty());
        // The listener is removed, so it no longer gathers messages once the test ends.
        TIMManager.getInstance().removeMessageListener(other);
        assertTrue(heard.get(0).contains("\"content\":\"老师好\""));
        assertEquals("老师好", chat.messages.get(chat.messages.size() - 1).content);
        // After five seconds of main-looper time, the viewer count must move from 236 to 237.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.await(() -> ((TextView) room.findViewById(R.id.num_lookLive)).getText().toString().equals("237人正在观看"));
    }

    @Test
    public void liveRowsFollowWhatWasBought() {
        LivePagerFragment f = liveTab("xiaoming");
        Backend.await(() -> row(f.recentFragment, "直播：会计高频考点串讲") != null);
        // For this user, the button of this row leads to the course page of product p-qk-live, not
        // into a room.
        row(f.recentFragment, "直播：会计高频考点串讲").findViewById(R.id.pplive_homepage_living).performClick();
        Intent course = App.started(f.getActivity());
        assertEquals(RecordPlayActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("p-qk-live", course.getStringExtra("ProductsId"));
        assertEquals("la-next", course.getStringExtra("Id"));
        // A live not bought cannot be entered, whatever the list once showed.
        f.todayFragment.requestLiveDetail("la-past");
        Backend.await(() -> "该直播需要报名后才能观看".equals(toast()));
    }

    /** The replay button of a bought past live opens its replay in the video player. */
    @Test
    public void replayOfABoughtPastLiveOpensThePlayer() {
        // The buyer owns p-qk-live, so the past live's row offers 查看回放 instead of a booking.
        LivePagerFragment f = liveTab(CourseJobsTest.buyer("replay1", "p-qk-live"));
        String title = "直播：税法增值税专题";
        Backend.await(() -> row(f.recentFragment, title) != null);
        TextView button = row(f.recentFragment, title).findViewById(R.id.pplive_homepage_living);
        assertEquals("查看回放", button.getText().toString());
        button.performClick();
        Intent[] next = new Intent[1];
        // the main screen's ad may start in between: wait for the live room or the player
        Backend.await(() -> (next[0] = App.started(f.getActivity())) != null && String.valueOf(next[0].getComponent()).matches(".*(LivingActivity|OnlineVideoPlayActivity).*"));
        assertEquals(OnlineVideoPlayActivity.class.getName(), next[0].getComponent().getClassName());
        // The player gets the replay through a "video" bundle whose vuid is checked here.
        assertEquals("vu-la-past", next[0].getBundleExtra("video").getString("vuid"));
    }

    @Test
    public void chatRefusesAnEmptyMessageAndQuizzesCountAnswers() {
        // The user is put straight into the store with just a name and an empty head picture, so
        // the single answer counted below is this user's.
        Store.User u = new Store.User();
        u.Username = "quiz54";
        u.HeadPic = "";
        Backend.start().store.users.put(u.Username, u);
        LivingActivity room = enterTodaysLive(u.Username);
        ChatFragment chat = fragment(room, ChatFragment.class);
        int shown = chat.messages.size();
        ((EditText) room.findViewById(R.id.sms_message)).setText("   ");
        room.findViewById(R.id.sendMessage).performClick();
        assertEquals("消息不能为空", toast());
        assertEquals(shown, chat.messages.size());

        // Set one second in the past and later sent as the result push's PushTime, in the
        // /Date(ms)/ form.
        long pushed = System.currentTimeMillis() - 1000;
        // The TypeAction 4 push brings up the question popup; the TypeAction 5 push later replaces
        // it with the result list.
        pushInRoom("{\"Type\":\"3\",\"TypeAction\":\"4\",\"ID\":\"q-kj-101\",\"LiveActivityId\":\"la-open\"}");
        Backend.await(() -> popup() != null);
        View quiz = popup().getContentView();
        assertEquals("单选题", ((TextView) quiz.findViewById(R.id.pop_question_title)).getText().toString());
        ListView options = quiz.findViewById(R.id.pop_lv_choice);
        // Type, question, options, then 提交, wholly on screen.
        View ask = quiz.findViewById(R.id.pop_living_st_ask), submit = quiz.findViewById(R.id.pop_living_submit);
        // The layout checks require the title above the ask view and the ask view above the
        // options.
        assertTrue(quiz.findViewById(R.id.pop_question_title).getBottom() <= ask.getTop() && ask.getBottom() <= options.getTop());
        Rect seen = new Rect();
        // The options must have height and end above 提交, and 提交 must be fully visible: its visible
        // rectangle is as tall as the view.
        assertTrue(options.getHeight() > 0 && options.getBottom() <= submit.getTop() && submit.getGlobalVisibleRect(seen) && seen.height() == submit.getHeight());
        // Choosing the first option, A, does not show the answer yet; it appears only after 提交.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        assertEquals(View.GONE, quiz.findViewById(R.id.pop_true_answer).getVisibility());
        quiz.findViewById(R.id.pop_living_submit).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.pop_true_answer).getVisibility());
        Backend.run(500);
        pushInRoom("{\"Type\":\"3\",\"TypeAction\":\"5\",\"ID\":\"q-kj-101\",\"LiveActivityId\":\"la-open\",\"PushTime\":\"/Date(" + pushed + ")/\"}");
        // The wait ends when the popup's content is no longer the question view, meaning the
        // result list has replaced it.
        Backend.await(() -> popup().getContentView() != quiz);
        ListView result = popup().getContentView().findViewById(R.id.pop_living_result_lv);
        View a = result.getAdapter().getView(0, null, result);
        assertEquals("A", ((TextView) a.findViewById(R.id.receiver_result_name)).getText().toString());
        // Row 0 is option A, chosen by one person: the answer this user submitted above.
        assertEquals("1人选择", ((TextView) a.findViewById(R.id.receiver_result_choice)).getText().toString());
    }

    /** A pushed message that is no quiz (no extras, or no Type) leaves the live room open and quiet. */
    @Test
    public void pushesThatAreNoQuizLeaveTheRoomAlone() {
        LivingActivity room = enterTodaysLive("xiaoming");
        // A push with no extras, then one with no Type; afterwards the room must still be open and
        // no popup shown.
        pushInRoom(null);
        pushInRoom("{\"TypeAction\":\"4\",\"ID\":\"q-kj-101\"}");
        Backend.run(500);
        assertFalse(room.isFinishing());
        assertNull(popup());
    }

    static android.widget.PopupWindow popup() {
        // Returns null while no popup window has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A message pushed to the app while in the live room, as JPush hands it over. */
    static void pushInRoom(String extra) {
        Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // The category is the app's package name, matching how JPush addresses its broadcasts to
        // an app.
        i.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        i.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        // Idling the main looper lets the receivers handle the broadcast before this method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
