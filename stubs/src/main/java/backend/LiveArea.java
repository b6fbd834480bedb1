/*
 * Part of the stand-in backend (see BackendServer): live rooms. The live class hours of the course
 * products (CourseArea, backend/course.json) with their times counted from the server's start, so
 * one is on air, one ended with a replay and one to come; the room details the live screen opens
 * with (licence in force: a paid live opens only for who bought it), lists by day, bookings, the
 * live courses and their chat rooms, Tencent IM signatures, who is watching (from the app's
 * polls) and the quizzes pushed in class, answered through QuestionArea and counted here.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.CourseArea.date;
import static backend.CourseArea.fmt;
import static backend.CourseArea.id;
import static backend.CourseArea.live;
import static backend.CourseArea.num;
import static backend.CourseArea.obj;
import static backend.CourseArea.price;
import static backend.CourseArea.str;

class LiveArea {

    /** A poll of the online count counts its user as watching for this long. */
    private static final long WATCHING_MS = 15000;

    static void register(BackendServer s) {
        Store st = s.store;
        CourseArea a = CourseArea.of(st);
        /** live id -> user -> time of the last online-count poll. */
        Map<String, Map<String, Long>> polls = new LinkedHashMap<>();
        /** Tencent IM identity per user: {UserID, Signature}. */
        Map<String, String[]> im = new LinkedHashMap<>();
        String activity = "/live/LiveActivity.ashx";

        a.on(s, activity, "detail", r -> {
            String user = r.p("username");
            JsonObject h = a.hours.get(r.p("id"));
            if (live(h) == null) {
                return Store.state(0, "直播不存在");
            }
            // A replay is asked for by the live's id alone, from the sessions of the user's own live
            // courses (PPLiveHomeAdapter); the live room always names its user.
            boolean replay = !r.has("username") && a.phase(h) == 2;
            if (!replay && !a.canWatch(user, id(h))) {
                return Store.state(0, "该直播需要报名后才能观看");
            }
            JsonObject p = a.productOf.get(id(h));
            JsonObject t = a.teacher(h);
            boolean bought = a.owned(user, p);
            int phase = a.phase(h);
            Map<String, Object> video = obj("LiveActivityId", id(h), "Activityid", str(live(h), "ActionId"),
                    "ActivityStatus", phase, "activityName", str(h, "Title"), "UserUnique", a.uu, "VideoUnique", a.video(h));
            List<Object> videos = new ArrayList<>();
            videos.add(video);
            Map<String, Object> d = obj("ID", id(h), "ActivityTitle", str(h, "Title"), "ActivityCover", st.imageUrl(str(p, "Img")),
                    "ActivityDescription", str(p, "Intro"), "BeginTime", date(a.begin(h)), "EndTime", date(a.end(h)),
                    "IsRecord", str(live(h), "Replay").isEmpty() ? 0 : 1, "TeacherId", id(t), "TeacherName", str(t, "Name"),
                    "TeacherPortrait", st.imageUrl(str(t, "Img")), "LiveCourseID", str(p, "ProductsId"),
                    "ProductsId", str(p, "ProductsId"), "Price", price(p), "Status", phase,
                    "MemberCount", watching(a, polls, h), "IsAppointment", a.appointed(user, id(h)), "VideoInfo", videos);
            d.put("BuyType", a.buyType(user, p));
            d.put("UseStatus", 1);
            d.put("BuyLiveCourseStatus", bought ? 1 : 0);
            d.put("Count", a.hourCount(p));
            d.put("IsBuyProducts", bought);
            d.put("RecommendCourse", a.recommend(user, p));
            d.put("CoursePlaySubjectType", a.subjectTypes(p));
            d.put("Subjects", a.subjects(user, p, id(h)));
            Map<String, Object> m = Store.state(1, "成功");
            m.put("Data", d);
            return m;
        });
        a.on(s, activity, "list", r -> {
            String user = r.p("UserName");
            List<Object> list = new ArrayList<>();
            for (JsonObject h : a.liveHours()) {
                if (str(a.productOf.get(id(h)), "ExamID").equalsIgnoreCase(r.p("sysClassId"))
                        && (r.p("NowTime").isEmpty() || fmt(a.begin(h), "yyyy-MM-dd").equals(r.p("NowTime")))) {
                    list.add(homeRow(st, a, user, h));
                }
            }
            Map<String, Object> m = Store.state(1, list.isEmpty() ? "暂无直播" : "成功");
            m.put("Data", list);
            return m;
        });
        a.on(s, activity, "getLiveActivitys", r -> {
            JsonObject p = a.products.get(r.p("LiveCourseID"));
            if (p == null) {
                return Store.state(0, "直播课程不存在");
            }
            List<Object> list = new ArrayList<>();
            for (JsonObject h : a.liveHours()) {
                if (a.productOf.get(id(h)) == p) {
                    list.add(homeRow(st, a, r.p("username"), h));
                }
            }
            Map<String, Object> m = Store.state(1, "成功");
            m.put("Data", list);
            return m;
        });

        String booking = "/live/LiveActivityAppointment.ashx";
        a.on(s, booking, "add", r -> {
            String user = r.p("UserName");
            JsonObject h = a.hours.get(r.p("ActivityID"));
            if (!st.users.containsKey(user)) {
                return Store.state(0, "请先登录");
            }
            if (live(h) == null) {
                return Store.state(0, "直播不存在");
            }
            if (a.phase(h) != 0) {
                return Store.state(0, a.phase(h) == 1 ? "直播已开始" : "直播已结束");
            }
            if (!a.canWatch(user, id(h))) {
                return Store.state(0, "请先报名该直播课程");
            }
            a.appointments.computeIfAbsent(user, k -> new HashSet<>()).add(id(h));
            return Store.state(1, "成功");
        });
        a.on(s, booking, "delete", r -> {
            if (!a.appointments.getOrDefault(r.p("UserName"), new HashSet<>()).remove(r.p("ActivityID"))) {
                return Store.state(0, "您还没有预约该直播");
            }
            return Store.state(1, "成功");
        });

        // Today's and the other days' lives of a subject (LiveNewBean)
        a.on(s, "/api/Course/GetLiveList", null, r -> {
            String user = r.p("username");
            String exam = a.examOfSubject(r.p("SubjectId"));
            String today = fmt(System.currentTimeMillis(), "yyyy-MM-dd");
            Map<String, List<Object>> days = new LinkedHashMap<>();
            for (JsonObject h : a.liveHours()) {
                JsonObject p = a.productOf.get(id(h));
                if ((!exam.isEmpty() && !str(p, "ExamID").equalsIgnoreCase(exam))
                        || (!str(p, "SubjectID").isEmpty() && !str(p, "SubjectID").equals(r.p("SubjectId")))) {
                    continue;
                }
                int phase = a.phase(h);
                int status = phase == 1 ? 2 : phase == 0 ? (a.appointed(user, id(h)) ? 4 : 3) : str(live(h), "Replay").isEmpty() ? 6 : 5;
                JsonObject t = a.teacher(h);
                // a lesson on air counts as today's, also when it began before midnight
                days.computeIfAbsent(phase == 1 ? today : fmt(a.begin(h), "yyyy-MM-dd"), k -> new ArrayList<>()).add(obj(
                        "ActivityTitle", str(h, "Title"), "TeacherPortrait", st.imageUrl(str(t, "Img")), "TeacherName", str(t, "Name"),
                        "LiveAcitivityId", id(h), "LiveTime", fmt(a.begin(h), "HH:mm") + "-" + fmt(a.end(h), "HH:mm"),
                        "AppointmentCount", appointed(a, h), "ClassHoursStatus", status, "IsBuy", a.canWatch(user, id(h)),
                        "ProductsId", str(p, "ProductsId")));
            }
            List<Object> todays = new ArrayList<>();
            List<Object> others = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : days.entrySet()) {
                (e.getKey().equals(today) ? todays : others).add(obj("LiveDate", e.getKey(), "List", e.getValue()));
            }
            return Store.result(obj("ToDayLive", todays, "RcentLive", others));
        });

        // Live courses (the live products) and their chat rooms
        String course = "/live/livecourse.ashx";
        a.on(s, course, "list", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject p : a.products.values()) {
                if (num(p, "ProductsCourseType") == 2 && str(p, "ExamID").equalsIgnoreCase(r.p("sysClassIds"))) {
                    list.add(liveCourse(st, a, p));
                }
            }
            Map<String, Object> m = Store.state(1, list.isEmpty() ? "暂无直播课程" : "成功");
            m.put("Data", list);
            return m;
        });
        a.on(s, "/live/MyLiveCourse.ashx", "list", r -> {
            String user = r.p("UserName");
            if (!st.users.containsKey(user)) {
                return Store.state(0, "请先登录");
            }
            List<Object> list = new ArrayList<>();
            for (JsonObject p : a.products.values()) {
                if (num(p, "ProductsCourseType") == 2 && str(p, "ExamID").equalsIgnoreCase(r.p("SysClassIds"))
                        && st.owns(user, str(p, "ProductsId"))) {
                    list.add(liveCourse(st, a, p));
                }
            }
            Map<String, Object> m = Store.state(1, list.isEmpty() ? "您还没有报名直播课程" : "成功");
            m.put("Data", list);
            return m;
        });
        a.on(s, course, "detail", r -> {
            JsonObject p = a.products.get(r.p("id"));
            if (p == null || !p.has("ChatRoomId")) {
                return Store.state(0, "直播课程不存在");
            }
            Map<String, Object> m = Store.state(1, "成功");
            m.put("Data", liveCourse(st, a, p));
            return m;
        });

        // Tencent IM sign-in for the chat room: a member's own IM id, or a guest name
        a.on(s, "/api/TencentIM/GetUserIDSignature", null, r -> {
            String user = r.p("username");
            if (!st.users.containsKey(user)) {
                return Store.fail("用户不存在");
            }
            String[] me = im.computeIfAbsent(user, k -> new String[]{String.valueOf(10001 + im.size()), signature()});
            return Store.result(obj("UserID", Integer.parseInt(me[0]), "Signature", me[1]));
        });
        a.on(s, "/api/TencentIM/GetGuestSignature", null, r -> {
            String guest = "游客" + (10001 + im.size());
            im.put(guest, new String[]{"0", signature()});
            return Store.result(obj("GuestName", guest, "Signature", im.get(guest)[1]));
        });

        // Who is watching: the app polls every 5 s while in a room
        a.on(s, "/api/OnlineCount/OnlineCount", null, r -> {
            JsonObject h = null;
            for (JsonObject x : a.liveHours()) {
                h = id(x).equalsIgnoreCase(r.p("fkID")) ? x : h;
            }
            if (h == null) {
                return Store.fail("直播不存在");
            }
            String who = r.p("username").isEmpty() ? "guest-" + r.host + "-" + r.p("fkID") : r.p("username");
            polls.computeIfAbsent(id(h), k -> new LinkedHashMap<>()).put(who, System.currentTimeMillis());
            return Store.result(watching(a, polls, h));
        });

        // Quizzes pushed in class: questions of the bank (QuestionArea), their answers counted here
        QuestionBank b = QuestionBank.of(st);
        b.on(s, "/api/Question/GetQuestionOtions", r -> {
            JsonObject q = b.questions.get(r.p("ID"));
            return q == null ? Store.fail("试题不存在") : Store.result(b.question(q, true));
        });
        b.on(s, "/api/Question/GetQuestionStatistics", r -> {
            JsonObject q = b.questions.get(r.p("ID"));
            if (q == null) {
                return Store.fail("试题不存在");
            }
            String since = since(r.p("StartTime"));
            // Each user's last answer since the push.
            Map<String, QuestionBank.Answer> last = new LinkedHashMap<>();
            for (QuestionBank.Answer x : b.answers) {
                if (x.questionId.equals(QuestionBank.id(q)) && x.time.compareTo(since) >= 0) {
                    last.put(x.user, x);
                }
            }
            int right = 0;
            for (QuestionBank.Answer x : last.values()) {
                right += b.isRight(q, x.names) ? 1 : 0;
            }
            List<Object> options = new ArrayList<>();
            for (int i = 0; i < q.getAsJsonArray("Options").size(); i++) {
                String name = String.valueOf((char) ('A' + i));
                int picks = 0;
                for (QuestionBank.Answer x : last.values()) {
                    picks += x.names.contains(name) ? 1 : 0;
                }
                options.add(obj("OptionName", name, "SelectCount", picks,
                        "SelectPercent", last.isEmpty() ? 0.0 : Math.round(picks * 100.0 / last.size()) / 100.0));
            }
            return Store.result(obj("QuestionID", QuestionBank.id(q), "RightCount", right,
                    "WrongCount", last.size() - right, "OptionStatistics", options));
        });
    }

    /** A live as PPLiveHomePageData; LiveStatus 0 on air, 1 booked, 2 bookable, 3 replay, 4 ended without one. */
    private static Map<String, Object> homeRow(Store st, CourseArea a, String user, JsonObject h) {
        int phase = a.phase(h);
        int status = phase == 1 ? 0 : phase == 0 ? (a.appointed(user, id(h)) ? 1 : 2) : str(live(h), "Replay").isEmpty() ? 4 : 3;
        JsonObject t = a.teacher(h);
        JsonObject p = a.productOf.get(id(h));
        return obj("ID", id(h), "ActivityTitle", str(h, "Title"), "TeacherId", id(t), "TeacherName", str(t, "Name"),
                "TeacherPortrait", st.imageUrl(str(t, "Img")), "BeginTime", date(a.begin(h)), "EndTime", date(a.end(h)),
                "LiveStatus", status, "Status", phase, "LiveCourseID", str(p, "ProductsId"),
                "IsRecord", str(live(h), "Replay").isEmpty() ? 0 : 1, "ActivityCover", st.imageUrl(str(p, "Img")),
                "ActivityDescription", str(p, "Intro"));
    }

    /** A live product as PPliveVipData / PPLiveChatRoomBean.Data. */
    private static Map<String, Object> liveCourse(Store st, CourseArea a, JsonObject p) {
        long first = Long.MAX_VALUE;
        long lastEnd = 0;
        long next = 0;
        int count = 0;
        int ended = 0;
        for (JsonObject h : a.liveHours()) {
            if (a.productOf.get(id(h)) != p) {
                continue;
            }
            count++;
            ended += a.phase(h) == 2 ? 1 : 0;
            first = Math.min(first, a.begin(h));
            lastEnd = Math.max(lastEnd, a.end(h));
            if (next == 0 && a.phase(h) != 2) {
                next = a.begin(h);
            }
        }
        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (JsonElement t : CourseArea.list(p, "TeacherIds")) {
            names.append(names.length() > 0 ? "、" : "").append(str(a.teachers.get(t.getAsString()), "Name"));
            ids.append(ids.length() > 0 ? "," : "").append(t.getAsString());
        }
        Map<String, Object> d = obj("Id", str(p, "ProductsId"), "Title", str(p, "Title"), "Img", st.imageUrl(str(p, "Img")),
                "Price", price(p, "Price"), "CurrentPrice", price(p), "CourseDetail", str(p, "Intro"), "ProductIntro", str(p, "Intro"),
                "Description", str(p, "Intro"), "TeacheNames", names.toString(), "TeacherIds", ids.toString(),
                "ActivityCount", count, "EndCount", ended, "Num", count, "ChatRoomId", str(p, "ChatRoomId"),
                "SaleMode", 2, "Status", 1, "ProductsType", num(p, "ProductsType"), "SysClassId", str(p, "ExamID"),
                "pBuy", a.buyers(p), "pHit", num(p, "pHit"));
        d.put("CourseBegin", date(count == 0 ? a.start : first));
        d.put("CourseEnd", date(count == 0 ? a.start : lastEnd));
        d.put("NextTime", next == 0 ? "" : date(next));
        return d;
    }

    /** The room's audience: the data set's base while on air plus who polled lately. */
    private static int watching(CourseArea a, Map<String, Map<String, Long>> polls, JsonObject h) {
        long now = System.currentTimeMillis();
        int n = a.phase(h) == 1 ? (int) num(live(h), "Members") : 0;
        for (long t : polls.getOrDefault(id(h), new LinkedHashMap<>()).values()) {
            n += now - t < WATCHING_MS ? 1 : 0;
        }
        return n;
    }

    private static long appointed(CourseArea a, JsonObject h) {
        long n = num(live(h), "Appointed");
        for (java.util.Set<String> mine : a.appointments.values()) {
            n += mine.contains(id(h)) ? 1 : 0;
        }
        return n;
    }

    /**
     * Two random UUIDs without their hyphens give 64 random hex characters, whereas a Tencent IM
     * UserSig is a token signed with the app's secret key that Tencent's servers check at login.
     */
    private static String signature() {
        return UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
    }

    /** The push time as the bank's answer times are written; any unreadable time counts from the start. */
    private static String since(String time) {
        String t = time.trim();
        try {
            long ms = t.contains("(") ? Long.parseLong(t.substring(t.indexOf('(') + 1, t.indexOf(')'))) : Long.parseLong(t);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
        } catch (RuntimeException e) {
            return t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? t : "";
        }
    }
}
