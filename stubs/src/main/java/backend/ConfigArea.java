/*
 * Part of the stand-in backend (see BackendServer): the exam's app configuration, the app version,
 * ads by ad type, the Me tab's menu, recommended apps, unlock records and agreement pages.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ConfigArea {

    static void register(BackendServer s) {
        Store st = s.store;

        s.on("/service/GetAppConfigs", r -> {
            JsonObject exam = st.exam(r.p("classID"));
            if (exam == null && r.p("classID").equals("YOUR_CLASS_ID")) {
                // The app's own class id, as built: the config of its first exam.
                exam = st.array("categories").get(0).getAsJsonObject().getAsJsonArray("Children").get(0).getAsJsonObject();
            }
            if (exam == null) {
                return Store.fail("没有该考试的配置");
            }
            JsonObject app = st.data.getAsJsonObject("application").deepCopy();
            JsonArray children = new JsonArray();
            for (JsonElement c : st.array("categories")) {
                JsonObject cat = new JsonObject();
                cat.addProperty("ClassID", c.getAsJsonObject().get("Id").getAsString());
                cat.addProperty("Title", c.getAsJsonObject().get("ShortTitle").getAsString());
                cat.addProperty("Ico", st.imageUrl("cat-" + cat.get("ClassID").getAsString()));
                // The exam picker shows a category by its type icon.
                cat.addProperty("TypeIco", st.imageUrl("type-" + cat.get("ClassID").getAsString()));
                JsonArray exams = new JsonArray();
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("Children")) {
                    JsonObject x = new JsonObject();
                    x.addProperty("ClassID", e.getAsJsonObject().get("Id").getAsString());
                    x.addProperty("Title", e.getAsJsonObject().get("ShortTitle").getAsString());
                    x.addProperty("Ico", st.imageUrl("exam-" + x.get("ClassID").getAsString()));
                    x.addProperty("TypeIco", st.imageUrl("type"));
                    exams.add(x);
                }
                cat.add("Children", exams);
                children.add(cat);
            }
            app.add("Children", children);
            app.addProperty("Name", exam.get("ShortTitle").getAsString());
            app.addProperty("Ico", st.imageUrl("app"));
            JsonArray modules = st.array("modules").deepCopy();
            for (JsonElement m : modules) {
                m.getAsJsonObject().addProperty("Ico", st.imageUrl("module-" + m.getAsJsonObject().get("ModuleCode").getAsString()));
            }
            JsonObject data = new JsonObject();
            data.add("Appliaction", app);
            data.add("Modules", modules);
            data.addProperty("ShowCourse", exam.get("ShowCourse").getAsInt());
            data.addProperty("ShowLive", exam.get("ShowLive").getAsInt());
            data.addProperty("SkinCode", "default");
            data.addProperty("Flag", 1);
            data.addProperty("sign", exam.get("sign").getAsString());
            return Store.result(data);
        });

        s.on("/api/AppUserMenu/GetList", r -> {
            JsonObject exam = st.exam(r.p("SysClassId"));
            if (exam == null) {
                return Store.fail("没有该考试的菜单");
            }
            JsonArray menu = new JsonArray();
            for (JsonElement e : st.array("userMenu")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                int type = m.get("Type").getAsInt();
                // Rows leading to live (3) or recorded courses (5) only where the exam offers them.
                if ((type == 3 && exam.get("ShowLive").getAsInt() == 0) || (type == 5 && exam.get("ShowCourse").getAsInt() == 0)) {
                    continue;
                }
                m.addProperty("Ico", st.imageUrl("menu-" + type + "-" + m.get("TypeAction").getAsInt()));
                menu.add(m);
            }
            return Store.result(menu);
        });

        s.on("/service/GetAppVersion", r -> {
            JsonObject v = st.data.getAsJsonObject("version");
            double sent;
            try {
                sent = Double.parseDouble(r.p("versionNo"));
            } catch (NumberFormatException e) {
                sent = 0;
            }
            if (sent >= v.get("VersionNo").getAsDouble()) {
                Map<String, Object> m = Store.result(null);
                m.put("Message", "已是最新版本");
                return m;
            }
            JsonObject d = v.deepCopy();
            d.addProperty("Address", s.url() + "/files/" + v.get("File").getAsString());
            d.remove("File");
            return Store.result(d);
        });

        s.on("/app/ad.ashx", r -> {
            JsonObject ads = st.data.getAsJsonObject("ads").getAsJsonObject(r.p("adtypeid"));
            if (ads == null) {
                return Store.state(0, "没有广告");
            }
            JsonArray list = ads.getAsJsonArray("Data").deepCopy();
            for (JsonElement a : list) {
                a.getAsJsonObject().addProperty("img", st.imageUrl("ad-" + r.p("adtypeid") + "-" + a.getAsJsonObject().get("img").getAsString()));
            }
            Map<String, Object> m = Store.state(1, "成功");
            m.put("flag", ads.get("flag").getAsLong());
            m.put("Data", list);
            return m;
        });

        s.on("/Service/GetCommendApplication", r -> {
            JsonArray apps = st.array("commendApps").deepCopy();
            for (JsonElement a : apps) {
                JsonObject o = a.getAsJsonObject();
                o.addProperty("Ico", st.imageUrl("app-" + o.get("Title").getAsString().hashCode()));
                o.addProperty("Address", s.url() + "/files/" + o.get("Address").getAsString());
            }
            return Store.result(apps);
        });

        s.on("/api/UnlockHistory/Insert", r -> {
            if (r.p("username").isEmpty() || r.p("ID").isEmpty()) {
                return Store.fail("参数错误");
            }
            int way = r.i("UnlockWay", 0);
            if (way == 3 && !st.owns(r.p("username"), r.p("ID"))) {
                // Way 3 only notes a purchase; what is bought comes from paid orders.
                return Store.fail("请先购买");
            }
            // Sharing (1) or rating (2) opens only an item whose own UnlockWay is the way sent.
            boolean itsWay = way == QuestionBank.of(st).unlockWay(r.p("ID")) || way == CourseArea.of(st).unlockWay(r.p("ID"));
            if (way < 1 || way > 3 || way < 3 && !itsWay) {
                return Store.fail("不支持的解锁方式");
            }
            st.unlock(r.p("username"), r.p("ID"));
            return Store.result(null);
        });

        s.on("/api/STExams/GetProtocolHTML", r -> {
            JsonElement html = st.data.getAsJsonObject("protocols").get(r.p("id").toUpperCase());
            if (html == null) {
                html = st.data.getAsJsonObject("protocols").get(r.p("id").toLowerCase());
            }
            if (html == null) {
                return Store.fail("协议不存在");
            }
            JsonObject d = new JsonObject();
            d.add("HTML", html);
            return Store.result(d);
        });
    }
}
