/*
 * Part of the stand-in backend (see BackendServer): notices and customer-service messages (list,
 * read mark, clear, unread counts), feedback, and the plain web pages the app's WebViews load from
 * our hosts (customer service, news and policy pages). Read marks and clears are kept per user.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class MessageArea {

    /** Message type the "消息" screen (My_Message) asks for; type 0 asks for all. */
    private static final int CUSTOMER_SERVICE = 1;

    static void register(BackendServer s) {
        Store st = s.store;
        JsonObject inbox = st.data.getAsJsonObject("inbox");
        // "messageId|username" of what each user has read or cleared.
        Set<String> read = ConcurrentHashMap.newKeySet();
        Set<String> cleared = ConcurrentHashMap.newKeySet();
        List<String[]> feedback = new ArrayList<>();

        st.counters.put("Inform", u -> unread(inbox, read, cleared, u, 0));
        st.counters.put("Message", u -> unread(inbox, read, cleared, u, CUSTOMER_SERVICE));

        s.on("/api/AppUserMessage/GetList", r -> {
            String user = r.p("Username");
            if (!st.users.containsKey(user)) {
                return Store.fail("用户不存在");
            }
            List<JsonObject> all = messages(inbox, cleared, user, r.p("SysClassId"), r.i("Type", 0));
            int size = r.i("PageSize", all.size());
            int page = Math.max(r.i("CurrentPage", 1), 1);
            List<Object> list = new ArrayList<>();
            for (int k = (page - 1) * size; k < Math.min(page * size, all.size()); k++) {
                JsonObject m = all.get(k);
                String id = m.get("Id").getAsString();
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("Id", id + "|" + user);
                d.put("Title", m.get("Title").getAsString());
                d.put("MessageId", id);
                d.put("SysClassId", m.get("SysClassId").getAsString());
                d.put("Type", m.get("Type").getAsInt());
                d.put("Username", user);
                d.put("MessContent", m.get("MessContent").getAsString());
                d.put("MessageCreateTime", m.get("CreateTime").getAsString());
                d.put("CreateTime", m.get("CreateTime").getAsString());
                d.put("IsRead", read.contains(id + "|" + user) ? 1 : 0);
                d.put("Status", 0);
                list.add(d);
            }
            if (list.isEmpty()) {
                return Store.fail("暂无消息");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("RowCount", all.size());
            info.put("PageCount", size == 0 ? 0 : (all.size() + size - 1) / size);
            info.put("CurrentPage", page);
            info.put("PageSize", size);
            Map<String, Object> m = Store.result(list);
            m.put("PageInfo", info);
            return m;
        });

        s.on("/api/AppUserMessage/SetRead", r -> {
            String key = r.p("Data");
            int n = 0;
            if (key.contains("|")) {
                // One user's copy of a message, as GetList numbered it.
                String[] f = key.split("\\|", 2);
                if (st.users.containsKey(f[1]) && find(inbox, f[0]) != null && read.add(key)) {
                    n++;
                }
            } else if (!key.isEmpty()) {
                // The message screen sends only the exam: its customer-service messages are read,
                // for each user who has them, as the request names no user.
                for (String user : st.users.keySet()) {
                    for (JsonObject m : messages(inbox, cleared, user, key, CUSTOMER_SERVICE)) {
                        if (read.add(m.get("Id").getAsString() + "|" + user)) {
                            n++;
                        }
                    }
                }
            }
            Map<String, Object> m = Store.result(n);
            m.put("Count", n);
            return m;
        });

        s.on("/api/AppUserMessage/Clear", r -> {
            String user = r.p("Username");
            if (!st.users.containsKey(user)) {
                return Store.fail("用户不存在");
            }
            int n = 0;
            for (JsonObject m : messages(inbox, cleared, user, r.p("SysClassId"), r.i("Type", 0))) {
                cleared.add(m.get("Id").getAsString() + "|" + user);
                n++;
            }
            Map<String, Object> m = Store.result(n);
            m.put("Count", n);
            return m;
        });

        String suggestion = "/app/suggestion.ashx";
        s.on(suggestion, "getclass", r -> {
            Map<String, Object> m = Store.state(1, "成功");
            m.put("Data", inbox.getAsJsonObject("suggestionTypes"));
            return m;
        });
        s.on(suggestion, "add", r -> {
            if (!st.users.containsKey(r.p("Username"))) {
                return Store.state(0, "请先登录");
            }
            if (r.p("Title").trim().isEmpty()) {
                return Store.state(0, "意见标题不能为空");
            }
            if (!inbox.getAsJsonObject("suggestionTypes").has(r.p("Type"))) {
                return Store.state(0, "请选择反馈类型");
            }
            synchronized (feedback) {
                feedback.add(new String[]{r.p("Username"), r.p("Type"), r.p("Title").trim(), r.p("Content"), r.p("CreateTime")});
            }
            BackendServer.log("[feedback] " + r.p("Username") + ": " + r.p("Title").trim());
            return Store.state(1, "提交成功");
        });

        // Web pages
        JsonObject service = inbox.getAsJsonObject("service");
        BackendServer.Endpoint chat = r -> ShopArea.page(service.get("Title").getAsString(),
                "<p>" + service.get("Greeting").getAsString() + "</p><p>客服电话：<a href=\"tel:" + service.get("Phone").getAsString()
                        + "\">" + service.get("Phone").getAsString() + "</a></p><p>服务时间：" + service.get("Hours").getAsString() + "</p>");
        s.on("/chatdialog.html", chat);
        s.on(st.data.getAsJsonObject("application").get("CCUrl").getAsString().replaceFirst("^https?://[^/]+", ""), chat);
        for (Map.Entry<String, JsonElement> p : inbox.getAsJsonObject("pages").entrySet()) {
            JsonObject page = p.getValue().getAsJsonObject();
            s.on(p.getKey(), r -> ShopArea.page(page.get("Title").getAsString(), page.get("Body").getAsString()));
        }
    }

    private static JsonObject find(JsonObject inbox, String id) {
        for (JsonElement e : inbox.getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user's messages, newest first: those for everyone or for that user, of the exam (or of
     * every exam when exam is empty, or for messages without one), of the type (0: all), not cleared.
     */
    private static List<JsonObject> messages(JsonObject inbox, Set<String> cleared, String user, String exam, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : inbox.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            String to = m.has("Username") ? m.get("Username").getAsString() : "";
            String of = m.get("SysClassId").getAsString();
            if ((to.isEmpty() || to.equals(user)) && (exam.isEmpty() || of.isEmpty() || of.equalsIgnoreCase(exam))
                    && (type == 0 || m.get("Type").getAsInt() == type) && !cleared.contains(m.get("Id").getAsString() + "|" + user)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> b.get("CreateTime").getAsString().compareTo(a.get("CreateTime").getAsString()));
        return list;
    }

    private static int unread(JsonObject inbox, Set<String> read, Set<String> cleared, String user, int type) {
        int n = 0;
        for (JsonObject m : messages(inbox, cleared, user, "", type)) {
            if (!read.contains(m.get("Id").getAsString() + "|" + user)) {
                n++;
            }
        }
        return n;
    }
}
