/*
 * Part of the stand-in backend (see BackendServer): the question bank of backend/study.json
 * (subjects, chapters and sections, questions, materials, papers) indexed for the study areas, and
 * what the app recorded about it: answers, paper histories, collections, notes, analyses and votes.
 * Question statistics (test counts, wrong rates, option picks) are the data set's base counts plus
 * the recorded answers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class QuestionBank {

    /** One answer the app sent for a question. */
    static class Answer {
        String user;
        String questionId;
        String names;
        String ids;
        int isRight;
        int source;
        String historyId;
        String time = now();
    }

    /** One paper attempt (PaperHistory): open (Status 0) until submitted (Status 1). */
    static class History {
        String ID;
        String PaperID;
        String PaperTitle;
        String SubjectID;
        String ExamID;
        String Username;
        String CreateTime = now();
        String SubmitTime = "";
        int Source;
        int Status;
        int UserScore;
        int TotalScore;
        int PassingScore;
        int UsedSeconds;
        int LastQuestionIndex;
        final Map<String, Answer> answers = new LinkedHashMap<>();
    }

    private static QuestionBank bank;

    final Store st;
    final Map<String, JsonObject> questions = new LinkedHashMap<>();
    final Map<String, JsonObject> chapters = new LinkedHashMap<>();
    /** section id -> its chapter. */
    final Map<String, JsonObject> sectionChapter = new LinkedHashMap<>();
    final Map<String, JsonObject> sections = new LinkedHashMap<>();
    final Map<String, JsonObject> materials = new LinkedHashMap<>();
    final Map<String, JsonObject> papers = new LinkedHashMap<>();
    /** subject id -> exam id. */
    final Map<String, String> subjectExam = new LinkedHashMap<>();
    final Map<String, JsonObject> subjects = new LinkedHashMap<>();

    final List<Answer> answers = new ArrayList<>();
    final List<History> histories = new ArrayList<>();
    final Map<String, Integer> paperStarts = new LinkedHashMap<>();
    /** user -> question id -> time, for collections and notes. */
    final Map<String, Map<String, String>> collects = new LinkedHashMap<>();
    final Map<String, Map<String, String[]>> notes = new LinkedHashMap<>();
    /** Analyses users wrote, seeded from the data set; added to by AnalysisArea. */
    final List<Map<String, Object>> analyses = new ArrayList<>();
    /** Error reports users sent about questions (AnalysisArea). */
    final List<Map<String, Object>> corrections = new ArrayList<>();
    /** analysis id -> user -> 1 approve / 0 disapprove. */
    final Map<String, Map<String, Integer>> votes = new LinkedHashMap<>();

    static synchronized QuestionBank of(Store st) {
        if (bank == null || bank.st != st) {
            bank = new QuestionBank(st);
        }
        return bank;
    }

    private QuestionBank(Store st) {
        this.st = st;
        for (Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("subjects").entrySet()) {
            for (JsonElement g : e.getValue().getAsJsonArray()) {
                // A subject group (the "group" exams) holds the subjects in its Children.
                JsonArray leaves = g.getAsJsonObject().has("Children") ? g.getAsJsonObject().getAsJsonArray("Children") : null;
                for (JsonElement s : leaves != null ? leaves : java.util.Collections.singletonList(g)) {
                    subjects.put(id(s), s.getAsJsonObject());
                    subjectExam.put(id(s), e.getKey());
                }
            }
        }
        for (JsonElement c : st.array("chapters")) {
            chapters.put(id(c), c.getAsJsonObject());
            for (JsonElement x : c.getAsJsonObject().getAsJsonArray("Sections")) {
                sections.put(id(x), x.getAsJsonObject());
                sectionChapter.put(id(x), c.getAsJsonObject());
            }
        }
        for (JsonElement m : st.array("materials")) {
            materials.put(id(m), m.getAsJsonObject());
        }
        for (JsonElement q : st.array("questions")) {
            questions.put(id(q), q.getAsJsonObject());
        }
        for (JsonElement p : st.array("papers")) {
            papers.put(id(p), p.getAsJsonObject());
        }
        for (JsonElement a : st.array("analyses")) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : a.getAsJsonObject().entrySet()) {
                m.put(e.getKey(), e.getValue().getAsString());
            }
            analyses.add(m);
        }
    }

    /** Registers an endpoint that sees the bank's state alone while it runs. */
    void on(BackendServer s, String path, BackendServer.Endpoint e) {
        s.on(path, r -> {
            synchronized (this) {
                return e.answer(r);
            }
        });
    }

    static String id(JsonElement e) {
        return e.getAsJsonObject().get("ID").getAsString();
    }

    static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Whether the user owns an item: a paper or chapter that opens by sharing or rating, unlocked so
     * (UnlockHistory records its id), or bought with the ProductsType the app buys it as (a paid
     * order, see ShopArea.ownKey).
     */
    boolean owns(String user, String id, int productsType) {
        boolean unlocked = (unlockWay(id) == 1 || unlockWay(id) == 2) && st.unlocked(user, id);
        return !user.isEmpty() && (unlocked || st.owns(user, ShopArea.ownKey(productsType, id)));
    }

    /** A paper's or chapter's UnlockWay: 0 open, 1 share, 2 rate, 3 buy; -1 for any other id. */
    int unlockWay(String id) {
        JsonObject o = papers.containsKey(id) ? papers.get(id) : chapters.get(id);
        return o == null ? -1 : o.get("UnlockWay").getAsInt();
    }

    String chapterOf(JsonObject q) {
        return id(sectionChapter.get(str(q, "SectionID")));
    }

    String subjectOf(JsonObject q) {
        return str(sectionChapter.get(str(q, "SectionID")), "SubjectID");
    }

    /** Whether the question lies under a category: an exam, subject, chapter or section id. */
    boolean under(JsonObject q, String category) {
        String subject = subjectOf(q);
        return category.equals(str(q, "SectionID")) || category.equals(chapterOf(q)) || category.equals(subject)
                || category.equalsIgnoreCase(subjectExam.get(subject));
    }

    /** Filters questions by the ChapterID, SectionID and SubjectID the app's query carries. */
    List<JsonObject> inScope(Iterable<String> ids, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject q = questions.get(id);
            if (q != null && (r.p("SectionID").isEmpty() || r.p("SectionID").equals(str(q, "SectionID")))
                    && (r.p("ChapterID").isEmpty() || r.p("ChapterID").equals(chapterOf(q)))
                    && (r.p("SubjectID").isEmpty() || r.p("SubjectID").equals(subjectOf(q)))) {
                list.add(q);
            }
        }
        return list;
    }

    /** Right when the letters picked are exactly the right options, whatever their order. */
    boolean isRight(JsonObject q, String names) {
        char[] picked = names.replaceAll("[^A-Z]", "").toCharArray();
        char[] right = str(q, "Answer").replaceAll("[^A-Z]", "").toCharArray();
        Arrays.sort(picked);
        Arrays.sort(right);
        return picked.length > 0 && Arrays.equals(picked, right);
    }

    void record(String user, String questionId, String names, String ids, int isRight, int source, String historyId) {
        Answer a = new Answer();
        a.user = user;
        a.questionId = questionId;
        a.names = names;
        a.ids = ids;
        a.source = source;
        JsonObject q = questions.get(questionId);
        if (q != null && names.isEmpty() && !ids.isEmpty()) {
            // The live quiz sends option ids only; they end in the option's letter.
            StringBuilder b = new StringBuilder();
            for (String id : ids.split(",")) {
                b.append(b.length() > 0 ? "," : "").append(id.substring(id.length() - 1));
            }
            a.names = b.toString();
        }
        a.isRight = q != null ? (isRight(q, a.names) ? 1 : 0) : isRight;
        a.historyId = historyId;
        Answer last = null;
        for (Answer x : answers) {
            last = x.user.equals(user) ? x : last;
        }
        int type = q != null ? q.get("QuestionType").getAsInt() : 0;
        if ((type == 2 || type == 3) && last != null && last.questionId.equals(questionId) && String.valueOf(last.historyId).equals(historyId)) {
            // A multiple choice the user is still ticking is sent at every tick: each tick
            // replaces the answer instead of counting as another attempt.
            answers.remove(last);
        }
        answers.add(a);
        for (History h : histories) {
            if (h.ID.equals(historyId) && h.Username.equals(user)) {
                h.answers.put(questionId, a);
            }
        }
    }

    boolean answered(String user, String questionId) {
        for (Answer a : answers) {
            if (a.user.equals(user) && a.questionId.equals(questionId)) {
                return true;
            }
        }
        return false;
    }

    /** The user's error book: questions answered wrong at least once, latest mistake first. */
    Map<String, String> wrong(String user) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = answers.size() - 1; i >= 0; i--) {
            Answer a = answers.get(i);
            if (a.user.equals(user) && a.isRight == 0 && questions.containsKey(a.questionId) && !map.containsKey(a.questionId)) {
                map.put(a.questionId, a.time);
            }
        }
        return map;
    }

    Map<String, String> collected(String user) {
        return collects.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    Map<String, String[]> notesOf(String user) {
        return notes.computeIfAbsent(user, k -> new LinkedHashMap<>());
    }

    /** [tests, wrongs] of a question: base counts of the data set plus the recorded answers. */
    int[] counts(JsonObject q) {
        JsonArray base = q.getAsJsonArray("Base");
        int[] c = {base.get(0).getAsInt(), base.get(1).getAsInt()};
        for (Answer a : answers) {
            if (a.questionId.equals(id(q))) {
                c[0]++;
                c[1] += a.isRight == 1 ? 0 : 1;
            }
        }
        return c;
    }

    double wrongRate(JsonObject q) {
        int[] c = counts(q);
        return c[0] == 0 ? 0 : (double) c[1] / c[0];
    }

    /**
     * A question in the shape both GetExeciseAllTest.Data and Questions read. Practice lists have
     * no material field, so there the material goes in front of the question's content.
     */
    JsonObject question(JsonObject q, boolean materialInContent) {
        String id = id(q);
        String subject = subjectOf(q);
        JsonObject m = materials.get(str(q, "Material"));
        int[] c = counts(q);
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("SubjectID", subject);
        o.addProperty("ChapterID", chapterOf(q));
        o.addProperty("SectionID", str(q, "SectionID"));
        o.addProperty("ExamID", subjectExam.get(subject));
        o.addProperty("QuestionType", q.get("QuestionType").getAsInt());
        o.addProperty("Content", (materialInContent && m != null ? str(m, "Content") : "") + str(q, "Content"));
        o.addProperty("Material", m != null && !materialInContent ? str(m, "Content") : "");
        o.addProperty("Answers", str(q, "Answer"));
        o.addProperty("TextAnalysis", str(q, "TextAnalysis"));
        o.addProperty("qyear", subjects.get(subject).get("Year").getAsInt());
        o.addProperty("CreateTime", "2024-01-01 08:00:00");
        o.addProperty("Status", 1);
        o.addProperty("TestCount", c[0]);
        o.addProperty("RightCount", c[0] - c[1]);
        o.addProperty("WrongCount", c[1]);
        o.addProperty("WrongRate", wrongRate(q));
        int collectors = 0;
        for (Map<String, String> set : collects.values()) {
            collectors += set.containsKey(id) ? 1 : 0;
        }
        o.addProperty("CollectCount", collectors);
        int analyses = analysisCount(id);
        o.addProperty("AnalysisCount", analyses);
        o.addProperty("IsHaveAnalysis", analyses > 0 ? 1 : 0);
        o.addProperty("UserUnique", "");
        o.addProperty("VideoUnique", "");
        JsonArray options = new JsonArray();
        JsonArray texts = q.getAsJsonArray("Options");
        for (int i = 0; i < texts.size(); i++) {
            String name = String.valueOf((char) ('A' + i));
            int picks = 0;
            for (Answer a : answers) {
                picks += a.questionId.equals(id) && a.names.contains(name) ? 1 : 0;
            }
            JsonObject op = new JsonObject();
            op.addProperty("ID", id + "-" + name);
            op.addProperty("QuestionID", id);
            op.addProperty("ExamID", subjectExam.get(subject));
            op.addProperty("Name", name);
            op.addProperty("Content", texts.get(i).getAsString());
            op.addProperty("IsRight", str(q, "Answer").contains(name) ? 1 : 0);
            op.addProperty("SelectCount", picks);
            options.add(op);
        }
        o.add("Options", options);
        return o;
    }

    int analysisCount(String questionId) {
        int n = 0;
        for (Map<String, Object> a : analyses) {
            n += questionId.equals(a.get("QuestionID")) ? 1 : 0;
        }
        return n;
    }

    /** A page of a list in the GetExeciseAllTest shape (Data and PageInfo). */
    Map<String, Object> questionPage(List<JsonObject> list, Req r, int defaultSize) {
        int size = Math.max(1, r.i("PageSize", defaultSize));
        int page = Math.max(1, r.i("CurrentPage", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            data.add(question(list.get(i), true));
        }
        Map<String, Object> m = Store.result(data);
        m.put("PageInfo", pageInfo(list.size(), page, size));
        return m;
    }

    static Map<String, Object> pageInfo(int rows, int page, int size) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("PageSize", size);
        p.put("CurrentPage", page);
        p.put("PageCount", (rows + size - 1) / size);
        p.put("RowCount", rows);
        return p;
    }
}
