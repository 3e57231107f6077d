package com.daldato.launcher.exported;

/** Build switches of the hot-page app. */
public class AppConfig {

    /** Debug logging; off in release. */
    public static boolean DEBUG = false;

    /** The wallpaper grids' thumbnail width in pixels (set by the picker from the screen). */
    public static int thumbnailWidth = 0;

    /** The hot page the app opens and preloads. */
    public static String HOME_PAGE_URL = "http://dxhot.example/wallpaper/index.html";

    /** The hot-page server the pages come from; the test-environment menu can point it elsewhere. */
    public static String baseUrl = "http://dxhot.example/";

    /** The hot page on the current server. */
    public static String getHomeUrl() {
        return baseUrl + "wallpaper/index.html";
    }

    /** Whether the URL is the hot page's, with or without its query. */
    public static boolean isHomePage(String url) {
        return url != null && (url.startsWith(HOME_PAGE_URL) || url.startsWith(getHomeUrl()));
    }

    /** The page shown when a page can't be loaded. */
    public static String getErrorPageUrl() {
        return "file:///android_asset/home/zh/public/webapp_home/nonetwork.html";
    }

    /** The hot page as preloaded into the cache (ContentPaths), shown when the network one times out. */
    public static String getLocalHomeUrl() {
        return "file:///data/data/com.daldato.dxhome/cache/preload/home.html";
    }

    /** Whether the URL is the hot page, from the server or the preloaded copy. */
    public static boolean isHomeUrl(String url) {
        return isHomePage(url) || getLocalHomeUrl().equals(url);
    }

    /** Whether the hot-page app's backend is the test one ("test"); anything else is production. */
    public static boolean testEnvironment;

    public static void setEnvironment(String env) {
        testEnvironment = "test".equals(env);
    }

    /** The side of a wallpaper thumbnail in pixels (a third of the screen width less the margins). */
    public static int thumbWidth = 100;

    /** After this long (ms) since the last check the one-key wallpaper change starts a new round: a day. */
    public static long checkInterval = 24L * 60 * 60 * 1000;
}
