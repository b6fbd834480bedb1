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
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    static int users;
    BackendServer server;
    String user;

    @Before
    public void logIn() {
        server = Backend.start();
        user = "shopper" + (++users) + "x" + System.nanoTime() % 100000;
        Store.User u = new Store.User();
        u.Username = user;
        server.store.users.put(user, u);
        App.setPref("username", user);
        App.setPref("IsVisitor", false);
    }

    /** The test's own call to the stand-in server. */
    String call(String pathAndQuery) {
        try (InputStream in = new URL(server.url() + pathAndQuery).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen the app just started from its application context. */
    static <T extends Activity> T openStarted() {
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
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void confirm() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The text of the last toast, also of the app's own toast view (CustomToast). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null ? null : t.getView();
        TextView tv = v == null ? null : (TextView) v.findViewById(android.support.design.R.id.text);
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Gives the user a coupon in the server's data set. */
    void coupon(String number, int money, int limit, String expires) {
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        c.addProperty("Id", number.hashCode());
        c.addProperty("YhNumber", number);
        c.addProperty("Owner", user);
        c.addProperty("Title", "现金券" + money + "元");
        c.addProperty("Discript", "满" + limit + "元可用");
        c.addProperty("YhMoney", money);
        c.addProperty("YhLimit", limit);
        c.addProperty("ExpireTime", expires);
        c.addProperty("SysclassNames", "注册会计师");
        server.store.data.getAsJsonObject("shop").getAsJsonArray("coupons").add(c);
    }

    /** From the cart (holding the given products) to the order confirmation screen. */
    Activity_InputInfo checkout(String... products) {
        for (String p : products) {
            call("/app/cart.ashx?t=add&username=" + user + "&productid=" + p);
        }
        Activity_buy_list cart = App.open(Activity_buy_list.class);
        Backend.await(() -> cart.adapter.getCount() == products.length);
        App.click(cart, R.id.pay_rightnow);
        Activity_InputInfo info = App.follow(cart);
        Backend.await(() -> info.goodsAdapter.getCount() == products.length);
        return info;
    }

    @Test
    public void cartListsItsGoodsAndDeletesOne() {
        call("/app/cart.ashx?t=add&username=" + user + "&productid=p-cpa-vip");
        call("/app/cart.ashx?t=add&username=" + user + "&productid=p-cpa-book");
        AppUtils.startByType(RuntimeEnvironment.getApplication(), "", "1", "3", "", "", true);
        Activity_buy_list cart = openStarted();
        Backend.await(() -> cart.adapter.getCount() == 2);
        assertEquals("共2个产品，共计¥1038.00", text(cart, R.id.total_thing_havebuy));

        row((ListView) cart.findViewById(R.id.buy_listView), 0).findViewById(R.id.delete).performClick();
        Backend.run(50);
        confirm();
        Backend.await(() -> cart.adapter.getCount() == 1);
        assertEquals("共1个产品，共计¥58.00", text(cart, R.id.total_thing_havebuy));
        assertEquals(1, App.pref("cartNum", -1));
        assertTrue(call("/app/cart.ashx?t=gets&username=" + user).contains("p-cpa-book"));
        assertFalse(call("/app/cart.ashx?t=gets&username=" + user).contains("p-cpa-vip"));
    }

    @Test
    public void orderIsConfirmedWithInvoiceAddressAndCoupon() {
        coupon(user + "-5", 5, 30, "2099-01-01 00:00:00");
        Activity_InputInfo info = checkout("p-cpa-book");
        assertEquals(View.VISIBLE, info.addressLayout.getVisibility());
        ((EditText) info.findViewById(R.id.commit_user_address)).setText("北京市海淀区一号");
        ((EditText) info.findViewById(R.id.commit_user_username)).setText("王五");
        ((EditText) info.findViewById(R.id.commit_user_tel)).setText("13900000009");
        info.invoiceToggle.setChecked(true);
        assertEquals("¥68.0", text(info, R.id.total_money));
        ((android.widget.RadioGroup) info.findViewById(R.id.commit_invoice_rg)).check(R.id.unit_invoice);
        ((EditText) info.findViewById(R.id.invoice_input_et)).setText("某某会计师事务所");
        ListView coupons = (ListView) info.findViewById(R.id.coupon_list);
        coupons.performItemClick(row(coupons, 0), 0, 0);
        App.click(info, R.id.order_commit);

        Intent pay = awaitStarted(info);
        assertEquals(OrderBuyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("63.0", pay.getStringExtra("money"));
        String order = call("/api/STExams/GetOrderInfo?username=" + user + "&OrderNumber=" + pay.getStringExtra("OrderNumber"));
        assertTrue(order, order.contains("\"ReceiptTitle\":\"某某会计师事务所\"") && order.contains("\"OrderStatus\":0"));
        assertTrue(call("/app/cart.ashx?t=gets&username=" + user).contains("\"Data\":[]"));
    }
}
