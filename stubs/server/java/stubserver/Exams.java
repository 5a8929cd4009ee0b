// Part of the stand-in for the app's API server, which can't be had here (see README, "Stand-ins").
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.ApiServer.on;
import static stubserver.Store.*;

/**
 * Exams of every kind (exams.Type: 1 fun level, 2 monthly, 3 professional, 4 mock, 5 video quiz,
 * 6 image-text quiz), their questions (by id from "questions"), and the sittings (examLogs) that
 * grade the submitted answers against the stored keys. Situation: 0 unanswered, 1 right, 2 wrong.
 */
class Exams {

    static void register() {
        on("Index/monthlyTest", r -> exams(r, e -> i(e, "Type") == 2));
        on("Index/ProfessionalExamination", r -> exams(r, e -> i(e, "Type") == 3 && i(e, "QTypeID") == r.i("QTypeID", 0)));
        on("Index/MockExamList", r -> exams(r, e -> i(e, "Type") == 4 && i(e, "QTypeID") == r.i("QTypeID", 0)));
        on("Index/majorClass", r -> ok("data", r.st.all("examCats", c -> s(c, "CateItemID").equals(r.s("CateItemID", "")))));
        on("Index/monthSubject", Exams::subject);
        on("Index/exitExam", Exams::exitExam);
        on("Index/EvaluationReport", Exams::evaluationReport);
        on("Index/FullResolution", Exams::fullResolution);
        on("Interest/interestList", Exams::interestList);
        on("Interest/Assignment", Exams::assignment);
        on("Myinfo/exam_record", Exams::examRecord);
        on("Study/homework", Exams::homework);
        on("Study/homeworkAssign", Exams::homeworkAssign);
        on("Study/report", Exams::report);
    }

    static List<JsonObject> ques(Store st, JsonObject e) {
        List<JsonObject> l = new ArrayList<>();
        if (e != null && e.has("q")) for (JsonElement id : e.getAsJsonArray("q")) {
            JsonObject q = st.byId("questions", id.getAsInt());
            if (q != null) l.add(q);
        }
        return l;
    }

    static int tries(Store st, int uid, int exam) {
        return st.count("examLogs", l -> i(l, "UserID") == uid && i(l, "ExamID") == exam);
    }

    static int lastLog(Store st, int uid, int exam) {
        int id = 0;
        for (JsonObject l : st.all("examLogs", l -> i(l, "UserID") == uid && i(l, "ExamID") == exam)) id = Math.max(id, i(l, "ID"));
        return id;
    }

    static boolean passed(Store st, int uid, int exam) {
        return st.first("examLogs", l -> i(l, "UserID") == uid && i(l, "ExamID") == exam && i(l, "State") == 0) != null;
    }

