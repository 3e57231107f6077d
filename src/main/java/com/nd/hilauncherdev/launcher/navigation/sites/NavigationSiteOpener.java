/*
 * Static helpers that open navigation links in a browser through DefaultAppAssit with the source
 * tag from_nav, alongside public label strings and tab id values.
 */
package com.nd.hilauncherdev.launcher.navigation.sites;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationSite;
import com.nd.hilauncherdev.settings.assit.DefaultAppAssit;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationSiteOpener {

    private static String cachedValue = null;

    public static String labelHot = "[热门]";
    public static String labelEveryoneWatching = "[大家都在看]";
    public static String labelCoolSites = "[手机酷站]";
    public static String labelNews = "[新闻资讯]";
    public static String labelEntertainment = "[娱乐休闲]";
    public static String labelShopping = "[网购大全]";
    public static String labelLocalLife = "[便民生活]";

    public static int hotTabId = 2;
    public static int defaultTabId = 2;


    public static void openNavigationSite(NavigationSite site) {
        // A null site or a site without a URL returns silently; getTab is then dereferenced, so
        // the site must have been added to a tab through NavigationTab.addSite.
        if (site == null) return;
        final String url = site.getUrl();
        if (url == null) return;

        String title = site.getTitle();

        int tabId = site.getTab().getTabId();
        try {
            JSONObject objData = new JSONObject();
            objData.put("title", title);
            objData.put("url", url);
            objData.put("tabid", tabId);
        } catch (JSONException e) {
        }

        // Goes through the X5 browser logic with a trailing 0, whereas openUrl uses
        // startBrowserActivity with only the URL and the source tag.
        DefaultAppAssit.startBrowserForX5Logic(LauncherState.getContext(), url, "from_nav", 0);
    }

    public static void openUrl(String url) {
        DefaultAppAssit.startBrowserActivity(LauncherState.getContext(), url, "from_nav");
    }

}
