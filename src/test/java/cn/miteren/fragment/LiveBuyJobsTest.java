/*
 * Tests the purchase sheet that a live room opens for a pushed product. DetailBuyFrament hosts its
 * pages as local activities, and page waits until the page named by a class's simple name is
 * there. Before each test, logIn starts the backend and creates a fresh member named viewer plus a
 * counter, so each test reads only its own orders. orders and call query the backend directly. The
 * tests cover: a question bank ordered by months and left unpaid, a book paid from the balance
 * with a coupon and an address, and a visitor sent to the info page with no order placed.
 */
package cn.miteren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.activity.DetailsBuyNoTimeActivity;
import cn.miteren.activity.DetailsBuyYesTimeActivity;
import cn.miteren.cpazhuntiku.R;

/**
 * Installs the shadow below, so that activity launches do not stop at the sandbox check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveBuyJobsTest.NoSandboxActivities.class)
public class LiveBuyJobsTest {
    /** The host's activity launcher asks the package manager about SDK sandboxes, which Robolectric does not answer. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandboxActivities {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(android.content.Context context, Intent intent) {
            // Every intent is treated as an ordinary activity intent.
            return false;
        }
    }

    /**
     * Incremented before use, so the first member of a run is viewer1.
     */
    static int users;
    BackendServer server;
    String user;

    @Before
    public void logIn() {
        server = Backend.start();
        user = cn.miteren.activity.ShopJobsTest.member(server, "viewer" + (++users));
    }

    String orders() {
        return call("/api/STExams/GetOrderList?username=" + user);
    }

    /** The test's own call to the stand-in server. */
    String call(String pathAndQuery) {
        try (java.io.InputStream in = new java.net.URL(server.url() + pathAndQuery).openStream()) {
            // The \A delimiter makes next() return the whole body as one token. An empty body
            // makes next() throw, and that error is rethrown as IllegalStateException.
            return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(Activity a, int id) {
        // The view with this id must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The purchase sheet of a product pushed into a live room, as LivingActivity.openDetailBuy starts it. */
    static DetailBuyFrament sheet(String productId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailBuyFrament.class);
        i.putExtra("productID", productId);
        i.putExtra("LiveActivityId", "live-1001");
        // The extras carry the product id and the live room id that the sheet reads.
        return App.open(DetailBuyFrament.class, i);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T page(DetailBuyFrament sheet, Class<T> cls) {
        // Pages are registered with the local activity manager under their simple class names
        // after the sheet loads, so this polls until the page exists.
        Backend.await(() -> sheet.getLocalActivityManager().getActivity(cls.getSimpleName()) != null);
        return (T) sheet.getLocalActivityManager().getActivity(cls.getSimpleName());
    }

    @Test
    public void pushedQuestionBankIsOrderedForMonthsAndWeChatLeavesItUnpaid() {
        DetailBuyFrament sheet = sheet("p-cpa-gaopin");
        DetailsBuyYesTimeActivity months = page(sheet, DetailsBuyYesTimeActivity.class);
        // Gives the backend 100 ms to answer the product request before the title is read.
        Backend.run(100);
        assertEquals("注会高频考点题库", text(months, R.id.detailsyes_title));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) months.findViewById(R.id.details_buy_recycler);
        // The second option in the list is chosen, and its price is shown as 40.50.
        list.getChildAt(1).performClick();
        assertEquals("¥ 40.50", text(months, R.id.tvdetails_buy_price));
        App.click(months, R.id.tvdetails_buy_recycler);
        // Ordered, then WeChat's pay data fetched: the wait dialog closes.
        Backend.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(orders().contains("\"ProductsPrice\":40.5"));
        assertFalse(months.isFinishing());
        // WeChat got the pay request; 20 s later the sheet checks WeChat opens and closes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // (The page closes; on a device its group closes with it, Robolectric does not pass that on.)
        assertTrue(months.isFinishing());
        // No payment was confirmed, so the order stays at status 0 and the user does not own the
        // product.
        assertTrue(orders().contains("\"OrderStatus\":0"));
        assertFalse(server.store.owns(user, "11:p-cpa-gaopin"));
    }

    @Test
    public void purchaseManagerPaysAPushedBookFromTheBalanceWithCouponAndAddress() {
        // A balance of 60, so that the payment leaves a checkable remainder.
        server.store.users.get(user).TotalMoney = 60;
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        c.addProperty("Id", 90001);
        c.addProperty("YhNumber", user + "-5");
        c.addProperty("Owner", user);
        c.addProperty("Title", "现金券5元");
        c.addProperty("Discript", "满30元可用");
        c.addProperty("YhMoney", 5);
        c.addProperty("YhLimit", 30);
        c.addProperty("ExpireTime", "2099-01-01 00:00:00");
        c.addProperty("SysclassNames", "注册会计师");
        // A coupon worth 5 with a limit of 30 and a distant expiry, owned by this user and added
        // directly to the backend's shop data.
        server.store.data.getAsJsonObject("shop").getAsJsonArray("coupons").add(c);
        DetailsBuyNoTimeActivity book = page(sheet("p-cpa-book"), DetailsBuyNoTimeActivity.class);
        ((EditText) book.findViewById(R.id.ed_datails_address)).setText("上海市浦东新区二号");
        ((EditText) book.findViewById(R.id.ed_datails_consignee)).setText("赵六");
        ((EditText) book.findViewById(R.id.ed_datails_mobile)).setText("13900000008");
        ((EditText) book.findViewById(R.id.ed_datails_postcode)).setText("200120");
        ListView coupons = (ListView) book.findViewById(R.id.details_youhui_lv);
        // getView with a null convertView builds a row to pass as the clicked view, so the click
        // works without a laid-out list.
        coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
        // The price after the coupon; the balance check below follows from it, 60 − 53 = 7.
        assertEquals("¥53.0", text(book, R.id.details_price));
        App.click(book, R.id.details_buy);

        Backend.await(() -> "使用学币支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The page finishes a short time after the success toast, so the clock is moved on 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(book.isFinishing());
        assertEquals(7.0, server.store.users.get(user).TotalMoney, 0.001);
        assertTrue(server.store.owns(user, "p-cpa-book"));
        // The order records the price with the coupon applied, no express fee, and status 1.
        assertTrue(orders().contains("\"ProductsPrice\":53.0,\"SysExpressPrice\":0.0") && orders().contains("\"OrderStatus\":1"));
        // The address typed on the page is read back from a product query for this user.
        assertTrue(call("/api/Course/GetProducts?Id=p-cpa-vip&username=" + user).contains("\"Address\":\"上海市浦东新区二号\""));
    }

    @Test
    public void aVisitorIsTurnedToTheInfoPageInsteadOfOrdering() {
        // The visitor flag alone decides the route, whatever the username is.
        App.setPref("IsVisitor", true);
        DetailBuyFrament sheet = sheet("p-cpa-vip");
        App.click(page(sheet, DetailsBuyNoTimeActivity.class), R.id.details_buy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sheet.getLocalActivityManager().getActivity("DetailsPerfectInforActivity") != null);
        // No order was created, so the order list returns an empty Data array.
        assertTrue(orders().contains("\"Data\":[]"));
    }
}
