// Part of the stand-in for the app's API server, which can't be had here (see README, "Stand-ins").
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.ApiServer.on;
import static stubserver.Store.*;

/**
 * The circle: topics, comments (Index/comment for topics, new products and videos), replies,
 * likes, reports, uploads. Comments and likes carry Kind: 1 new product, 2 video, 3 topic. A
 * comment, reply or like on someone's topic leaves them a message (Index/message).
 */
class Forum {
    static final int PRODUCT = 1, VIDEO = 2, TOPIC = 3;

    static void register() {
        on("Forum/forumList", Forum::forumList);
        on("Forum/forumDetail", Forum::forumDetail);
        on("Forum/PostPost", Forum::post);
        on("Forum/Fabulous", r -> like(r, TOPIC, true));
        on("Forum/cancel", r -> like(r, TOPIC, false));
        on("Forum/Report", Forum::report);
        on("Forum/browse", Forum::browse);
        on("Forum/reply", Forum::reply);
        on("Index/comment", Forum::comment);
        on("Center/MyTopic", r -> topics(r, t -> i(t, "UserID") == r.uid(), NEWEST));
        on("Center/deleteTopic", Forum::deleteTopic);
        on("Upload/UploadFile", Forum::upload);
    }

    static List<String> imgs(JsonObject t) {
        List<String> l = new ArrayList<>();
        if (t.has("ImgUrl") && t.get("ImgUrl").isJsonArray())
            for (JsonElement e : t.getAsJsonArray("ImgUrl")) l.add(s(e.getAsJsonObject(), "ImgUrl"));
        return l;
    }

    static int likes(Store st, int kind, int id) {
        return st.count("likes", l -> i(l, "Kind") == kind && i(l, "KindID") == id);
    }

    static boolean liked(Store st, int kind, int id, int uid) {
        return st.first("likes", l -> i(l, "Kind") == kind && i(l, "KindID") == id && i(l, "UserID") == uid) != null;
    }

    static int comments(Store st, int kind, int id) {
        return st.count("comments", c -> i(c, "Kind") == kind && i(c, "KindID") == id);
    }

    /** HuaTiBean.DataBean; lous = whether the viewer liked it. */
    static JsonObject topic(Store st, JsonObject t, int viewer) {
        int id = i(t, "ID");
        JsonObject o = st.who(copy(t, "ID", "Content", "CreateTime", "ViewNums"), i(t, "UserID"));
        o.add("ImgUrl", t.has("ImgUrl") ? t.get("ImgUrl").deepCopy() : new JsonArray());
        o.addProperty("PraiseNums", likes(st, TOPIC, id));
        o.addProperty("ComNums", comments(st, TOPIC, id));
        o.addProperty("lous", liked(st, TOPIC, id, viewer) ? 1 : 0);
        return o;
    }

