package com.melbebex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.UUID;

/**
 * Part of the server stand-in: the app's own accounts (phone or email with password or code).
 * Sending a code keeps it and prints it in the log ("code for ACCOUNT: 123456"), as an SMS or mail
 * would carry it. Third-party and one-key sign-in answer "not signed in".
 */
final class AccountEndpoints {

    static final int WRONG_CODE = 1001;
    static final int WRONG_PASSWORD = 1002;
    static final int ACCOUNT_EXISTS = 1003;
    static final int NO_ACCOUNT = 1004;

    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static void register(StandInServer server) {
        server.route("/api/user/sendVerifyCodeForPrints", call -> sendCode(call, call.required("phone")));
        // with no email named, the code goes to the email of the account of that phone
        server.route("/api/login/sendEmailVerifyCode", call -> {
            String email = call.param("email");
            return sendCode(call, email != null ? email : account(call, call.required("phone")).getString("email"));
        });
        server.route("/api/login/checkVerifyCode", call -> {
            checkCode(call, call.required("account"), call.required("code"), false);
            return true;
        });
        server.route("/api/login/checkEmailVerifyCodeByPhone", call -> {
            JSONObject user = account(call, call.required("phone"));
            checkCode(call, user.getString("email"), call.required("emailCode"), false);
            return true;
        });
        server.route("/api/login/isUserNameValid",
                call -> call.store().find("user", "account", call.required("username")) == null);
        server.route("/api/user/register", AccountEndpoints::registerAccount);
        server.route("/api/user/account/login", AccountEndpoints::passwordLogin);
        server.route("/api/user/code/login", AccountEndpoints::codeLogin);
        server.route("/api/user/logged", call -> userInfo(call.user()));
        server.route("/api/user/resetPwd", call -> {
            String account = call.required("account");
            checkCode(call, account, call.required("code"), true);
            account(call, account).put("password", call.required("password"));
            return "";
        });
        server.route("/api/login/resetPwdByEmail", call -> {
            JSONObject user = account(call, call.param("email", call.param("phone")));
            checkCode(call, user.getString("email"), call.required("emailCode"), true);
            user.put("password", call.required("password"));
            return "";
        });
        server.route("/api/login/resetEmailAndPwd", call -> {
            JSONObject user = account(call, call.required("phone"));
            checkCode(call, user.getString("phone"), call.required("smsCode"), true);
            checkCode(call, call.required("email"), call.required("emailCode"), true);
            user.put("email", call.required("email"));
            user.put("password", call.required("password"));
            return "";
        });
        server.route("/api/login/isUserEmailSet", call -> {
            JSONObject answer = new JSONObject();
            answer.put("email", account(call, call.required("phone")).getString("email"));
            return answer;
        });
        server.route("/api/user/account/logoff", call -> {
            JSONObject user = call.user();
            call.store().remove("user", user.getLongValue("id"));
            for (JSONObject session : call.store().owned("token", user)) {
                call.store().remove("token", session.getLongValue("id"));
            }
            return "";
        });
        server.route("/api/user/unbindSocialAccount", call -> {
            call.user().remove("social_" + call.required("provider"));
            return "";
        });
        server.route("/api/shop/getToken", call -> {
            JSONObject answer = new JSONObject();
            call.user();
            answer.put("shopToken", "shop-" + call.token());
            return answer;
        });
        // third-party and one-key sign-in: the stand-ins of those services never sign anyone in
        StandInServer.Endpoint notSignedIn = call -> {
            throw new StandInServer.Failure(StandInServer.NOT_SIGNED_IN, "not signed in");
        };
        server.route("/api/login/social/auth", notSignedIn);
        server.route("/api/login/social/auth/bind", notSignedIn);
        server.route("/api/login/sim/login", notSignedIn);
        server.route("/api/user/bindSocialAccount", notSignedIn);
    }

