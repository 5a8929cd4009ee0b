// Part of the stand-in for the app's API server, which can't be had here (see README, "Stand-ins").
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.ApiServer.on;
import static stubserver.Store.*;

/**
 * The study tab: categories (studyCats, Kind 1 video / 2 image-text, Extent 1 basic / 2 advanced),
 * their sub-types (subCats, sent as ConType), videos and image-texts, paid content, study logs.
 */
class Study {

    static void register() {
        on("Study/cataList", Study::cataList);
        on("Study/navigate", r -> ok("data", subCats(r.st, r.i("VideoType", 0))));
        on("Study/ImgTextList", r -> list(r, "imgTexts", "ImgTextType"));
        on("Study/videolist", Study::videoList);
        on("Study/more", r -> list(r, r.i("type", 1) == 2 ? "imgTexts" : "videos", null));
        on("Study/scoreDuc", Study::scoreDuc);
        on("Study/studyLog", Study::studyLog);
        on("Study/ImgTest", Study::imgTest);
        on("Study/ImgTextDetail", Study::imgTextDetail);
        on("Study/videoDetail", Study::videoDetail);
    }

    static String itemName(Store st, int conType) {
        return s(st.byId("subCats", conType), "ItemName");
    }

    /** IndexBean.DataBean.VideoBean (also HomePageBean's and MoreVideoBean's). */
    static JsonObject video(Store st, JsonObject v) {
        JsonObject o = copy(v, "ID", "VideoName", "ImgUrl", "VideoUrl", "VideoType", "ConType", "NeedScore", "Duration",
                "ViewNums", "CreateTime", "Summarize", "GetScore", "GetDuration");
        o.addProperty("videoUrl", s(v, "VideoUrl"));
        if (!v.has("Summarize")) o.addProperty("Summarize", s(v, "VideoName") + "：门店培训课程。");
        o.addProperty("ItemName", itemName(st, i(v, "ConType")));
        o.addProperty("ComNums", Forum.comments(st, Forum.VIDEO, i(v, "ID")));
        return o;
    }

    /** IndexBean.DataBean.ImgTextBean (also HomePageBean's and MoreImgTextBean's). */
    static JsonObject imgText(Store st, JsonObject t) {
        JsonObject o = copy(t, "ID", "ImgTextName", "ImgUrl", "ImgTextType", "NeedScore", "Duration", "GetDuration",
                "ViewNums", "CreateTime", "Summarize");
        o.addProperty("ItemName", itemName(st, i(t, "ConType")));
        if (!t.has("Summarize")) o.addProperty("Summarize", s(t, "ImgTextName") + "要点。");
        return o;
    }

