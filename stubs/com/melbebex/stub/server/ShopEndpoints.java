package com.melbebex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Part of the server stand-in: the user's store (its industry from
 * stubs/resources/server/store_industries.json, the shop's kind from shop_home.json), goods categories and goods as the goods module
 * keeps them, goods lookup by bar code, and the web shop's switches (the shop stand-in sells
 * nothing, so no label maps to a shop product and there is no first purchase offer).
 */
final class ShopEndpoints {

    private ShopEndpoints() {
    }

    static void register(StandInServer server) {
        server.route("/api/user-stores/industries", call -> JSON.parseArray(StandInServer.data("store_industries.json")));
        server.routePrefix("/api/user-stores", call -> {
            JSONObject user = call.user();
            JSONObject sent = body(call);
            JSONObject store = call.store().find("userStore", "userId", user.getLongValue("id"));
            if ("POST".equals(call.method)) {
                store = store == null ? new JSONObject(true) : store;
                store.put("createTime", CloudFileEndpoints.now());
            } else if (store == null || store.getLongValue("id") != idInPath(call)) {
                throw new StandInServer.Failure(404, "no such store");
            }
            store.putAll(sent);
            store.put("userId", user.getLongValue("id"));
            store.put("updateTime", CloudFileEndpoints.now());
            call.store().put("userStore", store);
            user.put("userStore", store);
            return store;
        });

        server.routePrefix("/api/user-commodity/categories", call -> {
            JSONObject user = call.user();
            switch (call.method) {
                case "GET":
                    return call.store().owned("goodsCategory", user);
                case "POST": {
                    JSONObject category = new JSONObject(true);
                    category.put("name", body(call).getString("name"));
                    category.put("userId", user.getLongValue("id"));
                    category.put("createTime", CloudFileEndpoints.now());
                    category.put("updateTime", CloudFileEndpoints.now());
                    return call.store().put("goodsCategory", category);
                }
                case "PUT":
                    ownCategory(call, idInPath(call)).put("name", body(call).getString("name"));
                    return "";
                default:
                    call.store().remove("goodsCategory", ownCategory(call, idInPath(call)).getLongValue("id"));
                    for (JSONObject goods : call.store().owned("goods", user)) {
                        if (goods.getLongValue("userCategoryId") == idInPath(call)) {
                            goods.put("userCategoryId", 0);
                        }
                    }
                    return "";
            }
        });

        server.routePrefix("/api/product/customStorage", call -> {
            JSONObject user = call.user();
            switch (call.method) {
                case "GET": {
                    String barcode = call.required("barcode");
                    List<JSONObject> found = call.store().list("goods", g ->
                            g.getLongValue("userId") == user.getLongValue("id") && barcode.equals(g.getString("barcode")));
                    return found.isEmpty() ? null : found.get(0);
                }
                case "POST":
                    for (Object goods : JSON.parseArray(text(call))) {
                        saveGoods(call, (JSONObject) goods);
                    }
                    return "";
                case "PUT": {
                    JSONObject goods = ownGoods(call, idInPath(call));
                    goods.putAll(body(call));
                    goods.put("id", idInPath(call));
                    goods.put("userId", user.getLongValue("id"));
                    return "";
                }
                default:
                    if (call.param("Ids", "").isEmpty()) {
                        // no ids: the goods library's "clear" empties the user's whole library
                        for (JSONObject goods : call.store().owned("goods", user)) {
                            call.store().remove("goods", goods.getLongValue("id"));
                        }
                        return "";
                    }
                    for (long id : TemplateEndpoints.ids(call.required("Ids"))) {
                        call.store().remove("goods", ownGoods(call, id).getLongValue("id"));
                    }
                    return "";
            }
        });
        server.route("/api/product/customStorage/updateAppGoodsInfo", call -> {
            saveGoods(call, body(call));
            return "";
        });
        server.route("/api/product/customStorage/batchUpdate/userCategory", call -> {
            JSONObject sent = body(call);
            for (Object id : sent.getJSONArray("ids")) {
                ownGoods(call, Long.parseLong(String.valueOf(id))).put("userCategoryId", sent.getIntValue("userCategoryId"));
            }
            return "";
        });
        server.route("/api/product/customStorage/batchDelete", call -> {
            for (Object id : JSON.parseArray(text(call))) {
                call.store().remove("goods", ownGoods(call, Long.parseLong(String.valueOf(id))).getLongValue("id"));
            }
            return "";
        });
        server.route("/api/product/customStorage/scanCode", call -> {
            JSONObject user = call.user();
            String barcode = call.required("barcode");
            JSONObject answer = new JSONObject(true);
            List<JSONObject> goods = call.store().list("goods", g ->
                    g.getLongValue("userId") == user.getLongValue("id") && barcode.equals(g.getString("barcode")));
            answer.put("csDto", goods.isEmpty() ? null : goods.get(0));
            List<JSONObject> templates = commodityTemplates(call, user);
            answer.put("customTemplateDTO", templates.isEmpty() ? "" : templates.get(templates.size() - 1).toJSONString());
            return answer;
        });
        server.route("/api/template/hasCommodityTemplate", call -> !commodityTemplates(call, call.user()).isEmpty());

        server.route("/api/shop/isShopSwitch", call -> {
            JSONObject answer = new JSONObject();
            answer.put("oneCode", "");
            return answer;
        });
        server.route("/api/shop/getHomeType", call -> JSON.parseObject(StandInServer.data("shop_home.json")));
        server.route("/api/mobile/v35/ad/getDataForIcon", call -> new JSONArray());
        // the web shop's account page: its orders, coupons and points (the shop stand-in has none)
        server.route("/shop/client/user/index", call -> {
            call.shopUser();
            JSONObject answer = new JSONObject(true);
            answer.put("user_coupon_count", 0);
            answer.put("user_integral", 0);
            answer.put("order_wait_pay_count", 0);
            answer.put("order_wait_receipt_count", 0);
            answer.put("order_wait_ship", 0);
            return answer;
        });
    }

