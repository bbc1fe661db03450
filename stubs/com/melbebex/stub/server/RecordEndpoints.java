package com.melbebex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Part of the server stand-in: print records (kept, and checked for by their unique values), RFID
 * labels and print strategies (from stubs/resources/server), statistics events, feedback, and the
 * storage tokens for log and image uploads, which name the stand-in itself as the storage host.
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
        server.route("/api/sts/ossToken", call -> {
            JSONObject token = storageToken(call);
            token.put("endpoint", call.header("Host"));
            token.put("bucket", "stand-in");
            token.put("dir", call.json.getString("module") + "/" + call.json.getString("param"));
            return token;
        });
        server.route("/api/sts/slsToken/print/app/log", RecordEndpoints::storageToken);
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
