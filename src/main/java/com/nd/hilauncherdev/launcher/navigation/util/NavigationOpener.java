/*
 * Static helpers that open navigation entries in a browser, tagging each launch with the from_nav
 * source, plus category label strings that are shared by other navigation code.
 */
package com.nd.hilauncherdev.launcher.navigation.util;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationItem;
import com.nd.hilauncherdev.settings.assit.DefaultAppAssit;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationOpener {

    /**
     * The bracketed labels follow the same [name] form used in the analytics labels elsewhere in
     * the navigation views.
     */
    public static String categoryLabel1 = "[热门]";
    public static String categoryLabel2 = "[大家都在看]";
    public static String categoryLabel3 = "[手机酷站]";
    public static String categoryLabel4 = "[新闻资讯]";
    public static String categoryLabel5 = "[娱乐休闲]";
    public static String categoryLabel6 = "[网购大全]";
    public static String categoryLabel7 = "[便民生活]";

    private static String cachedValue = null;
    public static int defaultStyle = 2;
    public static int defaultColumns = 2;

    /**
     * 打开一个导航项目
     */
    public static void openItem(NavigationItem item) {
        // A null item or a null content URL does nothing. A non-null item must have a group,
        // because its id is read here.
        if (item != null) {
            String url = item.getContent();
            if (url != null) {
                String title = item.getTitle();
                int tabId = item.getGroup().getId();
                JSONObject campaignData = new JSONObject();
                try {
                    campaignData.put("title", title);
                    campaignData.put("url", url);
                    campaignData.put("tabid", tabId);
                } catch (JSONException e) {
                }

                // The item is launched through the X5 browser logic with its content string as the
                // URL.
                DefaultAppAssit.startBrowserForX5Logic(ThemeDataManager.getContext(), url, "from_nav", 0);
            }
        }
    }

    /**
     * Opens any URL with the standard browser activity, using the same from_nav source tag as
     * openItem.
     */
    public static void openUrl(String url) {
        DefaultAppAssit.startBrowserActivity(ThemeDataManager.getContext(), url, "from_nav");
    }
}
