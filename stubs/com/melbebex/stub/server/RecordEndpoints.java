package com.melbebex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Part of the server stand-in: print records (kept, and checked for by their unique values), RFID
 * labels and print strategies (from stubs/resources/server), statistics events, feedback, the
 * storage tokens for log and image uploads, which name the stand-in itself as the storage host, and
 * that storage host: the objects uploaded, kept by key and served back at it.
 */
final class RecordEndpoints {

    private RecordEndpoints() {
    }

    static void register(StandInServer server) {
        server.route("/bpa/printed/record/report", call -> {
            JSONObject user = call.userOrNull();
            for (Object model : JSON.parseObject(text(call)).getJSONArray("models")) {
                JSONObject record = (JSONObject) model;
                record.remove("id");
                record.put("userId", user == null ? 0 : user.getLongValue("id"));
                call.store().put("printRecord", record);
            }
            return "";
        });
        server.route("/api/rfid/printedRecord/checkRecordUnique", call -> {
            JSONArray answer = new JSONArray();
            for (String unique : call.required("checkVersion").split(",")) {
                JSONObject check = new JSONObject(true);
                check.put("uniqueValue", unique);
                check.put("has", call.store().find("printRecord", "uniqueValue", unique) != null);
                answer.add(check);
            }
            return answer;
        });
        // the print progress of one template, as the records sent for it tell
        server.routePrefix("/api/template/getPrintedProcess/", call -> {
            String templateId = call.path.substring(call.path.lastIndexOf('/') + 1);
            JSONArray history = new JSONArray();
            for (JSONObject record : call.store().list("printRecord", r -> templateId.equals(r.getString("templeteId")))) {
                JSONObject item = new JSONObject(true);
                item.put("printedTime", record.getString("addTime"));
                item.put("printedProcess", record.getString("printedProcess"));
                history.add(item);
            }
            return history;
        });
        server.route("/api/rfid/getRfid", call -> {
            String serialNumber = call.required("serialNumber");
            JSONArray labels = new JSONArray();
            for (Object label : JSON.parseArray(StandInServer.data("rfid_labels.json"))) {
                if (serialNumber.equals(((JSONObject) label).getString("serialNumber"))) {
                    labels.add(label);
                }
            }
            return labels;
        });
        server.route("/api/rfid/getRfidPrintStrategy", call -> {
            JSONObject strategy = JSON.parseObject(StandInServer.data("print_strategy.json"));
            strategy.put("bluetoothNumber", call.param("bluetoothNumber", ""));
            return strategy;
        });
        StandInServer.Endpoint events = call -> {
            JSONObject batch = new JSONObject(true);
            JSONObject user = call.userOrNull();
            batch.put("userId", user == null ? 0 : user.getLongValue("id"));
            batch.put("events", JSON.parse(text(call)));
            call.store().put("statistics", batch);
            return "";
        };
        server.route("/api/system/buriedData/v1/upload", events);
        server.route("/api/system/buriedData/upload", events);
        server.route("/api/suggestion", call -> {
            JSONObject feedback = new JSONObject(true);
            feedback.putAll(call.params);
            JSONObject user = call.userOrNull();
            feedback.put("userId", user == null ? 0 : user.getLongValue("id"));
            call.store().put("feedback", feedback);
            return "";
        });
        // The storage SDK sends an IP endpoint's objects under the bucket's path with a Host header
        // only its own DNS service fills, and takes any other host as the bucket's own domain,
        // sending each object to the path of its key there: so the stand-in names itself by its
        // loopback name, at the port the app reached it on.
        server.route("/api/sts/ossToken", call -> {
            JSONObject token = storageToken(call);
            String host = call.header("Host");
            token.put("endpoint", "localhost" + host.substring(host.lastIndexOf(':')));
            token.put("bucket", "stand-in");
            token.put("dir", call.json.getString("module") + "/" + call.json.getString("param"));
            return token;
        });
        // the storage host: an object put at the path of its key is kept, and read back there
        server.fallback(call -> {
            if ("PUT".equals(call.method)) {
                JSONObject object = call.store().find("object", "key", call.path);
                object = object != null ? object : new JSONObject(true);
                object.put("key", call.path);
                object.put("type", call.header("Content-Type") != null ? call.header("Content-Type") : "application/octet-stream");
                object.put("data", call.body);
                call.store().put("object", object);
                String etag = String.format("%032X", new java.math.BigInteger(1,
                        java.security.MessageDigest.getInstance("MD5").digest(call.body)));
                return new StandInServer.Raw(200, "application/xml", new byte[0])
                        .header("ETag", "\"" + etag + "\"").header("x-oss-request-id", "stand-in-" + object.getLongValue("id"));
            }
            JSONObject object = call.store().find("object", "key", call.path);
            return object == null ? null : new StandInServer.Raw(200, object.getString("type"), object.getBytes("data"));
        });
        // the log service's place, named by the stand-in's own address: its producer stand-in keeps
        // the logs it is given and sends nothing there
        server.route("/api/sts/slsToken/print/app/log", call -> {
            JSONObject token = storageToken(call);
            token.put("endpoint", call.header("Host"));
            token.put("project", "stand-in");
            token.put("logStore", "app-log");
            return token;
        });
    }

    /** Credentials that are good for the stand-in only, one set per request. */
    private static JSONObject storageToken(Call call) {
        JSONObject token = new JSONObject(true);
        long id = call.store().nextId();
        token.put("accessKeyId", "stand-in-" + id);
        token.put("accessKeySecret", "stand-in-secret-" + id);
        token.put("securityToken", "stand-in-token-" + id);
        return token;
    }

    private static String text(Call call) {
        return new String(call.body, StandardCharsets.UTF_8);
    }
}
