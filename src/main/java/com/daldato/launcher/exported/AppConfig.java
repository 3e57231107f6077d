package com.daldato.launcher.exported;

/** Build switches of the hot-page app. */
public class AppConfig {

    /** Debug logging; off in release. */
    public static boolean DEBUG = false;

    /** The hot page the app opens and preloads. */
    public static String HOME_PAGE_URL = "http://dxhot.example/wallpaper/index.html";

    /** Whether the URL is the hot page's, with or without its query. */
    public static boolean isHomePage(String url) {
        return url != null && url.startsWith(HOME_PAGE_URL);
    }

    /** Whether the hot-page app's backend is the test one ("test"); anything else is production. */
    public static boolean testEnvironment;

    public static void setEnvironment(String env) {
        testEnvironment = "test".equals(env);
    }
}
