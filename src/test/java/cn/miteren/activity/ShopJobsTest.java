/*
 * Robolectric tests that drive the app's shop screens (cart, order confirmation, pay screen, order
 * lists, wallet, coupons, activation codes and course purchase) against a BackendServer whose
 * store the tests read and change directly. Before each test a new member is put into the server's
 * store and signed in through the app's preferences, so each test works under its own username.
 * Tests set up data either by plain HTTP calls to the server (call, order, coupon) or by clicking
 * through screens with the App helpers. They wait with Backend.await for asynchronous loads before
 * asserting on view text, started intents and server state. Payments are completed server-side
 * with ShopArea.markPaid, or left unpaid to check that returning from the pay app alone pays
 * nothing.
 */
package cn.miteren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Store;
import cn.miteren.App;
import cn.miteren.Backend;
import cn.miteren.cpazhuntiku.R;
import cn.miteren.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * Counter shared by all tests in the JVM so each logIn builds a different username prefix
     * (shopper1, shopper2, …).
     */
    static int users;
    BackendServer server;
    String user;

    @Before
    public void logIn() {
        // Runs before every test, so server and user are set before any helper below uses them.
        server = Backend.start();
        user = member(server, "shopper" + (++users));
    }

    /** A new member of the server, signed in to the app. */
    public static String member(BackendServer server, String prefix) {
        // The suffix is nanoTime modulo 100000, at most five digits, added to the already numbered
        // prefix so usernames differ across tests and runs.
        String user = prefix + "x" + System.nanoTime() % 100000;
        Store.User u = new Store.User();
        u.Username = user;
        server.store.users.put(user, u);
        // The app reads these two preferences to treat the user as signed in and not a visitor;
        // checkoutStopsForVisitorsAndForAMissingAddress flips IsVisitor back to true.
        App.setPref("username", user);
        App.setPref("IsVisitor", false);
        return user;
    }

    /** The test's own call to the stand-in server. */
    String call(String pathAndQuery) {
        // Opens a plain GET on the server's url with the path and query appended; the stream is
        // closed by try-with-resources.
        try (InputStream in = new URL(server.url() + pathAndQuery).openStream()) {
            // The \A delimiter makes the whole body one token; an empty body makes next() throw,
            // which is caught below like any I/O error.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        } catch (Exception e) {
            // Any failure surfaces as an unchecked exception, so a broken call fails the test at
            // once instead of returning null.
            throw new IllegalStateException(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String field(String json, String name) {
        // Captures the first value after "name": up to a quote, comma or closing brace, with or
        // without quotes. For {"OrderStatus":0,…} it gives "0"; for "OrderNumber":"abc" it gives
        // abc. Only the first occurrence of the key counts.
        Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
        // Null when the key is absent, so callers chaining it into another call pass "null" as
        // text.
        return m.find() ? m.group(1) : null;
    }

    /** An unpaid order of one product, made by the test's own call. */
    String order(String product) {
        // Places the order directly on the server, bypassing the checkout screens, and returns the
        // OrderNumber from the JSON reply.
        return field(call("/api/Course/BuyProducts?username=" + user + "&ProductsId=" + product), "OrderNumber");
    }

    String orderStatus(String order) {
        // Status comes back as text: "0" unpaid and "1" paid, as the tests below assert.
        return field(call("/api/STExams/GetOrderInfo?username=" + user + "&OrderNumber=" + order), "OrderStatus");
    }

    /** The pay screen as the order screens start it. */
    static ActivityController<OrderBuyActivity> payScreen(String order, String money) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderBuyActivity.class);
        i.putExtra("OrderNumber", order);
        i.putExtra("money", money);
        // setup() runs create, start and resume, so the screen begins loading the order's payment
        // options straight away.
        return Robolectric.buildActivity(OrderBuyActivity.class, i).setup();
    }

    /** Back on the pay screen from the pay app: it asks the server once 1.5 s later whether the order is paid. */
    static void returnFromPayApp(ActivityController<OrderBuyActivity> c) {
        // Pausing and resuming is how the screen sees the user coming back from the external pay
        // app.
        c.pause().resume();
        // Advances the main looper's clock so the delayed status check is posted and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The check shows messageToast while it waits for the server; once it is gone the outcome
        // is in.
        Backend.await(() -> !c.get().messageToast.isShowing());
    }

    /** Opens the screen the app just started from its application context. */
    static <T extends Activity> T openStarted() {
        // getNextStartedActivity consumes the intent; if nothing was started it is null and the
        // next line throws NullPointerException.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            return App.open(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the app until the screen starts another one, and returns its intent. */
    static Intent awaitStarted(Activity a) {
        // peek does not consume the intent, so waiting does not lose it; the get below then
        // consumes it so a later call sees only the following start.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static View row(ListView list, int position) {
        // Builds a new row from the adapter with no view to reuse, so clicks reach the listeners
        // the adapter sets on the row even though it is not attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    static void confirm() {
        // Takes the most recently shown dialog; it must be an AlertDialog or the cast fails.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The text of the last toast, also of the app's own toast view (CustomToast). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        // CustomToast puts its text in its own view under the design library's text id, which
        // ShadowToast's text does not report.
        TextView tv = v == null ? null : (TextView) v.findViewById(android.support.design.R.id.text);
        // Falls back to the shadow's text for an ordinary Toast.makeText toast.
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Gives the user a coupon in the server's data set. */
    void coupon(String number, int money, int limit, String expires) {
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        // Id comes from the coupon number's hash, so the same number always gives the same Id.
        c.addProperty("Id", number.hashCode());
        c.addProperty("YhNumber", number);
        c.addProperty("Owner", user);
        // Title and Discript are written from money and limit, e.g. money 5 and limit 30 give
        // 现金券5元 and 满30元可用.
        c.addProperty("Title", "现金券" + money + "元");
        c.addProperty("Discript", "满" + limit + "元可用");
        c.addProperty("YhMoney", money);
        c.addProperty("YhLimit", limit);
        // The tests pass 2099 for a usable coupon and 2020 for one the screens list as expired.
        c.addProperty("ExpireTime", expires);
        c.addProperty("SysclassNames", "注册会计师");
        // Written straight into the server's shop.coupons array, so the coupon exists before any
        // screen loads.
        server.store.data.getAsJsonObject("shop").getAsJsonArray("coupons").add(c);
    }

    /** From the cart (holding the given products) to the order confirmation screen. */
    Activity_InputInfo checkout(String... products) {
        for (String p : products) {
            // Fills the server-side cart first, so the cart screen loads these items on opening.
            call("/app/cart.ashx?t=add&username=" + user + "&productid=" + p);
        }
        Activity_buy_list cart = App.open(Activity_buy_list.class);
        // Waits until the cart shows exactly one row per product passed in.
        Backend.await(() -> cart.adapter.getCount() == products.length);
        App.click(cart, R.id.pay_rightnow);
        Activity_InputInfo info = App.follow(cart);
        // The confirmation screen loads its goods on its own; callers may act on it only after
        // this wait.
        Backend.await(() -> info.goodsAdapter.getCount() == products.length);
        return info;
    }

    /**
     * startByType with "1" and "3" starts the cart screen; p-cpa-vip and p-cpa-book together total
     * 1038.00, and the book alone is 58.00, so the vip item is 980.00.
     */
    @Test
    public void cartListsItsGoodsAndDeletesOne() {
        call("/app/cart.ashx?t=add&username=" + user + "&productid=p-cpa-vip");
        call("/app/cart.ashx?t=add&username=" + user + "&productid=p-cpa-book");
        AppUtils.startByType(RuntimeEnvironment.getApplication(), "", "1", "3", "", "", true);
        Activity_buy_list cart = openStarted();
        Backend.await(() -> cart.adapter.getCount() == 2);
        assertEquals("共2个产品，共计¥1038.00", text(cart, R.id.total_thing_havebuy));

        // Row 0 is the vip item, whose removal leaves the 58.00 book.
        row((ListView) cart.findViewById(R.id.buy_listView), 0).findViewById(R.id.delete).performClick();
        // Lets the delete confirmation dialog be shown before confirm() picks the latest dialog.
        Backend.run(50);
        confirm();
        Backend.await(() -> cart.adapter.getCount() == 1);
        assertEquals("共1个产品，共计¥58.00", text(cart, R.id.total_thing_havebuy));
        // The cart count preference is updated along with the list, and the server cart must agree
        // with both.
        assertEquals(1, App.pref("cartNum", -1));
        assertTrue(call("/app/cart.ashx?t=gets&username=" + user).contains("p-cpa-book"));
        assertFalse(call("/app/cart.ashx?t=gets&username=" + user).contains("p-cpa-vip"));
    }

    /**
     * The 5 off coupon has a limit of 30, which the 58 book meets, so it can be chosen here.
     */
    @Test
    public void orderIsConfirmedWithInvoiceAddressAndCoupon() {
        coupon(user + "-5", 5, 30, "2099-01-01 00:00:00");
        Activity_InputInfo info = checkout("p-cpa-book");
        // The address fields show for this book order and must be filled or commit stops, as
        // checkoutStopsForVisitorsAndForAMissingAddress shows.
        assertEquals(View.VISIBLE, info.addressLayout.getVisibility());
        ((EditText) info.findViewById(R.id.commit_user_address)).setText("北京市海淀区一号");
        ((EditText) info.findViewById(R.id.commit_user_username)).setText("王五");
        ((EditText) info.findViewById(R.id.commit_user_tel)).setText("13900000009");
        // The invoice title comes with the invoice switch and the unit invoice type.
        assertFalse(info.findViewById(R.id.invoice_input_et).isShown());
        info.invoiceToggle.setChecked(true);
        // With the invoice switch on the total reads 68.0, 10 more than the 58 book.
        assertEquals("¥68.0", text(info, R.id.total_money));
        ((android.widget.RadioGroup) info.findViewById(R.id.commit_invoice_rg)).check(R.id.unit_invoice);
        // Only the unit invoice type brings in the title field, so the title is typed after
        // choosing it.
        assertTrue(info.findViewById(R.id.invoice_input_et).isShown());
        ((EditText) info.findViewById(R.id.invoice_input_et)).setText("某某会计师事务所");
        ListView coupons = (ListView) info.findViewById(R.id.coupon_list);
        // Row 0 is the only coupon, so its 5 comes off the 68.0, giving the 63.0 passed to the pay
        // screen.
        coupons.performItemClick(row(coupons, 0), 0, 0);
        App.click(info, R.id.order_commit);

        Intent pay = awaitStarted(info);
        assertEquals(OrderBuyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("63.0", pay.getStringExtra("money"));
        String order = call("/api/STExams/GetOrderInfo?username=" + user + "&OrderNumber=" + pay.getStringExtra("OrderNumber"));
        // The order is placed but unpaid (status 0), with the typed invoice title stored on it.
        assertTrue(order, order.contains("\"ReceiptTitle\":\"某某会计师事务所\"") && order.contains("\"OrderStatus\":0"));
        // Placing the order empties the server cart.
        assertTrue(call("/app/cart.ashx?t=gets&username=" + user).contains("\"Data\":[]"));
    }

    @Test
    public void balancePaysAnOrderItCovers() {
        // A balance of 100 covers the 58 order, so the pay screen switches to paying by balance.
        server.store.users.get(user).TotalMoney = 100;
        String order = order("p-cpa-book");
        OrderBuyActivity pay = payScreen(order, "58.0").get();
        Backend.await(() -> pay.useBalance);
        assertEquals("学币余额充足，使用学币支付", text(pay, R.id.orderh5_confirm));
        App.click(pay, R.id.orderh5_confirm);
        Backend.await(pay::isFinishing);
        // Result code 100 is what the screen returns to its caller after a balance payment; 100 −
        // 58 leaves 42.
        assertEquals(100, shadowOf(pay).getResultCode());
        assertEquals(42.0, server.store.users.get(user).TotalMoney, 0.001);
        assertEquals("1", orderStatus(order));
        assertTrue(server.store.owns(user, "p-cpa-book"));
    }

    /**
     * A new user's balance is 0, so the button offers a deduction of 0.0.
     */
    @Test
    public void alipayPaymentEndsUnpaid() {
        String order = order("p-cpa-book");
        ActivityController<OrderBuyActivity> c = payScreen(order, "58.0");
        OrderBuyActivity pay = c.get();
        Backend.await(() -> text(pay, R.id.orderh5_confirm).equals("支付（抵扣0.0元学币）"));
        App.click(pay, R.id.order_alipayh5);
        App.click(pay, R.id.orderh5_confirm);
        // The pay page sends the WebView on to the Alipay gateway, which the app hands to the Alipay SDK.
        WebView web = (WebView) pay.findViewById(R.id.order_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the part from /PayAli/ on is kept, so the page is fetched from this test's server
        // whatever host the WebView used.
        String page = call(url.substring(url.indexOf("/PayAli/")));
        // (?s) lets .* span newlines; if the page has no id="pay" link the whole page is returned
        // unchanged and the assertion below fails.
        String gateway = page.replaceAll("(?s).*id=\"pay\" href=\"([^\"]+)\".*", "$1");
        // True means the WebView client takes the gateway URL away from the WebView instead of
        // loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, gateway));
        returnFromPayApp(c);
        // The order is still unpaid, so the screen stays open showing the same amount.
        assertFalse(pay.isFinishing());
        assertEquals("¥58.0", text(pay, R.id.estimate_buy_total));
        assertEquals("0", orderStatus(order));
        assertFalse(server.store.owns(user, "p-cpa-book"));
    }

    /**
     * type "2" with DifficultType 2 makes the screen offer four month options and a partner bank;
     * one month alone is 40.50.
     */
    @Test
    public void questionBankIsOrderedForMonthsWithItsPartner() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EstimateBuyActivity.class);
        i.putExtra("type", "2");
        i.putExtra("id", "s-kj");
        i.putExtra("DifficultType", 2);
        i.putExtra("title", "会计  高频易错");
        EstimateBuyActivity buy = App.open(EstimateBuyActivity.class, i);
        Backend.await(() -> buy.adapter.getItemCount() == 4 && text(buy, R.id.estimate_buy_total).length() > 0);
        assertEquals("¥ 40.50", text(buy, R.id.estimate_buy_total));
        assertEquals("同时购买易错题库", buy.agreeCheckBox.getText().toString());
        buy.agreeCheckBox.setChecked(true);
        android.support.v7.widget.RecyclerView months = (android.support.v7.widget.RecyclerView) buy.findViewById(R.id.recycler_view_test_rv);
        // Child 2 is the third month option; with the partner checked the total becomes 127.50.
        months.getChildAt(2).performClick();
        assertEquals("¥ 127.50", text(buy, R.id.estimate_buy_total));
        App.click(buy, R.id.estimate_buy_confirm);

        Intent pay = awaitStarted(buy);
        // The pay screen gets the amount as a plain number (127.5), not the displayed ¥ 127.50.
        assertEquals("127.5", pay.getStringExtra("money"));
        String order = pay.getStringExtra("OrderNumber");
        assertEquals("0", orderStatus(order));
        assertFalse(server.store.owns(user, "11:s-kj"));
        // Nothing is owned until the order is marked paid; paying adds both the bank and its
        // partner.
        assertTrue(backend.ShopArea.markPaid(order));
        assertTrue(server.store.owns(user, "11:s-kj") && server.store.owns(user, "14:s-kj"));
    }

    /**
     * Same as text(Activity, int) but for a row view built by row().
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The order list of a tab of my orders, once it shows the given number of orders. */
    static ListView orderList(MyDindanZikaoActivity orders, int tab, int count) {
        // The tab's fragment is created lazily, so both it and its view must exist before the list
        // can be found.
        Backend.await(() -> orders.tabs.get(tab).fragment != null && orders.tabs.get(tab).fragment.getView() != null);
        ListView list = (ListView) orders.tabs.get(tab).fragment.getView().findViewById(R.id.lv_zikaoall);
        Backend.await(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * One order is paid from the balance through user.ashx t=open, the other stays unpaid;
     * startByType with "4" opens the orders screen.
     */
    @Test
    public void myOrdersAreListedCancelledRestoredAndPaid() {
        server.store.users.get(user).TotalMoney = 100;
        String paid = order("p-cpa-book");
        call("/app/user.ashx?t=open&username=" + user + "&ordernumber=" + paid);
        String unpaid = order("p-cpa-vip");
        AppUtils.startByType(RuntimeEnvironment.getApplication(), "", "1", "4", "", "", true);
        MyDindanZikaoActivity orders = openStarted();
        ListView list = orderList(orders, 0, 2);
        // The unpaid order is listed first, above the paid one.
        assertEquals("待付款", text(row(list, 0), R.id.zikaoall_order));
        assertEquals("已付款", text(row(list, 1), R.id.zikaoall_order));

        // Cancelling goes through the row's own button, and the row changes to cancelled once the
        // server replies.
        row(list, 0).findViewById(R.id.zikaoall_orderdeldct).performClick();
        Backend.await(() -> text(row(list, 0), R.id.zikaoall_order).equals("已取消"));
        assertEquals("订单已取消", toast());
        row(list, 0).performClick();
        MyDindanDetailsActivity detail = App.follow(orders);
        Backend.await(() -> text(detail, R.id.tv_details_zhuangtai).equals("订单状态：已取消"));
        // Restoring a cancelled order returns it to awaiting payment, after which it can be paid
        // again.
        App.click(detail, R.id.tvgo_details_huifu);
        Backend.await(() -> text(detail, R.id.tv_details_zhuangtai).equals("订单状态：待付款"));
        App.click(detail, R.id.tvgo_details_fukuan);
        Intent pay = App.started(detail);
        assertEquals(unpaid, pay.getStringExtra("OrderNumber"));
        // The restored order is the 980 vip order, passed to the pay screen like any unpaid order.
        assertEquals("980.0", pay.getStringExtra("money"));
    }

    /** Back from the pay app with the order paid, the orders screen opens on the Paid tab and lists the order once. */
    @Test
    public void aPaidOrderIsListedOnceOnThePaidTabAfterPaying() {
        String order = order("p-cpa-book");
        ActivityController<OrderBuyActivity> c = payScreen(order, "58.0");
        Backend.await(() -> text(c.get(), R.id.orderh5_confirm).equals("支付（抵扣0.0元学币）"));
        App.click(c.get(), R.id.orderh5_confirm);
        // The order is marked paid on the server while the user is away in the pay app, so the
        // check on return finds it paid.
        assertTrue(backend.ShopArea.markPaid(order));
        returnFromPayApp(c);
        MyDindanZikaoActivity orders = App.follow(c.get());
        // type 3 opens the Paid tab, which is tab index 2.
        assertEquals(3, orders.getIntent().getIntExtra("type", 0));
        Backend.await(() -> orders.tabs.get(2).fragment != null && orders.tabs.get(2).fragment.getView() != null);
        ListView list = (ListView) orders.tabs.get(2).fragment.getView().findViewById(R.id.lv_zikaoall);
        Backend.await(() -> list.getAdapter().getCount() > 0);
        // Runs on after the first rows appear so a second load has time to add a duplicate; the
        // list must still hold one order.
        Backend.run(500);
        assertEquals(1, list.getAdapter().getCount());
    }

    /** With an orders screen opened over another, backing out of it leaves the one below working on a swipe. */
    @Test
    public void theOrdersScreenBelowStillSwipesAfterBackingOutOfOneOpenedOverIt() {
        ActivityController<MyDindanZikaoActivity> below = Robolectric.buildActivity(MyDindanZikaoActivity.class).setup();
        // These steps follow the lifecycle order of one screen opened over another and then
        // finished: the lower one stops, the upper one pauses, the lower restarts and resumes,
        // then the upper stops and is destroyed.
        below.pause().stop();
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), MyDindanZikaoActivity.class).putExtra("type", 3);
        ActivityController<MyDindanZikaoActivity> over = Robolectric.buildActivity(MyDindanZikaoActivity.class, paid).setup();
        over.pause();
        below.restart().resume();
        over.stop().destroy();
        below.get().viewPager.setCurrentItem(1);
        // Lets the page change reach the screen's listener before its currentTab is read.
        Backend.run(100);
        assertEquals(1, below.get().currentTab);
    }

    @Test
    public void walletShowsBalanceRecordsAndARechargeStaysUnpaid() {
        // Paying the 58 book from a balance of 100 leaves 42.0 and one wallet record of −58.00.
        server.store.users.get(user).TotalMoney = 100;
        coupon(user + "-20", 20, 100, "2099-01-01 00:00:00");
        call("/app/user.ashx?t=open&username=" + user + "&ordernumber=" + order("p-cpa-book"));
        MyWalletActivity wallet = App.open(MyWalletActivity.class);
        Backend.await(() -> wallet.adapter.getCount() == 1 && text(wallet, R.id.tv_wallet_money).equals("42.0元"));
        assertEquals("优惠券：1张", text(wallet, R.id.tv_coupons));
        View record = wallet.adapter.getView(0, null, null);
        assertEquals("-58.00学币", text(record, R.id.tv_walletmoney));

        App.click(wallet, R.id.chongxuebi);
        XuebiRechargerActivity recharge = App.follow(wallet);
        Backend.await(() -> text(recharge, R.id.user_balance).endsWith("42.0"));
        // rb_yuan2 selects a recharge amount; ok_zhifu starts the recharge, shown by the progress
        // dialog.
        App.click(recharge, R.id.rb_yuan2);
        App.click(recharge, R.id.ok_zhifu);
        Backend.await(() -> !recharge.progressUtils.isShowing());
        // The server balance is still 42.0, because the recharge was never paid.
        assertEquals("42.0", field(call("/app/user.ashx?t=getdetail&username=" + user), "TotalMoney"));
    }

    /** The coupon list of a tab of my coupons, once it shows the given number of coupons. */
    static ListView couponList(MyouNewCouponsActivity coupons, int tab, int count) {
        // Same waiting as orderList: the tab's fragment and view first, then the row count.
        Backend.await(() -> coupons.tabs.get(tab).fragment != null && coupons.tabs.get(tab).fragment.getView() != null);
        ListView list = (ListView) coupons.tabs.get(tab).fragment.getView().findViewById(R.id.list);
        Backend.await(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Three coupons land on three tabs: the 20 (limit 100) stays usable, the 5 is used by the
     * order below, and the 50 expired in 2020.
     */
    @Test
    public void myCouponsAreSortedByUseAndOneIsShownForUse() {
        coupon(user + "-20", 20, 100, "2099-01-01 00:00:00");
        coupon(user + "-5", 5, 30, "2099-01-01 00:00:00");
        coupon(user + "-50", 50, 300, "2020-01-01 00:00:00");
        call("/api/Course/BuyProducts?username=" + user + "&ProductsId=p-cpa-book&YhNumber=" + user + "-5");
        MyWalletActivity wallet = App.open(MyWalletActivity.class);
        App.click(wallet, R.id.tv_coupons);
        MyouNewCouponsActivity coupons = App.follow(wallet);
        ListView usable = couponList(coupons, 0, 1);
        // The row reads 满100.0元使用, not the stored Discript 满100元可用, so the row builds its text
        // from the limit.
        assertEquals("满100.0元使用", text(row(usable, 0), R.id.tv_discript));
        assertEquals("使用", text(row(usable, 0), R.id.tv_coupon_type));
        assertEquals("5", text(row(couponList(coupons, 1, 1), 0), R.id.coupon_money));
        assertEquals("50", text(row(couponList(coupons, 2, 1), 0), R.id.coupon_money));

        row(usable, 0).performClick();
        MyouNewCouponXQ detail = App.follow(coupons);
        Backend.await(() -> text(detail, R.id.tv_couponxq_quan).equals(".优惠券号：" + user + "-20"));
        assertEquals(".使用考试：注册会计师", text(detail, R.id.tv_couponxq_suo));
        App.click(detail, R.id.rl_coupon_right);
        // The coupon detail's right button opens PPLiveVIPActivity.
        assertEquals(PPLiveVIPActivity.class.getName(), App.started(detail).getComponent().getClassName());
    }

    /**
     * An unknown code is refused with a toast; the same screen then accepts a code once ShopArea
     * knows it, and the product becomes owned.
     */
    @Test
    public void activationCodeIsRefusedUnlessTheServerKnowsIt() {
        ClassCodeActivity code = App.open(ClassCodeActivity.class);
        ((EditText) code.findViewById(R.id.input_classcode)).setText("CPA-0000-WXYZ");
        App.click(code, R.id.confirm_classcode);
        Backend.await(() -> "报课码无效或已被使用".equals(toast()));

        backend.ShopArea.addClassCode("CPA-2024-" + user, "p-cpa-vip");
        ((EditText) code.findViewById(R.id.input_classcode)).setText("CPA-2024-" + user);
        App.click(code, R.id.confirm_classcode);
        Backend.await(() -> "激活成功，请到我的课程界面查看".equals(toast()));
        assertTrue(server.store.owns(user, "p-cpa-vip"));
    }

    /**
     * The tall screen qualifier lets the RecyclerView lay out enough chapter rows for the one
     * named below to exist as a child.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp")
    public void lessonIsBoughtAloneAndTheCourseGoesToTheCart() {
        App.setPref("examId", "c17f7aa6-e95e-468a-9863-45c2aa9d5f91");
        // The screen is shown with external storage reported as mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RecordPlayActivity.class);
        i.putExtra("ProductsId", "p-kj-jp");
        RecordPlayActivity course = App.open(RecordPlayActivity.class, i);
        android.view.ViewGroup hours = (android.view.ViewGroup) course.findViewById(R.id.fragment_record_content_rcv);
        Backend.await(() -> course.recordDetail != null && hours.getChildCount() > 2);
        cn.miteren.fragment.CourseJobsTest.row(hours, "第2讲 存货").findViewById(R.id.record_group_status).performClick();
        // The popup's one-price option buys this single lesson for 39.0.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.course_pop_oneprice).performClick();
        Intent pay = awaitStarted(course);
        assertEquals("39.0", pay.getStringExtra("money"));
        assertFalse(server.store.owns(user, "ch-kj-02"));
        assertTrue(backend.ShopArea.markPaid(pay.getStringExtra("OrderNumber")));
        // Paying the order makes the user own lesson ch-kj-02.
        assertTrue(server.store.owns(user, "ch-kj-02"));

        // Buying the whole course adds p-kj-jp to the cart and opens the cart instead of a pay
        // screen.
        App.click(course, R.id.record_productbuy);
        assertEquals(Activity_buy_list.class.getName(), awaitStarted(course).getComponent().getClassName());
        assertTrue(call("/app/cart.ashx?t=gets&username=" + user).contains("\"ProductId\":\"p-kj-jp\""));
    }

    // ---- rules, branches and error paths the jobs rest on

    @Test
    public void cartIsClearedOnlyAfterConfirming() {
        // One item is enough to show that clearing needs the confirm dialog.
        call("/app/cart.ashx?t=add&username=" + user + "&productid=p-cpa-vip");
        Activity_buy_list cart = App.open(Activity_buy_list.class);
        Backend.await(() -> cart.adapter.getCount() == 1);
        App.click(cart, R.id.textview_title_right);
        confirm();
        Backend.await(() -> cart.adapter.getCount() == 0);
        // An empty cart's total reads ¥0.0, a different format from the ¥58.00 of a non-empty one.
        assertEquals("共0个产品，共计¥0.0", text(cart, R.id.total_thing_havebuy));
        assertEquals(0, App.pref("cartNum", -1));
        assertFalse(cart.findViewById(R.id.pay_rightnow).isEnabled());
        // Clearing an already empty cart shows a toast instead of the dialog.
        App.click(cart, R.id.textview_title_right);
        assertEquals("购物车已经清空了...", toast());
    }

    @Test
    public void checkoutStopsForVisitorsAndForAMissingAddress() {
        Activity_InputInfo info = checkout("p-cpa-book");
        // The address was never filled, so commit stops with a toast, starts no screen and places
        // no order.
        App.click(info, R.id.order_commit);
        assertEquals("请输入完整的收货地址...", toast());
        assertNull(shadowOf(info).getNextStartedActivity());
        assertTrue(call("/api/STExams/GetOrderList?username=" + user).contains("\"Data\":[]"));

        // As a visitor the pay button shows LoginPromptDialog and starts nothing.
        App.setPref("IsVisitor", true);
        Activity_buy_list cart = App.open(Activity_buy_list.class);
        Backend.await(() -> cart.adapter.getCount() == 1);
        App.click(cart, R.id.pay_rightnow);
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof cn.miteren.utils.LoginPromptDialog);
    }

    @Test
    public void couponsBelowTheirLimitCannotBeChosenAndACancelledOrderFreesItsCoupon() {
        coupon(user + "-20", 20, 100, "2099-01-01 00:00:00");
        Activity_InputInfo info = checkout("p-cpa-book");
        ListView coupons = (ListView) info.findViewById(R.id.coupon_list);
        // The 20 coupon needs 100 and the order is 58, so choosing it is refused and no coupon
        // number is kept.
        coupons.performItemClick(row(coupons, 0), 0, 0);
        assertEquals("不满足优惠券使用条件", toast());
        assertEquals("", info.couponNumber);

        coupon(user + "-5", 5, 30, "2099-01-01 00:00:00");
        String order = field(call("/api/Course/BuyProducts?username=" + user + "&ProductsId=p-cpa-book&YhNumber=" + user + "-5"), "OrderNumber");
        // A coupon used by an order leaves the UseState=1 list; cancelling the order with t=cannel
        // puts it back.
        assertFalse(call("/app/YHCard.ashx?t=list&UseState=1&username=" + user).contains(user + "-5"));
        call("/app/order.ashx?t=cannel&username=" + user + "&ordernum=" + order);
        assertTrue(call("/app/YHCard.ashx?t=list&UseState=1&username=" + user).contains(user + "-5"));
    }

    @Test
    public void anItemWithoutAPriceIsNotSoldAndACouponDoesNotPayAnOrder() {
        com.google.gson.JsonObject unpriced = new com.google.gson.JsonObject();
        unpriced.addProperty("ProductsId", "p-unpriced");
        unpriced.addProperty("ProductsType", 7);
        // A goods entry with only an id and type, and no price, is refused by BuyProducts.
        server.store.data.getAsJsonObject("shop").getAsJsonArray("goods").add(unpriced);
        assertEquals("该商品不支持购买", field(call("/api/Course/BuyProducts?username=" + user + "&ProductsId=p-unpriced"), "Message"));
        assertFalse(server.store.owns(user, "p-unpriced"));

        // A 60 coupon with limit 0 exceeds the 58 price, yet the order stays unpaid (status 0) and
        // nothing is owned.
        coupon(user + "-60", 60, 0, "2099-01-01 00:00:00");
        assertEquals("0", orderStatus(field(call("/api/Course/BuyProducts?username=" + user + "&ProductsId=p-cpa-book&YhNumber=" + user + "-60"), "OrderNumber")));
        assertFalse(server.store.owns(user, "p-cpa-book"));
    }

    @Test
    public void balanceThatFallsShortPaysNothingAndWeChatLeavesTheOrderUnpaid() {
        // A balance of 20 is below the 58 order, so paying by balance through t=open is refused.
        server.store.users.get(user).TotalMoney = 20;
        String order = order("p-cpa-book");
        assertEquals("学币余额不足，请选择其他支付方式", field(call("/app/user.ashx?t=open&username=" + user + "&ordernumber=" + order), "Message"));
        ActivityController<OrderBuyActivity> c = payScreen(order, "58.0");
        OrderBuyActivity pay = c.get();
        // The pay screen instead offers to deduct the whole 20.0 balance from the 58.
        Backend.await(() -> text(pay, R.id.orderh5_confirm).equals("支付（抵扣20.0元学币）"));
        App.click(pay, R.id.orderh5_confirm);
        returnFromPayApp(c);
        assertFalse(pay.isFinishing());
        assertEquals("0", orderStatus(order));
        // Returning unpaid leaves the order at 0 and takes nothing from the balance.
        assertEquals(20.0, server.store.users.get(user).TotalMoney, 0.001);
    }

    @Test
    public void paidPaperIsNotSoldAgainButABankIsRenewedFromItsOrder() {
        // ProductsType 10 is a paper; once paid, asking to buy it again returns a message instead
        // of an order.
        String paper = "/api/TestPaper/BuyDeal?username=" + user + "&ProductsType=10&Id=p-kj-2022";
        assertTrue(backend.ShopArea.markPaid(field(call(paper), "OrderNumber")));
        assertEquals("您已购买该商品", field(call(paper), "Message"));

        // ProductsType 11 with one month orders the s-kj bank; once paid its order detail offers
        // renewal.
        String bank = field(call("/api/TestPaper/BuyDeal?username=" + user + "&ProductsType=11&Id=s-kj&BuyMonthCount=1"), "OrderNumber");
        assertTrue(backend.ShopArea.markPaid(bank));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyDindanDetailsActivity.class);
        i.putExtra("OrderNumber", bank);
        MyDindanDetailsActivity detail = App.open(MyDindanDetailsActivity.class, i);
        Backend.await(() -> detail.productAdapter.getCount() == 1);
        assertEquals("订单状态：已付款", text(detail, R.id.tv_details_zhuangtai));
        View product = detail.productAdapter.getView(0, null, null);
        assertEquals(View.VISIBLE, product.findViewById(R.id.tvshop_details_godati).getVisibility());
        product.findViewById(R.id.tvshop_detailsxufei).performClick();
        EstimateBuyActivity renew = App.follow(detail);
        // Renewal opens the month picker as type "2" at the one-month price of 40.50, as for a new
        // bank order.
        assertEquals("2", renew.type);
        Backend.await(() -> text(renew, R.id.estimate_buy_total).equals("¥ 40.50"));
    }

    @Test
    public void lessonIsOrderedForMonthsOrWithAllChapters() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EstimateBuyActivity.class);
        i.putExtra("id", "zk-kj-201");
        i.putExtra("title", "第一讲 存货的初始计量");
        i.putExtra("SysClassId", "s-kj");
        // The subjectId preference names a different subject from the intent's SysClassId;
        // ownership below lands on the intent's s-kj.
        App.setPref("subjectId", "s-sf");
        EstimateBuyActivity buy = App.open(EstimateBuyActivity.class, i);
        Backend.await(() -> text(buy, R.id.estimate_buy_total).length() > 0);
        // One lesson alone is 32.40; with the box checked the six unbought chapters are added at
        // the shown discount, giving 129.60.
        assertEquals("¥ 32.40", text(buy, R.id.estimate_buy_total));
        assertEquals("共6章还没购买，打包购买再8.0折", buy.agreeCheckBox.getText().toString());
        buy.agreeCheckBox.setChecked(true);
        assertEquals("¥ 129.60", text(buy, R.id.estimate_buy_total));
        App.click(buy, R.id.estimate_buy_confirm);
        Intent pay = awaitStarted(buy);
        assertEquals("129.6", pay.getStringExtra("money"));
        assertTrue(backend.ShopArea.markPaid(pay.getStringExtra("OrderNumber")));
        assertTrue(server.store.owns(user, "s-kj"));
    }

    /** A page of the coupons screen of the Me tab, once its list shows the given number of coupons. */
    static ListView couponPage(CouponsActivity coupons, int position, int count) {
        // Looks in the support FragmentManager for the page whose "position" argument matches and
        // whose view exists, and waits until its list holds count rows; every fragment held must
        // have arguments.
        Backend.await(() -> {
            for (android.support.v4.app.Fragment f : coupons.getSupportFragmentManager().getFragments()) {
                if (f.getArguments().getInt("position") == position && f.getView() != null) {
                    return ((ListView) f.getView().findViewById(R.id.fragment_coupons_lv)).getAdapter().getCount() == count;
                }
            }
            return false;
        });
        // Finds the same page again to return its list; reaching the throw means no fragment has
        // that position.
        for (android.support.v4.app.Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("position") == position) {
                return (ListView) f.getView().findViewById(R.id.fragment_coupons_lv);
            }
        }
        throw new AssertionError();
    }

    @Test
    public void couponsOfTheMeTabFillEveryPage() {
        coupon(user + "-20", 20, 100, "2099-01-01 00:00:00");
        coupon(user + "-50", 50, 300, "2020-01-01 00:00:00");
        CouponsActivity coupons = App.open(CouponsActivity.class);
        // Page 0 shows the usable coupon with its expiry text.
        assertEquals("有效期至2099-01-01 00:00:00", text(row(couponPage(coupons, 0, 1), 0), R.id.item_mycoupon_tv_date));
        ((android.support.v4.view.ViewPager) coupons.findViewById(R.id.pager_viewpager)).setCurrentItem(2);
        assertEquals("已过期", text(row(couponPage(coupons, 2, 1), 0), R.id.item_mycoupon_tv_state));
    }
}
