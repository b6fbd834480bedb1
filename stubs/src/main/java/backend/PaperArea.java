/*
 * Part of the stand-in backend (see BackendServer): past and mock papers. Paper lists (locked
 * papers open only when owned), rules and questions, paper attempts that can be left and
 * continued, answers recorded question by question, and submitted papers scored from the recorded
 * answers against everyone's scores on the same paper.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class PaperArea {

    /** ProductsType of a single paper, as the app buys it. */
    private static final int PAPER = 10;

    static void register(BackendServer s) {
        QuestionBank b = QuestionBank.of(s.store);

        b.on(s, "/api/TestPaper/GetPage", r -> {
            String user = r.p("UserName");
            int type = r.i("paperType", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : b.papers.values()) {
                if (r.p("subjectID").equals(QuestionBank.str(p, "SubjectID")) && p.get("PaperType").getAsInt() == type
                        && (r.p("year").isEmpty() || r.p("year").equals(QuestionBank.str(p, "Year")))) {
                    list.add(p);
                }
            }
            int size = Math.max(1, r.i("pageSize", 10));
            int page = Math.max(1, r.i("currentPage", 1));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                JsonObject p = list.get(i);
                data.add(testPaper(b, p, b.owns(user, QuestionBank.id(p), PAPER) ? 0 : p.get("UnlockWay").getAsInt()));
            }
            // TestBean: ResultCode is a string. IsBuy false would lock the whole list behind a pack;
            // no paper pack is sold, so each paper's UnlockWay says what opening it takes.
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ResultCode", "0");
            m.put("Message", "成功");
            m.put("IsBuy", true);
            m.put("ExpiresType", 0);
            m.put("ProductsType", PAPER);
            m.put("Description", "");
            m.put("Data", data);
            return m;
        });

        b.on(s, "/api/TestPaper/GetPaperRules", r -> {
            JsonObject p = b.papers.get(r.p("id"));
            if (p == null) {
                return Store.fail("试卷不存在");
            }
            JsonArray rules = new JsonArray();
            for (JsonObject rule : rules(b, p)) {
                rules.add(rule.getAsJsonObject("PaperRule"));
            }
            JsonObject d = new JsonObject();
            d.add("TestPaper", testPaper(b, p, p.get("UnlockWay").getAsInt()));
            d.add("PaperRules", rules);
            return Store.result(d);
        });

        b.on(s, "/api/TestPaper/TestCountAddOne", r -> {
            if (!b.papers.containsKey(r.p("id"))) {
                return Store.fail("试卷不存在");
            }
            b.paperStarts.merge(r.p("id"), 1, Integer::sum);
            return Store.result(null);
        });

        b.on(s, "/api/TestPaper/GetPaperRuleQuestions", r -> {
            JsonObject p = b.papers.get(r.p("id"));
            if (p == null) {
                return Store.fail("试卷不存在");
            }
            JsonArray rules = new JsonArray();
            for (JsonObject rule : rules(b, p)) {
                rules.add(rule);
            }
            JsonObject d = new JsonObject();
            d.add("TestPaper", testPaper(b, p, p.get("UnlockWay").getAsInt()));
            d.add("PaperRuleQuestions", rules);
            Map<String, Object> m = Store.result(d);
            // HistoryExeciseHandler compares this text.
            m.put("Message", "OK");
            return m;
        });

        b.on(s, "/api/PaperHistory/GetLastDetail", r -> {
            String user = r.p("Username");
            int source = r.i("Source", 0);
            QuestionBank.History h = null;
            for (QuestionBank.History x : b.histories) {
                if (x.Username.equals(user) && x.PaperID.equals(r.p("PaperID")) && x.Source == source && x.Status == 0) {
                    h = x;
                }
            }
            if (h == null) {
                h = newHistory(b, r);
                h.Source = source;
            } else if (r.i("IsEmpty", 0) == 1) {
                // Starting over: the open attempt loses its answers and place.
                h.answers.clear();
                h.LastQuestionIndex = 0;
                h.UsedSeconds = 0;
            }
            return Store.result(detail(h));
        });

        b.on(s, "/api/PaperHistory/GetDetail", r -> {
            QuestionBank.History h = history(b, r.p("ID"));
            if (h == null || !h.Username.equals(r.p("Username"))) {
                return Store.fail("记录不存在");
            }
            return Store.result(detail(h));
        });

        b.on(s, "/api/PaperHistory/GetPage", r -> {
            List<QuestionBank.History> list = new ArrayList<>();
            for (QuestionBank.History h : b.histories) {
                if (h.Username.equals(r.p("Username")) && (r.p("SubjectID").isEmpty() || r.p("SubjectID").equals(h.SubjectID))) {
                    list.add(0, h);
                }
            }
            int size = Math.max(1, r.i("PageSize", 20));
            int page = Math.max(1, r.i("CurrentPage", 1));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
                JsonObject o = detail(list.get(i));
                o.remove("QuestionHistorys");
                data.add(o);
            }
            return Store.result(data);
        });

        b.on(s, "/api/PaperHistory/Update", r -> {
            QuestionBank.History h = history(b, r.p("ID"));
            if (h == null || h.Status != 0) {
                return Store.fail("记录不存在");
            }
            h.LastQuestionIndex = r.i("LastQuestionIndex", h.LastQuestionIndex);
            h.UsedSeconds = r.i("UsedSeconds", h.UsedSeconds);
            return Store.result(null);
        });

        b.on(s, "/api/PaperHistory/Submit", r -> {
            String user = r.p("Username");
            if (user.isEmpty()) {
                return Store.fail("请先登录");
            }
            QuestionBank.History h = history(b, r.p("ID"));
            if (h == null || !h.Username.equals(user)) {
                h = newHistory(b, r);
                h.Source = r.i("Source", 0);
            }
            JsonObject data = r.json != null && r.json.has("Data") ? r.json.getAsJsonObject("Data") : new JsonObject();
            if (data.has("QuestionHistorys") && data.get("QuestionHistorys").isJsonArray()) {
                // A guest's paper arrives with all its answers at once.
                for (JsonElement e : data.getAsJsonArray("QuestionHistorys")) {
                    JsonObject a = e.getAsJsonObject();
                    b.record(user, QuestionBank.str(a, "QuestionID"), QuestionBank.str(a, "UserOptionsName"),
                            QuestionBank.str(a, "UserOptionsID"), a.has("IsRight") ? a.get("IsRight").getAsInt() : 0, h.Source, h.ID);
                }
            }
            h.Status = 1;
            h.SubmitTime = QuestionBank.now();
            h.UsedSeconds = r.i("UsedSeconds", h.UsedSeconds);
            h.UserScore = score(b, h);
            int sum = 0;
            int count = 0;
            int lower = 0;
            for (QuestionBank.History x : b.histories) {
                if (x.Status == 1 && x.PaperID.equals(h.PaperID)) {
                    sum += x.UserScore;
                    count++;
                    lower += x.UserScore < h.UserScore ? 1 : 0;
                }
            }
            JsonObject d = detail(h);
            d.remove("QuestionHistorys");
            d.addProperty("AverageScore", Math.round((float) sum / count));
            d.addProperty("DefeatPercent", count == 1 ? 100.0 : Math.round(lower * 1000.0 / (count - 1)) / 10.0);
            return Store.result(d);
        });

        b.on(s, "/api/QuestionHistory/UpdateUserQuestionHistory", r -> {
            if (r.p("Username").isEmpty() || r.p("QuestionID").isEmpty()) {
                return Store.fail("参数错误");
            }
            b.record(r.p("Username"), r.p("QuestionID"), r.p("UserOptionsName"), r.p("UserOptionsID"),
                    r.i("IsRight", 0), r.i("Source", 0), r.p("PaperHistoryID"));
            return Store.result(null);
        });
    }

    /** The paper as TestPaper (list row) and GetPaperRuleQuestionsInfo.TestPaper read it. */
    private static JsonObject testPaper(QuestionBank b, JsonObject p, int unlockWay) {
        String subject = QuestionBank.str(p, "SubjectID");
        int total = 0;
        for (JsonObject rule : rules(b, p)) {
            total += rule.getAsJsonObject("PaperRule").get("TotalScore").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.addProperty("ID", QuestionBank.id(p));
        o.addProperty("Title", QuestionBank.str(p, "Title"));
        o.addProperty("SubjectID", subject);
        o.addProperty("ExamID", b.subjectExam.get(subject));
        o.addProperty("PaperType", p.get("PaperType").getAsInt());
        o.addProperty("Year", p.get("Year").getAsInt());
        o.addProperty("UnlockWay", unlockWay);
        o.addProperty("TotalScore", total);
        o.addProperty("PassingScore", p.get("PassingScore").getAsInt());
        o.addProperty("TestMinutes", p.get("TestMinutes").getAsInt());
        o.addProperty("TestCount", p.get("TestCount").getAsInt() + b.paperStarts.getOrDefault(QuestionBank.id(p), 0));
        o.addProperty("CreateTime", QuestionBank.str(p, "CreateTime"));
        o.addProperty("PaperStatus", 1);
        o.addProperty("DifficultyLevel", 1);
        o.addProperty("ContentLevel", 1);
        o.addProperty("CollectCount", 0);
        o.addProperty("AdminName", "");
        return o;
    }

    /** The paper's rules, each with its own questions and its material groups (PaperRuleQuestions). */
    private static List<JsonObject> rules(QuestionBank b, JsonObject p) {
        List<JsonObject> list = new ArrayList<>();
        String exam = b.subjectExam.get(QuestionBank.str(p, "SubjectID"));
        int sort = 0;
        for (JsonElement e : p.getAsJsonArray("Rules")) {
            JsonObject rule = e.getAsJsonObject();
            int each = rule.get("Score").getAsInt();
            JsonArray questions = new JsonArray();
            if (rule.has("Questions")) {
                for (JsonElement q : rule.getAsJsonArray("Questions")) {
                    questions.add(b.question(b.questions.get(q.getAsString()), false));
                }
            }
            int count = questions.size();
            JsonArray materials = new JsonArray();
            if (rule.has("Materials")) {
                for (JsonElement m : rule.getAsJsonArray("Materials")) {
                    JsonObject material = b.materials.get(m.getAsString());
                    JsonArray group = new JsonArray();
                    for (JsonObject q : b.questions.values()) {
                        if (m.getAsString().equals(QuestionBank.str(q, "Material"))) {
                            group.add(b.question(q, false));
                        }
                    }
                    count += group.size();
                    JsonObject head = new JsonObject();
                    head.addProperty("ID", QuestionBank.id(material));
                    head.addProperty("Title", QuestionBank.str(material, "Title"));
                    head.addProperty("Content", QuestionBank.str(material, "Content"));
                    head.addProperty("ExamID", exam);
                    head.addProperty("CreateTime", QuestionBank.str(p, "CreateTime"));
                    JsonObject o = new JsonObject();
                    o.add("Material", head);
                    o.add("Questions", group);
                    materials.add(o);
                }
            }
            String title = QuestionBank.str(rule, "Title");
            JsonObject head = new JsonObject();
            head.addProperty("ID", QuestionBank.id(p) + "-r" + (++sort));
            head.addProperty("PaperID", QuestionBank.id(p));
            head.addProperty("ExamID", exam);
            head.addProperty("Title", title);
            head.addProperty("Sort", sort);
            head.addProperty("Content", title + "：共" + count + "题，每题" + each + "分，共" + count * each + "分");
            head.addProperty("TotalScore", count * each);
            head.addProperty("QuestionsScore", String.valueOf(each));
            JsonObject o = new JsonObject();
            o.add("PaperRule", head);
            o.add("Questions", questions);
            o.add("Materials", materials);
            list.add(o);
        }
        return list;
    }

    /** The score of an attempt: each rule's share for every question whose recorded answer is right. */
    private static int score(QuestionBank b, QuestionBank.History h) {
        JsonObject p = b.papers.get(h.PaperID);
        if (p == null) {
            return 0;
        }
        int score = 0;
        for (JsonObject rule : rules(b, p)) {
            int each = Integer.parseInt(rule.getAsJsonObject("PaperRule").get("QuestionsScore").getAsString());
            List<JsonElement> qs = new ArrayList<>();
            rule.getAsJsonArray("Questions").forEach(qs::add);
            for (JsonElement m : rule.getAsJsonArray("Materials")) {
                m.getAsJsonObject().getAsJsonArray("Questions").forEach(qs::add);
            }
            for (JsonElement q : qs) {
                QuestionBank.Answer a = h.answers.get(QuestionBank.id(q));
                score += a != null && a.isRight == 1 ? each : 0;
            }
        }
        return score;
    }

    private static QuestionBank.History history(QuestionBank b, String id) {
        for (QuestionBank.History h : b.histories) {
            if (h.ID.equals(id)) {
                return h;
            }
        }
        return null;
    }

    /** A new attempt of the paper the request names, its details from the data set where known. */
    private static QuestionBank.History newHistory(QuestionBank b, Req r) {
        QuestionBank.History h = new QuestionBank.History();
        h.ID = UUID.randomUUID().toString();
        h.Username = r.p("Username");
        h.PaperID = r.p("PaperID");
        JsonObject p = b.papers.get(h.PaperID);
        JsonObject tp = p != null ? testPaper(b, p, 0) : null;
        h.PaperTitle = tp != null ? QuestionBank.str(tp, "Title") : r.p("PaperTitle");
        h.SubjectID = tp != null ? QuestionBank.str(tp, "SubjectID") : r.p("SubjectID");
        h.ExamID = tp != null ? QuestionBank.str(tp, "ExamID") : r.p("ExamID");
        h.TotalScore = tp != null ? tp.get("TotalScore").getAsInt() : r.i("TotalScore", 0);
        h.PassingScore = tp != null ? tp.get("PassingScore").getAsInt() : r.i("PassingScore", 0);
        b.histories.add(h);
        return h;
    }

    /** An attempt as GetLastDetail.Data / HistroyLog rows / GetResultInfo.Data read it. */
    private static JsonObject detail(QuestionBank.History h) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", h.ID);
        o.addProperty("PaperID", h.PaperID);
        o.addProperty("PaperTitle", h.PaperTitle);
        o.addProperty("SubjectID", h.SubjectID);
        o.addProperty("ExamID", h.ExamID);
        o.addProperty("Username", h.Username);
        o.addProperty("Source", h.Source);
        o.addProperty("Status", h.Status);
        o.addProperty("UserScore", h.UserScore);
        o.addProperty("TotalScore", h.TotalScore);
        o.addProperty("PassingScore", h.PassingScore);
        o.addProperty("UsedSeconds", h.UsedSeconds);
        o.addProperty("LastQuestionIndex", h.LastQuestionIndex);
        o.addProperty("CreateTime", h.CreateTime);
        o.addProperty("SubmitTime", h.SubmitTime);
        JsonArray answers = new JsonArray();
        for (QuestionBank.Answer a : h.answers.values()) {
            JsonObject x = new JsonObject();
            x.addProperty("ID", h.ID + "-" + a.questionId);
            x.addProperty("PaperHistoryID", h.ID);
            x.addProperty("QuestionID", a.questionId);
            x.addProperty("UserOptionsID", a.ids);
            x.addProperty("UserOptionsName", a.names);
            x.addProperty("IsRight", a.isRight);
            x.addProperty("Username", a.user);
            x.addProperty("Source", a.source);
            x.addProperty("SubjectID", h.SubjectID);
            x.addProperty("ExamID", h.ExamID);
            x.addProperty("CreateTime", a.time);
            x.addProperty("UpdateTime", a.time);
            answers.add(x);
        }
        o.add("QuestionHistorys", answers);
        return o;
    }
}
