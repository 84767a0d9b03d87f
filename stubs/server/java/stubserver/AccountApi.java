package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Auth;

/**
 * Start-up and account endpoints: SMS captchas, login (password, SMS code, WeChat), register and
 * WeChat bind, account clash, token refresh, logout, user info and its updates, and the legacy
 * WeChat-client bind.
 */
public class AccountApi implements StubServer.Api {

    private static final String LOGIN = "login";
    private static final String REGISTER = "register";
    private static final String UPDATE_PASSWORD = "updatePassword";
    private static final String WX_BIND = "wxBind";
    /** the profile fields that user/update changes */
    private static final String[] EDITABLE = {"name", "email", "birthday", "sex", "signature"};
    /** WeChat's profile fields that user/updateWxUserInfo copies */
    private static final String[] WX_FIELDS = {"avatar", "city", "country", "language", "name", "province", "sex"};

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        s.newApi("sendCaptchaBeforeLogin", Auth.NONE, true, r -> sendCaptcha(r, LOGIN));
        s.newApi("sendCaptchaBeforeRegister", Auth.NONE, true, r -> sendCaptcha(r, REGISTER));
        s.newApi("user/sendCaptchaBeforeUpdatePassword", Auth.NONE, true, r -> sendCaptcha(r, UPDATE_PASSWORD));
        s.newApi("login", Auth.NONE, true, this::login);
        s.newApi("register", Auth.NONE, true, this::register);
        s.newApi("resolveAccountConflict", Auth.NONE, true, this::resolveConflict);
        s.newApi("refreshToken", Auth.NONE, false, this::refreshToken);
        s.newApi("logout", Auth.REQUIRED, false, r -> {
            store.endSession(r.session);
            return Reply.ok(null);
        });
        s.newApi("user/info", Auth.REQUIRED, false, this::info);
        s.newApi("user/update", Auth.REQUIRED, true, r -> copy(r, EDITABLE));
        s.newApi("user/updateWxUserInfo", Auth.REQUIRED, true, r -> copy(r, WX_FIELDS));
        s.newApi("user/updatePassword", Auth.OPTIONAL, true, this::updatePassword);
        s.newApi("user/uploadAvatar", Auth.REQUIRED, false, this::uploadAvatar);
        s.newApi("user/unbind", Auth.REQUIRED, false, r -> {
            r.user.profile.put("wxClientOpenid", "");
            r.user.profile.put("wxUnionid", "");
            return Reply.ok(null);
        });
        s.newApi("user/bindWx", Auth.REQUIRED, true, this::bindWx);
        s.newApi("user/getUserByTcUserId", Auth.REQUIRED, true, this::userByTcUserId);
        s.newApi("tencentcloud/genTestUserSig", Auth.REQUIRED, false,
                r -> Reply.ok(store.sig(r.user.profile.getString("tcUserId"))));
        s.legacyApi("getQuickLoginVerCode", r -> {
            if (r.param("mobile").isEmpty()) return Reply.legacy(1, "手机号不能为空", null);
            store.sendCaptcha(WX_BIND, r.param("mobile"));
            return Reply.legacy(0, "验证码已发送", null);
        });
        s.legacyApi("newBindWXClient", this::legacyBindWx);
        s.legacyApi("invalidateAccount", this::invalidateAccount);
        s.legacyApi("invite", this::invite);
    }

    /** Cancel an account (legacy, by userid): the user and its sessions are removed. */
    private Reply invalidateAccount(Request r) {
        Store.User u = userOf(r.param("userid"));
        if (u == null) return Reply.legacy(1, "用户不存在", null);
        store.deleteUser(u);
        return Reply.legacy(0, "帐号已注销", null);
    }

    /** Invite a friend's number (legacy): kept in the "invite" table, the inviter's count goes up. */
    private Reply invite(Request r) {
        Store.User u = userOf(r.param("userid"));
        String mobile = r.param("mobile");
        if (u == null) return Reply.legacy(1, "请先登录", null);
        if (!mobile.matches("\\d{8,11}")) return Reply.legacy(1, "手机号格式不正确", null);
        if (store.userByMobile(mobile) != null) return Reply.legacy(1, "该手机号已注册", null);
        for (JSONObject row : store.table("invite")) {
            if (mobile.equals(row.getString("mobile"))) return Reply.legacy(1, "该手机号已被邀请", null);
        }
        JSONObject row = new JSONObject(true);
        row.put("userid", u.id);
        row.put("mobile", mobile);
        store.insert("invite", row);
        u.profile.put("inviteNum", u.profile.getIntValue("inviteNum") + 1);
        return Reply.legacy(0, "邀请成功", null);
    }

    private Store.User userOf(String userid) {
        try {
            return store.user(Long.parseLong(userid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Reply sendCaptcha(Request r, String purpose) {
        String mobile = r.param("mobile");
        if (mobile.isEmpty()) return Reply.fail("手机号不能为空");
        // SMS login registers a new number, so only the password reset needs an account
        if (purpose.equals(UPDATE_PASSWORD) && store.userByMobile(mobile) == null) {
            return Reply.fail("该手机号未注册");
        }
        store.sendCaptcha(purpose, mobile);
        return Reply.ok(null);
    }

    private Reply login(Request r) {
        String mobile = r.param("mobile");
        switch (r.param("loginType")) {
            case "1": {
                Store.User u = store.userByMobile(mobile);
                if (u == null) return Reply.fail("该手机号未注册");
                if (!store.checkPassword(u, r.param("pwd"))) return Reply.fail("手机号或密码错误");
                return Reply.ok(otherProfile(u, false));
            }
            case "4": {
                if (!store.useCaptcha(LOGIN, mobile, r.param("captcha"))) return Reply.fail("验证码错误或已过期");
                Store.User u = store.userByMobile(mobile);
                boolean created = u == null;
                if (created) u = store.createUser(mobile);
                return Reply.ok(otherProfile(u, created));
            }
            case "2": {
                String openid = r.param("wxClientOpenid");
                String unionid = r.param("wxUnionid");
                if (openid.isEmpty() && unionid.isEmpty()) return Reply.fail("微信授权信息为空");
                List<Store.User> owners = store.usersByWx(openid, unionid);
                if (owners.isEmpty()) return Reply.of(Reply.BIND_WX, "请绑定手机号", null);
                if (owners.size() > 1) {
                    List<JSONObject> profiles = new ArrayList<>();
                    for (Store.User u : owners) profiles.add(u.profile);
                    return Reply.of(Reply.ACCOUNT_CLASH, "该微信关联了多个账号，请选择保留的手机号", profiles);
                }
                return Reply.ok(otherProfile(owners.get(0), false));
            }
            default:
                return Reply.fail("不支持的登录方式");
        }
    }

    /** Register a number (registerType 2: with the WeChat that asked); a known number is bound. */
    private Reply register(Request r) {
        String mobile = r.param("mobile");
        if (mobile.isEmpty()) return Reply.fail("手机号不能为空");
        if (!store.useCaptcha(REGISTER, mobile, r.param("captcha"))) return Reply.fail("验证码错误或已过期");
        Store.User u = store.userByMobile(mobile);
        boolean created = u == null;
        if (created) u = store.createUser(mobile);
        if ("2".equals(r.param("registerType"))) {
            u.profile.put("wxClientOpenid", r.param("wxClientOpenid"));
            u.profile.put("wxUnionid", r.param("wxUnionid"));
        }
        return Reply.ok(otherProfile(u, created));
    }

    /** The chosen number keeps the WeChat, the other accounts lose it; the chosen one logs in. */
    private Reply resolveConflict(Request r) {
        String openid = r.param("wxClientOpenid");
        String unionid = r.param("wxUnionid");
        Store.User keep = null;
        List<Store.User> owners = store.usersByWx(openid, unionid);
        for (Store.User u : owners) {
            if (u.mobile().equals(r.param("mobile"))) keep = u;
        }
        if (keep == null) return Reply.fail("该手机号未关联此微信");
        for (Store.User u : owners) {
            if (u != keep) {
                u.profile.put("wxClientOpenid", "");
                u.profile.put("wxUnionid", "");
            }
        }
        return Reply.ok(otherProfile(keep, false));
    }

    /** Authorization carries the refresh token: a live one gets a new pair, any other 901. */
    private Reply refreshToken(Request r) {
        Store.Session s = store.byRefreshToken(r.bearer());
        if (s == null || s.refreshExpires < System.currentTimeMillis() || store.user(s.userId) == null) {
            return Reply.of(Reply.REFRESH_INVALID, "登录已失效，请重新登录", null);
        }
        store.renew(s);
        JSONObject tokens = new JSONObject(true);
        tokens.put("accessToken", s.accessToken);
        tokens.put("refreshToken", s.refreshToken);
        return Reply.ok(tokens);
    }

    private Reply updatePassword(Request r) {
        String mobile = r.param("mobile");
        Store.User u = store.userByMobile(mobile);
        if (u == null) return Reply.fail("该手机号未注册");
        if (r.user != null && r.user != u) return Reply.fail("只能修改本账号的密码");
        if (r.param("password").length() < 6) return Reply.fail("密码至少6位");
        if (!store.useCaptcha(UPDATE_PASSWORD, mobile, r.param("captcha"))) return Reply.fail("验证码错误或已过期");
        store.setPassword(u, r.param("password"));
        return Reply.ok(null);
    }

    private Reply copy(Request r, String[] fields) {
        for (String f : fields) {
            String v = r.param(f);
            if (!v.isEmpty()) r.user.profile.put(f, v);
        }
        return Reply.ok(r.user.profile);
    }

    private Reply uploadAvatar(Request r) {
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            if (f.getKey().startsWith("file:")) {
                String name = store.putFile("avatar-" + r.user.id, f.getKey().substring(5), f.getValue());
                String url = r.origin() + "/files/" + name;
                r.user.profile.put("avatar", url);
                return Reply.ok(url);
            }
        }
        return Reply.fail("请选择图片");
    }

    private Reply bindWx(Request r) {
        String unionid = r.param("wxUnionid");
        if (unionid.isEmpty()) return Reply.fail("微信授权信息为空");
        for (Store.User u : store.usersByWx("", unionid)) {
            if (u != r.user) return Reply.fail("该微信已绑定其他账号");
        }
        r.user.profile.put("wxUnionid", unionid);
        if (!r.param("wxClientOpenid").isEmpty()) r.user.profile.put("wxClientOpenid", r.param("wxClientOpenid"));
        return Reply.ok(null);
    }

    /** The caller's profile; with userid, that user's profile as the caller sees it (self, follow, counts). */
    private Reply info(Request r) {
        if (r.param("userid").isEmpty()) return Reply.ok(r.user.profile);
        Store.User u = store.user(r.intParam("userid", -1));
        if (u == null) return Reply.fail("用户不存在");
        return Reply.ok(ForumApi.profile(store, u, r.user.id));
    }

    private Reply userByTcUserId(Request r) {
        for (Store.User u : store.users()) {
            JSONObject p = u.profile;
            if (p.getString("tcUserId").equals(r.param("tcUserId"))) {
                JSONObject copy = new JSONObject(p);
                copy.put("self", u == r.user ? "1" : "0");
                return Reply.ok(copy);
            }
        }
        return Reply.fail("用户不存在");
    }

    /** Legacy bind of a WeChat client by SMS code: 0 = a known number bound, 1 = a new account. */
    private Reply legacyBindWx(Request r) {
        String mobile = r.param("mobile");
        if (!store.useCaptcha(WX_BIND, mobile, r.param("vercode"))) return Reply.legacy(2, "验证码错误或已过期", null);
        Store.User u = store.userByMobile(mobile);
        boolean created = u == null;
        if (created) u = store.createUser(mobile);
        u.profile.put("wxClientOpenid", r.param("wx_client_openid"));
        JSONObject p = u.profile;
        JSONObject m = new JSONObject(true);
        m.put("userid", String.valueOf(u.id));
        m.put("mobile", mobile);
        m.put("username", p.getString("name"));
        m.put("avatar", p.getString("avatar"));
        m.put("email", p.getString("email"));
        m.put("district", p.getString("district"));
        m.put("fyAccountId", "fy" + u.id);
        m.put("fyAccountPwd", store.sig("fy" + u.id).substring(0, 8));
        m.put("easemob_username", "tlt_" + u.id);
        m.put("easemob_password", store.sig("tlt_" + u.id).substring(0, 8));
        m.put("remainingMinutes", p.getIntValue("remainingMinutes"));
        m.put("balance", p.getFloatValue("balance"));
        m.put("vipLevel", "0");
        m.put("bonusPoints", p.getIntValue("bonusPoints"));
        return Reply.legacy(created ? 1 : 0, "绑定成功", m);
    }

    /** What a login answers (the app's OtherProfile): a new session's tokens and the account's ids. */
    private JSONObject otherProfile(Store.User u, boolean newUser) {
        Store.Session s = store.startSession(u);
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("accessToken", s.accessToken);
        o.put("refreshToken", s.refreshToken);
        o.put("tcUserId", u.profile.getString("tcUserId"));
        o.put("tlsSig", u.profile.getString("userSig"));
        o.put("fyAccountId", "fy" + u.id);
        o.put("easemobUsername", "tlt_" + u.id);
        o.put("easemobPassword", store.sig("tlt_" + u.id).substring(0, 8));
        o.put("newUser", newUser ? "1" : "0");
        return o;
    }
}
