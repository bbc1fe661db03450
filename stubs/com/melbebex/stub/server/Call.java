package com.melbebex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the server stand-in: one request as the endpoints read it. Parameters come from the query,
 * a form body, the text parts of a multipart body or the members of a JSON body; a multipart body's
 * files and any other body (sent as bytes) are kept as they came.
 */
public final class Call {

    public final String method;
    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();
    public final JSONObject json;
    public final byte[] body;
    private final HttpExchange exchange;
    private final StandInServer server;

    Call(StandInServer server, HttpExchange exchange, byte[] body) {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.body = body;
        StandInServer.parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        JSONObject parsed = new JSONObject();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            StandInServer.parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(header("Content-Type"));
        } else if (type.startsWith("application/json") && body.length > 0) {
            Object value = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (value instanceof JSONObject) {
                parsed = (JSONObject) value;
            }
        }
        this.json = parsed;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A parameter, or the member of the JSON body of that name, or null. */
    public String param(String name) {
        String value = params.get(name);
        return value != null ? value : json.getString(name);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A parameter the endpoint can't do without. */
    public String required(String name) {
        String value = param(name);
        if (value == null || value.isEmpty()) {
            throw new StandInServer.Failure(400, name + " is missing");
        }
        return value;
    }

    /** The token of the Authorization header, or null. */
    public String token() {
        String token = header("Authorization");
        return token != null && token.startsWith("Bearer ") ? token.substring(7) : token;
    }

    /** The account whose token came in the Authorization header, or null. */
    public JSONObject userOrNull() {
        String token = token();
        if (token == null) {
            return null;
        }
        JSONObject session = server.store.find("token", "access_token", token);
        return session == null ? null : server.store.get("user", session.getLongValue("userId"));
    }

    /**
     * The account whose shop token ("shop-" and its session token, as /api/shop/getToken issues it)
     * came in the Authorization header; answers "not signed in" when there is none.
     */
    public JSONObject shopUser() {
        String token = token();
        JSONObject session = token == null || !token.startsWith("shop-") ? null
                : server.store.find("token", "access_token", token.substring(5));
        JSONObject user = session == null ? null : server.store.get("user", session.getLongValue("userId"));
        if (user == null) {
            throw new StandInServer.Failure(StandInServer.NOT_SIGNED_IN, "not signed in");
        }
        return user;
    }

    /** An address on this server for path, as the client reached it (the Host it sent). */
    public String address(String path) {
        return "http://" + header("Host") + path;
    }

    /** The signed-in account; answers "not signed in" when there is none. */
    public JSONObject user() {
        JSONObject user = userOrNull();
        if (user == null) {
            throw new StandInServer.Failure(StandInServer.NOT_SIGNED_IN, "not signed in");
        }
        return user;
    }

    public Store store() {
        return server.store;
    }

    private void parseMultipart(String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = contentType.substring(at + 9).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0 || partStart > body.length) {
                return;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, java.net.URLDecoder.decode(fileName, StandardCharsets.UTF_8));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        String key = " " + name + "=\"";
        int at = headers.indexOf(key);
        if (at < 0) {
            key = ";" + name + "=\"";
            at = headers.indexOf(key);
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
