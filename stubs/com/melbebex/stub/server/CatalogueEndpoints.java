package com.melbebex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.CRC32;

/**
 * Part of the server stand-in: what the server owns and the app only reads, from the files in
 * stubs/resources/server: machines and their series, industries and categories of templates,
 * banners, boot-page ads, the font list, languages and language packs, countries, the app's
 * released version and the one to roll back to, logo material, and firmware per machine, with the
 * font, firmware and package files, plain pictures for banners and ads, and small pages for banner links.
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
            // a logo's image path in the data files is the stand-in's own, where it serves the file
            logos.forEach(m -> ((JSONObject) m).put("image", "http://" + call.header("Host") + ((JSONObject) m).getString("image")));
            return Store.page(logos, call.intParam("page", 1), call.intParam("limit", 0));
        });
        server.routePrefix("/materials/", call -> {
            java.nio.file.Path image = Paths.get(System.getProperty("user.dir"), "stubs", "resources", "server", call.path.substring(1));
            return Files.exists(image) ? new StandInServer.Raw(200, "image/png", Files.readAllBytes(image))
                    : new StandInServer.Raw(404, "text/plain", new byte[0]);
        });
        // the banners of the place asked for (Home's by default, 1 the shop home's); picture and link
        // paths are the stand-in's own (typeCode 1: a store banner, its page opens in the store tab)
        server.route("/api/content/carousel/list", call -> {
            JSONArray banners = new JSONArray();
            for (Object item : list("banners.json")) {
                JSONObject banner = (JSONObject) item;
                if (banner.getString("positionType").equals(call.param("positionType", "0"))) {
                    banners.add(banner.fluentPut("image", call.address(banner.getString("image")))
                            .fluentPut("link", call.address(banner.getString("link"))));
                }
            }
            return banners;
        });
        // a small web page for the banners' links: /pages/<name>.html
        server.routePrefix("/pages/", call -> {
            String name = call.path.substring("/pages/".length()).replace(".html", "").replace('-', ' ');
            return new StandInServer.Raw(200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><title>" + name
                    + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        // the start's ads, in the language the app asks in
        server.route("/api/content/bootPage/list", call -> {
            JSONArray ads = list("ads.json");
            for (Object item : ads) {
                JSONObject ad = (JSONObject) item;
                ad.put("languageCode", call.header("languageCode"));
                ad.put("imageUrl", call.address(ad.getString("imageUrl")));
                ad.put("backgroundUrl", call.address(ad.getString("backgroundUrl")));
            }
            return ads;
        });
        // a plain picture of the size and colour its name gives: /pictures/<name>-<width>x<height>-<RRGGBB>.png
        server.routePrefix("/pictures/", call -> {
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("/pictures/[\\w-]+-(\\d+)x(\\d+)-(\\p{XDigit}{6})\\.png").matcher(call.path);
            if (!name.matches()) {
                return new StandInServer.Raw(404, "text/plain", new byte[0]);
            }
            java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(
                    Integer.parseInt(name.group(1)), Integer.parseInt(name.group(2)), java.awt.image.BufferedImage.TYPE_INT_RGB);
            int colour = Integer.parseInt(name.group(3), 16);
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    picture.setRGB(x, y, colour);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(picture, "png", png);
            return new StandInServer.Raw(200, "image/png", png.toByteArray());
        });
        // a font's path in the data files is the stand-in's own, where it serves the file
        server.route("/api/content/fontlib/list", call -> {
            JSONArray fonts = list("fonts.json");
            for (Object font : fonts) {
                ((JSONObject) font).put("path", "http://" + call.header("Host") + ((JSONObject) font).getString("path"));
            }
            return fonts;
        });
        // each listed font's file: a copy of the font the app ships (itself the machine's DejaVu Sans)
        server.routePrefix("/fonts/", call -> {
            for (Object font : list("fonts.json")) {
                if (call.path.equals(((JSONObject) font).getString("path"))) {
                    return new StandInServer.Raw(200, "font/ttf",
                            Files.readAllBytes(Paths.get(System.getProperty("user.dir"), "src", "main", "assets", "ZT063.ttf")));
                }
            }
            return new StandInServer.Raw(404, "text/plain", new byte[0]);
        });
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
        // the earlier version to roll back to, with its package's address on this server
        server.route("/api/content/version/backNotify", call -> {
            JSONObject rollback = JSON.parseObject(StandInServer.data("rollback.json"));
            return rollback.fluentPut("oldVersionUrl", call.address(rollback.getString("oldVersionUrl")));
        });
        // that version's package: as many bytes as its "size", the same each time for its version
        server.routePrefix("/app/", call -> {
            JSONObject rollback = JSON.parseObject(StandInServer.data("rollback.json"));
            if (!call.path.equals(rollback.getString("oldVersionUrl"))) {
                return new StandInServer.Raw(404, "text/plain", new byte[0]);
            }
            byte[] file = new byte[rollback.getIntValue("size")];
            new Random(rollback.getString("oldVersion").hashCode()).nextBytes(file);
            return new StandInServer.Raw(200, "application/vnd.android.package-archive", file);
        });
        server.route("/api/content/version/back2OldVersion", call -> {
            JSONObject rollback = new JSONObject(true);
            rollback.putAll(call.params);
            call.store().put("rollback", rollback);
            return true;
        });
        // the machine's settings, with the newest firmware for it when that is newer than the one it runs
        server.route("/api/firmware/machineCascadeDetail", call -> {
            String machine = call.param("machineName", call.param("machineType", ""));
            // the machine of that name, or whose name the printer's own (e.g. "B21-10000001") starts with
            String printer = call.param("machineType", "");
            String running = call.param("firmVersion", "0");
            JSONObject detail = new JSONObject(true);
            for (Object item : list("machines.json")) {
                JSONObject model = (JSONObject) item;
                String name = model.getString("name");
                if (name.equals(machine) || name.equals(printer) || printer.startsWith(name + "-")) {
                    machine = name;
                    for (String key : new String[]{"rfidType", "rfidNotSupportVersions", "solubilitySetStart",
                            "solubilitySetEnd", "solubilitySetDefault",
                            "isAutoShutdown", "shutdownTimes", "isCalibration", "paperType", "paperTypeNames"}) {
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
                    // the file's check value, as the printer verifies it (the app sends it as given)
                    byte[] file = firmwareFile(firmware);
                    CRC32 crc = new CRC32();
                    crc.update(file, 0, file.length);
                    detail.put("md5", String.format(Locale.US, "%08X", crc.getValue()));
                    detail.put("url", "http://" + call.header("Host") + "/firmware/" + machine + "-" + firmware.getString("version") + ".bin");
                    detail.remove("size");
                }
            }
            return detail;
        });
        server.routePrefix("/firmware/", call -> {
            for (Object item : list("firmware.json")) {
                JSONObject firmware = (JSONObject) item;
                if (call.path.equals("/firmware/" + firmware.getString("hardwareName") + "-" + firmware.getString("version") + ".bin")) {
                    return new StandInServer.Raw(200, "application/octet-stream", firmwareFile(firmware));
                }
            }
            return new StandInServer.Raw(404, "text/plain", new byte[0]);
        });
        server.route("/api/content/propaganda/listEnablePropagandas", call -> JSON.parseObject(StandInServer.data("campaign.json")));
    }

    private static JSONArray list(String file) throws java.io.IOException {
        return JSON.parseArray(StandInServer.data(file));
    }

    /** A firmware's file: as many bytes as its "size", the same each time for its machine and version. */
    static byte[] firmwareFile(JSONObject firmware) {
        byte[] file = new byte[firmware.getIntValue("size")];
        new Random((firmware.getString("hardwareName") + firmware.getString("version")).hashCode()).nextBytes(file);
        return file;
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