    private static Object sendCode(Call call, String account) {
        if (account == null || account.isEmpty()) {
            throw new StandInServer.Failure(400, "phone or email is missing");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        // a code sent again replaces the one before and is the latest sent
        JSONObject before = call.store().find("code", "account", account);
        if (before != null) {
            call.store().remove("code", before.getLongValue("id"));
        }
        JSONObject sent = new JSONObject();
        sent.put("account", account);
        sent.put("code", code);
        call.store().put("code", sent);
        StandInServer.log("code for " + account + ": " + code);
        JSONObject answer = new JSONObject(true);
        answer.put("success", true);
        answer.put("verifyCode", "");
        answer.put("oldUser", call.store().find("user", "account", account) == null ? 0 : 1);
        return answer;
    }

    /** A code is good once it was sent to that account; using it to sign in or reset spends it. */
    private static void checkCode(Call call, String account, String code, boolean spend) {
        JSONObject sent = account == null ? null : call.store().find("code", "account", account);
        if (sent == null || !sent.getString("code").equals(code)) {
            throw new StandInServer.Failure(WRONG_CODE, "wrong verification code");
        }
        if (spend) {
            call.store().remove("code", sent.getLongValue("id"));
        }
    }

    private static JSONObject account(Call call, String account) {
        JSONObject user = account == null ? null : call.store().find("user", "account", account);
        if (user == null) {
            throw new StandInServer.Failure(NO_ACCOUNT, "no such account");
        }
        return user;
    }

    private static Object registerAccount(Call call) {
        String account = call.required("account");
        if (call.store().find("user", "account", account) != null) {
            throw new StandInServer.Failure(ACCOUNT_EXISTS, "account already registered");
        }
        checkCode(call, account, call.required("code"), true);
        newUser(call, account, call.required("password"), call.param("areaCode", ""));
        return "";
    }

    private static JSONObject newUser(Call call, String account, String password, String areaCode) {
        JSONObject user = new JSONObject(true);
        user.put("account", account);
        user.put(account.contains("@") ? "email" : "phone", account);
        user.put("password", password);
        user.put("areaCode", areaCode);
        user.put("address", call.json.getJSONObject("address"));
        user.put("createTime", System.currentTimeMillis());
        return call.store().put("user", user);
    }

    private static Object passwordLogin(Call call) {
        JSONObject user = call.store().find("user", "account", call.required("account"));
        if (user == null || user.getString("password") == null
                || !user.getString("password").equals(call.required("password"))) {
            throw new StandInServer.Failure(WRONG_PASSWORD, "wrong account or password");
        }
        return signIn(call, user, false);
    }

    /** Signing in with a code opens an account for a number that has none. */
    private static Object codeLogin(Call call) {
        String account = call.required("account");
        checkCode(call, account, call.required("code"), true);
        JSONObject user = call.store().find("user", "account", account);
        boolean newAccount = user == null;
        if (newAccount) {
            user = newUser(call, account, null, call.param("nationCode", ""));
        }
        return signIn(call, user, newAccount);
    }

    private static Object signIn(Call call, JSONObject user, boolean newAccount) {
        JSONObject session = new JSONObject(true);
        session.put("userId", user.getLongValue("id"));
        session.put("access_token", UUID.randomUUID().toString());
        call.store().put("token", session);
        JSONObject answer = new JSONObject(true);
        answer.put("access_token", session.getString("access_token"));
        answer.put("token_type", "bearer");
        answer.put("new_account", newAccount);
        answer.put("nick_name", displayName(user));
        answer.put("profile_url", "");
        return answer;
    }

    private static String displayName(JSONObject user) {
        return user.getString("account");
    }

    /** The fields GetUserInfoResponseData reads; VIP comes from the orders the user paid (none). */
    static JSONObject userInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("id", user.getLongValue("id"));
        info.put("phone", user.getString("phone") == null ? "" : user.getString("phone"));
        info.put("email", user.getString("email") == null ? "" : user.getString("email"));
        info.put("areaCode", user.getString("areaCode"));
        info.put("address", user.getJSONObject("address"));
        info.put("displayName", displayName(user));
        info.put("profileUrl", "");
        // each social account bound to this user is kept as "social_<provider>" {providerUserId, displayName}
        JSONArray connections = new JSONArray();
        for (String key : user.keySet()) {
            if (key.startsWith("social_")) {
                JSONObject connection = new JSONObject(true);
                connection.putAll(user.getJSONObject(key));
                connection.put("providerId", key.substring("social_".length()));
                connections.add(connection);
            }
        }
        info.put("userConnectDtos", connections);
        info.put("vipInfo", VipEndpoints.vipInfo(user));
        info.put("userStore", user.getJSONObject("userStore"));
        return info;
    }
}
