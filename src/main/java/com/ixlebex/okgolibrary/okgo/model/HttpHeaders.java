/*
 * Keeps headers in the order they were first put, and silently drops a null name or value. Merging
 * another set overwrites names already present, so the set merged last wins.
 */
package com.ixlebex.okgolibrary.okgo.model;

import java.util.LinkedHashMap;

/**
 * Request headers by name; a name put again replaces its value.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public boolean isEmpty() {
        return headersMap.isEmpty();
    }
}