    /** Keeps goods for the signed-in user; goods with a bar code the user has replace those. */
    static JSONObject saveGoods(Call call, JSONObject goods) {
        JSONObject user = call.user();
        String barcode = goods.getString("barcode");
        List<JSONObject> same = call.store().list("goods", g ->
                g.getLongValue("userId") == user.getLongValue("id") && barcode != null && barcode.equals(g.getString("barcode")));
        JSONObject saved = same.isEmpty() ? new JSONObject(true) : same.get(0);
        long id = saved.getLongValue("id");
        saved.putAll(goods);
        saved.put("id", id);
        saved.put("userId", user.getLongValue("id"));
        saved.put("userAccount", user.getString("account"));
        return call.store().put("goods", saved);
    }

    private static List<JSONObject> commodityTemplates(Call call, JSONObject user) {
        return call.store().list("template", t ->
                t.getLongValue("userId") == user.getLongValue("id") && t.getBooleanValue("commodityTemplate"));
    }

    private static JSONObject ownGoods(Call call, long id) {
        JSONObject goods = call.store().get("goods", id);
        if (goods == null || goods.getLongValue("userId") != call.user().getLongValue("id")) {
            throw new StandInServer.Failure(404, "no such goods: " + id);
        }
        return goods;
    }

    private static JSONObject ownCategory(Call call, long id) {
        JSONObject category = call.store().get("goodsCategory", id);
        if (category == null || category.getLongValue("userId") != call.user().getLongValue("id")) {
            throw new StandInServer.Failure(404, "no such category: " + id);
        }
        return category;
    }

    private static long idInPath(Call call) {
        return Long.parseLong(call.path.substring(call.path.lastIndexOf('/') + 1));
    }

    private static String text(Call call) {
        return new String(call.body, StandardCharsets.UTF_8);
    }

    private static JSONObject body(Call call) {
        JSONObject sent = JSON.parseObject(text(call));
        return sent == null ? new JSONObject() : sent;
    }
}
