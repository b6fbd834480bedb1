/*
 * Tests notices and messages reached from the Me tab. The badges show unread counts from the
 * server, TongZhi_Activity and My_Message list the items and open details, and clearing empties
 * the lists both on screen and on the server. signIn, meTab, rows, text and ask are public or
 * package helpers that other test classes also call. ask posts JSON straight to the server, so its
 * stored state can be read without going through the app.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Store;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.fragment.MyselfFragment;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    public static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";
    BackendServer server;

    @Before
    public void server() {
        server = Backend.start();
    }

    /** A fresh member of the stand-in server, signed in on the device. */
    public static String signIn(BackendServer server, String name) {
        // The new user goes into the server store keyed by name, replacing any earlier entry with
        // that name. The username preference then makes the app act as that user.
        Store.User u = new Store.User();
        u.Username = name;
        u.NickName = name;
        u.HeadPic = "";
        server.store.users.put(name, u);
        App.setPref("username", name);
        return name;
    }

    /** The main screen on its Me tab. */
    public static MyselfFragment meTab(Activity main) {
        App.click(main, R.id.main_myself);
        // Finds the fragment by the tag FragmentPagerAdapter gives its page at position 3. meTab
        // clicks the tab first so that fragment is created.
        return (MyselfFragment) ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:2131558753:3");
    }

    static List<String> rows(ListView list, int textId) {
        List<String> titles = new ArrayList<>();
        // The adapter is null-checked on each pass, so a list without an adapter yields an empty
        // result. Rows are built with a null convertView, and null rows are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null) {
                titles.add(((TextView) row.findViewById(textId)).getText().toString());
            }
        }
        return titles;
    }

    /** What the stand-in server answers to a JSON request (to see what it now holds). */
    public static String ask(BackendServer server, String path, String json) {
        try {
            // setDoOutput makes the connection send a POST. The JSON is written as a UTF-8 body
            // and the whole reply is read back; any IOException becomes an IllegalStateException.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes("UTF-8"));
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readANoticeThenClearThemAll() {
        signIn(server, "notice-reader");
        MyselfFragment me = meTab(App.launchToMain(CPA));
        Backend.await(() -> me.getView().findViewById(R.id.myself_notice_rot_tv).getVisibility() == View.VISIBLE);
        assertEquals("4", ((TextView) me.getView().findViewById(R.id.myself_notice_rot_tv)).getText().toString());
        me.getView().findViewById(R.id.myself_notice).performClick();
        TongZhi_Activity notices = App.follow(me.getActivity());
        Backend.await(() -> notices.adapter.getCount() == 4);
        assertEquals("通知", notices.titleBar.getTitle().getText().toString());
        assertEquals("暑期备考活动开始啦", rows(notices.listView, R.id.item_notice_name).get(0));

        // The position is offset by the header count, so the first data row is clicked rather than
        // a header.
        notices.listView.performItemClick(null, notices.listView.getHeaderViewsCount(), 0);
        TongZhiDetail_Activity detail = App.follow(notices);
        assertEquals("暑期备考活动开始啦", text(detail, R.id.TV_Title));
        assertEquals("2024-07-01 09:00:00", text(detail, R.id.TV_Time));

        // The read mark is held by the server: the Me tab now counts three unread.
        MyselfFragment again = meTab(App.launchToMain(CPA));
        Backend.await(() -> "3".equals(((TextView) again.getView().findViewById(R.id.myself_notice_rot_tv)).getText().toString()));

        App.click(notices, R.id.imageView_title_right);
        // The notice screen's own dialog: the second main screen's update offer may show after it.
        cn.miteren.zhuntiku.StartJobsTest.awaitDialog(notices, cn.miteren.view.ContentDialog.class).findViewById(R.id.login_submit).performClick();
        assertEquals(View.VISIBLE, notices.nullLayout.getVisibility());
        // After confirming, the server's notice list for this user answers "暂无消息".
        Backend.await(() -> ask(server, "/api/AppUserMessage/GetList", "{\"Data\":{\"Query\":{\"Username\":\"notice-reader\",\"SysClassId\":\"" + CPA + "\",\"Type\":0}}}").contains("暂无消息"));
        TongZhi_Activity reopened = App.open(TongZhi_Activity.class);
        Backend.await(() -> reopened.nullLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, reopened.adapter.getCount());
    }

    @Test
    public void messagesOpenTheTappedOneAndTheMeTabCountsThem() {
        signIn(server, "message-reader");
        MyselfFragment me = meTab(App.launchToMain(CPA));
        TextView badge = (TextView) me.getView().findViewById(R.id.myself_message_rot_tv);
        Backend.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        me.getView().findViewById(R.id.myself_message).performClick();
        My_Message messages = App.follow(me.getActivity());
        Backend.await(() -> messages.messageList.getAdapter() != null);
        assertEquals(java.util.Arrays.asList("题库更新说明", "欢迎使用准题库"), rows(messages.messageList, R.id.Tv_Detail));

        // The list has no header, so position 1 is the second row, "欢迎使用准题库".
        messages.messageList.performItemClick(null, 1, 0);
        Message_Detail_Activity detail = App.follow(messages);
        assertEquals("欢迎使用准题库", text(detail, R.id.TV_Title));
        assertEquals("2024-01-02 08:00:00", text(detail, R.id.TV_Time));
        String state = "{\"Data\":{\"UserName\":\"message-reader\",\"SysClassId\":\"" + CPA + "\"}}";
        // Opening a message is enough for the server's user state to report a message count of 0.
        Backend.await(() -> ask(server, "/api/AppUserState/GetAppUserState", state).contains("\"Message\":{\"ShowState\":0,\"Count\":0}"));

        messages.findViewById(R.id.imageView_title_right).performClick();
        // Clearing removes the list's adapter. On the server, the Type 1 list is empty, while the
        // Type 0 list for the same user still has entries.
        assertEquals(null, messages.messageList.getAdapter());
        String list = "{\"Data\":{\"Query\":{\"Username\":\"message-reader\",\"SysClassId\":\"" + CPA + "\",\"Type\":";
        Backend.await(() -> ask(server, "/api/AppUserMessage/GetList", list + "1}}}").contains("暂无消息"));
        assertEquals(false, ask(server, "/api/AppUserMessage/GetList", list + "0}}}").contains("暂无消息"));
    }
}
