// Stand-in for the exchange ad SDK's constants (closed SDK): no report server is known, so reports stay cached.
package com.es.common;

public class Constants {
    public static final String LOG_TAG = "ExchangeSDK";
    public static final String sdkVersion = "1.0";
    public static final String protocolVersion = "1.0";
    public static String[] reportUrls = {};
    public static boolean onlyChinese = false;
    public static boolean filter = false;
    public static boolean showSize = false;
    public static int refreshInterval = 0;
}
