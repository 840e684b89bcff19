package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's ReadableMap (React Native can't run here): the JS object a native
 * method receives, held here in a Java map.
 */
public class ReadableMap {

    private final Map<String, Object> values;

    public ReadableMap(Map<String, Object> values) {
        this.values = values;
    }

    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    public String getString(String name) {
        return (String) values.get(name);
    }

    @SuppressWarnings("unchecked")
    public ReadableArray getArray(String name) {
        return new ReadableArray((List<Object>) values.get(name));
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(values);
    }
}
