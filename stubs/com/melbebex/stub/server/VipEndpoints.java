package com.melbebex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Part of the server stand-in: VIP packages (from stubs/resources/server/vip.json), trial end times
 * and orders. An order is kept unpaid: payment goes through the payment stand-in, which never pays,
 * so no one becomes VIP and no trial is granted here.
 */
final class VipEndpoints {

    private VipEndpoints() {
    }

    static void register(StandInServer server) {
        server.route("/api/vip/index", call -> JSON.parseObject(StandInServer.data("vip.json")));
        server.route("/api/vip/probation/end/time/v1", call -> {
            call.user();
            JSONObject answer = new JSONObject(true);
            answer.put("vipProbationEndTime", 0);
            answer.put("myStoreProbationEndTime", 0);
            return answer;
        });
        server.route("/api/order/pay/request", call -> {
            JSONObject order = new JSONObject(true);
            order.put("userId", call.user().getLongValue("id"));
            order.put("vipPriceId", call.intParam("vipPriceId", 0));
            order.put("channel", call.required("channel"));
            order.put("status", "unpaid");
            order.put("createTime", System.currentTimeMillis());
            return call.store().put("order", order).toJSONString();
        });
    }

    /** What GetUserInfoResponseData.vipInfo reads: valid only with a paid order, and none is paid. */
    static JSONObject vipInfo(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("valid", false);
        info.put("autoRenewal", false);
        info.put("startTime", 0);
        info.put("expireAt", 0);
        info.put("unit", "");
        info.put("privileges", new JSONArray());
        return info;
    }
}