    static List<JsonObject> subCats(Store st, int cat) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.all("subCats", c -> i(c, "Cat") == cat)) out.add(copy(c, "ID", "ItemName"));
        return out;
    }

    /** StudyBean: img and video, the categories of one Extent. */
    static Object cataList(ApiServer.Req r) {
        int extent = r.i("Extent", 1);
        List<JsonObject> img = new ArrayList<>(), video = new ArrayList<>();
        for (JsonObject c : r.st.all("studyCats", c -> i(c, "Extent") == extent))
            (i(c, "Kind") == 2 ? img : video).add(copy(c, "ID", "ItemName"));
        return ok("img", img, "video", video);
    }

    /** A page of videos or image-texts, by category (catKey) and ConType when sent. */
    static JsonObject list(ApiServer.Req r, String which, String catKey) {
        int cat = catKey == null ? 0 : r.i(catKey, 0), con = r.i("ConType", 0);
        List<JsonObject> l = r.st.all(which, x -> (cat == 0 || i(x, which.equals("videos") ? "VideoType" : "ImgTextType") == cat)
                && (con == 0 || i(x, "ConType") == con));
        l.sort(NEWEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : page(l, r)) out.add(which.equals("videos") ? video(r.st, x) : imgText(r.st, x));
        return ok("data", out);
    }

    /** VideoClassBean: the page of videos plus con, the category's sub-types (the tabs). */
    static Object videoList(ApiServer.Req r) {
        JsonObject o = list(r, "videos", "VideoType");
        o.add("con", j(subCats(r.st, r.i("VideoType", 0))));
        return o;
    }

    static JsonObject item(Store st, int type, int id) {
        return st.byId(type == 2 ? "imgTexts" : "videos", id);
    }

    static boolean paid(Store st, int uid, int id) {
        return st.first("paid", p -> i(p, "UserID") == uid && i(p, "DataID") == id) != null;
    }

    /** Before watching: 0 must pay NeedScore (and can), 1 paid before, 2 free, 3 not enough points. */
    static Object scoreDuc(ApiServer.Req r) {
        JsonObject x = item(r.st, r.i("type", 1), r.i("ID", 0));
        JsonObject u = r.st.user(r.uid());
        if (x == null || u == null) return err(4, "内容不存在");
        int need = i(x, "NeedScore");
        if (need == 0) return err(2, "免费");
        if (paid(r.st, r.uid(), i(x, "ID"))) return err(1, "已兑换");
        if (i(u, "CurScore") < need) return err(3, "积分不够");
        return ok("NeedScore", need);
    }

    /**
     * Type 1 video, 2 image-text; Duration in minutes (optional DeadTime, the place reached). The
     * item's GetScore is given once, when the time spent reaches its GetDuration.
     */
    static Object studyLog(ApiServer.Req r) {
        Store st = r.st;
        int uid = r.uid(), type = r.i("Type", 1), id = r.i("ID", 0);
        JsonObject x = item(st, type, id), u = st.user(uid);
        if (x == null || u == null) return err(1, "内容不存在");
        JsonObject rec = st.first("studyLogs", l -> i(l, "UserID") == uid && i(l, "DataID") == id);
        if (rec == null) rec = st.add("studyLogs", o("UserID", uid, "Type", type, "DataID", id, "Duration", 0, "Views", 0));
        int mins = i(rec, "Duration") + Math.max(0, r.i("Duration", 0));
        rec.addProperty("Duration", mins);
        rec.addProperty("Views", i(rec, "Views") + 1);
        rec.addProperty("CreateTime", now());
        rec.addProperty("DeadTime", r.s("DeadTime", String.format("%02d:%02d:00", mins / 60, mins % 60)));
        if (i(rec, "Got") == 0 && i(x, "GetScore") > 0 && mins >= i(x, "GetDuration")) {
            rec.addProperty("Got", 1);
            st.points(u, type == 2 ? 4 : 3, i(x, "GetScore"));
        }
        return ok();
    }

    /** ImgTestBean: the image-text's quiz and the user's latest sitting of it (0 when none). */
    static Object imgTest(ApiServer.Req r) {
        JsonObject t = r.st.byId("imgTexts", r.i("ID", 0));
        int exam = i(t, "ExamID");
        return ok("ExamID", exam, "ExamLogID", Exams.lastLog(r.st, r.uid(), exam));
    }

    /** The WebView page of one image-text (counts a view). */
    static Object imgTextDetail(ApiServer.Req r) {
        JsonObject t = r.st.byId("imgTexts", r.i("ID", 0));
        if (t == null) return ApiServer.html("图文不存在", "");
        t.addProperty("ViewNums", i(t, "ViewNums") + 1);
        String pdf = s(t, "Pdf").isEmpty() ? "" : "<p><a href=\"" + s(t, "Pdf") + "\">查看PDF资料</a></p>";
        return ApiServer.html(s(t, "ImgTextName"), "<img src=\"" + s(t, "ImgUrl") + "\" width=\"100%\"/>"
                + (t.has("Content") ? s(t, "Content") : "<p>" + s(t, "ImgTextName") + "：本篇介绍门店日常需要掌握的要点。</p>") + pdf);
    }

    /**
     * VideoDetailBean. The first open of a paid video takes its NeedScore (points detail type 8),
     * after scoreDuc let the user agree; 3 "积分不够" when the user can't pay.
     */
    static Object videoDetail(ApiServer.Req r) {
        Store st = r.st;
        int id = r.i("ID", 0), uid = r.uid();
        JsonObject v = st.byId("videos", id), u = st.user(uid);
        if (v == null || u == null) return err(1, "视频不存在");
        int need = i(v, "NeedScore");
        if (need > 0 && !paid(st, uid, id)) {
            if (i(u, "CurScore") < need) return err(3, "积分不够");
            st.points(u, 8, need);
            st.array("paid").add(o("UserID", uid, "DataID", id));
        }
        v.addProperty("ViewNums", i(v, "ViewNums") + 1);
        List<JsonObject> cs = st.all("comments", c -> i(c, "Kind") == Forum.VIDEO && i(c, "KindID") == id), comment = new ArrayList<>();
        cs.sort(NEWEST);
        for (JsonObject c : cs) {
            JsonObject o = st.who(copy(c, "ID", "Content", "CreateTime"), i(c, "UserID"));
            for (String k : new String[]{"UserID", "UserType", "Grade"}) o.addProperty(k, s(o, k));
            List<JsonObject> rs = new ArrayList<>();
            for (JsonObject x : st.all("replies", x -> i(x, "ComID") == i(c, "ID"))) {
                JsonObject w = st.who(new JsonObject(), i(x, "UserID"));
                rs.add(o("UserName", s(w, "UserName"), "UserImg", s(w, "UserImg"), "toUserName", s(st.user(i(x, "ToUserID")), "UserName"),
                        "CreateTime", s(x, "CreateTime"), "ReplyCont", s(x, "ReplyCont"), "type", 2, "ComID", s(x, "ComID")));
            }
            o.add("reply", j(rs));
            comment.add(o);
        }
        List<JsonObject> more = new ArrayList<>();
        for (JsonObject m : st.all("videos", m -> i(m, "VideoType") == i(v, "VideoType") && i(m, "ID") != id))
            if (more.size() < 4) more.add(copy(m, "ID", "VideoName", "ImgUrl"));
        int exam = i(v, "ExamID"), log = Exams.lastLog(st, uid, exam);
        return ok("data", video(st, v), "comment", comment, "more", more, "ExamID", exam, "ExamLogID", log,
                "ScoreStatus", log > 0 ? 1 : 0);
    }
}
