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
        server.route("/api/vip/index", call -> {
            JSONObject vip = JSON.parseObject(StandInServer.data("vip.json"));
            // a function's picture path in the data file is the stand-in's own, where it serves the picture
            for (Object function : vip.getJSONArray("functionList")) {
                ((JSONObject) function).put("backgroundImg", call.address(((JSONObject) function).getString("backgroundImg")));
            }
            return vip;
        });
        server.route("/api/vip/probation/end/time/v1", call -> {
            call.user();
            JSONObject answer = new JSONObject(true);
            answer.put("vipProbationEndTime", 0);
            answer.put("myStoreProbationEndTime", 0);
            return answer;
        });
        // the order, and what the payment client reads for the chosen channel; its payment stand-in never pays
        server.route("/api/order/pay/request", call -> {
            JSONObject price = null;
            for (Object item : JSON.parseObject(StandInServer.data("vip.json")).getJSONObject("vipPackageDTO").getJSONArray("prices")) {
                if (((JSONObject) item).getIntValue("id") == call.intParam("vipPriceId", 0)) {
                    price = (JSONObject) item;
                }
            }
            if (price == null) {
                throw new StandInServer.Failure(404, "no such price: " + call.param("vipPriceId"));
            }
            JSONObject order = new JSONObject(true);
            order.put("userId", call.user().getLongValue("id"));
            order.put("vipPriceId", price.getIntValue("id"));
            order.put("channel", call.required("channel"));
            order.put("status", "unpaid");
            order.put("createTime", System.currentTimeMillis());
            call.store().put("order", order);
            JSONObject credential = new JSONObject(true);
            String payChannel = order.getString("channel").toLowerCase(java.util.Locale.ROOT);
            if (payChannel.equals("alipay")) {
                credential.put("body", "out_trade_no=" + order.getLongValue("id") + "&total_amount=" + price.getString("salePrice")
                        + "&subject=" + price.getString("title"));
            } else {
                credential.put("appId", "stand-in");
                credential.put("partnerId", "stand-in");
                credential.put("prepayId", String.valueOf(order.getLongValue("id")));
                credential.put("nonceStr", Long.toHexString(order.getLongValue("createTime")));
                credential.put("timeStamp", String.valueOf(order.getLongValue("createTime") / 1000));
                credential.put("packageValue", "Sign=WXPay");
                credential.put("sign", Integer.toHexString(credential.hashCode()));
            }
            JSONObject answer = new JSONObject(true);
            answer.put("orderType", "order");
            answer.put("payChannel", payChannel);
            answer.put("credential", credential);
            return answer.toJSONString();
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
