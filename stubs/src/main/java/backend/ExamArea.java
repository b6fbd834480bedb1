/*
 * Part of the stand-in backend (see BackendServer): choosing what to study. Exam categories and
 * study targets, an exam's subjects, a subject's chapters and sections, provinces and cities, and
 * the region a user applies in (kept per user and exam).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers handlers on the server that serve the exam category list, the study-target tree, an
 * exam's subjects, a subject's chapters with their sections, and the province and city list, all
 * built from the Store's JSON data or the QuestionBank. Handlers that add fields such as ParentID,
 * Ico, Sort or empty Children lists deep-copy the stored arrays first, so the stored data is not
 * changed; the class list and sections build new objects through classNode and node. The chosen
 * region is kept only in a map local to register, keyed as "user|exam". InsertOrUpdate fills that
 * map for a known user with a non-empty AreaName, and GetApplyArea fails until it has.
 */
class ExamArea {

    static void register(BackendServer s) {
        Store st = s.store;
        QuestionBank b = QuestionBank.of(st);
        // "user|exam" -> the region the user chose for that exam.
        Map<String, Map<String, Object>> applyAreas = new ConcurrentHashMap<>();

        s.on("/app/class.ashx", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement c : st.array("categories")) {
                JsonObject cat = classNode(st, c.getAsJsonObject(), 0);
                JsonArray exams = new JsonArray();
                for (JsonElement e : c.getAsJsonObject().getAsJsonArray("Children")) {
                    exams.add(classNode(st, e.getAsJsonObject(), 1));
                }
                cat.add("Children", exams);
                list.add(cat);
            }
            Map<String, Object> m = Store.state(1, "成功");
            m.put("Data", list);
            return m;
        });

        s.on("/api/STExams/GetSTExamsSysClass", r -> {
            JsonArray targets = st.array("studyTargets").deepCopy();
            for (JsonElement t : targets) {
                for (JsonElement c : t.getAsJsonObject().getAsJsonArray("Children")) {
                    targetNode(st, c.getAsJsonObject(), QuestionBank.id(t));
                }
            }
            return Store.result(targets);
        });

        s.on("/api/Category/GetSubjects", r -> {
            JsonElement list = st.data.getAsJsonObject("subjects").get(r.p("id"));
            if (list == null) {
                return Store.fail("该考试暂无科目");
            }
            JsonArray subjects = list.getAsJsonArray().deepCopy();
            boolean group = false;
            for (JsonElement x : subjects) {
                group |= x.getAsJsonObject().has("Children");
                if (!x.getAsJsonObject().has("Children")) {
                    x.getAsJsonObject().add("Children", new JsonArray());
                }
            }
            Map<String, Object> m = Store.result(subjects);
            // "group": the exam's subjects come in groups, the app shows them two-level.
            m.put("Message", group ? "group" : "成功");
            return m;
        });

        s.on("/api/Category/GetSections", r -> {
            JsonObject subject = b.subjects.get(r.p("id"));
            if (subject == null) {
                return Store.fail("科目不存在");
            }
            int year = subject.get("Year").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonObject c : b.chapters.values()) {
                if (!r.p("id").equals(QuestionBank.str(c, "SubjectID"))) {
                    continue;
                }
                JsonArray sections = new JsonArray();
                for (JsonElement x : c.getAsJsonArray("Sections")) {
                    sections.add(node(QuestionBank.id(x), QuestionBank.str(x.getAsJsonObject(), "Name"), year));
                }
                JsonObject chapter = node(QuestionBank.id(c), QuestionBank.str(c, "Name"), year);
                chapter.add("Children", sections);
                list.add(chapter);
            }
            return Store.result(list);
        });

        s.on("/api/SysArea/GetsArea", r -> {
            JsonArray areas = st.array("areas").deepCopy();
            int sort = 0;
            for (JsonElement p : areas) {
                JsonObject province = p.getAsJsonObject();
                area(province, 0, ++sort);
                int citySort = 0;
                for (JsonElement c : province.getAsJsonArray("Children")) {
                    area(c.getAsJsonObject(), province.get("Id").getAsInt(), ++citySort);
                }
            }
            return Store.result(areas);
        });

        s.on("/api/ApplyArea/GetApplyArea", r -> {
            Map<String, Object> area = applyAreas.get(r.p("UserName") + "|" + r.p("SysClassId"));
            if (area == null) {
                return Store.fail("尚未设置报考地区");
            }
            return Store.result(area);
        });

        s.on("/api/ApplyArea/InsertOrUpdate", r -> {
            if (!st.users.containsKey(r.p("UserName"))) {
                return Store.fail("请先登录");
            }
            if (r.p("AreaName").isEmpty()) {
                return Store.fail("请选择地区");
            }
            Map<String, Object> area = new LinkedHashMap<>();
            area.put("UserName", r.p("UserName"));
            area.put("AreaName", r.p("AreaName"));
            area.put("ProviceId", r.i("ProviceId", 0));
            area.put("CityId", r.i("CityId", 0));
            area.put("AreaId", r.i("AreaId", 0));
            area.put("SysClassId", r.p("SysClassId"));
            applyAreas.put(r.p("UserName") + "|" + r.p("SysClassId"), area);
            Map<String, Object> m = Store.result(null);
            m.put("Message", "保存成功");
            return m;
        });
    }

    /** A category (Type 0) or exam (Type 1) of the two-pane exam list. */
    private static JsonObject classNode(Store st, JsonObject from, int type) {
        JsonObject o = new JsonObject();
        String id = from.get("Id").getAsString();
        o.addProperty("Type", type);
        o.addProperty("Id", id);
        o.addProperty("Name", from.get("ShortTitle").getAsString());
        o.addProperty("ShortTitle", from.get("ShortTitle").getAsString());
        o.addProperty("Sign", from.has("sign") ? from.get("sign").getAsString() : "");
        o.addProperty("Ico", st.imageUrl((type == 0 ? "cat-" : "exam-") + id));
        o.add("Children", new JsonArray());
        return o;
    }

    /** Adds ParentID, Ico and an empty Children list where missing, down the study-target tree. */
    private static void targetNode(Store st, JsonObject o, String parent) {
        o.addProperty("ParentID", parent);
        o.addProperty("Ico", st.imageUrl("target-" + QuestionBank.id(o)));
        if (!o.has("Children")) {
            o.add("Children", new JsonArray());
        }
        for (JsonElement c : o.getAsJsonArray("Children")) {
            targetNode(st, c.getAsJsonObject(), QuestionBank.id(o));
        }
    }

    private static JsonObject node(String id, String name, int year) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("Name", name);
        o.addProperty("Year", year);
        o.add("Children", new JsonArray());
        return o;
    }

    private static void area(JsonObject o, int parent, int sort) {
        o.addProperty("ParentId", parent);
        o.addProperty("Status", 1);
        o.addProperty("Sort", sort);
    }
}
