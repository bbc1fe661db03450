package com.melbebex.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Part of the server stand-in: what clients sent, in memory, as JSON objects by kind ("user",
 * "token", "template", "folder", "cloudFile", "goods", "printRecord", ...), each with a numeric
 * "id" the store gives it. Tests read it while the server's thread writes, so each call holds the
 * store's lock.
 */
public final class Store {

    private final Map<String, Map<Long, JSONObject>> kinds = new LinkedHashMap<>();
    private long lastId = 1000;

    private Map<Long, JSONObject> kind(String kind) {
        return kinds.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    /** Keeps item under its "id", giving it a new one when it has none. */
    public synchronized JSONObject put(String kind, JSONObject item) {
        if (item.getLong("id") == null || item.getLongValue("id") == 0) {
            item.put("id", nextId());
        }
        kind(kind).put(item.getLongValue("id"), item);
        return item;
    }

    public synchronized JSONObject get(String kind, long id) {
        return kind(kind).get(id);
    }

    public synchronized JSONObject remove(String kind, long id) {
        return kind(kind).remove(id);
    }

    /** In the order they were first stored. */
    public synchronized List<JSONObject> list(String kind, Predicate<JSONObject> filter) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : kind(kind).values()) {
            if (filter.test(item)) {
                items.add(item);
            }
        }
        return items;
    }

    public List<JSONObject> owned(String kind, JSONObject user) {
        long userId = user.getLongValue("id");
        return list(kind, item -> item.getLongValue("userId") == userId);
    }

    /** The first item whose field equals value (compared as text), or null. */
    public synchronized JSONObject find(String kind, String field, Object value) {
        String text = String.valueOf(value);
        for (JSONObject item : kind(kind).values()) {
            if (item.get(field) != null && Objects.equals(String.valueOf(item.get(field)), text)) {
                return item;
            }
        }
        return null;
    }

    /** The page (1-based) of items, and the paging fields the app's list beans read. */
    public static JSONObject page(List<?> items, int page, int limit) {
        int from = Math.min(Math.max(page - 1, 0) * Math.max(limit, 0), items.size());
        int to = limit <= 0 ? items.size() : Math.min(from + limit, items.size());
        JSONObject result = new JSONObject(true);
        result.put("list", new ArrayList<>(items.subList(from, to)));
        result.put("total", items.size());
        result.put("page", page);
        result.put("limit", limit);
        return result;
    }
}
