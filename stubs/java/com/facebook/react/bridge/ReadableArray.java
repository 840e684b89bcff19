package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's ReadableArray (React Native can't run here): a JS array, held here
 * in a Java list.
 */
public class ReadableArray {

    private final List<Object> values;

    public ReadableArray(List<Object> values) {
        this.values = values;
    }

    public int size() {
        return values.size();
    }

    @SuppressWarnings("unchecked")
    public ReadableMap getMap(int index) {
        return new ReadableMap((Map<String, Object>) values.get(index));
    }
}
