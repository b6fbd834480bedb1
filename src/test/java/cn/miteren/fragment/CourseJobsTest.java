package cn.miteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.zhuntiku.MainActivity;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp")
public class CourseJobsTest {
    public static final String CPA = "c17f7aa6-e95e-468a-9863-45c2aa9d5f91";

    static final String USER = "kc-shop";

    @Before
    public void start() {
        Backend.start();
        CourseJobsTest.buyer(USER);
    }

    public static CourseFragment courseTab(String user) {
        App.setPref("username", user);
        MainActivity main = (MainActivity) App.launchToMain(CPA);
        App.click(main, R.id.main_live);
        settle();
        while (App.started(main) != null) {
            // screens the main screen opened on its own (ads)
        }
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseFragment) {
                return (CourseFragment) f;
            }
        }
        throw new AssertionError("no course tab");
    }

    /** Waits for the condition while the clock moves on, so that layout passes run too. */
    public static void await(java.util.function.BooleanSupplier c) {
        Backend.await(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return c.getAsBoolean();
        });
    }

    /** Runs the main looper until no request of the app is under way and every reply is handled. */
    public static void settle() {
        await(() -> calls() == 0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        await(() -> calls() == 0);
    }

    /** A finger drag up the pull-to-refresh view, which loads the next page when the list shows its end. */
    public static void pullUp(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int k = 1; k <= 10; k++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + k * 10, android.view.MotionEvent.ACTION_MOVE, 100, 400 - k * 30, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
    }

    static int calls() {
        com.squareup.okhttp.Dispatcher d = cn.miteren.utils.HttpRequest.okHttpClient.getDispatcher();
        return d.getRunningCallCount() + d.getQueuedCallCount();
    }

    /** Scrolls the list until a row shows the text; returns that row's clickable view. */
    public static View row(ViewGroup list, String text) {
        boolean recycler = list instanceof android.support.v7.widget.RecyclerView;
        int n = recycler ? ((android.support.v7.widget.RecyclerView) list).getAdapter().getItemCount() : ((android.widget.AdapterView<?>) list).getCount();
        for (int i = 0; i < n; i++) {
            if (recycler) {
                ((android.support.v7.widget.RecyclerView) list).scrollToPosition(i);
            } else {
                ((android.widget.AbsListView) list).setSelection(i);
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            View v = text(list, text);
            while (v != null && v != list && !v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            if (v != null && v != list) {
                return v;
            }
        }
        return null;
    }

    /** The row of the list (its direct child) that shows the text, or null. */
    public static View item(ViewGroup list, String text) {
        View v = text(list, text);
        while (v != null && v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the list's row showing the text, as a tap on an adapter view's item. */
    public static void clickItem(android.widget.AdapterView<?> list, String text) {
        await(() -> item(list, text) != null);
        View v = item(list, text);
        int at = list.indexOfChild(v) + list.getFirstVisiblePosition();
        list.performItemClick(v, at, list.getItemIdAtPosition(at));
    }

    /** The view showing the text, or the nearest clickable one holding it. */
    public static View clickable(View root, String text) {
        View v = text(root, text);
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** What the stand-in server answers a GET now (to check what it holds). */
    public static String server(String pathAndQuery) {
        try (java.io.InputStream in = new java.net.URL(System.getProperty("api.base") + pathAndQuery).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the latest toast, also of the app's toasts with their own layout. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String plain = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (plain != null && !plain.isEmpty()) {
            return plain;
        }
        List<TextView> texts = new ArrayList<>();
        collect(t.getView(), texts);
        return texts.isEmpty() ? null : texts.get(0).getText().toString();
    }

    static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    public static View text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void browseTheShopAndOpenACourse() {
        CourseFragment f = courseTab(USER);
        await(() -> f.courseAdapter.getItemCount() > 0);
        row(f.getView().findViewById(R.id.fragment_course_rcv), "2024注会《会计》精品班").performClick();
        Intent next = App.started(f.getActivity());
        assertEquals(RecordPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p-kj-jp", next.getStringExtra("ProductsId"));
    }

    @Test
    public void liveCourseNotBoughtOpensItsProductPageAndVisitorsLogIn() {
        CourseFragment f = courseTab(USER);
        await(() -> f.courseAdapter.getItemCount() > 0);
        android.support.v7.widget.RecyclerView list = f.getView().findViewById(R.id.fragment_course_rcv);
        row(list, "2024注会全科直播冲刺班").performClick();
        Intent next = started(f.getActivity());
        assertEquals(RecordPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p-qk-live", next.getStringExtra("ProductsId"));
        assertEquals("la-next", next.getStringExtra("Id"));
        App.setPref("username", "");
        row(list, "2024注会全科直播冲刺班").performClick();
        assertEquals(cn.miteren.activity.Activity_Login.class.getName(), started(f.getActivity()).getComponent().getClassName());
    }

    /** A new account (made-up input) that has bought the products: cart, order, paid from its balance. */
    /** Signs a buyer in for a chapter-lesson screen of the 会计 subject, with storage mounted. */
    public static void lessonViewer(String user) {
        Backend.start();
        buyer(user);
        App.setPref("examId", CPA);
        App.setPref("subjectId", "s-kj");
        App.setPref("username", user);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    public static String buyer(String name, String... productIds) {
        backend.Store.User u = new backend.Store.User();
        u.Username = name;
        u.Password = "123456";
        u.NickName = name;
        u.HeadPic = "";
        u.TotalMoney = 100000;
        Backend.start().store.users.put(name, u);
        for (String id : productIds) {
            server("/app/cart.ashx?t=add&productid=" + id + "&username=" + name);
        }
        if (productIds.length > 0) {
            String order = server("/app/CreateOrder.ashx?t=add&Username=" + name).replaceAll(".*\"Data\":\"([^\"]+)\".*", "$1");
            assertTrue(server("/app/user.ashx?t=open&username=" + name + "&ordernumber=" + order).contains("支付成功"));
        }
        return name;
    }

    /** From the launcher to the Me tab, then the row with the id: the screen that row opens. */
    public static Intent meRow(String user, int rowId) {
        App.setPref("username", user);
        MainActivity main = (MainActivity) App.launchToMain(CPA);
        App.click(main, R.id.main_myself);
        settle();
        while (App.started(main) != null) {
            // screens the main screen opened on its own (ads)
        }
        App.click(main, rowId);
        return started(main);
    }

    /** Waits for the next screen the activity starts. */
    public static Intent started(Activity a) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = App.started(a)) != null);
        return next[0];
    }

    @Test
    public void cartButtonAddsAndRemovesTheCourse() {
        CourseFragment f = courseTab(USER);
        await(() -> f.courseAdapter.getItemCount() > 0);
        View item = row(f.getView().findViewById(R.id.fragment_course_rcv), "2024注会《会计》精品班");
        item.findViewById(R.id.course_add_cart).performClick();
        await(() -> "加入购物车成功".equals(toast()));
        assertTrue(server("/app/cart.ashx?t=gets&username=" + USER).contains("p-kj-jp"));
        item.findViewById(R.id.course_add_cart).performClick();
        await(() -> "移除商品成功".equals(toast()));
        assertTrue(!server("/app/cart.ashx?t=gets&username=" + USER).contains("p-kj-jp"));
    }
}
