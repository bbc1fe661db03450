package com.melbebex.stub.server;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The app's HTTP layer is not in the build yet: this drives the stand-in over HTTP as the app's
 * sign-in calls do (register with the code it sent, sign in, read the user), with the account rules.
 */
public class StandInServerAccountTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registerSignInAndReadUser() throws Exception {
        String phone = "13800000000";
        post("/api/user/sendVerifyCodeForPrints", "phone=" + phone + "&countryCode=86", null);
        // The code is read straight from the server's store, found by the phone number as the
        // account, rather than from any reply.
        String code = server.store.find("code", "account", phone).getString("code");

        // The "x" prefix makes the code differ from the stored one whatever its value, so only
        // WRONG_CODE can come back.
        assertEquals(AccountEndpoints.WRONG_CODE, register(phone, "secret1", "x" + code).getIntValue("code"));
        assertEquals(0, register(phone, "secret1", code).getIntValue("code"));
        // A fresh code is fetched so that the refusal which follows comes from the account already
        // existing, not from a wrong code.
        post("/api/user/sendVerifyCodeForPrints", "phone=" + phone, null);
        String second = server.store.find("code", "account", phone).getString("code");
        assertEquals(AccountEndpoints.ACCOUNT_EXISTS, register(phone, "secret2", second).getIntValue("code"));

        assertEquals(AccountEndpoints.WRONG_PASSWORD,
                post("/api/user/account/login", "account=" + phone + "&password=wrong", null).getIntValue("code"));
        JSONObject login = post("/api/user/account/login", "account=" + phone + "&password=secret1", null);
        // The access token is later sent as it stands in the Authorization header, with no scheme
        // before it.
        String token = login.getJSONObject("data").getString("access_token");

        JSONObject user = request("GET", "/api/user/logged", null, null, token);
        assertEquals(phone, user.getJSONObject("data").getString("phone"));
        // A token the server never issued, here "stale", gets NOT_SIGNED_IN in the body's code.
        assertEquals(StandInServer.NOT_SIGNED_IN, request("GET", "/api/user/logged", null, null, "stale").getIntValue("code"));
    }

    private JSONObject register(String phone, String password, String code) throws Exception {
        JSONObject body = new JSONObject();
        body.put("account", phone);
        body.put("password", password);
        body.put("areaCode", "86");
        body.put("code", code);
        return request("POST", "/api/user/register", body.toJSONString(), "application/json;charset=UTF-8", null);
    }

    private JSONObject post(String path, String form, String token) throws Exception {
        return request("POST", path, form, "application/x-www-form-urlencoded", token);
    }

    /**
     * Token and body are both optional; with a null body no output is opened, so a GET sends
     * nothing. getInputStream throws on an HTTP error status, so each checked outcome has to come
     * back as a successful response with its result in the JSON code field.
     */
    private JSONObject request(String method, String path, String body, String type, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(StandInServer.URL_PROPERTY) + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
