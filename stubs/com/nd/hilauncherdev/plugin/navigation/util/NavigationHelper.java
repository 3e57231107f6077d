// Stand-in for the navigation plug-in's helper (a separate download this build doesn't ship; the launcher calls it by name through NavigationHelperBridge): keeps which of the plug-in's pages are open.
package com.nd.hilauncherdev.plugin.navigation.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class NavigationHelper {

    /** The plug-in's pages, by order: the navigation page and the reading page. */
    static final String[] PAGES = {"Navigation", "Reading"};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("navigation_plugin_pages", Context.MODE_PRIVATE);
    }

    public static boolean isPageOpen(Context context, int order) {
        return order == 0 || prefs(context).getBoolean(String.valueOf(order), true);
    }

    /** Each page that can be closed, as order -> "title|open". */
    public static HashMap getOpenPageSettingList(Context context) {
        HashMap<String, String> pages = new HashMap<String, String>();
        for (int i = 1; i < PAGES.length; i++) {
            pages.put(String.valueOf(i), PAGES[i] + "|" + isPageOpen(context, i));
        }
        return pages;
    }

    public static void handleNavigationOpenPageSettingChanged(Context context, String order, boolean value) {
        prefs(context).edit().putBoolean(order, value).commit();
    }

    public static int getNavigationOpenPageCount(Context context) {
        int count = 0;
        for (int i = 0; i < PAGES.length; i++) {
            count += isPageOpen(context, i) ? 1 : 0;
        }
        return count;
    }

    public static int handleNavigationForUpgradeAllChannel(Context context) {
        return 0;
    }

    public static void handleNavigationWhenInflateView(Context context) {
    }
}
