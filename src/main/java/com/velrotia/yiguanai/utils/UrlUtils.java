/*
 * Splits a query string into a map of keys and values without decoding any part.
 */
package com.velrotia.yiguanai.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads query strings.
 */
public class UrlUtils {

    /**
     * The pairs of a query such as "a=1&b=2" as key to value; a key without "=" maps to "".
     */
    public static Map<String, String> urlSplit(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        // Empty pieces from "&&" or a trailing "&" are skipped. A repeated key keeps its last
        // value.
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                // Only the first "=" splits the pair, so "a=b=c" maps a to "b=c".
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
