/*
 * Insertion-ordered string map whose toString, such as {level=3, map=forest}, is what MARPlatform
 * logs; putting an existing key again replaces its value but keeps its first position.
 */
package com.torlavio.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value parameters of an analytics event or special call, in the order they were put.
 */
public class SDKParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
