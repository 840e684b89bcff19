package com.b.a;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Part of the stand-in for the JSON library that the code calls under obfuscated names; Jackson
 * does the work. a(value) is the JSON text of a map.
 */
public class a_2 {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String a(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
