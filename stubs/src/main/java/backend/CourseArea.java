/*
 * Part of the stand-in backend (see BackendServer): courses (backend/course.json). Chapter lessons
 * by subject and year, recorded and live course products with their class hours, LeCloud play codes
 * (uu/vu) and the made-up lesson video files the download stand-in fetches, handouts and grasp
 * marks, play positions and the play record, follows, comments with star ratings, the catalogue and
 * its filters, the user's courses, and self-study (自考) products with their sections. A user may
 * watch what is free, what Store.owns says a paid order bought (a product, a lesson, or for chapter
 * lessons the whole subject), or what Store.unlocked says was unlocked by sharing or rating.
 * LiveArea reads the live class hours and appointments from here (CourseArea.of).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CourseArea {

    /** One comment on a lesson, course or section, with its score per score item. */
    static class Comment {
        String FKID;
        int ModuleId;
        String CategoryID;
        String UserName;
        String CommentContent;
        String CreateTime;
        int RemarkSource;
        final Map<Integer, Double> scores = new LinkedHashMap<>();
    }

    private static CourseArea shared;

    final Store st;
    /** The minute the live rooms' times count from: the data set gives them in minutes from here. */
    final long start = System.currentTimeMillis() / 60000 * 60000;
    final String uu;

    /** Every class hour by id: chapter lessons and the hours of course products. */
    final Map<String, JsonObject> hours = new LinkedHashMap<>();
    /** chapter lesson -> its lesson set (subject and year); chapter lesson -> its chapter. */
    final Map<String, JsonObject> lessonSet = new LinkedHashMap<>();
    final Map<String, JsonObject> chapterOf = new LinkedHashMap<>();
    /** course hour or course id -> its product; course hour -> its course. */
    final Map<String, JsonObject> productOf = new LinkedHashMap<>();
    final Map<String, JsonObject> courseOf = new LinkedHashMap<>();
    final Set<String> oldHours = new HashSet<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> courses = new LinkedHashMap<>();
    final Map<String, JsonObject> teachers = new LinkedHashMap<>();
    final Map<String, JsonObject> selfProducts = new LinkedHashMap<>();
    /** self-study section by id, and its chapter, subject and product. */
    final Map<String, JsonObject> sections = new LinkedHashMap<>();
    final Map<String, JsonObject[]> sectionPath = new LinkedHashMap<>();

    /** user -> class hour -> {seconds played to, when}. */
    final Map<String, Map<String, long[]>> positions = new LinkedHashMap<>();
    /** user -> class hour -> when marked grasped. */
    final Map<String, Map<String, Long>> grasps = new LinkedHashMap<>();
    /** user -> followed id -> {title, time}. */
    final Map<String, Map<String, String[]>> follows = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    /** user -> live class hours booked. */
    final Map<String, Set<String>> appointments = new LinkedHashMap<>();
    /** user -> section -> 1 read, 2 grasped, 3 to revise; user -> last section read. */
    final Map<String, Map<String, Integer>> studies = new LinkedHashMap<>();
    final Map<String, String> lastSection = new LinkedHashMap<>();

    static synchronized CourseArea of(Store st) {
        if (shared == null || shared.st != st) {
            shared = new CourseArea(st);
        }
        return shared;
    }

    private CourseArea(Store st) {
        this.st = st;
        uu = st.data.getAsJsonObject("leCloud").get("UserUnique").getAsString();
        for (JsonElement t : st.array("teachers")) {
            teachers.put(id(t), t.getAsJsonObject());
        }
        for (JsonElement set : st.array("chapterLessons")) {
            for (JsonElement c : set.getAsJsonObject().getAsJsonArray("Chapters")) {
                for (JsonElement h : c.getAsJsonObject().getAsJsonArray("Hours")) {
                    hours.put(id(h), h.getAsJsonObject());
                    lessonSet.put(id(h), set.getAsJsonObject());
                    chapterOf.put(id(h), c.getAsJsonObject());
                }
            }
        }
        for (JsonElement p : st.array("courseProducts")) {
            JsonObject po = p.getAsJsonObject();
            products.put(str(po, "ProductsId"), po);
            for (JsonElement s : po.getAsJsonArray("Subjects")) {
                for (JsonElement c : s.getAsJsonObject().getAsJsonArray("Courses")) {
                    courses.put(id(c), c.getAsJsonObject());
                    productOf.put(id(c), po);
                    for (String list : new String[]{"Hours", "OldHours"}) {
                        for (JsonElement h : list(c.getAsJsonObject(), list)) {
                            hours.put(id(h), h.getAsJsonObject());
                            productOf.put(id(h), po);
                            courseOf.put(id(h), c.getAsJsonObject());
                            if (list.equals("OldHours")) {
                                oldHours.add(id(h));
                            }
                        }
                    }
                }
            }
        }
        for (JsonElement p : st.array("selfProducts")) {
            selfProducts.put(str(p.getAsJsonObject(), "ProductsId"), p.getAsJsonObject());
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("Subjects")) {
                for (JsonElement c : s.getAsJsonObject().getAsJsonArray("Chapters")) {
                    for (JsonElement x : c.getAsJsonObject().getAsJsonArray("Sections")) {
                        sections.put(id(x), x.getAsJsonObject());
                        sectionPath.put(id(x), new JsonObject[]{c.getAsJsonObject(), s.getAsJsonObject(), p.getAsJsonObject()});
                    }
                }
            }
        }
        for (JsonElement c : st.array("comments")) {
            JsonObject o = c.getAsJsonObject();
            Comment m = new Comment();
            m.FKID = str(o, "FKID");
            m.ModuleId = o.get("ModuleId").getAsInt();
            m.UserName = str(o, "UserName");
            m.CommentContent = str(o, "CommentContent");
            m.CreateTime = str(o, "CreateTime");
            m.RemarkSource = 1;
            JsonArray scores = o.getAsJsonArray("Scores");
            for (int i = 0; i < scores.size(); i++) {
                m.scores.put(st.array("scoreItems").get(i).getAsJsonObject().get("ScoreItemID").getAsInt(), scores.get(i).getAsDouble());
            }
            comments.add(m);
        }
        // The lesson videos the download stand-in fetches: small made-up bytes per video.
        for (JsonObject h : hours.values()) {
            String vu = live(h) != null ? str(live(h), "Replay") : str(h, "VideoUnique");
            if (!vu.isEmpty()) {
                byte[] name = ("made-up lesson video " + vu + "\n").getBytes(StandardCharsets.UTF_8);
                byte[] f = new byte[32 * 1024];
                for (int i = 0; i < f.length; i++) {
                    f[i] = name[i % name.length];
                }
                st.files.put(vu + ".mp4", f);
            }
        }
    }

    /** Registers an endpoint that sees the courses' state alone while it runs. */
    void on(BackendServer s, String path, String t, BackendServer.Endpoint e) {
        s.on(path, t, r -> {
            synchronized (this) {
                return e.answer(r);
            }
        });
    }

    static void register(BackendServer s) {
        CourseArea a = of(s.store);
        Store st = s.store;
        String zj = "/ZhangJieKeService/";

        // 章节课: chapter lessons by subject
        a.on(s, zj + "GetClassHoursCart", null, r -> {
            String user = r.p("username");
            JsonObject set = a.lessonSet(r.p("subjectId"), r.i("year", 0));
            Map<String, Object> d = new LinkedHashMap<>();
            List<Object> tree = new ArrayList<>();
            d.put("ClassHoursList", tree);
            if (set == null) {
                return Store.result(d);
            }
            int total = 0;
            int grasped = 0;
            long minutes = 0;
            long watched = 0;
            String lastStudy = "";
            String lastGrasp = "";
            long lastStudyTime = 0;
            long lastGraspTime = 0;
            for (JsonElement c : set.getAsJsonArray("Chapters")) {
                tree.add(a.chapterNode(user, c.getAsJsonObject()));
                for (JsonElement h : c.getAsJsonObject().getAsJsonArray("Hours")) {
                    total++;
                    minutes += num(h.getAsJsonObject(), "Minutes");
                    long[] pos = a.position(user, id(h));
                    watched += Math.min(pos[0], num(h.getAsJsonObject(), "Minutes") * 60);
                    if (pos[1] > lastStudyTime) {
                        lastStudyTime = pos[1];
                        lastStudy = id(h);
                    }
                    Long g = a.grasps.getOrDefault(user, new LinkedHashMap<>()).get(id(h));
                    if (g != null) {
                        grasped++;
                        if (g >= lastGraspTime) {
                            lastGraspTime = g;
                            lastGrasp = id(h);
                        }
                    }
                }
            }
            d.put("PreviousYear", a.previousYear(set));
            d.put("StudyProgress", minutes == 0 ? 0 : (int) (watched * 100 / (minutes * 60)));
            d.put("GraspProgress", total == 0 ? 0 : grasped * 100 / total);
            d.put("TotalHasGraspCount", grasped);
            d.put("TotalGraspCount", total);
            d.put("LastStudyClassHoursId", lastStudy);
            d.put("LastGraspClassHoursId", lastGrasp);
            d.put("TotalHasHoursCount", watched / 60 + "分钟");
            d.put("TotalHoursCount", minutes + "分钟");
            return Store.result(d);
        });
        a.on(s, zj + "GetClassHours", null, r -> {
            String user = r.p("username");
            JsonObject h = a.hours.get(r.p("ClassHoursId"));
            if (!user.isEmpty() && !st.users.containsKey(user)) {
                return relogin(false);
            }
            if (h == null || !a.lessonSet.containsKey(id(h))) {
                return Store.fail("课时不存在");
            }
            if (!a.canWatch(user, id(h))) {
                return Store.fail("该课时需要解锁或购买后才能观看");
            }
            JsonObject set = a.lessonSet.get(id(h));
            JsonObject node = a.hourNode(user, h, "");
            node.remove("Children");
            List<Object> tree = new ArrayList<>();
            for (JsonElement c : set.getAsJsonArray("Chapters")) {
                tree.add(a.chapterNode(user, c.getAsJsonObject()));
            }
            List<Object> recommend = new ArrayList<>();
            for (JsonObject p : a.products.values()) {
                if (str(p, "SubjectID").equals(str(set, "SubjectID"))) {
                    recommend.add(a.lubo(user, p));
                }
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("UserUnique", a.uu);
            d.put("ClassHours", node);
            d.put("ClassHoursList", tree);
            d.put("JiangyiHtml", str(h, "Handout"));
            d.put("MyClassId", id(h));
            d.put("RecommendCourse", recommend);
            return Store.result(d);
        });
        a.on(s, zj + "UpdateClassHoursHistory", null, r -> {
            String user = r.p("username");
            if (!st.users.containsKey(user) || !a.hours.containsKey(r.p("ClassHoursId"))) {
                return Store.fail("参数错误");
            }
            long seconds;
            try {
                seconds = Math.max(0, Long.parseLong(r.p("Time").trim()));
            } catch (NumberFormatException e) {
                return Store.fail("参数错误");
            }
            a.positions.computeIfAbsent(user, k -> new LinkedHashMap<>())
                    .put(r.p("ClassHoursId"), new long[]{seconds, System.currentTimeMillis()});
            return Store.result(null);
        });
        a.on(s, zj + "GetGrasp", null, r -> {
            String user = r.p("username");
            JsonObject h = a.hours.get(r.p("ClassHoursId"));
            if (h == null) {
                return Store.fail("课时不存在");
            }
            if (!a.canWatch(user, id(h))) {
                return Store.fail("该课时需要解锁或购买后才能查看讲义");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ClassHoursId", id(h));
            d.put("subjectId", r.p("subjectId"));
            d.put("JiangYiHtml", a.handout(h));
            d.put("username", user);
            d.put("IsGrasp", a.grasps.getOrDefault(user, new LinkedHashMap<>()).containsKey(id(h)));
            return Store.result(d);
        });
        a.on(s, zj + "UpdateGrasp", null, r -> {
            String user = r.p("username");
            JsonObject h = a.hours.get(r.p("ClassHoursId"));
            if (!st.users.containsKey(user) || h == null || !a.canWatch(user, id(h))) {
                return Store.fail("不能标记该课时");
            }
            a.grasps.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(id(h), System.currentTimeMillis());
            return Store.result(null);
        });

        // Play codes of one or several lessons (LeCloud uu/vu), only of what the user may watch
        a.on(s, "/app/letv.ashx", null, r -> {
            String user = r.p("username");
            if (!st.users.containsKey(user)) {
                return relogin(true);
            }
            String[] ids = r.p("classHoursId").split(",");
            List<Object> list = a.playCodes(user, ids, false);
            if (list.isEmpty()) {
                boolean locked = ids.length == 1 && a.hours.containsKey(ids[0].trim());
                return Store.state(0, locked ? "请先购买该课程" : "没有可播放的视频");
            }
            Map<String, Object> m = Store.state(1, "成功");
            m.put("Data", list);
            return m;
        });
        s.on("/video/download", r -> st.file(r.p("vu") + ".mp4"));

        // The user's bought courses (我的课程) and their lessons
        a.on(s, "/app/Course.ashx", "tree", r -> {
            String user = r.p("username");
            if (!st.users.containsKey(user)) {
                return Store.state(0, "请先登录");
            }
            List<Object> list = new ArrayList<>();
            for (JsonObject p : a.products.values()) {
                if (!st.owns(user, str(p, "ProductsId"))) {
                    continue;
                }
                List<Object> children = new ArrayList<>();
                for (JsonElement sj : p.getAsJsonArray("Subjects")) {
                    for (JsonElement c : sj.getAsJsonObject().getAsJsonArray("Courses")) {
                        children.add(obj("Title", str(c.getAsJsonObject(), "Title"), "ProductId", id(c),
                                "ParentID", str(p, "ProductsId"), "Children", new ArrayList<>()));
                    }
                }
                list.add(obj("Title", str(p, "Title"), "ProductId", str(p, "ProductsId"), "ParentID", "0", "Children", children));
            }
            Map<String, Object> m = Store.state(1, list.isEmpty() ? "还未购买课程" : "成功");
            m.put("Data", list);
            return m;
        });
        a.on(s, "/app/CourseHour.ashx", "list", r -> {
            JsonObject c = a.courses.get(r.p("CourseId"));
            if (c == null) {
                return Store.state(0, "课程不存在");
            }
            JsonArray all = list(c, "old".equals(r.p("sectionversion")) ? "OldHours" : "Hours");
            int size = r.has("ALLCourse") ? Math.max(all.size(), 1) : Math.max(1, r.i("PageSize", 20));
            int page = r.has("ALLCourse") ? 1 : Math.max(1, r.i("PageIndex", 1));
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                JsonObject h = all.get(i).getAsJsonObject();
                list.add(obj("Id", id(h), "Title", str(h, "Title"), "Sort", i + 1, "Status", a.video(h).isEmpty() ? 0 : 1));
            }
            if (list.isEmpty()) {
                return Store.state(0, page == 1 ? "该课程暂无课时" : "没有更多课时了");
            }
            Map<String, Object> m = Store.state(1, "成功");
            m.put("Data", list);
            return m;
        });
        a.on(s, "/app/StudyRecord.ashx", "gets", r -> {
            String user = r.p("username");
            if (!st.users.containsKey(user)) {
                return Store.state(0, "请先登录");
            }
            String exam = st.exam(r.p("SysClassId")) != null ? r.p("SysClassId") : "";
            List<Map.Entry<String, long[]>> played = new ArrayList<>(a.positions.getOrDefault(user, new LinkedHashMap<>()).entrySet());
            played.sort((x, y) -> Long.compare(y.getValue()[1], x.getValue()[1]));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, long[]> e : played) {
                JsonObject h = a.hours.get(e.getKey());
                if (!exam.isEmpty() && !exam.equalsIgnoreCase(a.examOf(h))) {
                    continue;
                }
                JsonObject set = a.lessonSet.get(e.getKey());
                JsonObject group = set != null ? a.chapterOf.get(e.getKey()) : a.courseOf.get(e.getKey());
                JsonArray siblings = list(group, "Hours").contains(h) ? list(group, "Hours") : list(group, "OldHours");
                int sort = 0;
                while (siblings.get(sort) != h) {
                    sort++;
                }
                Map<String, Object> d = obj("Id", user + "-" + e.getKey(), "ClassHoursId", e.getKey(),
                        "ClassHoursSort", sort + 1, "ClassHoursYear", set == null ? 0 : num(set, "Year"),
                        "Times", e.getValue()[0], "VideoUnique", a.video(h), "UserUnique", a.uu,
                        "CourseName", str(group, "Title"), "CourseId", id(group), "UserName", user, "Title", str(h, "Title"),
                        "Progress", a.progress(user, h));
                d.put("CreateTime", fmt(e.getValue()[1], "yyyy-MM-dd HH:mm:ss"));
                d.put("formatTime", fmt(e.getValue()[1], "yyyy-MM-dd HH:mm"));
                list.add(d);
            }
            Map<String, Object> m = Store.state(1, "成功");
            m.put("Data", list);
            return m;
        });

        // Course catalogue
        a.on(s, "/api/course/Index", null, r -> {
            String user = r.p("username");
            List<JsonObject> found = a.catalogue(r.p("ExamID"), r.p("SubjectID"));
            List<Object> configs = new ArrayList<>();
            for (JsonElement c : st.array("courseConfig")) {
                JsonObject o = c.getAsJsonObject().deepCopy();
                o.addProperty("Ico", st.imageUrl(str(o, "Ico")));
                configs.add(o);
            }
            List<Object> groups = new ArrayList<>();
            List<Object> lives = new ArrayList<>();
            List<Object> taocans = new ArrayList<>();
            for (JsonElement t : st.array("taocanTypes")) {
                JsonObject type = t.getAsJsonObject();
                taocans.add(type);
                List<Object> items = new ArrayList<>();
                for (JsonObject p : found) {
                    if (num(p, "TaocanType") != num(type, "TaocanType")) {
                        continue;
                    }
                    if (num(p, "ProductsCourseType") == 2) {
                        lives.add(a.liveTaocan(p));
                    } else {
                        Map<String, Object> i = a.lubo(user, p);
                        i.remove("Progress");
                        items.add(i);
                    }
                }
                if (!items.isEmpty()) {
                    groups.add(obj("TaocanTypeName", str(type, "Title"), "CourseTaocanList", items));
                }
            }
            return Store.result(obj("CourseConfig", configs, "CourseTaocanType", groups, "SysClassTaocan", taocans, "LiveTaocan", lives));
        });
        a.on(s, "/api/course/GetScreeningRule", null, r -> {
            List<JsonObject> found = a.catalogue(r.p("ExamID"), r.p("SubjectId"));
            List<Object> rules = new ArrayList<>();
            for (JsonElement e : st.array("screeningRules")) {
                JsonObject rule = e.getAsJsonObject().deepCopy();
                JsonArray kept = new JsonArray();
                for (JsonElement c : rule.getAsJsonArray("Chidren")) {
                    for (JsonObject p : found) {
                        if (matches(p, str(rule, "ProperName"), str(c.getAsJsonObject(), "Value"))) {
                            kept.add(c);
                            break;
                        }
                    }
                }
                rule.add("Chidren", kept);
                if (kept.size() > 0) {
                    rules.add(rule);
                }
            }
            return Store.result(rules);
        });
        a.on(s, "/api/course/list", null, r -> {
            String user = r.p("username");
            List<JsonObject> found = new ArrayList<>();
            JsonArray types = r.json != null && r.json.has("Searcher") && r.json.getAsJsonObject("Searcher").has("ProductsTypes")
                    && r.json.getAsJsonObject("Searcher").get("ProductsTypes").isJsonArray()
                    ? r.json.getAsJsonObject("Searcher").getAsJsonArray("ProductsTypes") : new JsonArray();
            for (JsonObject p : a.catalogue(r.p("ExamID"), r.p("SubjectId"))) {
                boolean typeOk = types.size() == 0;
                for (JsonElement t : types) {
                    typeOk |= t.getAsInt() == num(p, "ProductsType");
                }
                boolean ok = typeOk;
                for (String k : new String[]{"TaocanType", "SubjectType", "ProductsCourseType", "CoursePriceRange", "SysClassIds"}) {
                    String v = r.p(k).trim();
                    ok &= v.isEmpty() || v.equals("-1") || matches(p, k, v);
                }
                if (ok) {
                    found.add(p);
                }
            }
            int order = r.i("ProOrder", 7);
            found.sort((x, y) -> order == 1 ? Double.compare(price(x), price(y))
                    : order == 2 ? Double.compare(price(y), price(x))
                    : order == 3 ? Long.compare(a.buyers(y), a.buyers(x))
                    : Long.compare(num(x, "Sort"), num(y, "Sort")));
            int size = r.i("PageSize", 0) > 0 ? r.i("PageSize", 0) : 10;
            int page = Math.max(1, r.i("pageIndex", 1));
            List<Object> list = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                list.add(a.lubo(user, found.get(i)));
            }
            Map<String, Object> m = Store.result(list);
            m.put("PageInfo", pageInfo(found.size(), page, size));
            if (list.isEmpty()) {
                m.put("ResultCode", 1);
                m.put("Message", page == 1 ? "暂无符合条件的课程" : "没有更多课程了");
            }
            return m;
        });
        a.on(s, "/api/course/CheckHasPower", null, r -> {
            JsonObject h = a.hours.get(r.p("id"));
            if (h == null || !a.productOf.containsKey(id(h))) {
                return Store.fail("课程不存在");
            }
            return Store.result(obj("IsBuy", a.canWatch(r.p("username"), id(h)), "IsSupportSingleBuy", bool(h, "SingleBuy")));
        });
        a.on(s, "/api/Course/Detail", null, r -> {
            String user = r.p("username");
            JsonObject p = a.products.get(r.p("ProductsId"));
            if (p == null) {
                return Store.fail("课程不存在");
            }
            JsonObject h = a.currentHour(user, p, r.p("Id"));
            boolean bought = a.owned(user, p);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("Title", str(p, "Title"));
            d.put("pHit", num(p, "pHit") + a.viewers(p));
            d.put("pBuy", a.buyers(p));
            d.put("Count", a.hourCount(p));
            d.put("Price", price(p));
            d.put("BuyType", a.buyType(user, p));
            d.put("IsBuyProducts", bought);
            d.put("IsBuyClassHours", h != null && a.canWatch(user, id(h)));
            d.put("IsHasLive", num(p, "ProductsCourseType") == 2);
            d.put("ProductIntro", str(p, "Intro"));
            List<Object> gifts = new ArrayList<>();
            for (JsonElement g : list(p, "Gifts")) {
                gifts.add(obj("Title", str(g.getAsJsonObject(), "Title"), "Img", st.imageUrl(str(g.getAsJsonObject(), "Img"))));
            }
            d.put("Gifts", gifts);
            d.put("RecommendCourse", a.recommend(user, p));
            d.put("Subjects", a.subjects(user, p, h == null ? "" : id(h)));
            d.put("CoursePlaySubjectType", a.subjectTypes(p));
            d.put("UserUnique", a.uu);
            d.put("CoursePlayClassHours", h == null ? obj("ClassHoursStatus", 8) : a.playing(user, h));
            return Store.result(d);
        });
        a.on(s, "/api/Course/GetClassHoursList", null, r -> {
            JsonObject c = a.courses.get(r.p("Id"));
            if (c == null) {
                return Store.fail("班次不存在");
            }
            return Store.result(a.course(r.p("username"), c, a.productOf.get(id(c)), true));
        });
        a.on(s, "/api/Course/GetDownloadClassHours", null, r -> {
            String user = r.p("username");
            if (!st.users.containsKey(user)) {
                Map<String, Object> m = Store.fail("登录已失效，请重新登录");
                m.put("ResultCode", 15);
                return m;
            }
            List<Object> list = a.playCodes(user, r.p("Ids").split(","), true);
            return list.isEmpty() ? Store.fail("请选择已报名的课时") : Store.result(list);
        });
        a.on(s, "/api/Course/GetUserCourse", null, r -> {
            String user = r.p("username");
            if (!st.users.containsKey(user)) {
                return Store.fail("请先登录");
            }
            List<Object> list = new ArrayList<>();
            for (JsonObject p : a.products.values()) {
                if (st.owns(user, str(p, "ProductsId"))) {
                    list.add(a.lubo(user, p));
                }
            }
            return Store.result(list);
        });

        // Self-study (自考) products and sections
        a.on(s, "/api/STExams/GetStudyPage", null, r -> {
            String user = r.p("username");
            Map<String, Object> d = new LinkedHashMap<>();
            String last = a.lastSection.get(user);
            if (last != null) {
                JsonObject[] path = a.sectionPath.get(last);
                d.put("Recent", obj("ProductsId", str(path[2], "ProductsId"), "ProductsTitle", str(path[2], "Title"),
                        "SysClassId", last, "Img", st.imageUrl(str(path[2], "Img")), "SectionTitle", str(a.sections.get(last), "Title"),
                        "Progress", a.selfCounts(user, path[2])[3]));
            }
            d.put("Recommend", a.selfList(user, r.p("SpecialtyId")));
            return Store.result(d);
        });
        a.on(s, "/api/STExams/GetCourseList", null, r -> {
            List<Object> all = a.selfList("", r.p("SpecialtyId"));
            int size = 10;
            int page = Math.max(1, r.i("PageIndex", 1));
            List<Object> list = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
            Map<String, Object> m = list.isEmpty() ? Store.fail(page == 1 ? "暂无课程" : "没有更多课程了") : Store.result(list);
            m.put("PageInfo", pageInfo(all.size(), page, size));
            return m;
        });
        a.on(s, "/api/STExams/GetDetail", null, r -> {
            String user = r.p("username");
            JsonObject p = a.selfProducts.get(r.p("ProductsId"));
            if (p == null) {
                return Store.fail("课程不存在");
            }
            int[] c = a.selfCounts(user, p);
            boolean bought = st.owns(user, str(p, "ProductsId"));
            String last = a.lastSection.get(user);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ProductsId", str(p, "ProductsId"));
            d.put("ProductsTitle", str(p, "Title"));
            d.put("Img", st.imageUrl(str(p, "Img")));
            d.put("ProductIntro", str(p, "Intro"));
            d.put("Price", price(p, "Price"));
            d.put("CurrentPrice", price(p));
            d.put("Discount", price(p, "Price") > 0 ? String.format("%.1f折", price(p) * 10 / price(p, "Price")) : "");
            d.put("pBuy", bought ? 1 : 0);
            d.put("IsBuy", bought);
            d.put("Progress", c[3]);
            d.put("SectionCount", c[0]);
            d.put("HasStudyCount", c[1]);
            d.put("LastStudySectionId", last != null && a.sectionPath.get(last)[2] == p ? last : "");
            d.put("ProductsList", a.selfTree(user, p));
            return Store.result(d);
        });
        a.on(s, "/api/STExams/GetProductsList", null, r -> {
            JsonObject p = a.selfProducts.get(r.p("ProductsId"));
            return p == null ? Store.fail("课程不存在") : Store.result(a.selfTree(r.p("username"), p));
        });
        a.on(s, "/api/STExams/GetSTExamsSectionDetail", null, r -> {
            String user = r.p("username");
            JsonObject x = a.sections.get(r.p("SectionId"));
            if (x == null) {
                return Store.fail("知识点不存在");
            }
            JsonObject[] path = a.sectionPath.get(id(x));
            int status = a.sectionStatus(user, x);
            if (status != 0) {
                return Store.fail(status == 3 ? "请先购买该课程" : "请先解锁该知识点");
            }
            if (st.users.containsKey(user)) {
                a.studies.computeIfAbsent(user, k -> new LinkedHashMap<>()).putIfAbsent(id(x), 1);
                a.lastSection.put(user, id(x));
            }
            List<JsonObject> order = a.selfSections(path[2]);
            int at = order.indexOf(x);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ChapterTile", str(path[0], "Title"));
            d.put("SectionTile", str(x, "Title"));
            d.put("CourseTitle", str(path[1], "Title"));
            int[] chapter = a.chapterCounts(user, path[0]);
            d.put("SectionCount", chapter[0]);
            d.put("GraspCount", chapter[2]);
            d.put("ReviseCount", chapter[3]);
            d.put("Content", str(x, "Content"));
            d.put("Progress", a.selfCounts(user, path[2])[3]);
            d.put("Status", 0);
            d.put("StudyStatus", a.studies.getOrDefault(user, new LinkedHashMap<>()).getOrDefault(id(x), 0));
            d.put("QuestionHistory", x.getAsJsonArray("QuestionHistory"));
            d.put("Prev", at > 0 ? obj("Status", a.sectionStatus(user, order.get(at - 1)), "SysClassId", id(order.get(at - 1))) : obj("Status", 4));
            d.put("Next", at < order.size() - 1 ? obj("Status", a.sectionStatus(user, order.get(at + 1)), "SysClassId", id(order.get(at + 1))) : obj("Status", 4));
            return Store.result(d);
        });
        a.on(s, "/api/STExams/SetStudyStatus", null, r -> {
            String user = r.p("username");
            JsonObject x = a.sections.get(r.p("SectionId"));
            int status = r.i("Status", 0);
            if (!st.users.containsKey(user) || x == null || (status != 2 && status != 3) || a.sectionStatus(user, x) != 0) {
                return Store.fail("参数错误");
            }
            a.studies.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(id(x), status);
            return Store.result(null);
        });
        a.on(s, "/api/STExams/GetUserCourse", null, r -> {
            String user = r.p("username");
            if (!st.users.containsKey(user)) {
                return Store.fail("请先登录");
            }
            List<Object> list = new ArrayList<>();
            for (JsonObject p : a.selfProducts.values()) {
                if (st.owns(user, str(p, "ProductsId"))) {
                    list.add(obj("ProductsId", str(p, "ProductsId"), "Title", str(p, "Title"), "Img", st.imageUrl(str(p, "Img")),
                            "Progress", a.selfCounts(user, p)[3], "Price", price(p, "Price"), "CurrentPrice", price(p)));
                }
            }
            return Store.result(list);
        });

        // Follows (关注) of lessons
        a.on(s, "/api/Concern/Insert", null, r -> {
            String user = r.p("username");
            if (!st.users.containsKey(user) || !a.hours.containsKey(r.p("FKID"))) {
                return Store.fail("关注失败");
            }
            Map<String, String[]> mine = a.follows.computeIfAbsent(user, k -> new LinkedHashMap<>());
            if (mine.containsKey(r.p("FKID"))) {
                return Store.fail("您已关注过该课时");
            }
            mine.put(r.p("FKID"), new String[]{r.p("content").isEmpty() ? str(a.hours.get(r.p("FKID")), "Title") : r.p("content"), now()});
            return Store.result(null);
        });
        a.on(s, "/api/Concern/Delete", null, r -> {
            Map<String, String[]> mine = a.follows.get(r.p("username"));
            if (mine == null || mine.remove(r.p("FKID")) == null) {
                return Store.fail("您还没有关注该课时");
            }
            Map<String, Object> m = Store.result(null);
            m.put("Message", "取消关注成功");
            return m;
        });
        a.on(s, "/api/Concern/Get", null, r -> {
            String user = r.p("username");
            String[] f = a.follows.getOrDefault(user, new LinkedHashMap<>()).get(r.p("FKID"));
            return f == null ? Store.fail("未关注") : Store.result(a.concern(user, r.p("FKID"), f));
        });
        a.on(s, "/api/Concern/GetPage", null, r -> {
            String user = r.p("username");
            List<Map.Entry<String, String[]>> mine = new ArrayList<>(a.follows.getOrDefault(user, new LinkedHashMap<>()).entrySet());
            int size = Math.max(1, r.i("PageSize", 20));
            int page = Math.max(1, r.i("CurrentPage", 1));
            List<Object> list = new ArrayList<>();
            for (int i = mine.size() - 1 - (page - 1) * size; i >= Math.max(0, mine.size() - page * size); i--) {
                list.add(a.concern(user, mine.get(i).getKey(), mine.get(i).getValue()));
            }
            if (list.isEmpty() && page > 1) {
                return Store.fail("没有更多数据了");
            }
            Map<String, Object> m = Store.result(list);
            m.put("PageInfo", pageInfo(mine.size(), page, size));
            return m;
        });

        // Comments (评价) with star ratings
        a.on(s, "/api/Comment/GetChapterSectionCommentsSummary", null, r -> {
            List<Comment> found = a.comments(r.p("FKID"));
            List<Object> list = new ArrayList<>();
            double sum = 0;
            int n = 0;
            for (Comment c : found) {
                for (double v : c.scores.values()) {
                    sum += v;
                    n++;
                }
            }
            list.add(obj("ScoreItemID", 0, "ScoreItemName", "综合评分", "FKID", r.p("FKID"), "ModuleId", r.i("ModuleId", 0),
                    "AvgScore", n == 0 ? 0 : round1(sum / n), "RemarkCount", found.size(), "RemarkName", found.isEmpty() ? "暂无评价" : found.size() + "人评价"));
            for (JsonElement item : st.array("scoreItems")) {
                int itemId = item.getAsJsonObject().get("ScoreItemID").getAsInt();
                double s1 = 0;
                int n1 = 0;
                int good = 0;
                for (Comment c : found) {
                    Double v = c.scores.get(itemId);
                    if (v != null) {
                        s1 += v;
                        n1++;
                        good += v >= 4 ? 1 : 0;
                    }
                }
                list.add(obj("ScoreItemID", itemId, "ScoreItemName", str(item.getAsJsonObject(), "ScoreItemName"), "FKID", r.p("FKID"),
                        "ModuleId", r.i("ModuleId", 0), "AvgScore", n1 == 0 ? 0 : round1(s1 / n1), "RemarkCount", n1,
                        "RemarkName", n1 == 0 ? "暂无评分" : "好评率" + good * 100 / n1 + "%"));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Data", list);
            return m;
        });
        a.on(s, "/api/Comment/GetPageChapterSectionComments", null, r -> {
            List<Comment> found = a.comments(r.p("FKID"));
            int size = Math.max(1, r.i("PageSize", 20));
            int page = Math.max(1, r.i("CurrentPage", 1));
            List<Object> list = new ArrayList<>();
            for (int i = found.size() - 1 - (page - 1) * size; i >= Math.max(0, found.size() - page * size); i--) {
                Comment c = found.get(i);
                Store.User u = st.users.get(c.UserName);
                list.add(obj("ID", c.FKID + "-" + i, "CategoryID", c.CategoryID, "FKID", c.FKID, "ModuleId", c.ModuleId,
                        "RemarkSource", c.RemarkSource, "CommentContent", c.CommentContent, "CreateTime", c.CreateTime,
                        "UserName", u != null ? u.NickName : c.UserName,
                        "HeadPic", u != null && u.HeadPic != null && !u.HeadPic.isEmpty() ? u.HeadPic : st.imageUrl("head-" + c.UserName)));
            }
            Map<String, Object> m = Store.result(list);
            m.put("PageInfo", pageInfo(found.size(), page, size));
            return m;
        });
        a.on(s, "/api/Comment/InserteChapterSectionComments", null, r -> {
            String user = r.p("UserName");
            String fkid = r.p("FKID");
            if (!st.users.containsKey(user)) {
                return Store.fail("请先登录");
            }
            if (!a.hours.containsKey(fkid) && !a.products.containsKey(fkid) && !a.sections.containsKey(fkid) && !a.selfProducts.containsKey(fkid)) {
                return Store.fail("评价的课程不存在");
            }
            if (r.p("CommentContent").trim().isEmpty()) {
                return Store.fail("请输入评价内容");
            }
            for (Comment c : a.comments(fkid)) {
                if (c.UserName.equals(user)) {
                    return Store.fail("您已经评价过了");
                }
            }
            Comment c = new Comment();
            JsonObject data = r.json != null && r.json.has("Data") ? r.json.getAsJsonObject("Data") : new JsonObject();
            JsonArray items = list(data, "CommentItemDetails");
            for (JsonElement i : items) {
                JsonObject o = i.getAsJsonObject();
                if (!o.has("Score") || o.get("Score").isJsonNull() || o.get("Score").getAsDouble() < 1 || o.get("Score").getAsDouble() > 5) {
                    return Store.fail("请为每一项打分");
                }
                c.scores.put(o.get("ScoreItemID").getAsInt(), o.get("Score").getAsDouble());
            }
            if (c.scores.size() < st.array("scoreItems").size()) {
                return Store.fail("请为每一项打分");
            }
            c.FKID = fkid;
            c.ModuleId = r.i("ModuleId", 0);
            c.CategoryID = r.p("CategoryID");
            c.UserName = user;
            c.CommentContent = r.p("CommentContent").trim();
            c.CreateTime = now();
            c.RemarkSource = r.i("RemarkSource", 1);
            a.comments.add(c);
            Map<String, Object> m = Store.result(null);
            m.put("Message", "评价成功");
            return m;
        });
    }

    // ---- ownership and lesson state

    /** Whether the user may watch (or read) a class hour. */
    boolean canWatch(String user, String hourId) {
        JsonObject h = hours.get(hourId);
        if (h == null) {
            return false;
        }
        JsonObject set = lessonSet.get(hourId);
        if (set != null) {
            int way = (int) num(h, "Unlock");
            return way == 0 || owns(user, hourId) || owns(user, str(set, "SubjectID"))
                    || ((way == 1 || way == 2) && !user.isEmpty() && st.unlocked(user, hourId));
        }
        return bool(h, "Free") || owned(user, productOf.get(hourId)) || owns(user, hourId);
    }

    /** A chapter lesson's or knowledge point's Unlock: 0 open, 1 share, 2 rate, 3 buy; -1 for any other id. */
    int unlockWay(String id) {
        JsonObject o = lessonSet.containsKey(id) ? hours.get(id) : sections.get(id);
        return o == null ? -1 : (int) num(o, "Unlock");
    }

    /** Bought, or free for everyone (a product priced 0). */
    boolean owned(String user, JsonObject p) {
        return price(p) == 0 || owns(user, str(p, "ProductsId"));
    }

    private boolean owns(String user, String id) {
        return !user.isEmpty() && st.owns(user, id);
    }

    long[] position(String user, String hourId) {
        return positions.getOrDefault(user, new LinkedHashMap<>()).getOrDefault(hourId, new long[]{0, 0});
    }

    int progress(String user, JsonObject h) {
        long total = num(live(h) != null ? live(h) : h, "Minutes") * 60;
        return total == 0 ? 0 : (int) Math.min(100, position(user, id(h))[0] * 100 / total);
    }

    boolean appointed(String user, String hourId) {
        return appointments.getOrDefault(user, new HashSet<>()).contains(hourId);
    }

    /** The chapter lessons of a subject: of that year, or of the latest year when year is 0. */
    JsonObject lessonSet(String subjectId, int year) {
        JsonObject found = null;
        for (JsonElement e : st.array("chapterLessons")) {
            JsonObject set = e.getAsJsonObject();
            if (str(set, "SubjectID").equals(subjectId) && (year > 0 ? num(set, "Year") == year
                    : found == null || num(set, "Year") > num(found, "Year"))) {
                found = set;
            }
        }
        return found;
    }

    /** The latest earlier year that has lessons for the subject, or 0. */
    long previousYear(JsonObject set) {
        long prev = 0;
        for (JsonElement e : st.array("chapterLessons")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "SubjectID").equals(str(set, "SubjectID")) && num(o, "Year") < num(set, "Year")) {
                prev = Math.max(prev, num(o, "Year"));
            }
        }
        return prev;
    }

    /** A chapter lesson as a ClassHoursList node. */
    JsonObject hourNode(String user, JsonObject h, String parent) {
        String id = id(h);
        int way = (int) num(h, "Unlock");
        boolean watch = canWatch(user, id);
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("ParentID", parent);
        o.addProperty("Title", str(h, "Title"));
        o.addProperty("UnlockWay", watch || way == 3 ? 0 : way);
        o.addProperty("ClassHoursType", way == 3 ? 0 : way == 0 ? 1 : 2);
        o.addProperty("HasBuy", owns(user, id) || owns(user, str(lessonSet.get(id), "SubjectID")));
        o.addProperty("pBuy", num(h, "pBuy") + viewers(id));
        o.addProperty("VideoLength", num(h, "Minutes"));
        o.addProperty("HasStudyLength", Math.min(num(h, "Minutes"), position(user, id)[0] / 60));
        o.addProperty("ClassHoursHistoryTimes", position(user, id)[0]);
        boolean grasped = grasps.getOrDefault(user, new LinkedHashMap<>()).containsKey(id);
        o.addProperty("TotalHasGraspCount", grasped ? 1 : 0);
        o.addProperty("TotalGraspCount", 1);
        if (watch) {
            o.addProperty("VideoUnique", video(h));
        }
        o.add("Children", new JsonArray());
        return o;
    }

    /** A chapter as a ClassHoursList node whose children are its lessons, with their totals. */
    JsonObject chapterNode(String user, JsonObject c) {
        JsonObject o = new JsonObject();
        JsonArray children = new JsonArray();
        long length = 0;
        long studied = 0;
        long grasped = 0;
        long pBuy = 0;
        for (JsonElement h : c.getAsJsonArray("Hours")) {
            JsonObject n = hourNode(user, h.getAsJsonObject(), id(c));
            children.add(n);
            length += n.get("VideoLength").getAsLong();
            studied += n.get("HasStudyLength").getAsLong();
            grasped += n.get("TotalHasGraspCount").getAsLong();
            pBuy = Math.max(pBuy, n.get("pBuy").getAsLong());
        }
        o.addProperty("Id", id(c));
        o.addProperty("ParentID", "0");
        o.addProperty("Title", str(c, "Title"));
        o.addProperty("UnlockWay", 0);
        o.addProperty("ClassHoursType", 1);
        o.addProperty("HasBuy", false);
        o.addProperty("pBuy", pBuy);
        o.addProperty("VideoLength", length);
        o.addProperty("HasStudyLength", studied);
        o.addProperty("TotalHasGraspCount", grasped);
        o.addProperty("TotalGraspCount", children.size());
        o.add("Children", children);
        return o;
    }

    /** Play codes (VideoPlayBean.Data) of the hours among ids the user may watch that have a video. */
    List<Object> playCodes(String user, String[] ids, boolean flagOld) {
        List<Object> list = new ArrayList<>();
        for (String raw : ids) {
            String id = raw.trim();
            JsonObject h = hours.get(id);
            if (h == null || video(h).isEmpty() || !canWatch(user, id)) {
                continue;
            }
            JsonObject group = lessonSet.containsKey(id) ? chapterOf.get(id) : courseOf.get(id);
            list.add(obj("uu", uu, "vu", video(h), "title", str(h, "Title"), "ClassHoursId", id,
                    "ViewCount", num(h, "pBuy") + viewers(id), "JiangyiHtml", handout(h),
                    "VersionFlag", flagOld && oldHours.contains(id) ? 1 : 0, "courseTitle", str(group, "Title")));
        }
        return list;
    }

    /** How many users have a play position on the hour, or on any hour of the product. */
    long viewers(String hourId) {
        long n = 0;
        for (Map<String, long[]> m : positions.values()) {
            n += m.containsKey(hourId) ? 1 : 0;
        }
        return n;
    }

    long viewers(JsonObject p) {
        long n = 0;
        for (Map<String, long[]> m : positions.values()) {
            for (String h : m.keySet()) {
                if (productOf.get(h) == p) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    String handout(JsonObject h) {
        return lessonSet.containsKey(id(h)) ? str(h, "Handout") : str(h, "JiangYi");
    }

    /** The video of a class hour: its own, or a live class hour's replay once the live has ended. */
    String video(JsonObject h) {
        JsonObject live = live(h);
        if (live == null) {
            return str(h, "VideoUnique");
        }
        return phase(h) == 2 ? str(live, "Replay") : "";
    }

    String examOf(JsonObject h) {
        JsonObject set = lessonSet.get(id(h));
        return set == null ? str(productOf.get(id(h)), "ExamID") : examOfSubject(str(set, "SubjectID"));
    }

    /** The exam a subject of the question bank (backend/study.json) belongs to, or "". */
    String examOfSubject(String subjectId) {
        for (Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("subjects").entrySet()) {
            for (JsonElement sj : e.getValue().getAsJsonArray()) {
                if (str(sj.getAsJsonObject(), "ID").equals(subjectId)) {
                    return e.getKey();
                }
            }
        }
        return "";
    }

    // ---- live class hours (see LiveArea)

    static JsonObject live(JsonObject h) {
        return h != null && h.has("Live") ? h.getAsJsonObject("Live") : null;
    }

    long begin(JsonObject h) {
        return start + num(live(h), "BeginMinutes") * 60000;
    }

    long end(JsonObject h) {
        return begin(h) + num(live(h), "Minutes") * 60000;
    }

    /** 0 not begun, 1 on air, 2 ended. */
    int phase(JsonObject h) {
        long now = System.currentTimeMillis();
        return now < begin(h) ? 0 : now < end(h) ? 1 : 2;
    }

    List<JsonObject> liveHours() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : hours.values()) {
            if (live(h) != null) {
                list.add(h);
            }
        }
        list.sort((x, y) -> Long.compare(begin(x), begin(y)));
        return list;
    }

    JsonObject teacher(JsonObject h) {
        return teachers.get(str(live(h), "TeacherId"));
    }

    // ---- course products

    /** ClassHoursStatus of a course hour, as the list rows (RecentClassHours) or the player reads it. */
    int status(String user, JsonObject h, boolean player) {
        boolean watch = canWatch(user, id(h));
        JsonObject live = live(h);
        if (live == null) {
            return video(h).isEmpty() ? (player ? 8 : 9) : watch ? 0 : 1;
        }
        int phase = phase(h);
        if (phase == 1) {
            return watch ? 2 : player ? 9 : 1;
        }
        if (phase == 0) {
            return !player && appointed(user, id(h)) ? 4 : 3;
        }
        if (str(live, "Replay").isEmpty()) {
            return player ? 4 : 6;
        }
        return watch ? 5 : player ? 6 : 1;
    }

    /** A course hour as RecentClassHours. */
    Map<String, Object> recentHour(String user, JsonObject h, String courseId) {
        boolean watch = canWatch(user, id(h));
        JsonObject live = live(h);
        Map<String, Object> d = obj("Id", id(h), "ParentId", courseId, "Title", str(h, "Title"),
                "Times", position(user, id(h))[0], "Progress", progress(user, h), "ClassHourType", live == null ? 0 : 1,
                "ClassHoursStatus", status(user, h, false), "UserUnique", uu, "IsBuy", watch,
                "IsSupportSingleBuy", bool(h, "SingleBuy"), "ClassHoursPrice", price(h));
        d.put("VideoLength", live == null ? mmss(num(h, "Minutes") * 60) : fmt(begin(h), "MM-dd HH:mm") + "-" + fmt(end(h), "HH:mm"));
        if (watch) {
            d.put("JiangYi", str(h, "JiangYi"));
            d.put("VideoUnique", video(h));
        }
        return d;
    }

    /** The hour the player opens: the one asked for, else the last one played, else the first. */
    JsonObject currentHour(String user, JsonObject p, String id) {
        if (hours.containsKey(id) && productOf.get(id) == p) {
            return hours.get(id);
        }
        JsonObject found = null;
        long when = 0;
        for (Map.Entry<String, long[]> e : positions.getOrDefault(user, new LinkedHashMap<>()).entrySet()) {
            if (productOf.get(e.getKey()) == p && e.getValue()[1] > when) {
                when = e.getValue()[1];
                found = hours.get(e.getKey());
            }
        }
        if (found == null) {
            for (JsonObject h : hours.values()) {
                if (productOf.get(id(h)) == p && !oldHours.contains(id(h))) {
                    return h;
                }
            }
        }
        return found;
    }

    /** CoursePlayClassHours: what the player shows for the hour. */
    Map<String, Object> playing(String user, JsonObject h) {
        boolean watch = canWatch(user, id(h));
        Map<String, Object> d = obj("Id", id(h), "Title", str(h, "Title"), "UserUnique", uu,
                "Times", position(user, id(h))[0], "ClassHoursStatus", status(user, h, true),
                "IsSupportSingleBuy", bool(h, "SingleBuy"), "ClassHoursPrice", price(h), "IsBuyClassHours", watch);
        if (watch) {
            d.put("VideoUnique", video(h));
            d.put("JiangYi", str(h, "JiangYi"));
        }
        if (live(h) != null) {
            d.put("LiveActivityId", id(h));
            d.put("LiveStartTime", fmt(begin(h), "MM-dd HH:mm"));
        }
        return d;
    }

    /** RecordDetailBean.Subjects: the product's subjects and courses; the course holding the current hour comes open. */
    List<Object> subjects(String user, JsonObject p, String currentId) {
        List<Object> list = new ArrayList<>();
        int sort = 0;
        for (JsonElement e : p.getAsJsonArray("Subjects")) {
            JsonObject sj = e.getAsJsonObject();
            List<Object> cs = new ArrayList<>();
            boolean spread = false;
            for (JsonElement c : sj.getAsJsonArray("Courses")) {
                boolean open = courseOf.get(currentId) == c.getAsJsonObject();
                spread |= open;
                cs.add(course(user, c.getAsJsonObject(), p, open));
            }
            Map<String, Object> d = obj("Id", id(sj), "ParentId", "0", "Name", str(sj, "Name"), "IsSpread", spread, "sort", ++sort);
            d.put("Courses", cs);
            list.add(d);
        }
        return list;
    }

    /** A course (班次); its hours only when withHours, else the app asks GetClassHoursList for them. */
    Map<String, Object> course(String user, JsonObject c, JsonObject p, boolean withHours) {
        List<Object> recent = new ArrayList<>();
        List<Object> old = new ArrayList<>();
        if (withHours) {
            for (JsonElement h : list(c, "Hours")) {
                recent.add(recentHour(user, h.getAsJsonObject(), id(c)));
            }
            for (JsonElement h : list(c, "OldHours")) {
                old.add(recentHour(user, h.getAsJsonObject(), id(c)));
            }
        }
        String parent = "";
        for (JsonElement sj : p.getAsJsonArray("Subjects")) {
            if (sj.getAsJsonObject().getAsJsonArray("Courses").contains(c)) {
                parent = id(sj);
            }
        }
        return obj("Id", id(c), "ParentId", parent, "Title", str(c, "Title"), "IsSpread", withHours,
                "ExpireTime", str(p, "ExpireTime"), "IsExpired", false, "RecentClassHours", recent, "OldClassHours", old);
    }

    /** BuyType: 0 bought (or free), 4 sold out, 3 add to cart. */
    int buyType(String user, JsonObject p) {
        if (owned(user, p)) {
            return 0;
        }
        return num(p, "LimitSaleCount") > 0 && canSale(p) <= 0 ? 4 : 3;
    }

    List<Object> subjectTypes(JsonObject p) {
        List<Object> subjects = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("Subjects")) {
            subjects.add(obj("SubjectId", id(e), "Name", str(e.getAsJsonObject(), "Name"), "ProductsId", str(p, "ProductsId"),
                    "SubjectCount", 1, "IsSelected", true, "SubjectType", num(p, "SubjectType"),
                    "CurrentPrice", price(p), "Price", price(p, "Price")));
        }
        List<Object> list = new ArrayList<>();
        list.add(obj("Name", num(p, "SubjectType") == 0 ? "全科" : "单科", "Description", str(p, "Title"), "IsSelected", true, "Subjects", subjects));
        return list;
    }

    List<Object> recommend(String user, JsonObject p) {
        List<Object> list = new ArrayList<>();
        for (JsonObject o : products.values()) {
            if (o != p && str(o, "ExamID").equals(str(p, "ExamID"))) {
                list.add(lubo(user, o));
            }
        }
        return list;
    }

    /** A product as SubjectLuboData (catalogue and course lists). */
    Map<String, Object> lubo(String user, JsonObject p) {
        List<Object> tags = new ArrayList<>();
        for (JsonElement t : list(p, "Tags")) {
            tags.add(obj("Title", str(t.getAsJsonObject(), "Title"), "Color", str(t.getAsJsonObject(), "Color")));
        }
        int watched = 0;
        int total = 0;
        for (JsonObject h : hours.values()) {
            if (productOf.get(id(h)) == p && !oldHours.contains(id(h))) {
                total++;
                watched += progress(user, h);
            }
        }
        return obj("ProductsId", str(p, "ProductsId"), "Title", str(p, "Title"), "Img", st.imageUrl(str(p, "Img")),
                "Price", price(p, "Price"), "CurrentPrice", price(p), "pBuy", buyers(p), "StopSaleDate", "",
                "CanSaleCount", canSale(p), "LimitSaleCount", num(p, "LimitSaleCount"),
                "ClassHoursCount", hourCount(p) + "课时", "Progress", total == 0 ? 0 : watched / total, "Tags", tags);
    }

    /** CourseAllBean.LiveTaocan: a live product with the live on air, else the next, else the last. */
    Map<String, Object> liveTaocan(JsonObject p) {
        JsonObject pick = null;
        for (JsonObject h : liveHours()) {
            // In time order: a later live replaces an ended one, and nothing replaces the one on air.
            if (productOf.get(id(h)) == p && (pick == null || phase(pick) == 2)) {
                pick = h;
            }
        }
        Map<String, Object> d = obj("Title", str(p, "Title"), "Price", price(p), "Img", st.imageUrl(str(p, "Img")),
                "ProductsId", str(p, "ProductsId"), "Count", hourCount(p), "IsFreeLive", price(p) == 0, "IsBeingLive", false,
                "ClassHoursCount", "共" + hourCount(p) + "讲", "SysClassPath", "");
        if (pick != null) {
            d.put("LiveActivityId", id(pick));
            d.put("IsBeingLive", phase(pick) == 1);
            d.put("Airtime", fmt(begin(pick), "MM-dd HH:mm"));
            d.put("ClassHoursPrice", price(pick));
        }
        return d;
    }

    /** Course products of an exam, of the subject (or for all subjects) when one is given. */
    List<JsonObject> catalogue(String exam, String subject) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (str(p, "ExamID").equalsIgnoreCase(exam)
                    && (subject.isEmpty() || str(p, "SubjectID").isEmpty() || str(p, "SubjectID").equals(subject))) {
                list.add(p);
            }
        }
        return list;
    }

    /** Whether a product passes one filter of the course list (ScreeningBean ProperName and Value). */
    static boolean matches(JsonObject p, String name, String value) {
        if (name.equals("CoursePriceRange")) {
            String[] range = value.split("-");
            try {
                return range.length == 2 && price(p) >= Double.parseDouble(range[0]) && price(p) <= Double.parseDouble(range[1]);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        if (name.equals("SysClassIds")) {
            return str(p, "ExamID").equalsIgnoreCase(value);
        }
        return p.has(name) && p.get(name).getAsString().equals(value);
    }

    long buyers(JsonObject p) {
        long n = num(p, "pBuy");
        for (String o : st.owned) {
            n += o.endsWith("|" + str(p, "ProductsId")) ? 1 : 0;
        }
        return n;
    }

    long canSale(JsonObject p) {
        long sold = num(p, "SoldCount") + buyers(p) - num(p, "pBuy");
        return Math.max(0, num(p, "LimitSaleCount") - sold);
    }

    int hourCount(JsonObject p) {
        int n = 0;
        for (JsonObject h : hours.values()) {
            n += productOf.get(id(h)) == p && !oldHours.contains(id(h)) ? 1 : 0;
        }
        return n;
    }

    // ---- self-study

    /** Section Status: 0 open, 1 rate to unlock, 2 share to unlock, 3 buy. */
    int sectionStatus(String user, JsonObject x) {
        int way = (int) num(x, "Unlock");
        if (way == 0 || owns(user, str(sectionPath.get(id(x))[2], "ProductsId"))) {
            return 0;
        }
        if (way == 3) {
            return 3;
        }
        return !user.isEmpty() && st.unlocked(user, id(x)) ? 0 : way == 1 ? 2 : 1;
    }

    List<JsonObject> selfSections(JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonObject[]> e : sectionPath.entrySet()) {
            if (e.getValue()[2] == p) {
                list.add(sections.get(e.getKey()));
            }
        }
        return list;
    }

    /** {sections, read, grasped, to revise} of a chapter. */
    int[] chapterCounts(String user, JsonObject c) {
        int[] n = new int[4];
        Map<String, Integer> mine = studies.getOrDefault(user, new LinkedHashMap<>());
        for (JsonElement x : c.getAsJsonArray("Sections")) {
            int s = mine.getOrDefault(id(x), 0);
            n[0]++;
            n[1] += s > 0 ? 1 : 0;
            n[2] += s == 2 ? 1 : 0;
            n[3] += s == 3 ? 1 : 0;
        }
        return n;
    }

    /** {sections, read, grasped, progress %} of a product. */
    int[] selfCounts(String user, JsonObject p) {
        int[] n = new int[4];
        Map<String, Integer> mine = studies.getOrDefault(user, new LinkedHashMap<>());
        for (JsonObject x : selfSections(p)) {
            n[0]++;
            n[1] += mine.getOrDefault(id(x), 0) > 0 ? 1 : 0;
            n[2] += mine.getOrDefault(id(x), 0) == 2 ? 1 : 0;
        }
        n[3] = n[0] == 0 ? 0 : n[1] * 100 / n[0];
        return n;
    }

    List<Object> selfList(String user, String specialty) {
        List<Object> list = new ArrayList<>();
        for (JsonObject p : selfProducts.values()) {
            for (JsonElement sp : p.getAsJsonArray("Specialties")) {
                if (sp.getAsString().equalsIgnoreCase(specialty)) {
                    list.add(obj("ProductsId", str(p, "ProductsId"), "Title", str(p, "Title"), "Img", st.imageUrl(str(p, "Img")),
                            "Progress", selfCounts(user, p)[3], "Price", price(p, "Price"), "CurrentPrice", price(p)));
                }
            }
        }
        return list;
    }

    /** SelfDetailBean.ProductsList: subjects, chapters and sections with the user's counts and states. */
    List<Object> selfTree(String user, JsonObject p) {
        String[] words = {"", "已学习", "已掌握", "需复习"};
        Map<String, Integer> mine = studies.getOrDefault(user, new LinkedHashMap<>());
        List<Object> list = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("Subjects")) {
            JsonObject sj = e.getAsJsonObject();
            List<Object> chapters = new ArrayList<>();
            int[] total = new int[4];
            for (JsonElement c : sj.getAsJsonArray("Chapters")) {
                List<Object> singles = new ArrayList<>();
                for (JsonElement x : c.getAsJsonObject().getAsJsonArray("Sections")) {
                    singles.add(obj("Id", id(x), "ParentId", id(c), "Title", str(x.getAsJsonObject(), "Title"),
                            "Status", sectionStatus(user, x.getAsJsonObject()), "StudyStatus", words[mine.getOrDefault(id(x), 0)]));
                }
                int[] n = chapterCounts(user, c.getAsJsonObject());
                for (int i = 0; i < 4; i++) {
                    total[i] += n[i];
                }
                chapters.add(obj("Id", id(c), "ParentId", id(sj), "Title", str(c.getAsJsonObject(), "Title"), "SectionCount", n[0],
                        "HasStudyCount", n[1], "GraspCount", n[2], "ReviseCount", n[3], "Children", singles));
            }
            list.add(obj("Id", id(sj), "ParentId", "", "Title", str(sj, "Title"), "SectionCount", total[0],
                    "HasStudyCount", total[1], "GraspCount", total[2], "ReviseCount", total[3], "Children", chapters));
        }
        return list;
    }

    // ---- follows and comments

    Map<String, Object> concern(String user, String fkid, String[] f) {
        JsonObject h = hours.get(fkid);
        JsonObject set = lessonSet.get(fkid);
        return obj("FKID", fkid, "SubjectID", set != null ? str(set, "SubjectID") : str(productOf.get(fkid), "SubjectID"),
                "content", f[0], "CreateTime", f[1], "ConcernType", 0, "username", user,
                "HasStudyLength", mmss(position(user, fkid)[0]), "VideoLength", mmss(num(h, "Minutes") * 60));
    }

    List<Comment> comments(String fkid) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.FKID.equals(fkid)) {
                list.add(c);
            }
        }
        return list;
    }

    // ---- small helpers

    static Map<String, Object> relogin(boolean ashx) {
        Map<String, Object> m = Store.fail("登录已失效，请重新登录");
        m.put(ashx ? "State" : "ResultCode", 15);
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> pageInfo(int rows, int page, int size) {
        return obj("CurrentPage", page, "PageSize", size, "RowCount", rows, "PageCount", (rows + size - 1) / size);
    }

    static JsonArray list(JsonObject o, String name) {
        return o != null && o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
    }

    static String id(JsonElement e) {
        JsonObject o = e.getAsJsonObject();
        return o.has("Id") ? o.get("Id").getAsString() : o.get("ID").getAsString();
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) ? o.get(name).getAsString() : "";
    }

    static long num(JsonObject o, String name) {
        return o != null && o.has(name) ? o.get(name).getAsLong() : 0;
    }

    static boolean bool(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).getAsBoolean();
    }

    static double price(JsonObject o) {
        return o != null && o.has("CurrentPrice") ? o.get("CurrentPrice").getAsDouble() : price(o, "Price");
    }

    static double price(JsonObject o, String name) {
        return o != null && o.has(name) ? o.get(name).getAsDouble() : 0;
    }

    static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static String mmss(long seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String now() {
        return fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /** A time as the .NET JSON dates the app cuts the milliseconds out of: /Date(ms)/. */
    static String date(long ms) {
        return "/Date(" + ms + ")/";
    }
}
