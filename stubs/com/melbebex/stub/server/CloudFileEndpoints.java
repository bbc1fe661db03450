package com.melbebex.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the server stand-in: the user's cloud Excel files (kept as uploaded, read back as rows)
 * and the goods library filled from an uploaded sheet: the upload reports the rows it found,
 * empty or bad rows and repeats, and the user's confirmation stores them. Sheets are .xlsx (first
 * sheet) or comma-separated text.
 */
final class CloudFileEndpoints {

    /** The goods fields a sheet's columns hold, in the order the app lists them, with its column names. */
    static final String[][] GOODS_COLUMNS = {
            {"name", "品名"}, {"originPlace", "产地"}, {"norm", "规格"}, {"unit", "单位"},
            {"retailPrice", "零售价"}, {"rushPrice", "促销价"}, {"level", "等级"},
            {"priceOfficer", "物价员"}, {"barcode", "商品条码"}};

    private CloudFileEndpoints() {
    }

    static void register(StandInServer server) {
        server.routePrefix("/api/user/cloudFile/create/", call -> {
            boolean flow = call.path.contains("/android/");
            byte[] content = flow ? call.body : call.files.get("file");
            String name = flow ? URLDecoder.decode(call.param("name", header(call, "name")), StandardCharsets.UTF_8)
                    : call.fileNames.get("file");
            if (content == null || name == null) {
                throw new StandInServer.Failure(400, "file is missing");
            }
            rows(content, name);
            JSONObject file = new JSONObject(true);
            file.put("userId", call.user().getLongValue("id"));
            file.put("appCode", call.intParam("appCode", 0));
            file.put("name", name);
            file.put("createTime", now());
            file.put("isDelete", false);
            file.put("content", content);
            call.store().put("cloudFile", file);
            file.put("path", "/cloudFile/" + file.getLongValue("id") + "/" + name);
            return String.valueOf(file.getLongValue("id"));
        });
        server.route("/api/user/cloudFile/my", call -> {
            String appCode = call.param("appCode");
            List<JSONObject> files = new ArrayList<>();
            for (JSONObject file : call.store().owned("cloudFile", call.user())) {
                if (appCode == null || appCode.equals(file.getString("appCode"))) {
                    JSONObject info = file.clone();
                    info.remove("content");
                    files.add(info);
                }
            }
            return Store.page(files, call.intParam("page", 1), call.intParam("limit", 0));
        });
        server.route("/api/user/cloudFile/data", call -> {
            JSONArray details = new JSONArray();
            for (long id : TemplateEndpoints.ids(call.required("idList"))) {
                JSONObject file = own(call, id);
                JSONObject detail = new JSONObject(true);
                detail.put("id", id);
                detail.put("list", rows(file.getBytes("content"), file.getString("name")));
                details.add(detail);
            }
            return details;
        });
        server.route("/api/user/cloudFile/delete", call -> {
            for (long id : TemplateEndpoints.ids(call.required("idList"))) {
                own(call, id);
                call.store().remove("cloudFile", id);
            }
            return "";
        });

        server.route("/api/product/customStorage/userUploadGoods",
                call -> upload(call, call.files.get("file"), call.fileNames.get("file")));
        server.route("/api/product/customStorage/android/userUploadGoods",
                call -> upload(call, call.body, URLDecoder.decode(call.param("name", header(call, "name")), StandardCharsets.UTF_8)));
        server.route("/api/product/customStorage/userUploadGoodsConfirm", call -> {
            JSONObject user = call.user();
            JSONObject pending = call.store().find("goodsUpload", "userId", user.getLongValue("id"));
            if (pending == null) {
                throw new StandInServer.Failure(404, "no upload to confirm");
            }
            call.store().remove("goodsUpload", pending.getLongValue("id"));
            int overwritten = 0;
            if (Boolean.parseBoolean(call.required("confirm"))) {
                for (Object row : pending.getJSONArray("goods")) {
                    ShopEndpoints.saveGoods(call, (JSONObject) row);
                    overwritten++;
                }
            }
            JSONObject report = new JSONObject(true);
            report.put("numberOfSuccesses", overwritten);
            report.put("numberOfFail", 0);
            return report;
        });
        server.route("/api/product/customStorage/goodsCount", call -> {
            JSONObject count = new JSONObject();
            count.put("num", call.store().owned("goods", call.user()).size());
            return count;
        });
        server.route("/api/product/customStorage/applist", call -> {
            String keywords = call.param("keywords", "");
            String category = call.param("userCategoryId");
            List<JSONObject> goods = new ArrayList<>();
            for (JSONObject item : call.store().owned("goods", call.user())) {
                if ((java.util.Objects.toString(item.getString("name"), "").contains(keywords)
                        || java.util.Objects.toString(item.getString("barcode"), "").contains(keywords))
                        && (category == null || category.equals(item.getString("userCategoryId")))) {
                    goods.add(item);
                }
            }
            return Store.page(goods, call.intParam("page", 1), call.intParam("limit", 0));
        });
    }

    private static String header(Call call, String name) {
        String value = call.header(name);
        return value == null ? "" : value;
    }

