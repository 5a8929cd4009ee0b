// Part of the stand-in for the app's API server, which can't be had here (see README, "Stand-ins").
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.ApiServer.on;
import static stubserver.Store.*;

/** The home tab and what it opens: banners, hall of fame, messages, new products, stores, notices, search. */
class Home {

    static void register() {
        on("Index/index", Home::index);
        on("Index/HallOfFame", Home::hallOfFame);
        on("Index/MessageRead", Home::messageRead);
        on("Index/message", Home::message);
        on("Index/systemMessage", Home::systemMessage);
        on("Index/deleteMessage", Home::deleteMessage);
        on("Index/classify", r -> ok("data", r.st.all("productCats", null)));
        on("Index/newProducts", Home::newProducts);
        on("Index/newDetails", Home::newDetails);
        on("Index/newFabulous", r -> Forum.like(r, Forum.PRODUCT, true));
        on("Index/cancel", r -> Forum.like(r, Forum.PRODUCT, false));
        on("Index/newReview", Home::newReview);
        on("Index/storeDisplay", Home::storeDisplay);
        on("Index/storeDetails", Home::storeDetails);
        on("Index/storeJoin", Home::storeJoin);
        on("Activities/activity_list", Home::notices);
        on("Activities/activity_detail", Home::notice);
        on("Search/look", Home::search);
    }

    static List<JsonObject> newest(Store st, String list, int n) {
        List<JsonObject> l = st.all(list, null);
        l.sort(NEWEST);
        return l.subList(0, Math.min(n, l.size()));
    }

    /** HomePageBean. data.message is 0 while the user has unread messages (the red dot shows on 0). */
    static Object index(ApiServer.Req r) {
        Store st = r.st;
        int uid = r.uid();
        List<JsonObject> map = new ArrayList<>(), video = new ArrayList<>(), img = new ArrayList<>(),
                pro = new ArrayList<>(), store = new ArrayList<>();
        for (JsonObject b : st.all("banners", null)) map.add(b.deepCopy());
        for (JsonObject v : newest(st, "videos", 2)) video.add(Study.video(st, v));
        for (JsonObject t : newest(st, "imgTexts", 4)) img.add(Study.imgText(st, t));
        for (JsonObject p : newest(st, "products", 2)) pro.add(copy(p, "ID", "ProImg", "ProName"));
        for (JsonObject s : newest(st, "stores", 2)) store.add(copy(s, "ID", "SteImg", "SteName", "Address"));
        boolean unread = st.count("messages", m -> i(m, "UserID") == uid && i(m, "Read") == 0) > 0;
        int newId = 0;
        for (JsonObject p : st.all("products", null)) newId = Math.max(newId, i(p, "ID"));
        return ok("data", o("message", unread ? 0 : 1, "NewID", newId, "map", map, "video", video,
                "imgText", img, "NewProduct", pro, "store", store));
    }

