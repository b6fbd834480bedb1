/*
 * Part of the stand-in backend (see BackendServer): users. Register by phone with an SMS code,
 * log in, guest (visitor) login and guest-to-member, password reset and change, profile, avatar,
 * third-party login / bind / register, push tags, the user's badge counts.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

class UserArea {

    static void register(BackendServer s) {
        Store st = s.store;
        String user = "/app/user.ashx";

        s.on(user, "login", r -> {
            Store.User u = st.users.get(r.p("username"));
            if (u == null) {
                u = st.byMobile(r.p("username"));
            }
            if (u == null || u.IsVisitor || !u.Password.equals(r.p("password"))) {
                // The app shows the body as the message when it is not a login result.
                return "用户名或密码错误";
            }
            return loginResult(st, u);
        });
        s.on(user, "getcode", r -> {
            String mobile = r.p("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return Store.state(0, "手机号码格式不正确");
            }
            boolean exists = st.byMobile(mobile) != null;
            if ("bind".equals(r.p("type"))) {
                st.sendSms(mobile);
                return Store.state(exists ? 2 : 1, "验证码已发送");
            }
            if (exists) {
                return Store.state(0, "该手机号已注册");
            }
            st.sendSms(mobile);
            return Store.state(1, "验证码已发送");
        });
        s.on(user, "validatecode", r -> {
            if (!st.codeMatches(r.p("mobile"), r.p("code"))) {
                return Store.state(0, "验证码错误");
            }
            st.validated.put(r.p("mobile"), true);
            return Store.state(1, "验证成功");
        });
        s.on(user, "reg", r -> {
            String mobile = r.p("mobile");
            if (!Boolean.TRUE.equals(st.validated.get(mobile))) {
                return Store.state(0, "请先验证手机号");
            }
            if (r.p("username").isEmpty() || r.p("password").isEmpty()) {
                return Store.state(0, "用户名和密码不能为空");
            }
            if (st.users.containsKey(r.p("username"))) {
                return Store.state(0, "用户名已存在");
            }
            Store.User u = newUser(st, r.p("username"), r.p("password"), mobile);
            st.validated.remove(mobile);
            Map<String, Object> m = Store.state(1, "注册成功");
            m.put("Data", u.Username);
            m.put("Token", st.newToken(u));
            return m;
        });
        s.on(user, "visitorlogin", r -> {
            Store.User u = newUser(st, "yk" + System.nanoTime() % 100000000, "", null);
            u.IsVisitor = true;
            u.NickName = "游客";
            Map<String, Object> m = Store.state(1, "登录成功");
            m.put("Token", st.newToken(u));
            m.put("Data", detail(u));
            return m;
        });
        s.on(user, "visitorreg", r -> {
            String mobile = r.p("mobile");
            if (!st.codeMatches(mobile, r.p("code"))) {
                return Store.state(0, "验证码错误");
            }
            Store.User member = st.byMobile(mobile);
            Store.User guest = st.users.get(r.p("username"));
            if (member == null) {
                if (guest == null || !guest.IsVisitor) {
                    return Store.state(0, "游客账号不存在");
                }
                if (r.p("password").isEmpty()) {
                    return Store.state(0, "请输入密码");
                }
                guest.IsVisitor = false;
                guest.Mobile = mobile;
                guest.Password = r.p("password");
                member = guest;
            }
            st.smsCodes.remove(mobile);
            Map<String, Object> m = Store.state(1, "绑定成功");
            m.put("Data", member.Username);
            m.put("Token", st.newToken(member));
            return m;
        });
        s.on(user, "getbackpasswordcode", r -> {
            if (st.byMobile(r.p("mobile")) == null) {
                return Store.state(0, "该手机号未注册");
            }
            st.sendSms(r.p("mobile"));
            return Store.state(1, "验证码已发送");
        });
        s.on(user, "getbackpassword", r -> {
            Store.User u = st.byMobile(r.p("mobile"));
            if (u == null || !st.codeMatches(r.p("mobile"), r.p("code"))) {
                return Store.state(0, "验证码错误");
            }
            if (r.p("password").isEmpty()) {
                return Store.state(0, "密码不能为空");
            }
            u.Password = r.p("password");
            st.smsCodes.remove(r.p("mobile"));
            return Store.state(1, "密码已重置");
        });
        s.on(user, "modifypassword", r -> {
            Store.User u = st.users.get(r.p("username"));
            if (u == null || !u.Password.equals(r.p("oldpassword"))) {
                return Store.state(0, "原密码错误");
            }
            if (r.p("newpassword").isEmpty() || !r.p("newpassword").equals(r.p("newpassword2"))) {
                return Store.state(0, "两次输入的新密码不一致");
            }
            u.Password = r.p("newpassword");
            return Store.state(1, "修改成功");
        });
        s.on(user, "getdetail", r -> {
            Store.User u = st.users.get(r.p("username"));
            if (u == null) {
                return Store.state(0, "用户不存在");
            }
            Map<String, Object> m = Store.state(1, "成功");
            m.put("Data", detail(u));
            return m;
        });
        s.on(user, "modify", r -> {
            Store.User u = st.users.get(r.p("username"));
            if (u == null) {
                return Store.state(0, "用户不存在");
            }
            if (r.has("Sex")) {
                u.Sex = r.i("Sex", u.Sex);
            }
            if (r.has("NickName")) {
                if (r.p("NickName").trim().isEmpty()) {
                    return Store.state(0, "昵称不能为空");
                }
                u.NickName = r.p("NickName");
            }
            return Store.state(1, "修改成功");
        });
        s.on(user, "bind", r -> {
            Store.User u = st.users.get(r.p("Username"));
            if (u == null) {
                return Store.state(0, "用户不存在");
            }
            Store.User other = st.byThird(r.p("ThirdSign"), r.p("ThAccount"), r.p("unionid"));
            if (other != null && other != u) {
                return Store.state(0, "该微信已绑定其他账号");
            }
            third(u, r);
            return Store.state(1, "绑定成功");
        });
        s.on(user, "unbind", r -> {
            Store.User u = st.users.get(r.p("Username"));
            if (u == null || u.ThirdSign == null) {
                return Store.state(0, "未绑定");
            }
            u.ThirdSign = u.ThAccount = u.ThUserName = u.ThAccessToken = u.unionid = null;
            return Store.state(1, "解绑成功");
        });

        String third = "/app/third.ashx";
        s.on(third, "login", r -> {
            Store.User u = st.byThird(r.p("ThirdSign"), r.p("ThAccount"), r.p("unionid"));
            if (u == null) {
                Map<String, Object> m = Store.state(0, "暂无绑定用户");
                m.put("status", 2);
                m.put("bind", 3);
                return m;
            }
            Map<String, Object> m = loginResult(st, u);
            m.put("status", 1);
            m.put("bind", 1);
            return m;
        });
        s.on(third, "bind", r -> {
            Store.User u = st.users.get(r.p("Username"));
            if (u == null || u.IsVisitor || !u.Password.equals(r.p("Password"))) {
                return "用户名或密码错误";
            }
            third(u, r);
            return loginResult(st, u);
        });
        s.on(third, "reg", r -> {
            if (r.p("Username").isEmpty() || r.p("Password").isEmpty()) {
                return Store.state(0, "用户名和密码不能为空");
            }
            if (st.users.containsKey(r.p("Username"))) {
                return Store.state(0, "用户名已存在");
            }
            Store.User u = newUser(st, r.p("Username"), r.p("Password"), r.p("mobile").isEmpty() ? null : r.p("mobile"));
            third(u, r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("username", u.Username);
            data.put("Token", st.newToken(u));
            Map<String, Object> m = Store.state(1, "注册成功");
            m.put("Data", data);
            return m;
        });

        s.on("/app/HeadPic.ashx", r -> {
            Store.User u = st.users.get(r.p("username"));
            byte[] file = r.files.get("mFile");
            if (u == null || file == null || file.length == 0) {
                return Store.state(0, "上传失败");
            }
            String name = "head-" + u.Username + "-" + System.currentTimeMillis() + ".png";
            st.files.put(name, file);
            u.HeadPic = s.url() + "/files/" + name;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("HeadPic", u.HeadPic);
            Map<String, Object> m = Store.state(1, "上传成功");
            m.put("Data", data);
            return m;
        });
        // Stand-in for WeChat's sns/userinfo: the sign-in stand-in (UMShareAPI) hands out openid
        // "<platform>-openid" for the account "<platform>-user" with unionid "<platform>-unionid".
        s.on("/sns/userinfo", r -> {
            String account = r.p("openid").replaceFirst("-openid$", "");
            if (account.isEmpty() || r.p("access_token").isEmpty()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("errcode", 40003);
                m.put("errmsg", "invalid openid");
                return m;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("openid", r.p("openid"));
            m.put("nickname", account + "-user");
            m.put("unionid", account + "-unionid");
            return m;
        });
        s.on("/app/JPushTags.ashx", "add", r -> {
            if (!st.users.containsKey(r.p("Username"))) {
                return Store.state(0, "用户不存在");
            }
            StringBuilder tags = new StringBuilder();
            for (String id : r.p("SysClassIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    tags.append(tags.length() > 0 ? "," : "").append("exam_").append(id.trim().replace('-', '_'));
                }
            }
            synchronized (st.jpushTags) {
                st.jpushTags.add(r.p("Username") + "|" + r.p("RegistrationID") + "|" + tags);
            }
            Map<String, Object> m = Store.state(1, "成功");
            m.put("Data", tags.toString());
            return m;
        });
        // The Me tab's badge: what its notice, message and order rows hold unread.
        st.counters.put("AppUserState", u -> st.unread(u, "Inform") + st.unread(u, "Message") + st.unread(u, "Order"));
        s.on("/api/AppUserState/GetAppUserState", r -> {
            Store.User u = st.users.get(r.p("UserName"));
            if (u == null) {
                return Store.fail("用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (String k : new String[]{"Question", "Answer", "Comment", "Participation", "Order", "AppUserState", "Inform", "Analysis", "Message"}) {
                int count = st.unread(u.Username, k);
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("ShowState", count > 0 ? 2 : 0);
                c.put("Count", count);
                data.put(k, c);
            }
            return Store.result(data);
        });
    }

    private static Store.User newUser(Store st, String name, String password, String mobile) {
        Store.User u = new Store.User();
        u.Username = name;
        u.Password = password;
        u.Mobile = mobile;
        u.NickName = name;
        u.HeadPic = st.imageUrl("head");
        st.users.put(name, u);
        return u;
    }

    private static void third(Store.User u, Req r) {
        u.ThirdSign = r.p("ThirdSign");
        u.ThAccount = r.p("ThAccount");
        u.ThAccessToken = r.p("ThAccessToken");
        u.unionid = r.p("unionid");
        if (r.has("ThUserName")) {
            u.ThUserName = r.p("ThUserName");
        }
    }

    private static Map<String, Object> loginResult(Store st, Store.User u) {
        Map<String, Object> m = Store.state(1, "登录成功");
        m.put("ClientName", u.Username);
        m.put("Token", st.newToken(u));
        m.put("IsVisitor", u.IsVisitor);
        return m;
    }

    static Map<String, Object> detail(Store.User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Username", u.Username);
        d.put("NickName", u.NickName);
        d.put("Sex", u.Sex);
        d.put("Mobile", u.Mobile);
        d.put("HeadPic", u.HeadPic == null ? "" : u.HeadPic);
        d.put("IsVisitor", u.IsVisitor);
        d.put("ThirdSign", u.ThirdSign);
        d.put("ThAccount", u.ThAccount);
        d.put("ThUserName", u.ThUserName);
        d.put("TotalMoney", u.TotalMoney);
        d.put("CardMoney", 0);
        d.put("FS_Money", 0);
        d.put("RegTime", u.RegTime);
        return d;
    }
}
