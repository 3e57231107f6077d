// Stand-in for the exchange ad SDK's map helper (closed SDK).
package com.es.common;

import java.util.Map;

public class MapUtils {
    /** The value under key as text, or null when there is none. */
    public static String getString(Map map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? null : value.toString();
    }
}
