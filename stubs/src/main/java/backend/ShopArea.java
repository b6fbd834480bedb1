/*
 * Part of the stand-in backend (see BackendServer): the shop. Carts, orders from the cart or from a
 * product, lesson, paper or question bank (coupons applied), order states, payment, wallet records,
 * recharge requests, coupons, activation codes and points tasks. Payment stays in force: an order is
 * paid only by the user's balance when it covers the whole amount, or by a test's own markPaid call;
 * the Alipay and WeChat requests get the order's pay data, but the pay stand-ins in the app answer
 * unpaid, and a recharge is never credited. No activation code is valid but one a test adds
 * (addClassCode); it pays for its course with a free order. A paid order puts its
 * products into Store.owned.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ShopArea {

    /** One line of an order; ownKey is what the user owns once it is paid. */
    static class Item {
        String ProductsId;
        String Title;
        String Img;
        double Price;
        int Count = 1;
        int ProductsType;
        int ExpiresType;
        int months;
        String ownKey;
        String ExpireTime = "";
    }

    static class Order {
        String OrderNumber;
        String Username;
        long created;
        int status;
        final List<Item> items = new ArrayList<>();
        double express;
        double yhMoney;
        String yhNumber;
        String Consignee = "";
        String Mobile = "";
        String Address = "";
        String Postcode = "";
        String ReceiptType = "";
        String ReceiptTitle = "";
        String CompleteTime = "";

        double total() {
            double sum = express - yhMoney;
            for (Item i : items) {
                sum += i.Price * i.Count;
            }
            return round(Math.max(sum, 0));
        }
    }

    private static ShopArea current;

    private final Store st;
    private final JsonObject shop;
    private final Map<String, List<String[]>> carts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** username -> Consignee, Mobile, Address, Postcode of the last order that had them. */
    private final Map<String, String[]> addresses = new LinkedHashMap<>();
    /** coupon number -> order that took it. */
    private final Map<String, String> couponUse = new LinkedHashMap<>();
    /** username, time, amount, description of balance changes. */
    private final List<String[]> records = new ArrayList<>();
    /** username, money, time of recharge requests; never credited here. */
    private final List<String[]> recharges = new ArrayList<>();
    private final Map<String, Integer> points = new LinkedHashMap<>();
    /** "username|yyyy-MM-dd|task" of each finished points task. */
    private final List<String> pointLog = new ArrayList<>();
    /** Activation code -> product it grants, once; only a test's own addClassCode puts one here. */
    private final Map<String, String> classCodes = new LinkedHashMap<>();
    private int seq;

    private ShopArea(Store st) {
        this.st = st;
        shop = st.data.getAsJsonObject("shop");
    }

    /** A test's own call: pays an unpaid order as a payment gateway's notice would. */
    public static boolean markPaid(String orderNumber) {
        ShopArea a = current;
        if (a == null) {
            return false;
        }
        synchronized (a) {
            Order o = a.orders.get(orderNumber);
            if (o == null || a.refresh(o).status != 0) {
                return false;
            }
            a.paid(o);
            return true;
        }
    }

    /** A test's own call: makes an activation code valid for one redemption of the product. */
    public static void addClassCode(String code, String productId) {
        synchronized (current) {
            current.classCodes.put(code, productId);
        }
    }

    static void register(BackendServer s) {
        ShopArea a = new ShopArea(s.store);
        current = a;
        Store st = s.store;
        JsonObject shop = a.shop;
        st.counters.put("Order", u -> {
            synchronized (a) {
                int n = 0;
                for (Order o : a.orders.values()) {
                    if (o.Username.equals(u) && a.refresh(o).status == 0) {
                        n++;
                    }
                }
                return n;
            }
        });

        st.counters.put("YHCard", u -> {
            synchronized (a) {
                return a.coupons(u, 1).size();
            }
        });

        // Cart
        String cart = "/app/cart.ashx";
        s.on(cart, "gets", r -> {
            synchronized (a) {
                if (!st.users.containsKey(r.p("username"))) {
                    return Store.state(0, "请先登录");
                }
                List<Object> list = new ArrayList<>();
                for (String[] line : a.cart(r.p("username"))) {
                    list.add(a.cartLine(r.p("username"), line));
                }
                Map<String, Object> m = Store.state(1, "成功");
                m.put("Data", list);
                return m;
            }
        });
        s.on(cart, "add", r -> {
            synchronized (a) {
                String user = r.p("username");
                String failure = a.addToCart(user, r.p("productid"));
                if (failure != null) {
                    return Store.state(0, failure);
                }
                return a.cartTotals(user, "加入购物车成功", r.p("productid"));
            }
        });
        s.on(cart, "del", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!a.removeFromCart(user, r.p("productid"))) {
                    return Store.state(0, "购物车中没有该商品");
                }
                return a.cartTotals(user, "移除商品成功", r.p("productid"));
            }
        });
        s.on(cart, "clear", r -> {
            synchronized (a) {
                if (!st.users.containsKey(r.p("username"))) {
                    return Store.state(0, "请先登录");
                }
                a.cart(r.p("username")).clear();
                return Store.state(1, "购物车已清空");
            }
        });
        s.on("/api/Course/ProductsCarts", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!st.users.containsKey(user)) {
                    return Store.fail("请先登录");
                }
                JsonArray ids = r.json == null ? null : r.json.getAsJsonArray("ProductsIds");
                if (ids == null || ids.size() == 0) {
                    return Store.fail("请选择商品");
                }
                int action = r.i("Action", 1);
                for (JsonElement id : ids) {
                    String pid = id.getAsString().trim();
                    if (pid.isEmpty()) {
                        continue;
                    }
                    if (action == 1) {
                        String failure = a.addToCart(user, pid);
                        if (failure != null && !failure.equals(IN_CART)) {
                            return Store.fail(failure);
                        }
                    } else {
                        a.removeFromCart(user, pid);
                    }
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("Status", action == 1 ? 1 : 0);
                d.put("Count", a.cart(user).size());
                return Store.result(d);
            }
        });

        // Orders from the cart
        String create = "/app/CreateOrder.ashx";
        s.on(create, "gets", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!st.users.containsKey(user)) {
                    return Store.state(0, "请先登录");
                }
                List<String[]> lines = a.cart(user);
                if (lines.isEmpty()) {
                    return Store.state(0, "购物车中没有商品");
                }
                List<Object> opList = new ArrayList<>();
                double sum = 0;
                boolean real = false;
                for (String[] line : lines) {
                    JsonObject p = a.product(line[1]);
                    Map<String, Object> op = new LinkedHashMap<>();
                    op.put("ProductTitle", a.title(p, line[1]));
                    op.put("ProductId", line[1]);
                    op.put("ProductImage", a.image(p));
                    op.put("Count", 1);
                    op.put("Price", num(p, "Price", a.price(p)));
                    op.put("CurrentPrice", a.price(p));
                    opList.add(op);
                    sum += a.price(p);
                    real |= bool(p, "IsReal");
                }
                List<Object> vyh = new ArrayList<>();
                for (JsonObject c : a.coupons(user, 1)) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("CanUse", sum >= c.get("YhLimit").getAsDouble());
                    v.put("Title", c.get("Title").getAsString());
                    v.put("ExpiresTime", c.get("ExpireTime").getAsString());
                    v.put("YhNumber", c.get("YhNumber").getAsString());
                    v.put("YhLimit", c.get("YhLimit").getAsDouble());
                    v.put("YhMoney", c.get("YhMoney").getAsDouble());
                    v.put("SysclassNames", c.get("SysclassNames").getAsString());
                    vyh.add(v);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("opList", opList);
                d.put("vyhList", vyh);
                String[] addr = a.addresses.get(user);
                if (addr != null) {
                    Map<String, Object> cuam = new LinkedHashMap<>();
                    cuam.put("Consignee", addr[0]);
                    cuam.put("Mobile", addr[1]);
                    cuam.put("Address", addr[2]);
                    cuam.put("Postcode", addr[3]);
                    cuam.put("UserName", user);
                    d.put("cuam", cuam);
                }
                // The fee for posting the invoice: the app adds it to the total only when one is asked for.
                d.put("SysExpressPrice", shop.get("expressPrice").getAsDouble());
                JsonElement protocol = st.data.getAsJsonObject("protocols").get("EC2A0530-4CF2-4142-9D4A-EE33A3E0479D");
                d.put("protocolHtml", protocol == null ? "" : protocol.getAsString());
                d.put("IsHasReal", real);
                List<Object> data = new ArrayList<>();
                data.add(d);
                Map<String, Object> m = Store.state(1, "成功");
                m.put("Data", data);
                return m;
            }
        });
        s.on(create, "add", r -> {
            synchronized (a) {
                String user = r.p("Username");
                if (!st.users.containsKey(user)) {
                    return Store.state(0, "请先登录");
                }
                List<String[]> lines = a.cart(user);
                if (lines.isEmpty()) {
                    return Store.state(0, "购物车中没有商品");
                }
                Order o = a.newOrder(user);
                for (String[] line : lines) {
                    o.items.add(a.item(line[1], a.product(line[1])));
                }
                boolean real = false;
                for (String[] line : lines) {
                    real |= bool(a.product(line[1]), "IsReal");
                }
                boolean receipt = r.i("nameIsReceiptDemand", 0) == 1;
                if (real || receipt) {
                    if (r.p("Consignee").trim().isEmpty() || r.p("Mobile").trim().isEmpty() || r.p("Address").trim().isEmpty()) {
                        return Store.state(0, "请填写完整的收货信息");
                    }
                    o.Consignee = r.p("Consignee").trim();
                    o.Mobile = r.p("Mobile").trim();
                    o.Address = r.p("Address").trim();
                    o.Postcode = r.p("Postcode").trim();
                    a.addresses.put(user, new String[]{o.Consignee, o.Mobile, o.Address, o.Postcode});
                }
                if (receipt) {
                    o.ReceiptType = r.i("nameReceiptType", 0) == 1 ? "单位发票" : "个人发票";
                    o.ReceiptTitle = r.i("nameReceiptType", 0) == 1 ? r.p("nameReceiptTitle") : "个人";
                }
                o.express = receipt ? shop.get("expressPrice").getAsDouble() : 0;
                String failure = a.applyCoupon(o, r.p("YhNumber"));
                if (failure != null) {
                    return Store.state(0, failure);
                }
                a.save(o);
                lines.clear();
                Map<String, Object> m = Store.state(1, "订单已生成");
                m.put("Data", o.OrderNumber);
                m.put("Money", o.total());
                return m;
            }
        });

        // Orders from one lesson, paper, question bank or product
        s.on("/ZhangJieKeService/GetClassHoursBuy", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!st.users.containsKey(user)) {
                    return Store.fail("请先登录");
                }
                // Lessons are sold by the month, so one already bought may be bought again: a renewal.
                JsonObject plan = a.plan("classHour");
                JsonObject lesson = a.product(r.p("ClassHoursId"));
                Map<String, Object> d = a.quote(plan);
                if (lesson != null && (lesson.has("Price") || lesson.has("CurrentPrice"))) {
                    d.put("CurrentPrice", a.price(lesson));
                }
                return Store.result(d);
            }
        });
        s.on("/ZhangJieKeService/GetOrder", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!st.users.containsKey(user)) {
                    return Store.fail("请先登录");
                }
                boolean all = r.i("IsBuyAllPack", 0) == 1;
                String id = all ? r.p("subjectId") : r.p("ClassHoursId");
                if (id.isEmpty()) {
                    return Store.fail("参数错误");
                }
                JsonObject plan = a.plan("classHour");
                JsonObject lesson = all ? null : a.product(id);
                int months = r.i("BuyMonthCount", 0);
                Double discount = a.discount(plan, months);
                if (discount == null) {
                    return Store.fail("请选择购买时长");
                }
                Item i = a.item(id, lesson);
                i.Title = all ? "全部" + plan.get("Title").getAsString() : (lesson == null ? a.name(id, plan.get("Title").getAsString()) : i.Title);
                i.ProductsType = 9;
                i.ExpiresType = 3;
                i.months = months;
                double monthly = lesson != null && (lesson.has("Price") || lesson.has("CurrentPrice")) ? a.price(lesson) : plan.get("CurrentPrice").getAsDouble();
                i.Price = all
                        ? round(plan.get("OriginMoney").getAsDouble() * plan.get("AllPackDiscount").getAsDouble() * 0.1 * months * discount * 0.1)
                        : round(months * discount * 0.1 * monthly);
                return a.orderReply(a.single(user, i));
            }
        });
        s.on("/api/TestPaper/ProductsBuy", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!st.users.containsKey(user)) {
                    return Store.fail("请先登录");
                }
                int type = r.i("ProductsType", 0);
                JsonObject plan = a.plan(String.valueOf(type));
                if (plan == null || !plan.has("Months")) {
                    return Store.fail("该商品不支持购买");
                }
                // Sold by the month: one already bought may be bought again, as a renewal.
                Map<String, Object> d = a.quote(plan);
                JsonObject other = plan.has("Other") ? a.plan(plan.get("Other").getAsString()) : null;
                d.put("OtherIsProduct", other != null && !st.owns(user, ownKey(plan.get("Other").getAsInt(), r.p("Id"))));
                d.put("OtherProductName", other == null ? "" : other.get("Title").getAsString());
                d.put("OtherAllPrice", plan.has("OtherAllPrice") ? plan.get("OtherAllPrice").getAsDouble() : 0);
                return Store.result(d);
            }
        });
        s.on("/api/TestPaper/BuyDeal", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!st.users.containsKey(user)) {
                    return Store.fail("请先登录");
                }
                int type = r.i("ProductsType", 0);
                String id = r.p("Id");
                JsonObject plan = a.plan(String.valueOf(type));
                if (plan == null || id.isEmpty()) {
                    return Store.fail("该商品不支持购买");
                }
                if (!plan.has("Months") && st.owns(user, ownKey(type, id))) {
                    return Store.fail("您已购买该商品");
                }
                JsonObject p = a.product(id);
                Item i = a.item(id, p);
                i.ProductsType = type;
                i.ownKey = ownKey(type, id);
                if (p == null) {
                    i.Title = a.name(id, plan.get("Title").getAsString());
                }
                Order o;
                if (!plan.has("Months")) {
                    i.Price = p != null && (p.has("Price") || p.has("CurrentPrice")) ? a.price(p) : plan.get("Price").getAsDouble();
                    o = a.single(user, i);
                } else {
                    int months = r.i("BuyMonthCount", 0);
                    if (months <= 0) {
                        months = plan.getAsJsonArray("Months").get(0).getAsJsonArray().get(0).getAsInt();
                    }
                    Double discount = a.discount(plan, months);
                    if (discount == null) {
                        return Store.fail("请选择购买时长");
                    }
                    i.ExpiresType = 3;
                    i.months = months;
                    i.Price = round(months * discount * 0.1 * plan.get("CurrentPrice").getAsDouble());
                    o = a.single(user, i);
                    if (r.i("IsByOther", 0) == 1 && plan.has("Other")) {
                        int otherType = plan.get("Other").getAsInt();
                        Item other = a.item(id, null);
                        other.Title = a.plan(String.valueOf(otherType)).get("Title").getAsString();
                        other.ProductsType = otherType;
                        other.ExpiresType = 3;
                        other.months = months;
                        other.ownKey = ownKey(otherType, id);
                        // Both banks together cost OtherAllPrice a month, shared over the two lines.
                        double both = round(plan.get("OtherAllPrice").getAsDouble() * months * discount * 0.1);
                        i.Price = round(both / 2);
                        other.Price = round(both - i.Price);
                        o.items.add(other);
                    }
                }
                return a.orderReply(o);
            }
        });
        s.on("/api/TestPaper/CheckIsBy", r -> {
            if (!st.users.containsKey(r.p("username"))) {
                return Store.fail("请先登录");
            }
            return Store.result(st.owns(r.p("username"), ownKey(r.i("ProductsType", 0), r.p("Id"))));
        });
        s.on("/api/Course/BuyProducts", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!st.users.containsKey(user)) {
                    return Store.fail("请先登录");
                }
                String id = r.p("ProductsId");
                JsonObject p = a.product(id);
                if (p == null) {
                    return Store.fail("商品不存在");
                }
                Item i = a.item(id, p);
                if (!p.has("Price") && !p.has("CurrentPrice") && a.plan(String.valueOf(i.ProductsType)) == null) {
                    // price() would count an item with neither a price nor a plan as free.
                    return Store.fail("该商品不支持购买");
                }
                if (st.owns(user, i.ownKey)) {
                    return Store.fail("您已购买该商品");
                }
                Order o = a.newOrder(user);
                o.items.add(i);
                if (!r.p("Address").trim().isEmpty()) {
                    o.Consignee = r.p("Consignee");
                    o.Mobile = r.p("Mobile");
                    o.Address = r.p("Address");
                    o.Postcode = r.p("Postcode");
                    a.addresses.put(user, new String[]{o.Consignee, o.Mobile, o.Address, o.Postcode});
                }
                String failure = a.applyCoupon(o, r.p("YhNumber"));
                if (failure != null) {
                    return Store.fail(failure);
                }
                a.save(o);
                if (i.Price == 0) {
                    // A product priced 0 itself: enrolling completes its (free) order at once.
                    a.paid(o);
                }
                return a.orderReply(o);
            }
        });
        s.on("/api/Course/BuyClassHours", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!st.users.containsKey(user)) {
                    return Store.fail("请先登录");
                }
                String id = r.p("Id");
                if (id.isEmpty()) {
                    return Store.fail("参数错误");
                }
                if (st.owns(user, id) || st.owns(user, r.p("ProductsId"))) {
                    return Store.fail("您已购买该课时");
                }
                JsonObject lesson = a.product(id);
                Item i = a.item(id, lesson);
                if (lesson == null || !(lesson.has("Price") || lesson.has("CurrentPrice"))) {
                    i.Price = a.plan("classHour").get("CurrentPrice").getAsDouble();
                }
                if (lesson == null) {
                    i.Title = a.name(id, a.plan("classHour").get("Title").getAsString());
                }
                i.ProductsType = 18;
                return a.orderReply(a.single(user, i));
            }
        });
        s.on("/api/Course/GetProducts", r -> {
            synchronized (a) {
                String user = r.p("username");
                String id = r.p("Id");
                JsonObject p = a.product(id);
                if (p == null) {
                    return Store.fail("商品不存在");
                }
                Item i = a.item(id, p);
                int type = i.ProductsType;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("Id", id);
                d.put("Title", i.Title);
                d.put("Price", i.Price);
                d.put("ProductsType", type);
                d.put("ProductsStatus", 1);
                d.put("ExpiresType", i.ExpiresType);
                d.put("IsBuy", st.owns(user, i.ownKey));
                d.put("IsHasReal", bool(p, "IsReal"));
                d.put("pBuy", 0);
                d.put("CanSaleCount", (int) num(p, "CanSaleCount", 0));
                d.put("LimitSaleCount", (int) num(p, "LimitSaleCount", 0));
                d.put("Teachers", str(p, "Teachers", ""));
                d.put("UpdateClassHoursCount", p.has("UpdateClassHoursCount") ? p.get("UpdateClassHoursCount").getAsString() : null);
                JsonObject plan = a.plan(String.valueOf(type));
                List<Object> months = new ArrayList<>();
                if (plan != null && plan.has("Months")) {
                    for (JsonElement m : plan.getAsJsonArray("Months")) {
                        Map<String, Object> md = new LinkedHashMap<>();
                        md.put("TotalMonth", m.getAsJsonArray().get(0).getAsInt());
                        md.put("Discount", m.getAsJsonArray().get(1).getAsDouble());
                        months.add(md);
                    }
                }
                d.put("MonthDiscountList", months);
                d.put("Tags", p.has("Tags") ? p.get("Tags") : new JsonArray());
                List<Object> cards = new ArrayList<>();
                for (JsonObject c : a.coupons(user, 1)) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("CanUse", i.Price >= c.get("YhLimit").getAsDouble());
                    v.put("YhNumber", c.get("YhNumber").getAsString());
                    v.put("YhLimit", c.get("YhLimit").getAsDouble());
                    v.put("YhMoney", c.get("YhMoney").getAsDouble());
                    v.put("SysclassNames", c.get("SysclassNames").getAsString());
                    v.put("Title", c.get("Title").getAsString());
                    v.put("ExpiresTime", c.get("ExpireTime").getAsString());
                    cards.add(v);
                }
                d.put("YHCard", cards);
                String[] addr = a.addresses.get(user);
                if (addr != null) {
                    Map<String, Object> ua = new LinkedHashMap<>();
                    ua.put("UserName", user);
                    ua.put("Consignee", addr[0]);
                    ua.put("Mobile", addr[1]);
                    ua.put("Address", addr[2]);
                    ua.put("Postcode", addr[3]);
                    d.put("UserAddress", ua);
                }
                return Store.result(d);
            }
        });

        // Order lists and states
        s.on("/api/STExams/GetOrderList", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!st.users.containsKey(user)) {
                    return Store.fail("请先登录");
                }
                List<Object> list = new ArrayList<>();
                List<Order> mine = new ArrayList<>();
                for (Order o : a.orders.values()) {
                    if (o.Username.equals(user)) {
                        mine.add(0, a.refresh(o));
                    }
                }
                for (Order o : mine) {
                    list.add(a.orderView(o, false));
                }
                return Store.result(list);
            }
        });
        s.on("/api/STExams/GetOrderInfo", r -> {
            synchronized (a) {
                Order o = a.orders.get(r.p("OrderNumber"));
                if (o == null || !o.Username.equals(r.p("username"))) {
                    return Store.fail("订单不存在");
                }
                return Store.result(a.orderView(a.refresh(o), true));
            }
        });
        String order = "/app/order.ashx";
        s.on(order, "cannel", r -> {
            synchronized (a) {
                Order o = a.orders.get(r.p("ordernum"));
                if (o == null || !o.Username.equals(r.p("username"))) {
                    return Store.state(0, "订单不存在");
                }
                a.refresh(o);
                if (r.p("Flag").equals("1")) {
                    // Flag 1 takes a cancelled order back to unpaid.
                    if (o.status != 2) {
                        return Store.state(0, "只有已取消的订单可以恢复");
                    }
                    if (o.yhNumber != null && a.couponUse.containsKey(o.yhNumber)) {
                        return Store.state(0, "订单所用优惠券已被使用，请重新下单");
                    }
                    if (o.yhNumber != null) {
                        a.couponUse.put(o.yhNumber, o.OrderNumber);
                    }
                    o.status = 0;
                    o.created = System.currentTimeMillis();
                    return Store.state(1, "订单已恢复");
                }
                if (o.status != 0) {
                    return Store.state(0, o.status == 1 ? "已付款的订单不能取消" : "订单已取消");
                }
                a.cancel(o);
                return Store.state(1, "订单已取消");
            }
        });
        s.on(order, "list", r -> {
            synchronized (a) {
                Order o = a.orders.get(r.p("ordernumber"));
                if (o == null || !o.Username.equals(r.p("username"))) {
                    return Store.state(0, "订单不存在");
                }
                if (a.refresh(o).status != 1) {
                    return Store.state(0, "订单未支付");
                }
                List<Object> ops = new ArrayList<>();
                for (Item i : o.items) {
                    Map<String, Object> op = new LinkedHashMap<>();
                    op.put("Title", i.Title);
                    op.put("ProductId", i.ProductsId);
                    op.put("Img", i.Img);
                    op.put("currentPrice", i.Price);
                    op.put("ProductPrice", i.Price * i.Count);
                    ops.add(op);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("OrderNumber", o.OrderNumber);
                d.put("CreateTime", time(o.created));
                d.put("Money", o.total());
                d.put("OPList", ops);
                List<Object> data = new ArrayList<>();
                data.add(d);
                Map<String, Object> m = Store.state(1, "支付成功");
                m.put("Data", data);
                return m;
            }
        });

        // Payment and wallet
        s.on("/app/user.ashx", "open", r -> {
            synchronized (a) {
                Store.User u = st.users.get(r.p("username"));
                Order o = a.orders.get(r.p("ordernumber"));
                if (u == null || o == null || !o.Username.equals(u.Username)) {
                    return Store.state(0, "订单不存在");
                }
                if (a.refresh(o).status != 0) {
                    return Store.state(0, o.status == 1 ? "订单已支付" : "订单已取消");
                }
                double total = o.total();
                if (u.TotalMoney < total) {
                    return Store.state(0, "学币余额不足，请选择其他支付方式");
                }
                u.TotalMoney = round(u.TotalMoney - total);
                a.records.add(new String[]{u.Username, time(System.currentTimeMillis()), String.valueOf(-total), "学币支付订单" + o.OrderNumber});
                a.paid(o);
                Map<String, Object> m = Store.state(1, "支付成功");
                m.put("Data", o.OrderNumber);
                m.put("Money", total);
                return m;
            }
        });
        s.on("/quizbank/WeiXinGetPara.aspx", r -> {
            synchronized (a) {
                Order o = a.orders.get(r.p("ordernumber"));
                if (o == null) {
                    return Store.state(0, "订单不存在");
                }
                if (a.refresh(o).status != 0) {
                    return Store.state(0, o.status == 1 ? "订单已支付" : "订单已取消");
                }
                Map<String, Object> m = Store.state(1, "成功");
                m.put("Data", a.weixinPara(o.OrderNumber, o.total()));
                return m;
            }
        });
        s.on("/zhuntiku/WeiXinGetPara.aspx", r -> {
            synchronized (a) {
                String failure = a.recharge(r.p("username"), r.p("money"));
                if (failure != null) {
                    return Store.state(0, failure);
                }
                Map<String, Object> m = Store.state(1, "成功");
                m.put("Data", a.weixinPara("R" + a.recharges.size(), Double.parseDouble(r.p("money").trim())));
                return m;
            }
        });
        s.on("/PayAli/mobilealipay.aspx", r -> {
            synchronized (a) {
                String what;
                String trade;
                double money;
                if (r.has("ordernumber")) {
                    Order o = a.orders.get(r.p("ordernumber"));
                    if (o == null || a.refresh(o).status != 0) {
                        return page("支付宝支付", "<p>" + (o == null ? "订单不存在" : o.status == 1 ? "订单已支付" : "订单已取消") + "</p>");
                    }
                    what = "订单 " + o.OrderNumber;
                    trade = o.OrderNumber;
                    money = o.total();
                } else {
                    String failure = a.recharge(r.p("username"), r.p("money"));
                    if (failure != null) {
                        return page("支付宝支付", "<p>" + failure + "</p>");
                    }
                    what = "学币充值";
                    trade = "R" + a.recharges.size();
                    money = Double.parseDouble(r.p("money").trim());
                }
                // The pay link is an Alipay gateway URL, which the app hands to the Alipay SDK.
                String gateway = "https://mclient.alipay.com/cashier/mobilepay.htm?out_trade_no=" + trade
                        + "&total_fee=" + String.format("%.2f", money) + "&subject=" + java.net.URLEncoder.encode(what, "UTF-8");
                return page("支付宝支付", "<p>" + what + "</p><p>应付金额：¥" + String.format("%.2f", money) + "</p>"
                        + "<p><a id=\"pay\" href=\"" + gateway + "\">确认支付</a></p>"
                        + "<script>location.href=document.getElementById('pay').href;</script>");
            }
        });
        s.on("/app/AccountRecord.ashx", "list", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!st.users.containsKey(user)) {
                    return Store.state(0, "请先登录");
                }
                List<String[]> mine = new ArrayList<>();
                for (String[] rec : a.records) {
                    if (rec[0].equals(user)) {
                        mine.add(0, rec);
                    }
                }
                int size = shop.get("pageSize").getAsInt();
                int index = Math.max(r.i("PageIndex", 1), 1);
                List<Object> list = new ArrayList<>();
                for (int k = (index - 1) * size; k < Math.min(index * size, mine.size()); k++) {
                    String[] rec = mine.get(k);
                    double amount = Double.parseDouble(rec[2]);
                    Map<String, Object> e = new LinkedHashMap<>();
                    e.put("CreateTime", rec[1]);
                    e.put("VariType", amount < 0 ? 2 : 1);
                    e.put("VariAmount", amount);
                    e.put("Discription", rec[3]);
                    e.put("VariAmountString", (amount < 0 ? "-" : "+") + String.format("%.2f", Math.abs(amount)));
                    list.add(e);
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("PageIndex", index);
                info.put("PageSize", size);
                info.put("PageCount", (mine.size() + size - 1) / size);
                info.put("RecordCount", mine.size());
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("PageInfo", info);
                d.put("AccountRecordList", list);
                Map<String, Object> m = Store.state(1, "成功");
                m.put("Data", d);
                return m;
            }
        });

        // Coupons
        s.on("/app/YHCard.ashx", "list", r -> {
            synchronized (a) {
                if (!st.users.containsKey(r.p("username"))) {
                    return Store.state(0, "请先登录");
                }
                List<Object> list = new ArrayList<>();
                for (JsonObject c : a.coupons(r.p("username"), r.i("UseState", 1))) {
                    Map<String, Object> v = new LinkedHashMap<>();
                    v.put("Id", c.get("Id").getAsInt());
                    v.put("YhNumber", c.get("YhNumber").getAsString());
                    v.put("Title", c.get("Title").getAsString());
                    v.put("Discript", c.get("Discript").getAsString());
                    v.put("YhMoney", c.get("YhMoney").getAsInt());
                    v.put("YhLimit", c.get("YhLimit").getAsDouble());
                    v.put("ExpireTime", c.get("ExpireTime").getAsString());
                    list.add(v);
                }
                Map<String, Object> m = Store.state(list.isEmpty() ? 0 : 1, list.isEmpty() ? "暂无优惠券" : "成功");
                m.put("Data", list);
                return m;
            }
        });
        s.on("/app/YHCard.ashx", "detail", r -> {
            synchronized (a) {
                JsonObject c = a.coupon(r.p("username"), r.p("yhNumber"));
                if (c == null) {
                    return Store.state(0, "优惠券不存在");
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("Id", c.get("Id").getAsInt());
                d.put("Title", c.get("Title").getAsString());
                d.put("Discript", c.get("Discript").getAsString());
                d.put("YhNumber", c.get("YhNumber").getAsString());
                d.put("YhMoney", c.get("YhMoney").getAsInt());
                d.put("YhLimit", c.get("YhLimit").getAsDouble());
                d.put("ExpireTime", c.get("ExpireTime").getAsString());
                d.put("sysclassNames", c.get("SysclassNames").getAsString());
                Map<String, Object> m = Store.state(1, "成功");
                m.put("Data", d);
                return m;
            }
        });
        s.on("/app/coupon.ashx", "list", r -> {
            synchronized (a) {
                if (!st.users.containsKey(r.p("username"))) {
                    return Store.state(0, "请先登录");
                }
                Map<String, Object> d = new LinkedHashMap<>();
                String[] names = {"NotUsed", "Used", "Expired"};
                for (int state = 1; state <= 3; state++) {
                    List<Object> list = new ArrayList<>();
                    for (JsonObject c : a.coupons(r.p("username"), state)) {
                        Map<String, Object> v = new LinkedHashMap<>();
                        v.put("Title", c.get("Title").getAsString());
                        v.put("Discript", c.get("Discript").getAsString());
                        v.put("YhNumber", c.get("YhNumber").getAsString());
                        v.put("ExpireTime1", c.get("ExpireTime").getAsString());
                        v.put("UseState", state);
                        list.add(v);
                    }
                    d.put(names[state - 1], list);
                }
                Map<String, Object> m = Store.state(1, "成功");
                m.put("Data", d);
                return m;
            }
        });

        // Activation codes: the data set holds none, so every code is refused unless a test added it.
        s.on("/app/BKCodeReceive.ashx", r -> {
            synchronized (a) {
                String user = r.p("username");
                if (!st.users.containsKey(user)) {
                    return Store.state(0, "请先登录");
                }
                String code = r.p("code").trim();
                if (code.isEmpty()) {
                    return Store.state(0, "请输入报课码");
                }
                String id = a.classCodes.get(code);
                if (id == null) {
                    return Store.state(0, "报课码无效或已被使用");
                }
                Item i = a.item(id, a.product(id));
                if (st.owns(user, i.ownKey)) {
                    return Store.state(0, "您已拥有该课程");
                }
                // The code pays for the course: a free order, completed at once.
                a.classCodes.remove(code);
                i.Price = 0;
                a.paid(a.single(user, i));
                return Store.state(1, "激活成功");
            }
        });

        // Points
        s.on("/JF/JFTaskFinish", r -> {
            synchronized (a) {
                Store.User u = st.users.get(r.p("username"));
                if (u == null) {
                    return a.jf(1, "请先登录");
                }
                JsonObject task = a.task(r.p("type"));
                if (task == null) {
                    return a.jf(1, "没有该积分任务");
                }
                if (!a.finishTask(u.Username, task)) {
                    return a.jf(4, "今日" + task.get("Title").getAsString() + "积分已达上限");
                }
                return a.jf(0, task.get("Title").getAsString() + "成功，积分+" + task.get("Points").getAsInt());
            }
        });
        s.on("/JF", r -> {
            synchronized (a) {
                Store.User u = st.users.get(r.p("username"));
                if (u == null) {
                    return page("我的积分", "<p>登录后查看积分</p><script>if(window.android){android.login();}</script>");
                }
                if (u.ThirdSign != null && !u.ThirdSign.isEmpty() && a.done(u.Username, "bind") == 0) {
                    a.finishTask(u.Username, a.task("bind"));
                }
                JsonObject jf = shop.getAsJsonObject("jf");
                StringBuilder b = new StringBuilder("<p>当前积分：<b id=\"points\">" + a.points(u.Username) + "</b></p><ul>");
                for (JsonElement t : jf.getAsJsonArray("tasks")) {
                    JsonObject task = t.getAsJsonObject();
                    String type = task.get("type").getAsString();
                    int done = a.done(u.Username, type);
                    int limit = task.get("DailyLimit").getAsInt();
                    b.append("<li>").append(task.get("Title").getAsString()).append("（+").append(task.get("Points").getAsInt())
                            .append("积分）");
                    if (type.equals("bind")) {
                        b.append(u.ThirdSign == null || u.ThirdSign.isEmpty() ? " <a href=\"javascript:android.bind()\">去绑定</a>" : " 已完成");
                    } else {
                        b.append(" 今日 ").append(done).append("/").append(limit)
                                .append(done < limit ? " <a href=\"javascript:android." + type + "()\">去完成</a>" : " 已完成");
                    }
                    b.append("</li>");
                }
                b.append("<li>关注公众号 <a href=\"javascript:android.follow('").append(s.url()).append(jf.get("followUrl").getAsString())
                        .append("')\">去关注</a></li></ul>");
                return page("我的积分", b.toString());
            }
        });
        s.on("/JF/Mall", r -> {
            synchronized (a) {
                return a.mall(st.users.get(r.p("username")), "");
            }
        });
        // The mall page's exchange link: the goods cost points and one of the stock.
        s.on("/JF/Mall/Exchange", r -> {
            synchronized (a) {
                Store.User u = st.users.get(r.p("username"));
                JsonArray mall = shop.getAsJsonObject("jf").getAsJsonArray("mall");
                int k = r.i("id", -1);
                if (u == null || k < 0 || k >= mall.size()) {
                    return a.mall(u, u == null ? "请先登录" : "商品不存在");
                }
                JsonObject goods = mall.get(k).getAsJsonObject();
                int cost = goods.get("Points").getAsInt();
                if (goods.get("Stock").getAsInt() <= 0) {
                    return a.mall(u, "该商品已兑完");
                }
                if (a.points(u.Username) < cost) {
                    return a.mall(u, "积分不足");
                }
                a.points.merge(u.Username, -cost, Integer::sum);
                goods.addProperty("Stock", goods.get("Stock").getAsInt() - 1);
                return a.mall(u, "兑换成功：" + goods.get("Title").getAsString());
            }
        });
        s.on(shop.getAsJsonObject("jf").get("followUrl").getAsString(), r -> {
            String account = shop.getAsJsonObject("jf").get("followAccount").getAsString();
            return page("关注微信送积分", "<p>在微信中搜索公众号 <b>" + account + "</b> 并关注。</p><p><a href=\"weixin://\">打开微信</a></p>");
        });
    }

    // ---- cart

    private static final String IN_CART = "该商品已在购物车中";

    private List<String[]> cart(String user) {
        return carts.computeIfAbsent(user, k -> new ArrayList<>());
    }

    /** Adds one product; the failure message, or null when it went in. */
    private String addToCart(String user, String productId) {
        if (!st.users.containsKey(user)) {
            return "请先登录";
        }
        JsonObject p = product(productId);
        if (p == null) {
            return "商品不存在";
        }
        if (st.owns(user, item(productId, p).ownKey)) {
            return "您已购买过该商品";
        }
        for (String[] line : cart(user)) {
            if (line[1].equals(productId)) {
                return IN_CART;
            }
        }
        cart(user).add(new String[]{UUID.randomUUID().toString(), productId, time(System.currentTimeMillis())});
        return null;
    }

    private boolean removeFromCart(String user, String productId) {
        return cart(user).removeIf(line -> line[1].equals(productId));
    }

    private Map<String, Object> cartTotals(String user, String message, String productId) {
        double total = 0;
        for (String[] line : cart(user)) {
            total += price(product(line[1]));
        }
        Map<String, Object> m = Store.state(1, message);
        m.put("Data", productId);
        m.put("Count", cart(user).size());
        m.put("TotalPrice", round(total));
        return m;
    }

    private Map<String, Object> cartLine(String user, String[] line) {
        JsonObject p = product(line[1]);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("Id", line[0]);
        c.put("ProductId", line[1]);
        c.put("Username", user);
        c.put("Num", 1);
        c.put("CreateTime", line[2]);
        c.put("Count", 1);
        c.put("CurrentPrice", price(p));
        c.put("SubTitle", str(p, "SubTitle", ""));
        c.put("ProductImage", image(p));
        c.put("TotalPrice", price(p));
        c.put("ProductTitle", title(p, line[1]));
        c.put("IsReal", bool(p, "IsReal"));
        c.put("ProductsType", p == null ? 0 : (int) num(p, "ProductsType", 0));
        c.put("Price", num(p, "Price", price(p)));
        c.put("YHMoney", 0);
        c.put("YHSolutionId", 0);
        c.put("ProductIntro", str(p, "ProductIntro", ""));
        c.put("Donations", new ArrayList<>());
        return c;
    }

    // ---- products and prices

    /** A product (or lesson, paper) by id: the shop's goods first, then anywhere in the data set. */
    private JsonObject product(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        JsonObject found = find(shop.getAsJsonArray("goods"), id, true);
        return found != null ? found : find(st.data, id, true);
    }

    /** What the data set calls an item (a paper, chapter, lesson) that has no price of its own. */
    private String name(String id, String def) {
        JsonObject o = find(st.data, id, false);
        return o == null ? def : title(o, def);
    }

    private static JsonObject find(JsonElement e, String id, boolean priced) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject f = find(x, id, priced);
                if (f != null) {
                    return f;
                }
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            boolean match = !priced || o.has("Price") || o.has("CurrentPrice") || o.has("ProductsType");
            for (String k : new String[]{"ProductsId", "ProductId", "Id", "ID"}) {
                if (match && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsString().equalsIgnoreCase(id)) {
                    return o;
                }
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) {
                if (!x.getValue().isJsonPrimitive()) {
                    JsonObject f = find(x.getValue(), id, priced);
                    if (f != null) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    /** The sale price: CurrentPrice, else Price, else one month of the product type's plan. */
    private double price(JsonObject p) {
        if (p == null) {
            return 0;
        }
        if (p.has("CurrentPrice")) {
            return p.get("CurrentPrice").getAsDouble();
        }
        if (p.has("Price")) {
            return p.get("Price").getAsDouble();
        }
        JsonObject plan = plan(String.valueOf((int) num(p, "ProductsType", 0)));
        if (plan != null) {
            return plan.has("CurrentPrice") ? plan.get("CurrentPrice").getAsDouble() : plan.get("Price").getAsDouble();
        }
        return 0;
    }

    private String title(JsonObject p, String id) {
        for (String k : new String[]{"Title", "ProductsTitle", "ProductTitle", "Name"}) {
            if (p != null && p.has(k)) {
                return p.get(k).getAsString();
            }
        }
        return id;
    }

    private String image(JsonObject p) {
        for (String k : new String[]{"Img", "ProductImage", "img", "Ico"}) {
            if (p != null && p.has(k)) {
                String v = p.get(k).getAsString();
                return v.startsWith("http") ? v : st.imageUrl(v);
            }
        }
        return st.imageUrl("goods");
    }

    private JsonObject plan(String name) {
        JsonElement p = shop.getAsJsonObject("plans").get(name);
        return p == null ? null : p.getAsJsonObject();
    }

    /** The discount (on a ten-point scale) the plan gives for that many months, or null. */
    private Double discount(JsonObject plan, int months) {
        for (JsonElement m : plan.getAsJsonArray("Months")) {
            if (m.getAsJsonArray().get(0).getAsInt() == months) {
                return m.getAsJsonArray().get(1).getAsDouble();
            }
        }
        return null;
    }

    /** The price sheet of a by-month plan, as EatimateBuyBean.Data. */
    private Map<String, Object> quote(JsonObject plan) {
        List<Object> months = new ArrayList<>();
        for (JsonElement m : plan.getAsJsonArray("Months")) {
            Map<String, Object> md = new LinkedHashMap<>();
            md.put("TotalMonth", m.getAsJsonArray().get(0).getAsInt());
            md.put("Discount", m.getAsJsonArray().get(1).getAsDouble());
            months.add(md);
        }
        Map<String, Object> discount = new LinkedHashMap<>();
        discount.put("AllPackDiscount", plan.has("AllPackDiscount") ? plan.get("AllPackDiscount").getAsDouble() : 10);
        discount.put("MonthDiscountList", months);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("TotalCount", plan.get("TotalCount").getAsInt());
        d.put("CurrentPrice", plan.get("CurrentPrice").getAsDouble());
        d.put("OriginMoney", plan.has("OriginMoney") ? plan.get("OriginMoney").getAsDouble() : plan.get("CurrentPrice").getAsDouble());
        d.put("OtherAllPrice", 0);
        d.put("OtherIsProduct", false);
        d.put("OtherProductName", "");
        d.put("Discount", discount);
        return d;
    }

    /**
     * What owning a bought item is recorded as: the id itself, or for the question banks and tag
     * practice (whose id is a subject or tag shared by several products) "ProductsType:id".
     */
    static String ownKey(int productsType, String id) {
        return productsType == 11 || productsType == 14 || productsType == 15 ? productsType + ":" + id : id;
    }

    private Item item(String id, JsonObject p) {
        Item i = new Item();
        i.ProductsId = id;
        i.Title = title(p, id);
        i.Img = image(p);
        i.Price = price(p);
        i.ProductsType = p == null ? 0 : (int) num(p, "ProductsType", 0);
        i.ExpiresType = p == null ? 1 : (int) num(p, "ExpiresType", 1);
        i.ownKey = ownKey(i.ProductsType, id);
        return i;
    }

    // ---- orders

    private Order newOrder(String user) {
        Order o = new Order();
        o.Username = user;
        o.created = System.currentTimeMillis();
        o.OrderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.created)) + String.format("%04d", ++seq);
        return o;
    }

    private void save(Order o) {
        orders.put(o.OrderNumber, o);
        BackendServer.log("[shop] order " + o.OrderNumber + " of " + o.Username + ": " + o.total());
    }

    private Order single(String user, Item i) {
        Order o = newOrder(user);
        o.items.add(i);
        save(o);
        return o;
    }

    private Map<String, Object> orderReply(Order o) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("OrderNumber", o.OrderNumber);
        d.put("NeedMoney", o.total());
        d.put("Hasmoney", st.users.get(o.Username).TotalMoney);
        d.put("IsBuy", o.status == 1);
        d.put("CreateTime", time(o.created));
        return Store.result(d);
    }

    /** The failure message, or null when the coupon (if any) now belongs to the order. */
    private String applyCoupon(Order o, String number) {
        if (number == null || number.trim().isEmpty()) {
            return null;
        }
        JsonObject c = coupon(o.Username, number.trim());
        if (c == null || couponUse.containsKey(c.get("YhNumber").getAsString()) || expired(c)) {
            return "优惠券不可用";
        }
        if (o.total() - o.express < c.get("YhLimit").getAsDouble()) {
            return "订单金额未满" + c.get("YhLimit").getAsDouble() + "元，不能使用该优惠券";
        }
        o.yhNumber = c.get("YhNumber").getAsString();
        o.yhMoney = c.get("YhMoney").getAsDouble();
        couponUse.put(o.yhNumber, o.OrderNumber);
        return null;
    }

    /** Unpaid orders past the cancel time become cancelled. */
    private Order refresh(Order o) {
        if (o.status == 0 && System.currentTimeMillis() > deadline(o)) {
            cancel(o);
        }
        return o;
    }

    private long deadline(Order o) {
        return o.created + shop.get("cancelHours").getAsLong() * 3600_000L;
    }

    private void cancel(Order o) {
        o.status = 2;
        if (o.yhNumber != null) {
            couponUse.remove(o.yhNumber);
        }
    }

    private void paid(Order o) {
        o.status = 1;
        long now = System.currentTimeMillis();
        o.CompleteTime = time(now);
        for (Item i : o.items) {
            if (i.months > 0) {
                i.ExpireTime = "有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + i.months * 30L * 86400_000L));
            }
            st.owned.add(o.Username + "|" + i.ownKey);
        }
        BackendServer.log("[shop] order " + o.OrderNumber + " paid");
    }

    private Map<String, Object> orderView(Order o, boolean detail) {
        List<Object> products = new ArrayList<>();
        int count = 0;
        for (Item i : o.items) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("OrderNumber", o.OrderNumber);
            p.put("ProductsId", i.ProductsId);
            p.put("Img", i.Img);
            p.put("Title", i.Title);
            p.put("Price", i.Price);
            p.put("Count", i.Count);
            p.put("IsComment", false);
            p.put("IsExpired", false);
            p.put("ExpiryDate", i.ExpireTime.replace("有效期至", ""));
            p.put("ExpireTime", i.ExpireTime);
            p.put("ExpiresType", i.ExpiresType);
            p.put("TagID", 0);
            p.put("TagType", 0);
            p.put("TagName", "");
            p.put("ClassType", 1);
            p.put("SysClassId", i.ProductsId);
            p.put("OrderStatus", o.status);
            p.put("ProductsType", i.ProductsType);
            products.add(p);
            count += i.Count;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("OrderNumber", o.OrderNumber);
        d.put("CreateTime", time(o.created));
        d.put("OrderStatus", o.status);
        d.put("ProductsPrice", o.total());
        d.put("SysExpressPrice", o.express);
        d.put("ProductsCount", count);
        d.put("CancelTime", o.status == 0 ? time(deadline(o)) + "前未支付将自动取消" : "");
        if (detail) {
            d.put("SysExpressNumber", "");
            d.put("CompleteTime", o.CompleteTime);
            d.put("ReceiptType", o.ReceiptType);
            d.put("ReceiptTitle", o.ReceiptTitle);
            d.put("Consignee", o.Consignee);
            d.put("Mobile", o.Mobile);
            d.put("Address", o.Address);
            d.put("Postcode", o.Postcode);
            d.put("companyName", "");
            d.put("IsShowAddress", !o.Address.isEmpty());
        }
        d.put("Products", products);
        return d;
    }

    // ---- payment requests

    /** The failure message for a recharge request, or null when it was recorded (never credited). */
    private String recharge(String user, String money) {
        if (!st.users.containsKey(user)) {
            return "请先登录";
        }
        double m;
        try {
            m = Double.parseDouble(money.trim());
        } catch (NumberFormatException e) {
            return "请输入充值金额";
        }
        if (m <= 0) {
            return "请输入充值金额";
        }
        recharges.add(new String[]{user, money.trim(), time(System.currentTimeMillis())});
        return null;
    }

    /** WeChat pay request parameters for a trade, signed with the app config's pay key. */
    private Map<String, Object> weixinPara(String trade, double money) throws Exception {
        JsonObject app = st.data.getAsJsonObject("application");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("appid", app.get("WXAppID").getAsString());
        d.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        d.put("package", "Sign=WXPay");
        d.put("partnerid", app.get("WeiXinPay_MCHID").getAsString());
        d.put("prepayid", "wx" + md5(trade + "|" + money + "|" + System.nanoTime()).substring(0, 28));
        d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, Object> e : d.entrySet()) {
            plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        d.put("sign", md5(plain + "key=" + app.get("WeiXinPay_KEY").getAsString()).toUpperCase());
        d.remove("package");
        return d;
    }

    // ---- coupons

    private JsonObject coupon(String user, String number) {
        for (JsonElement c : shop.getAsJsonArray("coupons")) {
            JsonObject o = c.getAsJsonObject();
            if (o.get("Owner").getAsString().equals(user) && o.get("YhNumber").getAsString().equals(number)) {
                return o;
            }
        }
        return null;
    }

    /** The user's coupons in a use state: 1 usable, 2 used (taken by an order), 3 expired. */
    private List<JsonObject> coupons(String user, int useState) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : shop.getAsJsonArray("coupons")) {
            JsonObject o = c.getAsJsonObject();
            if (!o.get("Owner").getAsString().equals(user)) {
                continue;
            }
            String number = o.get("YhNumber").getAsString();
            if (couponUse.containsKey(number) && orders.get(couponUse.get(number)) != null) {
                refresh(orders.get(couponUse.get(number)));
            }
            int state = couponUse.containsKey(number) ? 2 : expired(o) ? 3 : 1;
            if (state == useState) {
                list.add(o);
            }
        }
        return list;
    }

    private static boolean expired(JsonObject coupon) {
        return coupon.get("ExpireTime").getAsString().compareTo(time(System.currentTimeMillis())) < 0;
    }

    // ---- points

    private JsonObject task(String type) {
        for (JsonElement t : shop.getAsJsonObject("jf").getAsJsonArray("tasks")) {
            if (t.getAsJsonObject().get("type").getAsString().equals(type)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** Times the task was finished today (a one-off task such as bind: ever). */
    private int done(String user, String type) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int n = 0;
        for (String e : pointLog) {
            String[] f = e.split("\\|");
            if (f[0].equals(user) && f[2].equals(type) && (type.equals("bind") || f[1].equals(today))) {
                n++;
            }
        }
        return n;
    }

    private boolean finishTask(String user, JsonObject task) {
        String type = task.get("type").getAsString();
        if (done(user, type) >= task.get("DailyLimit").getAsInt()) {
            return false;
        }
        pointLog.add(user + "|" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "|" + type);
        points.merge(user, task.get("Points").getAsInt(), Integer::sum);
        return true;
    }

    private int points(String user) {
        return points.getOrDefault(user, 0);
    }

    /** The points mall page: the user's points, and each goods with its exchange link when affordable. */
    private String mall(Store.User u, String message) {
        int have = u == null ? 0 : points(u.Username);
        StringBuilder b = new StringBuilder(message.isEmpty() ? "" : "<p id=\"message\">" + message + "</p>");
        b.append("<p>").append(u == null ? "登录后可兑换" : "我的积分：" + have).append("</p><ul>");
        JsonArray mall = shop.getAsJsonObject("jf").getAsJsonArray("mall");
        for (int k = 0; k < mall.size(); k++) {
            JsonObject goods = mall.get(k).getAsJsonObject();
            int cost = goods.get("Points").getAsInt();
            b.append("<li><img src=\"").append(st.imageUrl(goods.get("Img").getAsString())).append("\" width=\"64\"/> ")
                    .append(goods.get("Title").getAsString()).append(" ").append(cost).append("积分 剩余")
                    .append(goods.get("Stock").getAsInt());
            if (u != null && have >= cost && goods.get("Stock").getAsInt() > 0) {
                b.append(" <a href=\"/JF/Mall/Exchange?username=").append(u.Username).append("&id=").append(k).append("\">兑换</a>");
            } else {
                b.append(" 积分不足");
            }
            b.append("</li>");
        }
        return page("积分商城", b.append("</ul>").toString());
    }

    private Map<String, Object> jf(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ResultCode", code);
        m.put("Message", message);
        return m;
    }

    // ---- helpers

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
                + "<script>if(window.android&&android.settitle){android.settitle('" + title + "');}</script></body></html>";
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double num(JsonObject o, String key, double def) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsDouble() : def;
    }

    private static String str(JsonObject o, String key, String def) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : def;
    }

    private static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }

    private static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }
}
