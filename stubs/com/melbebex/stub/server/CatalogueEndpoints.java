package com.melbebex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Part of the server stand-in: what the server owns and the app only reads, from the files in
 * stubs/resources/server: machines and their series, industries and categories of templates,
 * banners, boot-page ads, the font list, languages and language packs, countries, the app's
 * released version, logo material, and firmware per machine.
 */
final class CatalogueEndpoints {

    private CatalogueEndpoints() {
    }

    static void register(StandInServer server) {
        server.route("/api/hardware/list", call -> {
            JSONObject answer = new JSONObject();
            answer.put("list", list("machines.json"));
            return answer;
        });
        server.route("/api/content/guidePage/list", call -> list("machine_series.json"));
        server.route("/api/stdTemplate/listIndustryCategoryMachineAdaptInfo", call -> list("industries.json"));
        server.route("/api/industry/listIndustryCategoryMachineAdaptInfo", call -> list("industries.json"));
        server.route("/api/materialIndCat/list", call -> list("material_industries.json"));
        server.route("/api/materialLib/page", call -> {
            String industry = call.param("materialIndustryId", "");
            String category = call.param("materialCategoryId", "");
            List<Object> logos = list("materials.json").stream().filter(m ->
                    (industry.isEmpty() || industry.equals(((JSONObject) m).getString("materialIndustryId")))
                            && (category.isEmpty() || category.equals(((JSONObject) m).getString("materialCategoryId"))))
                    .collect(java.util.stream.Collectors.toList());
            return Store.page(logos, call.intParam("page", 1), call.intParam("limit", 0));
        });
        server.route("/api/content/carousel/list", call -> list("banners.json"));
        server.route("/api/content/bootPage/list", call -> list("ads.json"));
        server.route("/api/content/fontlib/list", call -> list("fonts.json"));
        server.route("/api/system/language/listAllAppLanguages", call -> list("languages.json"));
        // a pack holds the texts of one language; only the packs the data files have are served
        server.route("/api/system/translationConfiguration/getTranslationConfigurationPack", call -> {
            String code = call.header("languageCode");
            for (Object language : list("languages.json")) {
                if (((JSONObject) language).getString("code").equals(code)) {
                    return StandInServer.data("language_" + code + ".json");
                }
            }
            throw new StandInServer.Failure(404, "no language pack for " + code);
        });
        server.route("/api/system/countryRegion/list", call -> list("countries.json"));
        server.route("/api/system/countryRegion/isNorthAmerica", call -> {
            JSONObject user = call.userOrNull();
            return user != null && "1".equals(user.getString("areaCode"));
        });
        // the latest release; the app compares it with its own version
        server.route("/api/content/version/validateAppVersion", call -> JSON.parseObject(StandInServer.data("app_version.json")));
        server.route("/api/content/version/limit/count", call -> {
            JSONObject release = JSON.parseObject(StandInServer.data("app_version.json"));
            return release.getString("id").equals(call.param("id"));
        });
        server.route("/api/content/version/backNotify", call -> JSON.parseObject(StandInServer.data("rollback.json")));
        server.route("/api/content/version/back2OldVersion", call -> {
            JSONObject rollback = new JSONObject(true);
            rollback.putAll(call.params);
            call.store().put("rollback", rollback);
            return true;
        });
        // the machine's settings, with the newest firmware for it when that is newer than the one it runs
        server.route("/api/firmware/machineCascadeDetail", call -> {
            String machine = call.param("machineName", call.param("machineType", ""));
            String running = call.param("firmVersion", "0");
            JSONObject detail = new JSONObject(true);
            for (Object item : list("machines.json")) {
                JSONObject model = (JSONObject) item;
                if (model.getString("name").equals(machine)) {
                    for (String key : new String[]{"rfidType", "rfidNotSupportVersions", "solubilitySetStart",
                            "solubilitySetEnd", "solubilitySetDefault",
                            "isAutoShutdown", "shutdownTimes", "isCalibration"}) {
                        if (model.containsKey(key)) {
                            detail.put(key, model.get(key));
                        }
                    }
                }
            }
            detail.put("hardwareName", machine);
            detail.put("version", running);
            detail.put("url", "");
            detail.put("md5", "");
            detail.put("description", "");
            detail.put("isForceUpdate", false);
            detail.put("updateModel", 0);
            detail.putIfAbsent("shutdownTimes", new JSONArray());
            for (Object item : list("firmware.json")) {
                JSONObject firmware = (JSONObject) item;
                if (firmware.getString("hardwareName").equals(machine)
                        && compareVersions(firmware.getString("version"), detail.getString("version")) > 0) {
                    detail.putAll(firmware);
                }
            }
            return detail;
        });
        server.route("/api/content/propaganda/listEnablePropagandas", call -> JSON.parseObject(StandInServer.data("campaign.json")));
    }

    private static JSONArray list(String file) throws java.io.IOException {
        return JSON.parseArray(StandInServer.data(file));
    }

    /** Dotted version numbers compared part by part. */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? parse(left[i]) : 0;
            int r = i < right.length ? parse(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
