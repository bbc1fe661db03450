package com.melbebex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the server stand-in: the user's templates and folders as the app saved them, the cloud
 * (industry) templates from stubs/resources/server/cloud_templates.json, template lookup by bar code
 * or RFID code, and the recently used templates.
 */
final class TemplateEndpoints {

    private TemplateEndpoints() {
    }

    static void register(StandInServer server) {
        server.route("/api/template/create", call -> {
            JSONObject template = JSON.parseObject(new String(call.body, java.nio.charset.StandardCharsets.UTF_8));
            template.remove("id");
            JSONObject answer = new JSONObject();
            answer.put("id", save(call, template).getLongValue("id"));
            return answer;
        });
        server.route("/api/template/update", call -> {
            JSONObject template = JSON.parseObject(new String(call.body, java.nio.charset.StandardCharsets.UTF_8));
            own(call, template.getLongValue("id"));
            save(call, template);
            return "";
        });
        server.route("/api/template/delete", call -> {
            for (long id : ids(call.required("ids"))) {
                own(call, id);
                call.store().remove("template", id);
            }
            return "";
        });
        server.route("/api/template/myList", call -> {
            JSONObject user = call.user();
            String folderId = call.param("folderId");
            String name = call.param("templateName");
            String commodity = call.param("commodityTemplate");
            List<JSONObject> templates = call.store().list("template", t ->
                    t.getLongValue("userId") == user.getLongValue("id")
                            && (folderId == null || folderId.equals(folderOf(t)))
                            && (name == null || java.util.Objects.toString(t.getString("name"), "").contains(name))
                            && (commodity == null || commodity.equals(String.valueOf(t.getBooleanValue("commodityTemplate")))));
            return Store.page(templates, call.intParam("page", 1), call.intParam("limit", 0));
        });
        server.routePrefix("/api/template/getCustomTemplate/", call -> {
            long id = Long.parseLong(call.path.substring(call.path.lastIndexOf('/') + 1));
            JSONObject template = call.store().get("template", id);
            return template != null ? template : cloudTemplate(t -> t.getLongValue("id") == id);
        });
        server.route("/api/template/templateUpdateStatus", call -> own(call, Long.parseLong(call.required("id"))));
        StandInServer.Endpoint cloudPage = call -> {
            String industryId = call.param("industryId");
            String categoryId = call.param("categoryId");
            String keywords = call.param("keywords");
            List<JSONObject> templates = cloudTemplates(t ->
                    (industryId == null || industryId.isEmpty() || industryId.equals(t.getString("industryId")))
                            && (categoryId == null || categoryId.isEmpty() || categoryId.equals(t.getString("categoryId")))
                            && (keywords == null || t.getString("name").contains(keywords)));
            return Store.page(templates, call.intParam("page", 1), call.intParam("limit", 0));
        };
        server.route("/api/template/cloudTemplatePage", cloudPage);
        server.route("/api/stdTemplate/page", cloudPage);
        // a bar code or RFID code names a template by the code kept in its profile; "{}" is none
        StandInServer.Endpoint byCode = call -> {
            String code = call.required("oneCode");
            JSONObject template = cloudTemplate(t -> code.equals(barcodeOf(t)));
            return template != null ? template : new JSONObject();
        };
        server.route("/api/template/getCloudTemplateByScanCode", byCode);
        server.route("/api/template/getCloudTemplateByOneCode", byCode);
        server.route("/api/template/getRecentList", call -> {
            JSONObject user = call.user();
            String code = call.required("oneCode");
            return Store.page(call.store().list("template", t -> t.getLongValue("userId") == user.getLongValue("id")
                    && code.equals(barcodeOf(t))), call.intParam("page", 1), call.intParam("limit", 0));
        });
        server.route("/api/template/uploadUserRecentTemplate", call -> {
            JSONObject recent = recent(call);
            JSONObject uses = recent.getJSONObject("uses");
            for (Object use : JSON.parseObject(new String(call.body, java.nio.charset.StandardCharsets.UTF_8)).getJSONArray("useHistories")) {
                uses.put(((JSONObject) use).getString("templateId"), use);
            }
            return "";
        });
        // the templates the user used last first, with the uses as sent
        server.route("/api/template/getUserRecentTemplate", call -> {
            List<JSONObject> uses = new ArrayList<>();
            for (Object use : recent(call).getJSONObject("uses").values()) {
                uses.add((JSONObject) use);
            }
            uses.sort((a, b) -> b.getString("useTime").compareTo(a.getString("useTime")));
            JSONArray templates = new JSONArray();
            for (JSONObject use : uses) {
                String id = use.getString("templateId");
                JSONObject template = call.store().find("template", "id", id);
                template = template != null ? template : cloudTemplate(t -> id.equals(t.getString("id")));
                if (template != null) {
                    templates.add(template);
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("templates", templates);
            answer.put("useHistories", uses);
            return answer;
        });

        // recommendations: cloud templates of the asked industry, category and machines
        server.route("/api/template/getRelatedSize", call -> {
            JSONObject query = JSON.parseObject(new String(call.body, java.nio.charset.StandardCharsets.UTF_8));
            JSONArray sizes = new JSONArray();
            for (JSONObject template : related(query, null)) {
                JSONObject size = new JSONObject(true);
                size.put("width", template.getString("width"));
                size.put("height", template.getString("height"));
                if (!sizes.contains(size)) {
                    sizes.add(size);
                }
            }
            return sizes;
        });
        server.route("/api/template/getRelatedLabels", call -> {
            JSONObject query = JSON.parseObject(new String(call.body, java.nio.charset.StandardCharsets.UTF_8));
            List<JSONObject> labels = related(query, t ->
                    Double.parseDouble(t.getString("width")) == Double.parseDouble(query.getString("width"))
                            && Double.parseDouble(t.getString("height")) == Double.parseDouble(query.getString("height")));
            return Store.page(labels, query.getIntValue("pageNum"), query.getIntValue("pageSize"));
        });
        // the categories that have cloud templates for the asked machines, with how many
        server.route("/api/template/countStdTemplateByCategory", call -> {
            JSONObject query = JSON.parseObject(new String(call.body, java.nio.charset.StandardCharsets.UTF_8));
            JSONObject anyCategory = new JSONObject(query);
            anyCategory.put("categoryId", 0);
            JSONArray categories = new JSONArray();
            for (Object industry : JSON.parseArray(StandInServer.data("industries.json"))) {
                for (Object item : ((JSONObject) industry).getJSONArray("cat")) {
                    JSONObject category = (JSONObject) item;
                    int count = related(anyCategory, t -> category.getString("id").equals(t.getString("categoryId"))).size();
                    if (count > 0) {
                        JSONObject counted = new JSONObject(true);
                        counted.put("id", category.getString("id"));
                        counted.put("name", category.getString("name"));
                        counted.put("count", count);
                        categories.add(counted);
                    }
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("list", categories);
            return answer;
        });
        server.route("/api/template/getRelatedStdTemplate", call -> {
            JSONObject query = JSON.parseObject(new String(call.body, java.nio.charset.StandardCharsets.UTF_8));
            List<JSONObject> templates = related(query, t -> !t.getString("id").equals(query.getString("sourceId")));
            return Store.page(templates, query.getIntValue("pageNum"), query.getIntValue("pageSize"));
        });

        // sharing: a code names one of the user's templates, and anyone holding it reads its outline
        server.route("/api/template/share/shareEncode", call -> {
            JSONObject template = own(call, Long.parseLong(call.required("id")));
            JSONObject share = new JSONObject(true);
            share.put("templateId", template.getLongValue("id"));
            call.store().put("share", share);
            share.put("sharCode", "S" + Long.toString(share.getLongValue("id"), 36).toUpperCase());
            return share;
        });
        server.route("/api/template/share/shareDecode", call -> {
            JSONObject share = call.store().find("share", "sharCode", call.required("shareCode"));
            JSONObject template = share == null ? null : call.store().get("template", share.getLongValue("templateId"));
            if (template == null) {
                throw new StandInServer.Failure(404, "no template shared under this code");
            }
            JSONObject outline = new JSONObject(true);
            outline.put("id", template.getString("id"));
            outline.put("name", template.getString("name"));
            outline.put("width", template.getString("width"));
            outline.put("height", template.getString("height"));
            outline.put("thumb", template.getString("thumbnail"));
            outline.put("one_code", barcodeOf(template));
            outline.put("templateType", extrain(template).getIntValue("templateType"));
            outline.put("template_class", extrain(template).getIntValue("templateClass"));
            return outline;
        });

        server.route("/api/user/cloudFolder/create", call -> {
            JSONObject folder = new JSONObject(true);
            folder.put("userId", call.user().getLongValue("id"));
            folder.put("name", call.required("name"));
            return call.store().put("folder", folder).getLongValue("id");
        });
        server.route("/api/user/cloudFolder/lists", call ->
                Store.page(call.store().owned("folder", call.user()), call.intParam("page", 1), call.intParam("limit", 0)));
        server.route("/api/user/cloudFolder/rename", call -> {
            ownFolder(call, Long.parseLong(call.required("id"))).put("name", call.required("name"));
            return "";
        });
        server.route("/api/user/cloudFolder/delete", call -> {
            for (long id : ids(call.required("idList"))) {
                ownFolder(call, id);
                call.store().remove("folder", id);
                for (JSONObject template : call.store().list("template", t -> String.valueOf(id).equals(folderOf(t)))) {
                    call.store().remove("template", template.getLongValue("id"));
                }
            }
            return "";
        });
        server.route("/api/user/cloudFolder/moveTemplete", call -> {
            String folderId = call.required("folderId");
            if (!"0".equals(folderId)) {
                ownFolder(call, Long.parseLong(folderId));
            }
            for (long id : ids(call.required("templeteIdList"))) {
                extrain(own(call, id)).put("folderId", folderId);
            }
            return "";
        });
    }

    private static JSONObject save(Call call, JSONObject template) {
        JSONObject user = call.user();
        template.put("userId", user.getLongValue("id"));
        JSONObject extrain = extrain(template);
        extrain.put("userId", user.getString("id"));
        extrain.put("updateTime", String.valueOf(System.currentTimeMillis()));
        if (extrain.getString("folderId") == null) {
            extrain.put("folderId", "0");
        }
        return call.store().put("template", template);
    }

    private static JSONObject own(Call call, long id) {
        JSONObject template = call.store().get("template", id);
        if (template == null || template.getLongValue("userId") != call.user().getLongValue("id")) {
            throw new StandInServer.Failure(404, "no such template: " + id);
        }
        return template;
    }

    private static JSONObject ownFolder(Call call, long id) {
        JSONObject folder = call.store().get("folder", id);
        if (folder == null || folder.getLongValue("userId") != call.user().getLongValue("id")) {
            throw new StandInServer.Failure(404, "no such folder: " + id);
        }
        return folder;
    }

    private static JSONObject recent(Call call) {
        JSONObject user = call.user();
        JSONObject recent = call.store().find("recentTemplates", "userId", user.getLongValue("id"));
        if (recent == null) {
            recent = new JSONObject(true);
            recent.put("userId", user.getLongValue("id"));
            recent.put("uses", new JSONObject(true));
            call.store().put("recentTemplates", recent);
        }
        return recent;
    }

    static long[] ids(String list) {
        return Arrays.stream(list.split(",")).map(String::trim).filter(s -> !s.isEmpty())
                .mapToLong(Long::parseLong).toArray();
    }

    private static JSONObject extrain(JSONObject template) {
        JSONObject profile = template.getJSONObject("profile");
        if (profile == null) {
            profile = new JSONObject(true);
            template.put("profile", profile);
        }
        JSONObject extrain = profile.getJSONObject("extrain");
        if (extrain == null) {
            extrain = new JSONObject(true);
            profile.put("extrain", extrain);
        }
        return extrain;
    }

    private static String folderOf(JSONObject template) {
        return extrain(template).getString("folderId");
    }

    private static String barcodeOf(JSONObject template) {
        JSONObject profile = template.getJSONObject("profile");
        return profile == null ? null : profile.getString("barcode");
    }

    private static List<JSONObject> cloudTemplates(java.util.function.Predicate<JSONObject> filter) throws java.io.IOException {
        List<JSONObject> templates = new ArrayList<>();
        for (Object item : JSON.parseArray(StandInServer.data("cloud_templates.json"))) {
            if (filter.test((JSONObject) item)) {
                templates.add((JSONObject) item);
            }
        }
        return templates;
    }

    private static List<JSONObject> related(JSONObject query, java.util.function.Predicate<JSONObject> also) throws java.io.IOException {
        JSONArray machines = query.getJSONArray("adaptMachineIds");
        return cloudTemplates(t -> (query.getIntValue("industryId") == 0 || query.getString("industryId").equals(t.getString("industryId")))
                && (query.getIntValue("categoryId") == 0 || query.getString("categoryId").equals(t.getString("categoryId")))
                && (machines == null || machines.isEmpty() || machines.contains(t.getJSONObject("profile").getString("machineId")))
                && (also == null || also.test(t)));
    }

    private static JSONObject cloudTemplate(java.util.function.Predicate<JSONObject> filter) throws java.io.IOException {
        List<JSONObject> templates = cloudTemplates(filter);
        return templates.isEmpty() ? null : templates.get(0);
    }
}
