// Stand-in for the exchange ad SDK's debug log (closed SDK).
package com.es.common;

public class LogUtils {
    public static void d(String tag, String message) {
        Logger.debug(tag, message);
    }
}
