package com.b.a;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the JSON library that ChatApi and KSModule call under obfuscated
 * names: a JSON object. a(key, value) puts a value; toString() is the JSON text.
 */
public class e {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /** JSON has no name-less members and no NaN or infinite numbers: those throw d_2. */
    public e a(String key, Object value) throws d_2 {
        if (key == null || value instanceof Number && !Double.isFinite(((Number) value).doubleValue())) {
            throw new d_2("not JSON: " + key + "=" + value);
        }
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return a_2.a(values);
    }
}