    static Object topics(ApiServer.Req r, java.util.function.Predicate<JsonObject> p, Comparator<JsonObject> order) {
        List<JsonObject> l = r.st.all("topics", p);
        l.sort(order);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : page(l, r)) out.add(topic(r.st, t, r.uid()));
        return ok("data", out);
    }

    /** Condition 1 newest, 2 hottest (likes + comments). */
    static Object forumList(ApiServer.Req r) {
        Store st = r.st;
        Comparator<JsonObject> hot = Comparator.comparingInt(
                (JsonObject t) -> likes(st, TOPIC, i(t, "ID")) + comments(st, TOPIC, i(t, "ID"))).reversed().thenComparing(NEWEST);
        return topics(r, null, r.i("Condition", 1) == 2 ? hot : NEWEST);
    }

    /** HuaTiXQBean: a page of comments (each with its Reply list) and MorePraise, the likers. */
    static Object forumDetail(ApiServer.Req r) {
        Store st = r.st;
        int id = r.i("ID", 0);
        List<JsonObject> cs = st.all("comments", c -> i(c, "Kind") == TOPIC && i(c, "KindID") == id);
        cs.sort(NEWEST);
        List<JsonObject> data = new ArrayList<>();
        for (JsonObject c : page(cs, r)) {
            JsonObject o = st.who(copy(c, "ID", "Content", "CreateTime"), i(c, "UserID"));
            List<JsonObject> rs = new ArrayList<>();
            for (JsonObject x : st.all("replies", x -> i(x, "ComID") == i(c, "ID"))) {
                JsonObject ro = st.who(copy(x, "ID", "ToUserID", "ReplyCont", "CreateTime"), i(x, "UserID"));
                ro.addProperty("ToUserName", s(st.user(i(x, "ToUserID")), "UserName"));
                rs.add(ro);
            }
            o.add("Reply", j(rs));
            data.add(o);
        }
        List<JsonObject> praise = new ArrayList<>();
        List<JsonObject> ls = st.all("likes", l -> i(l, "Kind") == TOPIC && i(l, "KindID") == id);
        for (int k = ls.size() - 1; k >= 0; k--) {
            JsonObject w = st.who(new JsonObject(), i(ls.get(k), "UserID"));
            w.remove("UserID");
            praise.add(w);
        }
        JsonObject res = st.byId("topics", id) == null ? err(1, "话题不存在") : ok();
        res.add("data", j(data));
        res.add("MorePraise", j(praise));
        return res;
    }

    /** ImgUrl: the JSON list [{"ImgUrl":path}] of files sent before to Upload/UploadFile. */
    static Object post(ApiServer.Req r) {
        JsonObject u = r.st.user(r.uid());
        if (u == null) return err(101, "账号未注册");
        JsonArray imgs = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(r.s("ImgUrl", "[]")).getAsJsonArray())
                imgs.add(o("ImgUrl", s(e.getAsJsonObject(), "ImgUrl")));
        } catch (Exception e) {
            return err(1, "图片参数有误");
        }
        String content = r.s("Content", "");
        if (content.isEmpty() && imgs.size() == 0) return err(1, "请输入内容");
        r.st.add("topics", o("UserID", r.uid(), "Content", content, "CreateTime", now(), "ImgUrl", imgs, "ViewNums", 0));
        r.st.points(u, 7, 2);
        return ok("message", "发表成功");
    }

    /** Likes on topics (Forum/Fabulous, cancel) and new products (Index/newFabulous, cancel). */
    static Object like(ApiServer.Req r, int kind, boolean add) {
        Store st = r.st;
        int id = r.i("ID", 0), uid = r.uid();
        JsonObject target = st.byId(kind == TOPIC ? "topics" : "products", id);
        if (target == null || st.user(uid) == null) return err(1, "内容不存在");
        boolean has = liked(st, kind, id, uid);
        if (!add) {
            if (!has) return err(1, "还没有点赞");
            st.remove("likes", l -> i(l, "Kind") == kind && i(l, "KindID") == id && i(l, "UserID") == uid);
            return ok();
        }
        if (has) return err(1, "已经点过赞了");
        st.array("likes").add(o("Kind", kind, "KindID", id, "UserID", uid));
        if (kind == TOPIC) {
            notify(st, i(target, "UserID"), uid, 3, id, 0, "");
            if (likes(st, TOPIC, id) >= 20 && i(target, "Award20") == 0) {
                target.addProperty("Award20", 1);
                st.points(st.user(i(target, "UserID")), 11, 20);
            }
        }
        return ok();
    }

    static void notify(Store st, int to, int from, int type, int topic, int comment, String text) {
        if (to == from || st.user(to) == null) return;
        st.add("messages", o("UserID", to, "FromID", from, "MesType", type, "KindID", topic, "CommentID", comment,
                "Text", text, "CreateTime", now(), "Read", 0));
    }

    static Object report(ApiServer.Req r) {
        int id = r.i("ID", 0), uid = r.uid();
        if (r.st.byId("topics", id) == null) return err(1, "话题不存在");
        if (r.st.first("reports", x -> i(x, "TopicID") == id && i(x, "UserID") == uid) != null) return err(1, "已举报过该话题");
        r.st.add("reports", o("TopicID", id, "UserID", uid, "CreateTime", now()));
        return ok("message", "举报成功");
    }

    static Object browse(ApiServer.Req r) {
        JsonObject t = r.st.byId("topics", r.i("ForumID", 0));
        if (t == null) return err(1, "话题不存在");
        t.addProperty("ViewNums", i(t, "ViewNums") + 1);
        return ok();
    }

    /** Type 1 product, 2 video, 3 topic. Answers a HuaTiXQBean / NewReviewBean shape (ret_code, data). */
    static Object comment(ApiServer.Req r) {
        Store st = r.st;
        int kind = r.i("Type", TOPIC), id = r.i("ID", 0), uid = r.uid();
        String content = r.s("Content", "");
        JsonObject u = st.user(uid);
        if (u == null) return err(101, "账号未注册");
        if (content.isEmpty()) return err(1, "评论内容不能为空");
        JsonObject target = st.byId(kind == PRODUCT ? "products" : kind == VIDEO ? "videos" : "topics", id);
        if (target == null) return err(1, "评论的内容不存在");
        JsonObject c = st.add("comments", o("Kind", kind, "KindID", id, "UserID", uid, "Content", content, "CreateTime", now()));
        if (kind == TOPIC) notify(st, i(target, "UserID"), uid, 1, id, i(c, "ID"), content);
        if (kind == PRODUCT) st.points(u, 5, 1);
        return ok("message", "评论成功", "data", new JsonArray());
    }

    /** RecallDialog: Type, ComID (the comment), ToUserID, ReplyCont. */
    static Object reply(ApiServer.Req r) {
        Store st = r.st;
        JsonObject c = st.byId("comments", r.i("ComID", 0));
        if (c == null) return err(1, "评论不存在");
        if (st.user(r.uid()) == null) return err(101, "账号未注册");
        String text = r.s("ReplyCont", "");
        if (text.isEmpty()) return err(1, "回复内容不能为空");
        int to = r.i("ToUserID", i(c, "UserID"));
        st.add("replies", o("ComID", i(c, "ID"), "UserID", r.uid(), "ToUserID", to, "ReplyCont", text, "CreateTime", now()));
        if (i(c, "Kind") == TOPIC) notify(st, to, r.uid(), 2, i(c, "KindID"), i(c, "ID"), text);
        return ok("message", "回复成功");
    }

    static Object deleteTopic(ApiServer.Req r) {
        int id = r.i("ForumID", 0);
        if (r.st.byId("topics", id) == null) return err(1, "删除失败");
        r.st.remove("topics", t -> i(t, "ID") == id);
        r.st.remove("comments", c -> i(c, "Kind") == TOPIC && i(c, "KindID") == id);
        r.st.remove("likes", c -> i(c, "Kind") == TOPIC && i(c, "KindID") == id);
        r.st.remove("messages", m -> i(m, "KindID") == id);
        return ok("message", "删除成功");
    }

    /** Keeps the file in memory under /Uploads/n.ext (served back by ApiServer); web_url is that path. */
    static Object upload(ApiServer.Req r) {
        String key = r.mFiles.containsKey("file") ? "file" : r.mFiles.isEmpty() ? null : r.mFiles.keySet().iterator().next();
        if (key == null) return err(1, "没有收到文件");
        String name = r.mFileNames.get(key).toLowerCase();
        String ext = name.matches(".*\\.(png|gif|jpeg|jpg)$") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        String path = "/Uploads/" + (r.st.mUploads.size() + 1) + ext;
        r.st.mUploads.put(path, r.mFiles.get(key));
        return ok("web_url", path);
    }
}
