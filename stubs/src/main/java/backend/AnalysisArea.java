/*
 * Part of the stand-in backend (see BackendServer): what users write about questions. Analyses
 * (the viewer's own on a question, all of a question's, a user's own; write, edit, delete), approve
 * and disapprove votes, error reports, the section a user marks a question as belonging to, and a
 * user's questions and answers (我的参与).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AnalysisArea {

    static void register(BackendServer s) {
        Store st = s.store;
        QuestionBank b = QuestionBank.of(st);
        // "user|question" -> the section the user marked
        Map<String, String> marks = new LinkedHashMap<>();

        b.on(s, "/api/QuestionAnalysis/GetHotQuestionAnalysis", r -> {
            // The viewer's own analysis of the question, most approved first: the app takes the
            // first one as the analysis "我来解析" edits.
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : ofQuestion(b, r.p("QuestionID"), r.p("Username"))) {
                if (a.get("username").equals(r.p("Username"))) {
                    list.add(a);
                }
            }
            list.sort((x, y) -> (Integer) y.get("ApproveCount") - (Integer) x.get("ApproveCount"));
            return Store.result(list);
        });

        b.on(s, "/api/QuestionAnalysis/GetPage", r -> {
            List<Map<String, Object>> list = ofQuestion(b, r.p("QuestionID"), r.p("username"));
            return Store.result(page(list, r, 20));
        });

        b.on(s, "/api/QuestionAnalysis/GetUserAnalysisPage", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : b.analyses) {
                if (a.get("username").equals(r.p("username")) && b.questions.containsKey((String) a.get("QuestionID"))) {
                    Map<String, Object> o = view(b, a, r.p("username"));
                    o.put("ReleaseTime", a.get("CreateTime"));
                    o.put("AnalysisStatus", 1);
                    o.put("QuestionContent", QuestionBank.str(b.questions.get((String) a.get("QuestionID")), "Content"));
                    list.add(0, o);
                }
            }
            return Store.result(page(list, r, 10));
        });

        b.on(s, "/api/QuestionAnalysis/Insert", r -> {
            if (!st.users.containsKey(r.p("Username"))) {
                return Store.fail("请先登录");
            }
            if (!b.questions.containsKey(r.p("QuestionID"))) {
                return Store.fail("试题不存在");
            }
            if (r.p("content").trim().isEmpty()) {
                return Store.fail("解析内容不能为空");
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("ID", UUID.randomUUID().toString());
            a.put("QuestionID", r.p("QuestionID"));
            a.put("username", r.p("Username"));
            a.put("content", r.p("content"));
            a.put("CreateTime", QuestionBank.now());
            b.analyses.add(a);
            return message("提交成功");
        });

        b.on(s, "/api/QuestionAnalysis/Update", r -> {
            Map<String, Object> a = own(b, r.p("ID"), r.p("Username"));
            if (a == null) {
                return Store.fail("只能修改自己的解析");
            }
            if (r.p("content").trim().isEmpty()) {
                return Store.fail("解析内容不能为空");
            }
            a.put("content", r.p("content"));
            return message("修改成功");
        });

        b.on(s, "/api/QuestionAnalysis/Delete", r -> {
            Map<String, Object> a = own(b, r.p("ID"), r.p("Username"));
            if (a == null) {
                return Store.fail("只能删除自己的解析");
            }
            b.analyses.remove(a);
            b.votes.remove(r.p("ID"));
            return message("删除成功");
        });

        b.on(s, "/api/Approve/Approve", r -> {
            if (!st.users.containsKey(r.p("username"))) {
                return Store.fail("请先登录");
            }
            if (own(b, r.p("AnalysisID"), null) == null) {
                return Store.fail("解析不存在");
            }
            Map<String, Integer> votes = b.votes.computeIfAbsent(r.p("AnalysisID"), k -> new LinkedHashMap<>());
            // action 1 casts the vote (ApproveStatus 1 up, 0 down), action 0 takes it back.
            if (r.i("action", 1) == 1) {
                votes.put(r.p("username"), r.i("ApproveStatus", 1));
            } else {
                votes.remove(r.p("username"));
            }
            Map<String, Object> m = Store.result(true);
            m.put("Message", "操作成功");
            return m;
        });

        b.on(s, "/api/QuestionCorrection/Insert", r -> {
            if (!b.questions.containsKey(r.p("QuestionId"))) {
                return Store.fail("试题不存在");
            }
            if (r.p("Content").trim().isEmpty() && r.p("TypeName").replaceAll("[\\[\\] ,]", "").isEmpty()) {
                return Store.fail("请选择错误类型或填写纠错内容");
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("Username", r.p("Username"));
            c.put("QuestionId", r.p("QuestionId"));
            c.put("TypeName", r.p("TypeName"));
            c.put("Content", r.p("Content"));
            c.put("CreateTime", QuestionBank.now());
            c.put("Id", UUID.randomUUID().toString());
            b.corrections.add(c);
            // Error reports go to the log, where an editor would read them.
            BackendServer.log("[correction] " + c);
            return message("提交成功，感谢您的纠错");
        });

        // 我的参与: a user's questions are the error reports they raised on the exam's questions,
        // answered by the analyses others wrote on those questions.
        s.on("/app/ask.ashx", "myask", r -> {
            synchronized (b) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : b.corrections) {
                    JsonObject q = b.questions.get((String) c.get("QuestionId"));
                    if (c.get("Username").equals(r.p("username")) && inExam(b, q, r.p("sysclassid"))) {
                        List<Map<String, Object>> answers = new ArrayList<>();
                        for (Map<String, Object> a : b.analyses) {
                            if (a.get("QuestionID").equals(c.get("QuestionId")) && !a.get("username").equals(r.p("username"))) {
                                answers.add(answer((String) a.get("ID"), (String) a.get("username"), (String) a.get("CreateTime"), (String) a.get("content"), false));
                            }
                        }
                        list.add(0, ask(r, (String) c.get("Id"), q, (String) c.get("TypeName"), (String) c.get("Content"), (String) c.get("CreateTime"), answers));
                    }
                }
                return asks(r, list);
            }
        });

        // A user's answers: the exam's questions they answered, each with their answers, the
        // right ones marked best.
        s.on("/app/ask.ashx", "myanswer", r -> {
            synchronized (b) {
                Map<String, List<Map<String, Object>>> byQuestion = new LinkedHashMap<>();
                for (int i = b.answers.size() - 1; i >= 0; i--) {
                    QuestionBank.Answer a = b.answers.get(i);
                    if (a.user.equals(r.p("username")) && inExam(b, b.questions.get(a.questionId), r.p("sysclassid"))) {
                        byQuestion.computeIfAbsent(a.questionId, k -> new ArrayList<>())
                                .add(answer(a.questionId + "-" + i, a.user, a.time, a.names, a.isRight == 1));
                    }
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : byQuestion.entrySet()) {
                    list.add(ask(r, e.getKey(), b.questions.get(e.getKey()), "", "", (String) e.getValue().get(0).get("CreateTime"), e.getValue()));
                }
                return asks(r, list);
            }
        });

        b.on(s, "/api/QuestionCorrectChapterSection/Insert", r -> {
            if (r.p("Username").isEmpty() || !b.sections.containsKey(r.p("MarkSectionID"))) {
                return Store.fail("请选择章节");
            }
            marks.put(r.p("Username") + "|" + r.p("QuestionId"), r.p("MarkSectionID"));
            return message("标记成功");
        });

        b.on(s, "/api/QuestionCorrectChapterSection/Get", r -> {
            String section = marks.get(r.p("Username") + "|" + r.p("QuestionId"));
            if (section == null) {
                return Store.fail("未标记");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("ID", section);
            d.put("Username", r.p("Username"));
            return Store.result(d);
        });
    }

    private static Map<String, Object> message(String text) {
        Map<String, Object> m = Store.result(null);
        m.put("Message", text);
        return m;
    }

    private static boolean inExam(QuestionBank b, JsonObject q, String exam) {
        return q != null && exam.equalsIgnoreCase(b.subjectExam.get(b.subjectOf(q)));
    }

    /** MyAskBean.Data: a question and its answers. */
    private static Map<String, Object> ask(Req r, String id, JsonObject q, String smallTitle, String content, String time, List<Map<String, Object>> answers) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("Id", id);
        o.put("UserName", r.p("username"));
        o.put("qTitle", QuestionBank.str(q, "Content"));
        o.put("qSmallTitle", smallTitle);
        o.put("qContent", content);
        o.put("CreateTime", time);
        o.put("ClassId", r.p("sysclassid"));
        o.put("JF", 0);
        o.put("Answers", answers.size());
        o.put("Status", 0);
        o.put("Answerlist", answers);
        return o;
    }

    private static Map<String, Object> answer(String id, String user, String time, String content, boolean best) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("UserName", user);
        o.put("CreateTime", time);
        o.put("aContent", content);
        o.put("Best", best);
        return o;
    }

    private static Map<String, Object> asks(Req r, List<Map<String, Object>> list) {
        if (r.p("username").isEmpty()) {
            return Store.state(0, "请先登录");
        }
        Map<String, Object> m = Store.state(1, "成功");
        m.put("Data", list);
        return m;
    }

    private static Map<String, Object> own(QuestionBank b, String id, String user) {
        for (Map<String, Object> a : b.analyses) {
            if (a.get("ID").equals(id) && (user == null || a.get("username").equals(user))) {
                return a;
            }
        }
        return null;
    }

    /** A question's analyses, newest first, each with its counts and the viewer's own vote. */
    private static List<Map<String, Object>> ofQuestion(QuestionBank b, String questionId, String viewer) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : b.analyses) {
            if (a.get("QuestionID").equals(questionId)) {
                list.add(0, view(b, a, viewer));
            }
        }
        return list;
    }

    /** TextHotAnalyBean.Data: ApproveStatus is the viewer's vote, 2 when none. */
    private static Map<String, Object> view(QuestionBank b, Map<String, Object> a, String viewer) {
        Map<String, Integer> votes = b.votes.getOrDefault((String) a.get("ID"), new LinkedHashMap<>());
        int up = 0;
        for (int v : votes.values()) {
            up += v;
        }
        Map<String, Object> o = new LinkedHashMap<>(a);
        o.put("ApproveCount", up);
        o.put("NoApproveCount", votes.size() - up);
        o.put("ApproveStatus", votes.getOrDefault(viewer, 2));
        return o;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Req r, int defaultSize) {
        int size = Math.max(1, r.i("PageSize", defaultSize));
        int page = Math.max(1, r.i("CurrentPage", 1));
        return new ArrayList<>(list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size)));
    }
}
