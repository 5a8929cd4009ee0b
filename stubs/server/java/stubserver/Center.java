// Part of the stand-in for the app's API server, which can't be had here (see README, "Stand-ins").
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static stubserver.ApiServer.on;
import static stubserver.Store.*;

/** The "my" tab: profile, head image, points and the gift shop, study record, daily check-in. */
class Center {

    static void register() {
        on("Center/index", Center::index);
        on("Center/replaceImg", Center::replaceImg);
        on("Center/MyPoints", Center::myPoints);
        on("Center/ExchangeGoods", Center::exchange);
        on("Center/MyExchange", Center::myExchange);
        on("Center/Detailed", Center::detailed);
        on("Center/goodsDetail", Center::goodsDetail);
        on("Myinfo/study_record", Center::studyRecord);
        on("User/signIn", Center::signIn);
        on("User/Record", Center::record);
    }

    /** PersenterCenterBean: data is a one-element list; num = the user's topics. */
    static Object index(ApiServer.Req r) {
        JsonObject u = r.st.user(r.uid());
        if (u == null) return err(101, "账号未注册");
        JsonObject d = copy(u, "AccountNum", "UserName", "UserImg", "UserType", "CurScore");
        d.addProperty("Grade", grade(u));
        d.addProperty("num", r.st.count("topics", t -> i(t, "UserID") == r.uid()));
        return ok("data", Arrays.asList(d));
    }

    static Object replaceImg(ApiServer.Req r) {
        JsonObject u = r.st.user(r.uid());
        if (u == null) return err(101, "账号未注册");
        if (r.s("UserImg", "").isEmpty()) return err(1, "图片地址为空");
        u.addProperty("UserImg", r.s("UserImg", ""));
        return ok("message", "更换头像成功");
    }

    /** MyScoreBean: data [{HisScore earned, CurScore left, LeftScore spent}] and a page of Goods. */
    static Object myPoints(ApiServer.Req r) {
        JsonObject u = r.st.user(r.uid());
        if (u == null) return err(101, "账号未注册");
        JsonObject d = o("HisScore", i(u, "HisScore"), "CurScore", i(u, "CurScore"), "LeftScore", i(u, "HisScore") - i(u, "CurScore"));
        return ok("data", Arrays.asList(d), "Goods", page(r.st.all("goods", null), r));
    }

    static Object exchange(ApiServer.Req r) {
        JsonObject u = r.st.user(r.uid()), g = r.st.byId("goods", r.i("GoodsID", 0));
        if (u == null || g == null) return err(1, "商品不存在");
        if (i(u, "CurScore") < i(g, "Score")) return err(1, "积分不足,无法兑换");
        r.st.points(u, 6, i(g, "Score"));
        r.st.add("exchanges", o("UserID", r.uid(), "GoodsID", i(g, "ID"), "CreateTime", now(), "Status", 0));
        return ok("message", "兑换成功");
    }

    /** MyExchangeBean, newest first. */
    static Object myExchange(ApiServer.Req r) {
        List<JsonObject> l = r.st.all("exchanges", x -> i(x, "UserID") == r.uid());
        l.sort(NEWEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : page(l, r)) {
            JsonObject o = copy(r.st.byId("goods", i(x, "GoodsID")), "GoodsName", "Score", "PrimaryScore", "GoodsImg");
            o.add("CreateTime", x.get("CreateTime"));
            o.add("Status", x.get("Status"));
            out.add(o);
        }
        return ok("data", out);
    }