    /** MonthTestBean: Numbers = the user's sittings; Nums and Num = question count. */
    static Object exams(ApiServer.Req r, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : r.st.all("exams", p)) {
            int n = ques(r.st, e).size();
            JsonObject o = copy(e, "ID", "Title", "Duration", "TotalScore", "AllowNums");
            o.addProperty("Numbers", tries(r.st, r.uid(), i(e, "ID")));
            o.addProperty("Nums", n);
            o.addProperty("Num", n);
            out.add(o);
        }
        return ok("data", page(out, r));
    }

    /** One question as TestBean / QuesBean read it; with the key and the user's answer when full. */
    static JsonObject question(JsonObject q, int exam, int no, JsonObject log) {
        JsonObject o = copy(q, "ID", "Question", "Type", "Img", "Option_one", "Option_two", "Option_three", "Option_four");
        o.addProperty("ExamID", exam);
        o.addProperty("Questionno", no);
        o.addProperty("Option_five", "");
        if (log != null) {
            o.addProperty("Answer", s(q, "Answer"));
            o.addProperty("Analyze", s(q, "Analyze"));
            o.addProperty("Result", s(log.getAsJsonObject("ans"), s(q, "ID")));
        }
        return o;
    }

    static String norm(String a) {
        String[] p = a.toUpperCase().replaceAll("[^A-Z]", "").split("");
        Arrays.sort(p);
        return String.join(",", p);
    }

    /** Grades local ([{"ID"|"QuestionID", "Answer"}]) against the keys and stores the sitting. */
    static JsonObject sit(ApiServer.Req r, JsonObject e) {
        Map<String, String> ans = new HashMap<>();
        try {
            for (JsonElement x : JsonParser.parseString(r.s("local", "[]")).getAsJsonArray()) {
                JsonObject a = x.getAsJsonObject();
                ans.put(s(a, a.has("QuestionID") ? "QuestionID" : "ID"), s(a, "Answer"));
            }
        } catch (Exception ignored) {
            // unreadable answers count as unanswered
        }
        List<JsonObject> qs = ques(r.st, e);
        JsonObject given = new JsonObject(), sit = new JsonObject();
        int right = 0;
        for (JsonObject q : qs) {
            String id = s(q, "ID"), g = norm(ans.getOrDefault(id, ""));
            int si = g.isEmpty() ? 0 : g.equals(norm(s(q, "Answer"))) ? 1 : 2;
            given.addProperty(id, g);
            sit.addProperty(id, si);
            if (si == 1) right++;
        }
        int total = i(e, "TotalScore") > 0 ? i(e, "TotalScore") : 100;
        int score = qs.isEmpty() ? 0 : Math.round(total * right / (float) qs.size());
        boolean pass = i(e, "Type") == 1 ? right == qs.size() : score * 100 >= total * 60;
        return r.st.add("examLogs", o("UserID", r.uid(), "ExamID", i(e, "ID"), "Type", i(e, "Type"), "Score", score,
                "State", pass ? 0 : 1, "Correct", right, "Total", qs.size(), "ans", given, "sit", sit, "CreateTime", now()));
    }

    static List<JsonObject> records(Store st, JsonObject log, boolean withResult) {
        List<JsonObject> out = new ArrayList<>();
        int no = 0;
        for (JsonObject q : ques(st, st.byId("exams", i(log, "ExamID")))) {
            String id = s(q, "ID");
            JsonObject o = o("ID", i(q, "ID"), "Questionno", ++no, "Situation", i(log.getAsJsonObject("sit"), id));
            if (withResult) o.addProperty("Result", s(log.getAsJsonObject("ans"), id));
            out.add(o);
        }
        return out;
    }

    /** TestCotentBean: the questions without their keys. */
    static Object subject(ApiServer.Req r) {
        JsonObject e = r.st.byId("exams", r.i("ExamID", 0));
        if (e == null) return err(1, "考试不存在");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : ques(r.st, e)) out.add(question(q, i(e, "ID"), out.size() + 1, null));
        return ok("data", out);
    }

    /** TestResultBean: Score, ExamLogID and the answer sheet. */
    static Object exitExam(ApiServer.Req r) {
        JsonObject e = r.st.byId("exams", r.i("ExamID", 0));
        if (e == null || r.st.user(r.uid()) == null) return err(1, "考试不存在");
        if (i(e, "AllowNums") > 0 && tries(r.st, r.uid(), i(e, "ID")) >= i(e, "AllowNums")) return err(99, "考试次数已用完");
        JsonObject log = sit(r, e);
        return ok("Score", s(log, "Score"), "ExamLogID", s(log, "ID"), "record", records(r.st, log, false));
    }

    /** TestRecordResultBean: Score, data [{Title, Nums}], record. */
    static Object evaluationReport(ApiServer.Req r) {
        JsonObject log = r.st.byId("examLogs", r.i("ExamLogID", 0));
        if (log == null) return err(1, "没有该考试记录");
        JsonObject e = r.st.byId("exams", i(log, "ExamID"));
        return ok("Score", i(log, "Score"), "data", Arrays.asList(o("Title", s(e, "Title"), "Nums", s(log, "Total"))),
                "record", records(r.st, log, false));
    }

    /** TestCotentBean with keys, analyses and the user's answers: all, one (QuestionID) or the wrong ones (Situation=1). */
    static Object fullResolution(ApiServer.Req r) {
        JsonObject log = r.st.byId("examLogs", r.i("ExamLogID", 0));
        if (log == null) return err(1, "没有该考试记录");
        int qid = r.i("QuestionID", 0);
        boolean wrong = r.i("Situation", 0) == 1;
        List<JsonObject> out = new ArrayList<>();
        int no = 0;
        for (JsonObject q : ques(r.st, r.st.byId("exams", i(log, "ExamID")))) {
            no++;
            if (qid != 0 && i(q, "ID") != qid) continue;
            if (wrong && i(log.getAsJsonObject("sit"), s(q, "ID")) == 1) continue;
            out.add(question(q, i(log, "ExamID"), no, log));
        }
        return out.isEmpty() ? err(1, wrong ? "没有错题" : "没有题目") : ok("data", out);
    }

    /** InterestingAnswerBean: the fun levels, State 1 once passed. */
    static Object interestList(ApiServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : r.st.all("exams", e -> i(e, "Type") == 1)) {
            JsonObject o = copy(e, "ID", "Title", "AwardScore");
            o.addProperty("State", passed(r.st, r.uid(), i(e, "ID")) ? 1 : 0);
            out.add(o);
        }
        return ok("data", out);
    }

    /** IntersetTestBean: 0 all right (AwardScore given), 99 not (num = wrong count), 102 passed before. */
    static Object assignment(ApiServer.Req r) {
        JsonObject e = r.st.byId("exams", r.i("ExamID", 0)), u = r.st.user(r.uid());
        if (e == null || u == null) return err(1, "关卡不存在");
        if (passed(r.st, r.uid(), i(e, "ID"))) return o("ret_code", 102, "message", "已经通关", "num", 0);
        JsonObject log = sit(r, e);
        int wrong = i(log, "Total") - i(log, "Correct");
        if (wrong > 0) return o("ret_code", 99, "message", "通关失败", "num", wrong);
        r.st.points(u, 2, i(e, "AwardScore"));
        return ok("message", "通关成功", "num", 0);
    }

    /** TextRecordBean: monthly, professional and mock sittings; Number = sittings of that exam. */
    static Object examRecord(ApiServer.Req r) {
        Store st = r.st;
        List<JsonObject> logs = st.all("examLogs", l -> i(l, "UserID") == r.uid() && i(l, "Type") >= 2 && i(l, "Type") <= 4);
        logs.sort(NEWEST);
        int major = 0, month = 0;
        for (JsonObject l : logs) {
            if (i(l, "Type") == 3) major++;
            if (i(l, "Type") == 2) month++;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : page(logs, r))
            list.add(o("ID", i(l, "ID"), "ExamID", i(l, "ExamID"), "ExamType", i(l, "Type"), "Title", s(st.byId("exams", i(l, "ExamID")), "Title"),
                    "Score", i(l, "Score"), "State", i(l, "State"), "CreateTime", s(l, "CreateTime"), "TotalNums", i(l, "Total"),
                    "Number", tries(st, r.uid(), i(l, "ExamID"))));
        return ok("data", o("total_time", logs.size(), "major_time", major, "month_time", month, "list", list));
    }

    /** KeHouXiaoCeBean: ques, without keys. */
    static Object homework(ApiServer.Req r) {
        JsonObject e = r.st.byId("exams", r.i("ExamID", 0));
        if (e == null) return err(1, "暂无试题");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : ques(r.st, e)) out.add(question(q, i(e, "ID"), out.size() + 1, null));
        return ok("ques", out);
    }

    /** KeHouTestResultBean: 0 passed, 1 not; AwardScore on the first pass (type 3 video, 4 image-text). */
    static Object homeworkAssign(ApiServer.Req r) {
        JsonObject e = r.st.byId("exams", r.i("ExamID", 0)), u = r.st.user(r.uid());
        if (e == null || u == null) return err(2, "暂无试题");
        boolean before = passed(r.st, r.uid(), i(e, "ID"));
        JsonObject log = sit(r, e);
        boolean pass = i(log, "State") == 0;
        if (pass && !before) r.st.points(u, r.i("Type", i(e, "Type") == 6 ? 4 : 3) == 4 ? 4 : 3, i(e, "AwardScore"));
        return o("ret_code", pass ? 0 : 1, "message", pass ? "通过" : "未通过", "ExamLogID", s(log, "ID"));
    }

    /** KeHouCePingBean: data {State, Score, AwardScore, TotalNums, CorrectNums}, res. */
    static Object report(ApiServer.Req r) {
        JsonObject log = r.st.byId("examLogs", r.i("ExamLogID", 0));
        if (log == null) return err(1, "没有该测评记录");
        JsonObject e = r.st.byId("exams", i(log, "ExamID"));
        return ok("data", o("State", i(log, "State"), "Score", i(log, "Score"), "AwardScore", i(log, "State") == 0 ? i(e, "AwardScore") : 0,
                "TotalNums", i(log, "Total"), "CorrectNums", i(log, "Correct")), "res", records(r.st, log, true));
    }
}
