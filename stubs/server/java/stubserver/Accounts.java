// Part of the stand-in for the app's API server, which can't be had here (see README, "Stand-ins").
package stubserver;

import com.google.gson.JsonObject;

import java.util.Random;

import static stubserver.ApiServer.on;
import static stubserver.Store.*;

/** User/login, validate, verification, ForgetPassword; Setting/modify_pwd, message_back. */
class Accounts {
    static final Random RND = new Random();

    static void register() {
        on("User/login", Accounts::login);
        on("User/validate", Accounts::validate);
        on("User/verification", Accounts::verification);
        on("User/ForgetPassword", Accounts::forgetPassword);
        on("Setting/modify_pwd", Accounts::modifyPwd);
        on("Setting/message_back", Accounts::messageBack);
    }

    /** LoginResultBean: data is one object; Random is a new token, the account's latest. */
    static Object login(ApiServer.Req r) {
        String acc = r.s("AccountNum", "");
        JsonObject u = r.st.first("users", x -> s(x, "AccountNum").equals(acc));
        if (u == null) return err(101, "账号未注册");
        if (!s(u, "PassWord").equals(r.s("PassWord", ""))) return err(99, "密码不正确");
        int first = i(u, "FirLogStatus");
        if (first == 0) r.st.points(u, 10, 10);
        String token = Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        u.addProperty("Random", token);
        u.addProperty("IMEI", r.s("IMEI", ""));
        u.addProperty("DeviceID", r.s("DeviceID", ""));
        JsonObject d = copy(u, "ID", "AccountNum", "UserName", "UserType", "ProvinceID", "CityID", "UserPhone",
                "Sex", "Age", "UserImg", "HisScore", "CurScore", "Random");
        d.addProperty("Grade", grade(u));
        d.addProperty("FirLogStatus", first);
        d.addProperty("Nums", r.st.count("topics", t -> i(t, "UserID") == i(u, "ID")));
        u.addProperty("FirLogStatus", 1);
        return ok("data", d);
    }

    /** LoginLimitUtils: ret_code 1 when the token is not the account's latest (logged in elsewhere). */
    static Object validate(ApiServer.Req r) {
        JsonObject u = r.st.user(r.uid());
        if (u == null) return err(1, "账号不存在");
        String token = r.s("Random", r.s("IMEI", ""));
        if (!token.equals(s(u, "Random"))) return err(1, "您的账号在另一点登录");
        return ok();
    }

    /** ForgetPwdActivity keeps the text between the first and last quote: the answer is a bare JSON string. */
    static Object verification(ApiServer.Req r) {
        String code = String.valueOf(1000 + RND.nextInt(9000));
        r.st.mCodes.put(r.s("phone", ""), code);
        return code;
    }

    /** HuaTiBean: isSuccess() or message. The app sends no code, so a code must have been issued. */
    static Object forgetPassword(ApiServer.Req r) {
        String phone = r.s("UserPhone", "");
        JsonObject u = r.st.first("users", x -> s(x, "UserPhone").equals(phone));
        if (u == null) return err(101, "该手机号未注册");
        String code = r.st.mCodes.get(phone);
        if (code == null) return err(1, "请先获取验证码");
        if (r.s("code") != null && !code.equals(r.s("code", ""))) return err(1, "验证码有误");
        String pwd = r.s("Password", "");
        if (pwd.length() < 6) return err(1, "请输入6位数的密码!");
        u.addProperty("PassWord", pwd);
        r.st.mCodes.remove(phone);
        return ok("message", "修改密码成功");
    }

    static Object modifyPwd(ApiServer.Req r) {
        JsonObject u = r.st.user(r.uid());
        if (u == null) return err(101, "账号未注册");
        if (!s(u, "PassWord").equals(r.s("pwd", ""))) return err(99, "原密码不正确");
        String n = r.s("new_pwd", "");
        if (n.isEmpty() || !n.equals(r.s("sure_pwd", ""))) return err(99, "两次输入的密码不一致");
        u.addProperty("PassWord", n);
        return ok();
    }

    static Object messageBack(ApiServer.Req r) {
        if (r.s("content", "").isEmpty()) return err(1, "请输入留言内容");
        r.st.add("feedback", o("UserID", r.uid(), "phone", r.s("phone", ""), "content", r.s("content", ""), "CreateTime", now()));
        return ok("message", "提交成功");
    }
}