    /** ScoreDetailBean: the user's points lines, newest first (Date yyyy-MM-dd). */
    static Object detailed(ApiServer.Req r) {
        List<JsonObject> l = r.st.all("ledger", x -> i(x, "UserID") == r.uid());
        l.sort(Comparator.comparing((JsonObject x) -> s(x, "Date")).thenComparing(x -> i(x, "ID")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : l) out.add(o("Date", s(x, "Date").substring(0, 10), "Type", i(x, "Type"), "Score", i(x, "Score")));
        return ok("data", out);
    }

    /** The WebView page of one gift. */
    static Object goodsDetail(ApiServer.Req r) {
        JsonObject g = r.st.byId("goods", r.i("ID", 0));
        if (g == null) return ApiServer.html("商品不存在", "");
        return ApiServer.html(s(g, "GoodsName"), "<img src=\"" + s(g, "GoodsImg") + "\" width=\"100%\"/><p>" + s(g, "Content")
                + "</p><p>兑换积分: " + s(g, "Score") + " (原价 " + s(g, "PrimaryScore") + ")</p>");
    }

    /**
     * StudioRecordBean: the user's study logs, newest first; times in minutes. A line's ID is the
     * video's or image-text's ID, since StickyGridAdapter opens the content with getID().
     */
    static Object studyRecord(ApiServer.Req r) {
        Store st = r.st;
        List<JsonObject> l = st.all("studyLogs", x -> i(x, "UserID") == r.uid());
        l.sort(NEWEST);
        int video = 0, img = 0;
        for (JsonObject x : l) if (i(x, "Type") == 1) video += i(x, "Duration"); else img += i(x, "Duration");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : page(l, r)) {
            int id = i(x, "DataID");
            JsonObject o = o("ID", id, "UserID", r.uid(), "Type", i(x, "Type"), "DataID", id, "DeadTime", s(x, "DeadTime"),
                    "Duration", i(x, "Duration"), "CreateTime", s(x, "CreateTime"), "status", 1);
            if (i(x, "Type") == 1) {
                JsonObject v = st.byId("videos", id);
                o.add("VideoName", j(s(v, "VideoName")));
                o.add("VideoUrl", j(s(v, "VideoUrl")));
                o.addProperty("VideoType", i(v, "VideoType"));
                o.add("video_imgurl", j(s(v, "ImgUrl")));
                o.addProperty("video_viewnum", i(x, "Views"));
            } else {
                JsonObject t = st.byId("imgTexts", id);
                o.add("ImgTextName", j(s(t, "ImgTextName")));
                o.add("img_imgurl", j(s(t, "ImgUrl")));
                o.add("ImgTextType", j(s(t, "ImgTextType")));
                o.add("ConType", j(s(t, "ConType")));
                o.add("img_viewnum", j(s(x, "Views")));
            }
            out.add(o);
        }
        return ok("data", o("total_time", video + img, "video_time", video, "img_time", img, "list", out));
    }

    /** Days in a row (1..7, then again from 1) as of the last check-in, or 0 when the run broke. */
    static int daysInRow(JsonObject u) {
        String last = s(u, "SignDate");
        last = last.length() >= 10 ? last.substring(0, 10) : "";
        return last.equals(today()) || last.equals(day(-1)) ? (i(u, "Streak") - 1) % 7 + 1 : 0;
    }

    /** Check-in: gives Sort points (14 on the 7th day). 99 when done today already. */
    static Object signIn(ApiServer.Req r) {
        JsonObject u = r.st.user(r.uid());
        if (u == null) return err(101, "账号未注册");
        if (s(u, "SignDate").startsWith(today())) return err(99, "今天已经签到过了");
        int streak = s(u, "SignDate").startsWith(day(-1)) ? i(u, "Streak") + 1 : 1;
        u.addProperty("SignDate", now());
        u.addProperty("Streak", streak);
        int sort = daysInRow(u);
        r.st.points(u, 1, sort == 7 ? 14 : sort);
        return ok("message", "签到成功", "Sort", sort, "con", 1);
    }

    /** SignRecordBean: Sort = days in a row, con = 1 when checked in today. */
    static Object record(ApiServer.Req r) {
        JsonObject u = r.st.user(r.uid());
        if (u == null) return err(101, "账号未注册");
        return ok("Sort", daysInRow(u), "con", s(u, "SignDate").startsWith(today()) ? 1 : 0);
    }
}