    private static JSONObject own(Call call, long id) {
        JSONObject file = call.store().get("cloudFile", id);
        if (file == null || file.getLongValue("userId") != call.user().getLongValue("id")) {
            throw new StandInServer.Failure(404, "no such file: " + id);
        }
        return file;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Reads the goods rows of a sheet: new goods are stored at once, goods whose bar code the
     * library already holds are kept until the user confirms overwriting them (and count as not
     * uploaded until then).
     */
    private static Object upload(Call call, byte[] content, String name) throws Exception {
        JSONObject user = call.user();
        if (content == null || name == null) {
            throw new StandInServer.Failure(400, "file is missing");
        }
        List<List<String>> rows = rows(content, name);
        int[] columns = new int[GOODS_COLUMNS.length];
        Arrays.fill(columns, -1);
        int first = 0;
        if (!rows.isEmpty()) {
            List<String> header = rows.get(0);
            for (int i = 0; i < GOODS_COLUMNS.length; i++) {
                for (String label : GOODS_COLUMNS[i]) {
                    columns[i] = columns[i] < 0 ? header.indexOf(label) : columns[i];
                }
            }
            first = Arrays.stream(columns).anyMatch(c -> c >= 0) ? 1 : 0;
            for (int i = 0; first == 0 && i < columns.length; i++) {
                columns[i] = i;
            }
        }
        JSONArray goods = new JSONArray();
        JSONArray empty = new JSONArray();
        JSONArray badBarcode = new JSONArray();
        Map<String, Boolean> seen = new HashMap<>();
        int repeatsInSheet = 0;
        int repeatsInLibrary = 0;
        int stored = 0;
        for (int r = first; r < rows.size(); r++) {
            JSONObject item = new JSONObject(true);
            for (int i = 0; i < GOODS_COLUMNS.length; i++) {
                List<String> row = rows.get(r);
                item.put(GOODS_COLUMNS[i][0], columns[i] >= 0 && columns[i] < row.size() ? row.get(columns[i]).trim() : "");
            }
            String barcode = item.getString("barcode");
            if (item.getString("name").isEmpty() || barcode.isEmpty()) {
                empty.add(rowError(r, "name or bar code is empty"));
            } else if (!barcode.matches("[0-9A-Za-z+\\-]+")) {
                badBarcode.add(rowError(r, "bad bar code: " + barcode));
            } else {
                if (seen.put(barcode, true) != null) {
                    repeatsInSheet++;
                } else if (call.store().list("goods", g -> g.getLongValue("userId") == user.getLongValue("id")
                        && barcode.equals(g.getString("barcode"))).size() > 0) {
                    repeatsInLibrary++;
                    goods.add(item);
                    continue;
                }
                ShopEndpoints.saveGoods(call, item);
                stored++;
            }
        }
        JSONObject report = new JSONObject(true);
        report.put("numberOfSuccesses", stored);
        report.put("numberOfFail", empty.size() + badBarcode.size() + goods.size());
        JSONObject repeats = new JSONObject(true);
        repeats.put("numberOfExcel", repeatsInSheet);
        repeats.put("numberOfDatabase", repeatsInLibrary);
        report.put("repeatsInfo", repeats);
        JSONObject errors = new JSONObject(true);
        errors.put("emptyDataInfos", empty);
        errors.put("badBarcodeInfos", badBarcode);
        report.put("errorInfo", errors);
        JSONObject pending = call.store().find("goodsUpload", "userId", user.getLongValue("id"));
        pending = pending == null ? new JSONObject(true) : pending;
        pending.put("userId", user.getLongValue("id"));
        pending.put("goods", goods);
        pending.put("report", report);
        call.store().put("goodsUpload", pending);
        return report;
    }

    private static JSONObject rowError(int rowIndex, String message) {
        JSONObject error = new JSONObject(true);
        error.put("rowIndex", rowIndex + 1);
        error.put("message", message);
        return error;
    }

    /**
     * The cells of a sheet's rows as text: the first sheet of an .xlsx (told by its content, a zip,
     * as a sheet sent without its name is), else comma-separated lines.
     */
    static List<List<String>> rows(byte[] content, String name) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        if (content.length < 2 || content[0] != 'P' || content[1] != 'K') {
            for (String line : new String(content, StandardCharsets.UTF_8).split("\r?\n")) {
                if (!line.isEmpty()) {
                    rows.add(new ArrayList<>(Arrays.asList(line.split(",", -1))));
                }
            }
            return rows;
        }
        Map<String, byte[]> parts = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                parts.put(entry.getName(), StandInServer.readAll(zip));
            }
        }
        List<String> shared = new ArrayList<>();
        if (parts.containsKey("xl/sharedStrings.xml")) {
            NodeList items = xml(parts.get("xl/sharedStrings.xml")).getElementsByTagName("si");
            for (int i = 0; i < items.getLength(); i++) {
                shared.add(items.item(i).getTextContent());
            }
        }
        byte[] sheet = parts.get("xl/worksheets/sheet1.xml");
        if (sheet == null) {
            throw new StandInServer.Failure(400, "not a workbook: " + name);
        }
        NodeList rowNodes = xml(sheet).getElementsByTagName("row");
        for (int r = 0; r < rowNodes.getLength(); r++) {
            List<String> row = new ArrayList<>();
            NodeList cells = ((Element) rowNodes.item(r)).getElementsByTagName("c");
            for (int c = 0; c < cells.getLength(); c++) {
                Element cell = (Element) cells.item(c);
                int column = column(cell.getAttribute("r"), row.size());
                while (row.size() < column) {
                    row.add("");
                }
                NodeList values = cell.getElementsByTagName("v");
                String value = values.getLength() > 0 ? values.item(0).getTextContent() : cell.getTextContent();
                row.add("s".equals(cell.getAttribute("t")) ? shared.get(Integer.parseInt(value)) : value);
            }
            rows.add(row);
        }
        return rows;
    }

    private static Document xml(byte[] data) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data));
    }

    /** The 0-based column of a cell reference such as "C7". */
    private static int column(String reference, int fallback) {
        int column = 0;
        int i = 0;
        for (; i < reference.length() && Character.isLetter(reference.charAt(i)); i++) {
            column = column * 26 + (Character.toUpperCase(reference.charAt(i)) - 'A' + 1);
        }
        return i == 0 ? fallback : column - 1;
    }
}
