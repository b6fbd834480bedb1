/*
 * Part of the stand-in backend (see BackendServer): a user's own question sets. The error book
 * (questions the user answered wrong), collected questions and questions with notes, each counted
 * by exam, subject, chapter and section and listed page by page; collecting and notes themselves.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class WrongArea {

    static void register(BackendServer s) {
        Store st = s.store;
        QuestionBank b = QuestionBank.of(st);

        for (String kind : new String[]{"UserError", "UserCollect", "UserNotes"}) {
            b.on(s, "/api/" + kind + "/GetCategoryGroupCount", r -> {
                List<String> set = set(b, kind, r.p("Username"));
                String category = r.p("CategoryID");
                List<String[]> children = new ArrayList<>();
                if (st.data.getAsJsonObject("subjects").has(category)) {
                    for (Map.Entry<String, String> e : b.subjectExam.entrySet()) {
                        if (e.getValue().equals(category)) {
                            children.add(new String[]{e.getKey(), QuestionBank.str(b.subjects.get(e.getKey()), "Name")});
                        }
                    }
                } else if (b.subjects.containsKey(category)) {
                    for (JsonObject c : b.chapters.values()) {
                        if (category.equals(QuestionBank.str(c, "SubjectID"))) {
                            children.add(new String[]{QuestionBank.id(c), QuestionBank.str(c, "Name")});
                        }
                    }
                } else if (b.chapters.containsKey(category)) {
                    for (Map.Entry<String, JsonObject> e : b.sections.entrySet()) {
                        if (QuestionBank.id(b.sectionChapter.get(e.getKey())).equals(category)) {
                            children.add(new String[]{e.getKey(), QuestionBank.str(e.getValue(), "Name")});
                        }
                    }
                }
                return Store.result(counted(b, set, children));
            });
            b.on(s, "/api/" + kind + "/GetPageQuestion", r -> b.questionPage(b.inScope(set(b, kind, r.p("Username")), r), r, 20));
        }

        b.on(s, "/api/UserError/GetExamGroupCount", r -> {
            List<String[]> exams = new ArrayList<>();
            for (String exam : st.data.getAsJsonObject("subjects").keySet()) {
                exams.add(new String[]{exam, st.exam(exam).get("ShortTitle").getAsString()});
            }
            // The app sends the user name as Data itself.
            return Store.result(counted(b, set(b, "UserError", r.p("Data")), exams));
        });

        b.on(s, "/api/UserCollect/Get", r -> {
            String time = b.collected(r.p("Username")).get(r.p("QuestionID"));
            if (time == null) {
                return Store.fail("未收藏");
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("Username", r.p("Username"));
            d.put("QuestionID", r.p("QuestionID"));
            d.put("CreateTime", time);
            return Store.result(d);
        });

        b.on(s, "/api/UserCollect/Insert", r -> {
            if (!st.users.containsKey(r.p("Username"))) {
                return Store.fail("请先登录");
            }
            if (!b.questions.containsKey(r.p("QuestionID"))) {
                return Store.fail("试题不存在");
            }
            b.collected(r.p("Username")).put(r.p("QuestionID"), QuestionBank.now());
            return message("收藏成功");
        });

        b.on(s, "/api/UserCollect/Delete", r -> {
            if (b.collected(r.p("Username")).remove(r.p("QuestionID")) == null) {
                return Store.fail("未收藏");
            }
            return message("取消收藏成功");
        });

        b.on(s, "/api/UserNotes/Get", r -> {
            String[] note = b.notesOf(r.p("Username")).get(r.p("QuestionID"));
            Map<String, Object> d = new LinkedHashMap<>();
            if (note != null) {
                JsonObject q = b.questions.get(r.p("QuestionID"));
                d.put("Id", r.p("Username") + "-" + r.p("QuestionID"));
                d.put("Username", r.p("Username"));
                d.put("QuestionID", r.p("QuestionID"));
                d.put("SubjectID", b.subjectOf(q));
                d.put("ChapterID", b.chapterOf(q));
                d.put("ExamID", b.subjectExam.get(b.subjectOf(q)));
                d.put("PaperId", note[2]);
                d.put("NoteContent", note[0]);
                d.put("CreateTime", note[1]);
            }
            // No note: Data without NoteContent, which the app reads as "write one".
            return Store.result(d);
        });

        b.on(s, "/api/UserNotes/Insert", r -> {
            if (!st.users.containsKey(r.p("Username"))) {
                return Store.fail("请先登录");
            }
            if (!b.questions.containsKey(r.p("QuestionID"))) {
                return Store.fail("试题不存在");
            }
            if (r.p("NoteContent").trim().isEmpty()) {
                return Store.fail("笔记内容不能为空");
            }
            Map<String, String[]> notes = b.notesOf(r.p("Username"));
            notes.remove(r.p("QuestionID"));
            notes.put(r.p("QuestionID"), new String[]{r.p("NoteContent"), QuestionBank.now(), r.p("PaperId")});
            return message("保存成功");
        });

        b.on(s, "/api/UserNotes/Delete", r -> {
            if (b.notesOf(r.p("Username")).remove(r.p("QuestionID")) == null) {
                return Store.fail("没有笔记");
            }
            return message("删除成功");
        });
    }

    /** The question ids of one of the user's sets, newest first. */
    private static List<String> set(QuestionBank b, String kind, String user) {
        if (kind.equals("UserError")) {
            return new ArrayList<>(b.wrong(user).keySet());
        }
        List<String> ids = new ArrayList<>(kind.equals("UserCollect") ? b.collected(user).keySet() : b.notesOf(user).keySet());
        Collections.reverse(ids);
        return ids;
    }

    /** WrongChapterInfo rows {Id, Name, Count} for the groups holding questions of the set. */
    private static List<Map<String, Object>> counted(QuestionBank b, List<String> set, List<String[]> groups) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] g : groups) {
            int count = 0;
            for (String id : set) {
                count += b.questions.containsKey(id) && b.under(b.questions.get(id), g[0]) ? 1 : 0;
            }
            if (count > 0) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("Id", g[0]);
                o.put("Name", g[1]);
                o.put("Count", count);
                list.add(o);
            }
        }
        return list;
    }

    private static Map<String, Object> message(String text) {
        Map<String, Object> m = Store.result(null);
        m.put("Message", text);
        return m;
    }
}
