/*
 * Part of the stand-in backend (see BackendServer): practice. The chapter tree with per-chapter
 * unlock state and progress, random practice by chapter or section (filtered by what the user did),
 * high-frequency and error-prone question banks (open only when bought), the daily practice,
 * single questions, a user's statistics for a subject and the day's ranking of an exam's users.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class QuestionArea {

    /** ProductsType of a subject's chapters and of its point bank, as the app buys them. */
    private static final int CHAPTERS = 13;
    private static final int POINTS = 11;

    static void register(BackendServer s) {
        Store st = s.store;
        QuestionBank b = QuestionBank.of(st);

        b.on(s, "/api/UnlockConfig/GetSections", r -> {
            String user = r.p("username");
            String subject = r.p("ID");
            boolean points = r.i("UnlockType", 2) == 3;
            int productsType = points ? POINTS : CHAPTERS;
            boolean packOwned = b.owns(user, subject, productsType);
            int year = b.subjects.containsKey(subject) ? b.subjects.get(subject).get("Year").getAsInt() : 0;
            JsonArray list = new JsonArray();
            for (JsonObject c : b.chapters.values()) {
                if (!subject.equals(QuestionBank.str(c, "SubjectID"))) {
                    continue;
                }
                String chapterId = QuestionBank.id(c);
                // The point banks are sold whole; chapters open by their own UnlockWay or purchase.
                int way = packOwned ? 0 : points ? 3 : b.owns(user, chapterId, CHAPTERS) ? 0 : c.get("UnlockWay").getAsInt();
                JsonArray sections = new JsonArray();
                for (JsonElement x : c.getAsJsonArray("Sections")) {
                    String id = QuestionBank.id(x);
                    sections.add(chapterNode(b, user, id, chapterId, QuestionBank.str(x.getAsJsonObject(), "Name"), 2, way, year));
                }
                JsonObject node = chapterNode(b, user, chapterId, subject, QuestionBank.str(c, "Name"), 1, way, year);
                node.add("Children", sections);
                list.add(node);
            }
            Map<String, Object> m = Store.result(list);
            m.put("IsBuy", packOwned);
            m.put("Description", packOwned ? "" : "<p>购买后可练习本科目全部章节。</p>");
            m.put("ProductsType", productsType);
            m.put("ExpiresType", 0);
            return m;
        });

        b.on(s, "/api/Question/GetDifficultPage", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : b.inScope(b.questions.keySet(), r)) {
                if (q.get("Hot").getAsInt() >= 2) {
                    list.add(q);
                }
            }
            list.sort(Comparator.comparingInt(q -> -q.get("Hot").getAsInt()));
            return b.questionPage(list, r, 20);
        });

        b.on(s, "/api/Question/GetsRandomByChapterOrSection", r -> {
            String user = r.p("Username");
            JsonObject chapter = !r.p("ChapterID").isEmpty() ? b.chapters.get(r.p("ChapterID")) : b.sectionChapter.get(r.p("SectionID"));
            if (chapter != null && !chapterOpen(b, user, chapter)) {
                return Store.fail("该章节尚未解锁");
            }
            Set<String> wrong = b.wrong(user).keySet();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : b.inScope(b.questions.keySet(), r)) {
                boolean done = b.answered(user, QuestionBank.id(q));
                int state = r.i("DoState", -1);
                if ((!r.has("QuestionType") || r.i("QuestionType", 0) == q.get("QuestionType").getAsInt())
                        && (state == -1 || (state == 1 && done) || (state == 0 && !done) || (state == 2 && wrong.contains(QuestionBank.id(q))))) {
                    list.add(q);
                }
            }
            Collections.shuffle(list);
            return whole(b, list.subList(0, Math.min(list.size(), Math.max(1, r.i("QuestionCount", 10)))));
        });

        b.on(s, "/api/Question/GetDifficult", r -> {
            String user = r.p("username");
            String subject = r.p("SubjectID");
            JsonArray types = new JsonArray();
            for (JsonElement t : st.array("difficultTypes")) {
                JsonObject type = t.getAsJsonObject();
                boolean owned = b.owns(user, subject, type.get("ProductsType").getAsInt());
                JsonArray tiers = new JsonArray();
                for (JsonElement x : type.getAsJsonArray("Tiers")) {
                    List<JsonObject> qs = tier(b, subject, type.get("TypeID").getAsInt(), x.getAsJsonObject().get("ID").getAsInt());
                    int studied = 0;
                    for (JsonObject q : qs) {
                        studied += b.answered(user, QuestionBank.id(q)) ? 1 : 0;
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", x.getAsJsonObject().get("ID").getAsInt());
                    o.addProperty("Name", QuestionBank.str(x.getAsJsonObject(), "Name"));
                    o.addProperty("Count", studied + "/" + qs.size());
                    o.addProperty("QuestionCount", qs.size());
                    o.addProperty("HasStudyCount", studied);
                    tiers.add(o);
                }
                JsonObject o = new JsonObject();
                o.addProperty("TypeID", type.get("TypeID").getAsInt());
                o.addProperty("TypeName", QuestionBank.str(type, "TypeName"));
                o.addProperty("IsBuy", owned);
                o.addProperty("Flag", owned ? 1 : 0);
                o.addProperty("ExpireTime", owned ? "已开通" : "未开通");
                o.add("Chidren", tiers);
                types.add(o);
            }
            return Store.result(types);
        });

        b.on(s, "/api/Question/GetDifficultQuestion", r -> {
            String user = r.p("username");
            int typeId = r.i("DifficultType", 1);
            JsonObject type = null;
            for (JsonElement t : st.array("difficultTypes")) {
                if (t.getAsJsonObject().get("TypeID").getAsInt() == typeId) {
                    type = t.getAsJsonObject();
                }
            }
            if (type == null || !b.owns(user, r.p("SubjectID"), type.get("ProductsType").getAsInt())) {
                return Store.fail("亲，请先购买");
            }
            List<JsonObject> qs = tier(b, r.p("SubjectID"), typeId, r.i(typeId == 1 ? "DifficultyRate" : "DifficultError", 0));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : qs) {
                // Until all are studied, the questions not yet answered come first.
                if (r.i("IsEmpty", 0) == 1 || !b.answered(user, QuestionBank.id(q))) {
                    list.add(q);
                }
            }
            if (list.isEmpty()) {
                list = qs;
            }
            return whole(b, list.subList(0, Math.min(list.size(), Math.max(1, r.i("count", 30)))));
        });

        b.on(s, "/api/EverydayTest/GetPage", r -> {
            int day = r.i("Day", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new java.util.Date())));
            String exam = r.p("ExamId");
            if (!st.data.getAsJsonObject("subjects").has(exam)) {
                exam = String.valueOf(b.subjectExam.get(r.p("SubjectID")));
            }
            String dayText = String.format("%04d-%02d-%02d", day / 10000, day / 100 % 100, day % 100);
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : b.subjectExam.entrySet()) {
                if (!e.getValue().equalsIgnoreCase(exam)) {
                    continue;
                }
                List<String> ids = daily(b, e.getKey(), day);
                Set<String> doers = new LinkedHashSet<>();
                for (QuestionBank.Answer a : b.answers) {
                    if (ids.contains(a.questionId) && a.time.startsWith(dayText)) {
                        doers.add(a.user);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("ExamID", e.getValue());
                o.addProperty("SubjectID", e.getKey());
                o.addProperty("SubjectName", QuestionBank.str(b.subjects.get(e.getKey()), "Name"));
                o.addProperty("Day", day);
                o.addProperty("QuestionsID", String.join(",", ids));
                o.addProperty("DoCount", doers.size());
                list.add(o);
            }
            return Store.result(list);
        });

        b.on(s, "/api/EverydayTest/GetQuestions", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.p("QuestionsID").split(",")) {
                if (b.questions.containsKey(id.trim())) {
                    list.add(b.questions.get(id.trim()));
                }
            }
            return whole(b, list);
        });

        b.on(s, "/api/Question/GetOne", r -> {
            JsonObject q = b.questions.get(r.p("ID"));
            if (q == null) {
                return Store.fail("试题不存在");
            }
            return Store.result(b.question(q, true));
        });

        b.on(s, "/api/UserRank/GetPage", r -> {
            // user -> [answers, right answers] of the day in the exam
            Map<String, int[]> per = new LinkedHashMap<>();
            for (QuestionBank.Answer a : b.answers) {
                JsonObject q = b.questions.get(a.questionId);
                if (q != null && a.time.startsWith(r.p("Day")) && r.p("ExamID").equalsIgnoreCase(b.subjectExam.get(b.subjectOf(q)))) {
                    int[] c = per.computeIfAbsent(a.user, k -> new int[2]);
                    c[0]++;
                    c[1] += a.isRight;
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, int[]> e : per.entrySet()) {
                rows.add(rankRow(r, e.getKey(), e.getValue()));
            }
            // SortField 1: by right rate, else by the number of questions done; ties go to who did more.
            String by = r.i("SortField", 1) == 1 ? "RightRate" : "TestCount";
            rows.sort((x, y) -> {
                int c = Double.compare(((Number) y.get(by)).doubleValue(), ((Number) x.get(by)).doubleValue());
                return c != 0 ? c : Integer.compare((Integer) y.get("TestCount"), (Integer) x.get("TestCount"));
            });
            int size = Math.max(1, r.i("PageSize", 10));
            int page = Math.max(1, r.i("CurrentPage", 1));
            Map<String, Object> m = Store.result(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
            m.put("PageInfo", QuestionBank.pageInfo(rows.size(), page, size));
            return m;
        });

        b.on(s, "/api/UserSubjectStatistics/GetUserSubjectStatistics", r -> {
            // user -> [answers, right answers] in the subject
            Map<String, int[]> per = new LinkedHashMap<>();
            for (QuestionBank.Answer a : b.answers) {
                JsonObject q = b.questions.get(a.questionId);
                if (q != null && b.subjectOf(q).equals(r.p("SubjectID"))) {
                    int[] c = per.computeIfAbsent(a.user, k -> new int[2]);
                    c[0]++;
                    c[1] += a.isRight;
                }
            }
            int[] me = per.getOrDefault(r.p("Username"), new int[2]);
            int myRate = rate(me);
            int rank = 1;
            int rightRank = 1;
            int tests = 0;
            int rates = 0;
            for (int[] c : per.values()) {
                rank += c[0] > me[0] ? 1 : 0;
                rightRank += rate(c) > myRate ? 1 : 0;
                tests += c[0];
                rates += rate(c);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("TestCount", me[0]);
            d.put("RightCount", me[1]);
            d.put("RightRate", myRate);
            d.put("Rank", rank);
            d.put("Avg", per.isEmpty() ? 0 : Math.round((float) tests / per.size()));
            d.put("RightRank", rightRank);
            d.put("AvgRight", per.isEmpty() ? 0 : Math.round((float) rates / per.size()));
            return Store.result(d);
        });
    }

    /** One user's row of the day's ranking (RankOfAllGetData); RightRate is a fraction. */
    private static Map<String, Object> rankRow(Req r, String user, int[] c) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("ExamID", r.p("ExamID"));
        o.put("Username", user);
        o.put("Day", r.p("Day") + " 00:00:00");
        o.put("TestCount", c[0]);
        o.put("RightCount", c[1]);
        o.put("WrongCount", c[0] - c[1]);
        o.put("RightRate", (double) c[1] / c[0]);
        return o;
    }

    private static int rate(int[] c) {
        return c[0] == 0 ? 0 : c[1] * 100 / c[0];
    }

    private static boolean chapterOpen(QuestionBank b, String user, JsonObject c) {
        return c.get("UnlockWay").getAsInt() == 0 || b.owns(user, QuestionBank.id(c), CHAPTERS)
                || b.owns(user, QuestionBank.str(c, "SubjectID"), CHAPTERS);
    }

    /** A chapter (level 1) or section (level 2) node; QuestionCount reads "answered/total". */
    private static JsonObject chapterNode(QuestionBank b, String user, String id, String parent, String name, int level, int way, int year) {
        int total = 0;
        int done = 0;
        for (JsonObject q : b.questions.values()) {
            if (id.equals(QuestionBank.str(q, "SectionID")) || id.equals(b.chapterOf(q))) {
                total++;
                done += b.answered(user, QuestionBank.id(q)) ? 1 : 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("ParentID", parent);
        o.addProperty("Name", name);
        o.addProperty("Year", year);
        o.addProperty("Level", level);
        o.addProperty("ClassType", 0);
        o.addProperty("Path", parent + "/" + id);
        o.addProperty("QuestionCount", done + "/" + total);
        o.addProperty("UnlockWay", way);
        o.add("Children", new JsonArray());
        return o;
    }

    /** A subject's questions of one tier: wrong rate band (type 1) or exam frequency (type 2). */
    private static List<JsonObject> tier(QuestionBank b, String subject, int type, int tierId) {
        JsonObject tier = null;
        for (JsonElement t : b.st.array("difficultTypes")) {
            if (t.getAsJsonObject().get("TypeID").getAsInt() == type) {
                for (JsonElement x : t.getAsJsonObject().getAsJsonArray("Tiers")) {
                    if (x.getAsJsonObject().get("ID").getAsInt() == tierId) {
                        tier = x.getAsJsonObject();
                    }
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : b.questions.values()) {
            if (tier == null || !b.subjectOf(q).equals(subject)) {
                continue;
            }
            double rate = b.wrongRate(q);
            if (type == 2 ? q.get("Hot").getAsInt() == tierId
                    : rate >= tier.get("Min").getAsDouble() && rate < tier.get("Max").getAsDouble()) {
                list.add(q);
            }
        }
        return list;
    }

    /** Five questions of the subject picked for the day, the same all day long. */
    private static List<String> daily(QuestionBank b, String subject, int day) {
        List<String> ids = new ArrayList<>();
        for (JsonObject q : b.questions.values()) {
            if (b.subjectOf(q).equals(subject)) {
                ids.add(QuestionBank.id(q));
            }
        }
        Collections.shuffle(ids, new Random(day * 31L + subject.hashCode()));
        return new ArrayList<>(ids.subList(0, Math.min(5, ids.size())));
    }

    /** A list sent whole, as GetExeciseAllTest with one page. */
    private static Map<String, Object> whole(QuestionBank b, List<JsonObject> list) {
        JsonArray data = new JsonArray();
        for (JsonObject q : list) {
            data.add(b.question(q, true));
        }
        Map<String, Object> m = Store.result(data);
        m.put("PageInfo", QuestionBank.pageInfo(list.size(), 1, Math.max(1, list.size())));
        return m;
    }
}