    static Object hallOfFame(ApiServer.Req r) {
        List<JsonObject> us = r.st.all("users", null);
        us.sort(Comparator.comparingInt((JsonObject u) -> i(u, "CurScore")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : us) {
            JsonObject o = copy(u, "ID", "UserType", "CurScore", "area_name", "UserName", "pro_name", "city_name", "UserImg", "ShopName");
            o.addProperty("Grade", grade(u));
            out.add(o);
        }
        return ok("data", out);
    }

    static Object messageRead(ApiServer.Req r) {
        for (JsonObject m : r.st.all("messages", m -> i(m, "UserID") == r.uid())) m.addProperty("Read", 1);
        return ok("data", o("message", 1));
    }

    /** MyMessageBean: comments (MesType 1), replies (2) and likes (3) on the user's topics. */
    static Object message(ApiServer.Req r) {
        Store st = r.st;
        List<JsonObject> ms = st.all("messages", m -> i(m, "UserID") == r.uid() && st.byId("topics", i(m, "KindID")) != null);
        ms.sort(NEWEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : page(ms, r)) {
            JsonObject t = st.byId("topics", i(m, "KindID"));
            int tid = i(t, "ID"), type = i(m, "MesType");
            List<String> imgs = Forum.imgs(t);
            JsonObject d = st.who(o("Code", 0, "ID", i(m, "ID"), "MesType", type, "CommentID", i(m, "CommentID"),
                    "CreateTime", s(m, "CreateTime")), i(m, "FromID"));
            JsonObject res = o("Content", s(t, "Content"), "PraiseNums", Forum.likes(st, Forum.TOPIC, tid),
                    "ComNums", Forum.comments(st, Forum.TOPIC, tid), "ImgUrl", imgs);
            if (type == 1) {
                d.add("con_one", o("KindID", tid, "Content", s(m, "Text"), "res", res));
            } else if (type == 2) {
                res.addProperty("ImgUrl", imgs.isEmpty() ? "" : imgs.get(0));
                res.add("ImgUrl1", j(imgs));
                res.addProperty("VideoName", "");
                d.add("con_two", o("ComID", i(m, "CommentID"), "ReplyCont", s(m, "Text"), "ComType", 1, "KindID", tid, "rep", res));
            } else {
                d.add("con_three", o("PraiseType", 1, "LoserID", tid, "pra", res));
            }
            out.add(d);
        }
        return ok("data", out);
    }

    /** SysMseeageBean: this user's notices (Store gives each user a copy of those for everyone). */
    static Object systemMessage(ApiServer.Req r) {
        List<JsonObject> ms = r.st.all("sysMessages", m -> i(m, "UserID") == r.uid());
        ms.sort(NEWEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : ms) {
            JsonObject o = copy(m, "ID", "CreateTime", "SysContent", "MesImg");
            o.addProperty("Code", 0);
            out.add(o);
        }
        return ok("data", out);
    }

    /** ID: one id, or ids joined by commas (SysMessageAdapter sends "5,"). */
    static Object deleteMessage(ApiServer.Req r) {
        int n = 0;
        for (String id : r.s("ID", "").split(",")) {
            if (!id.trim().matches("\\d+")) continue;
            int k = Integer.parseInt(id.trim());
            n += r.st.count("messages", m -> i(m, "ID") == k) + r.st.count("sysMessages", m -> i(m, "ID") == k);
            r.st.remove("messages", m -> i(m, "ID") == k);
            r.st.remove("sysMessages", m -> i(m, "ID") == k);
        }
        return n > 0 ? ok("message", "删除成功") : err(1, "删除失败");
    }

    /** NewProductsBean for one category (ID), newest first. */
    static Object newProducts(ApiServer.Req r) {
        int cat = r.i("ID", 0);
        List<JsonObject> l = r.st.all("products", p -> cat == 0 || i(p, "Cat") == cat);
        l.sort(NEWEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : page(l, r)) {
            JsonObject o = copy(p, "ID", "ProImg", "ProName");
            o.addProperty("Protext", p.has("Protext") ? s(p, "Protext") : s(p, "ProName"));
            o.addProperty("ItemName", s(r.st.byId("productCats", i(p, "Cat")), "ItemName"));
            out.add(o);
        }
        return ok("data", out);
    }

    /** NewDetailsBean: data {Protext, Content, PraiseNums, ComNums, con = liked by the user}, img. */
    static Object newDetails(ApiServer.Req r) {
        int id = r.i("ID", 0);
        JsonObject p = r.st.byId("products", id);
        if (p == null) return err(1, "新品不存在");
        JsonObject d = copy(p, "Content");
        d.addProperty("Protext", p.has("Protext") ? s(p, "Protext") : s(p, "ProName"));
        d.addProperty("PraiseNums", Forum.likes(r.st, Forum.PRODUCT, id));
        d.addProperty("ComNums", Forum.comments(r.st, Forum.PRODUCT, id));
        d.addProperty("con", Forum.liked(r.st, Forum.PRODUCT, id, r.uid()) ? 1 : 0);
        return ok("data", d, "img", p.has("img") ? p.get("img") : j(java.util.Collections.singletonList(s(p, "ProImg"))));
    }

    /** NewReviewBean; an empty page answers 1 "暂无数据" as QuanBuPingLunActivity expects. */
    static Object newReview(ApiServer.Req r) {
        int id = r.i("ID", 0);
        List<JsonObject> l = r.st.all("comments", c -> i(c, "Kind") == Forum.PRODUCT && i(c, "KindID") == id);
        l.sort(NEWEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(l, r)) out.add(r.st.who(copy(c, "Content", "CreateTime"), i(c, "UserID")));
        return out.isEmpty() ? err(1, "暂无数据") : ok("data", out);
    }

    static Object storeDisplay(ApiServer.Req r) {
        List<JsonObject> l = r.st.all("stores", null);
        l.sort(NEWEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : page(l, r)) out.add(copy(s, "ID", "SteImg", "SteName", "Address"));
        return ok("data", out);
    }

    /** StoreDetailsBean: data.Content is shown as the store's name. */
    static Object storeDetails(ApiServer.Req r) {
        JsonObject s = r.st.byId("stores", r.i("ID", 0));
        if (s == null) return err(1, "门店不存在");
        return ok("data", o("Content", s(s, "SteName"), "Address", s(s, "Address"), "Dpc", s(s, "Dpc"), "Intro", s(s, "Content")),
                "ShopImg", s.has("ShopImg") ? s.get("ShopImg") : j(java.util.Collections.singletonList(s(s, "SteImg"))));
    }

    /** AddNewStoreAcitivity: UserID, SteName, Dpc, Address, Content (+ any uploaded images). Store managers only. */
    static Object storeJoin(ApiServer.Req r) {
        JsonObject u = r.st.user(r.uid());
        if (u == null || i(u, "UserType") != 3) return err(1, "只有店长可以添加新店");
        if (r.s("SteName", "").isEmpty() || r.s("Address", "").isEmpty()) return err(1, "请填写店名和地址");
        List<String> imgs = new ArrayList<>();
        for (String k : r.mFiles.keySet()) {
            String path = "/Uploads/" + (r.st.mUploads.size() + 1) + ".jpg";
            r.st.mUploads.put(path, r.mFiles.get(k));
            imgs.add(path);
        }
        JsonObject s = r.st.add("stores", o("SteName", r.s("SteName", ""), "Dpc", r.s("Dpc", ""), "Address", r.s("Address", ""),
                "Content", r.s("Content", ""), "UserID", r.uid(), "CreateTime", now()));
        if (imgs.isEmpty()) imgs.add("/Public/store/" + i(s, "ID") + ".png");
        s.addProperty("SteImg", imgs.get(0));
        s.add("ShopImg", j(imgs));
        return ok("message", "提交成功");
    }

    static Object notices(ApiServer.Req r) {
        List<JsonObject> l = r.st.all("notices", null);
        l.sort(NEWEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : page(l, r)) out.add(copy(n, "ID", "Title", "AcImg", "Describe", "CreateTime"));
        return ok("data", out);
    }

    /** GongGaoXiangQingBean. */
    static Object notice(ApiServer.Req r) {
        JsonObject n = r.st.byId("notices", r.i("ID", 0));
        if (n == null) return err(1, "公告不存在");
        return ok("data", copy(n, "ID", "Title", "AcImg", "Content", "CreateTime"));
    }

    /** SearchBean: searType 1 image-text, 2 video, 3 exam (type = exam Type), 4 new product, 5 notice. */
    static Object search(ApiServer.Req r) {
        String q = r.s("title", "");
        List<JsonObject> hits = new ArrayList<>();
        if (!q.isEmpty()) {
            String[][] src = {{"imgTexts", "ImgTextName", "1"}, {"videos", "VideoName", "2"}, {"exams", "Title", "3"},
                    {"products", "ProName", "4"}, {"notices", "Title", "5"}};
            for (String[] x : src)
                for (JsonObject e : r.st.all(x[0], e -> s(e, x[1]).contains(q)))
                    hits.add(o("ID", i(e, "ID"), "TitleName", s(e, x[1]), "searType", Integer.parseInt(x[2]), "type", i(e, "Type")));
        }
        return ok("data", page(hits, r));
    }
}
