package com.melbebex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server (not the real one): a small HTTP server on 127.0.0.1 at a free port,
 * started by the start command and by tests. It answers each endpoint a job calls in the envelope
 * the app's JsonCallback reads, {"code": 0, "msg": "", "data": ...} (code other than 0 is an error with
 * its msg), and keeps in {@link Store} what clients sent, so every answer is computed from that.
 * Catalogue data comes from the files in stubs/resources/server. Files (fonts, firmware) and the
 * storage host's replies to the storage SDK go out as they are ({@link Raw}).
 * <p>
 * The setting: {@link #start()} puts "http://127.0.0.1:port" in the system property
 * {@value #URL_PROPERTY}; the app's address variables (JCHttpConfig, IxlebexDrawConfig) read it,
 * ROOT_URL being that address plus "/api".
 * <p>
 * Each part's endpoints sit in their own file, registered in {@link #start(int)}.
 */
public final class StandInServer {

    public static final String URL_PROPERTY = "jc.server.url";

    /** Answers with this code say the request needs a signed-in user. */
    public static final int NOT_SIGNED_IN = 401;

    /** The handler of one endpoint: what it returns is the envelope's data. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /**
     * An answer sent as it is, outside the envelope: a file's bytes, or a storage host's reply
     * (status, content type, body and headers).
     */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public Raw header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Thrown by an endpoint to answer with an error code and message. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private HttpServer http;
    private final InetSocketAddress address;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Endpoint> prefixRoutes = new HashMap<>();
    private Endpoint fallback;
    public final Store store = new Store();

    private StandInServer(HttpServer http) {
        this.http = http;
        this.address = http.getAddress();
    }

    private static StandInServer shared;

    /**
     * The one stand-in of this process, started on first use: for the start command and for tests,
     * before the App is created (App reads the setting in its init).
     */
    public static synchronized StandInServer startOnce() throws IOException {
        if (shared == null) {
            shared = start();
        }
        System.setProperty(URL_PROPERTY, shared.url());
        return shared;
    }

    /** Starts on a free port and points the setting at it. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http);
        AccountEndpoints.register(server);
        TemplateEndpoints.register(server);
        CloudFileEndpoints.register(server);
        ShopEndpoints.register(server);
        VipEndpoints.register(server);
        CatalogueEndpoints.register(server);
        RecordEndpoints.register(server);
        server.listen(http);
        System.setProperty(URL_PROPERTY, server.url());
        log("listening at " + server.url());
        return server;
    }

    public void stop() {
        http.stop(0);
        if (url().equals(System.getProperty(URL_PROPERTY))) {
            System.clearProperty(URL_PROPERTY);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + address.getPort();
    }

    /**
     * Off: the server leaves the network, its port refusing connections as a host no network
     * reaches (clients get a ConnectException); on: it is back at the same address, keeping its store.
     */
    public synchronized void reachable(boolean on) throws IOException {
        http.stop(0);
        if (on) listen(HttpServer.create(address, 0));
        log(on ? "reachable again" : "unreachable (network off)");
    }

    private void listen(HttpServer on) {
        http = on;
        http.createContext("/", this::handle);
        http.start();
    }

    /** Serves path exactly. */
    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Serves every path that starts with prefix (the rest of the path is an argument). */
    public void routePrefix(String prefix, Endpoint endpoint) {
        prefixRoutes.put(prefix, endpoint);
    }

    /**
     * Answers the paths no route serves; an answer of null leaves them unknown. Its answers go out
     * raw, as the storage host's do.
     */
    void fallback(Endpoint endpoint) {
        fallback = endpoint;
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = routes.get(path);
        if (endpoint == null) {
            int longest = 0;
            for (Map.Entry<String, Endpoint> entry : prefixRoutes.entrySet()) {
                if (path.startsWith(entry.getKey()) && (endpoint == null || entry.getKey().length() > longest)) {
                    longest = entry.getKey().length();
                    endpoint = entry.getValue();
                }
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (endpoint == null && fallback != null) {
            try {
                Object data;
                synchronized (store) {
                    data = fallback.answer(new Call(this, exchange, body));
                }
                if (data instanceof Raw) {
                    send(exchange, (Raw) data);
                    return;
                }
            } catch (Exception e) {
                send(exchange, new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
                return;
            }
        }
        JSONObject envelope = new JSONObject(true);
        int status = 200;
        if (endpoint == null) {
            status = 404;
            envelope.put("code", 404);
            envelope.put("msg", "no such endpoint: " + path);
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = endpoint.answer(new Call(this, exchange, body));
                }
                if (data instanceof Raw) {
                    send(exchange, (Raw) data);
                    return;
                }
                envelope.put("code", 0);
                envelope.put("msg", "");
                envelope.put("data", data);
            } catch (Failure failure) {
                envelope.put("code", failure.code);
                envelope.put("msg", failure.getMessage());
            } catch (Exception e) {
                status = 500;
                envelope.put("code", 500);
                envelope.put("msg", String.valueOf(e));
            }
        }
        log(exchange.getRequestMethod() + " " + path + " -> " + envelope.get("code"));
        byte[] bytes = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, Raw raw) throws IOException {
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + raw.status);
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        raw.headers.forEach(exchange.getResponseHeaders()::set);
        boolean empty = raw.body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(raw.status, empty ? -1 : raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!empty) {
                out.write(raw.body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return into;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return into;
    }

    /**
     * A catalogue file as text: from the class path (server/name) when the build puts
     * stubs/resources there, else from stubs/resources/server under the working directory.
     */
    static String data(String name) throws IOException {
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("server/" + name)) {
            if (in != null) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        }
        Path path = Paths.get(System.getProperty("user.dir"), "stubs", "resources", "server", name);
        return Files.readString(path);
    }

    /** Runs the stand-in by itself: java com.melbebex.stub.server.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }
}
