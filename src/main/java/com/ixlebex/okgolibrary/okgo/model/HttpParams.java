package com.ixlebex.okgolibrary.okgo.model;

import java.util.LinkedHashMap;

/**
 * Request parameters by name, kept in the order they are put; a name put again replaces its value.
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(HttpParams params) {
        if (params != null) {
            urlParamsMap.putAll(params.urlParamsMap);
        }
    }

    public String get(String key) {
        return urlParamsMap.get(key);
    }

    public boolean isEmpty() {
        return urlParamsMap.isEmpty();
    }
}
