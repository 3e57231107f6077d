/*
 * Holds the global choice between test and production back ends as static fields. setEnvironment
 * derives every flag and endpoint URL from that single choice. Until it runs, the URL fields stay
 * null and the flags keep their defaults. ConfigLoader reads testEnvironment when it initializes,
 * so the environment should be set before ConfigLoader is first used.
 */
package com.daldato.launcher2.config;

import android.util.Log;

public final class ServerEnvironment {
    public static boolean testEnvironment = false;
    public static boolean logUrls;

    public static String themeUrl;
    public static String themeServiceUrl;
    public static String themeWidgetUrl;
    public static String powerManagerDownloadUrl;
    public static String cmsUrl;
    public static String cmsRsUrl;
    public static String recommendUrl;
    public static String tongjiUrl;
    public static boolean useProductionServers;
    public static boolean useTestServers;

    public static boolean debugEnabled = false;

    public static void setEnvironment(String env) {
        // Only the exact string "test" selects test servers; "prod", null and any other value all
        // select production.
        if ("prod".equals(env)) {
            testEnvironment = false;
        } else if ("test".equals(env)) {
            testEnvironment = true;
        } else {
            testEnvironment = false;
        }

        logUrls = testEnvironment;
        useProductionServers = !testEnvironment;
        useTestServers = testEnvironment;

        // The template holds four %s placeholders to be filled by formatting.
        themeUrl = useTestServers ? "http://203.0.113.10:8002/%s/%s/%s/%s" :
                                    "http://theme-cdn.example/%s/%s/%s/%s";
        themeServiceUrl = useTestServers ? "http://203.0.113.10:8003/qianbian-pub/themes" : "http://themes.example/themes";
        themeWidgetUrl = useTestServers ? "http://push.example:8003/qianbian-pub/" : "http://themes.example/";
        powerManagerDownloadUrl = useTestServers ? "http://downloads.example/apks/test/powermanager_testrd.apk" :
            "http://downloads.example/apks/own/dxpower_xkzm.apk";
        cmsUrl = useTestServers ? "http://staging.example:8125/cms/" : "http://cms.example/cf/";
        // Built from cmsUrl after that has been chosen, so it follows the same environment; these
        // two lines must stay in this order.
        cmsRsUrl = cmsUrl + "rs";
        recommendUrl = useTestServers ? "http://staging.example:8125/recommend/get" : "http://api.example/rec/get";
        tongjiUrl = useTestServers ? "http://10.18.102.103:8080/dxhome_config?type=tongji" : "http://api.example/launcher/tongji";

        // Logging follows the test flag, and only the first four URLs are written out.
        if (logUrls) {
            Log.i("DXConfig", "THEME_TEST_URL: " + themeUrl);
            Log.i("DXConfig", "THEME_SERVICE_TEST_URL: " + themeServiceUrl);
            Log.i("DXConfig", "THEME_WIDGET_TEST_URL: " + themeWidgetUrl);
            Log.i("DXConfig", "POWER_MANAGER_DOWNLOAD_URL: " + powerManagerDownloadUrl);
        }
    }

    /**
     * debugEnabled is independent of setEnvironment and is not reset by it.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
