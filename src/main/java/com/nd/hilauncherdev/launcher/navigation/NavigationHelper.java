package com.nd.hilauncherdev.launcher.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.navigation.model.NavigationSite;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The words searched from the navigation screen's search boxes, newest first (at most 20, each
 * once), and the navigation screen's favorite sites.
 */
public final class NavigationHelper {

    private static final String PREFS = "navigation_search_history";
    private static final String KEY = "history";
    private static final String SEPARATOR = "\n";
    static final int MAX_HISTORY = 20;

    private NavigationHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<String> getSearchHistory(Context context) {
        String value = prefs(context).getString(KEY, "");
        return value.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(value.split(SEPARATOR)));
    }

    /** Puts the word first; a blank word is not kept. */
    public static void addSearchHistory(Context context, String word) {
        if (word == null || word.trim().length() == 0) {
            return;
        }
        word = word.trim().replace(SEPARATOR, " ");
        List<String> history = getSearchHistory(context);
        history.remove(word);
        history.add(0, word);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        StringBuilder value = new StringBuilder();
        for (String item : history) {
            if (value.length() > 0) {
                value.append(SEPARATOR);
            }
            value.append(item);
        }
        prefs(context).edit().putString(KEY, value.toString()).commit();
    }

    public static void clearSearchHistory(Context context) {
        prefs(context).edit().remove(KEY).commit();
    }

    static final String KEY_FAVORITES = "favorite_sites";

    /** The sites the launcher suggests as favorites ("title|url" entries of a string array). */
    public static List<NavigationSite> getPresetSites(Context context) {
        List<NavigationSite> sites = new ArrayList<NavigationSite>();
        for (String entry : context.getResources().getStringArray(R.array.navigation_favorite_sites_preset)) {
            int bar = entry.indexOf('|');
            if (bar > 0) {
                sites.add(newSite(entry.substring(0, bar), entry.substring(bar + 1)));
            }
        }
        return sites;
    }

    /** The user's favorite sites, in their order; the preset ones until the user changed them. */
    public static List<NavigationSite> getFavoriteSites(Context context) {
        String json = prefs(context).getString(KEY_FAVORITES, null);
        if (json == null) {
            return getPresetSites(context);
        }
        List<NavigationSite> sites = new ArrayList<NavigationSite>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                sites.add(newSite(o.optString("title"), o.optString("url")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sites;
    }

    public static void saveFavoriteSites(Context context, List<NavigationSite> sites) {
        JSONArray array = new JSONArray();
        try {
            for (NavigationSite site : sites) {
                array.put(new JSONObject().put("title", site.getTitle()).put("url", site.getUrl()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        prefs(context).edit().putString(KEY_FAVORITES, array.toString()).commit();
    }

    /** Adds a site at the end of the favorites unless its url is there already; true when added. */
    public static boolean addFavoriteSite(Context context, NavigationSite site) {
        List<NavigationSite> sites = getFavoriteSites(context);
        for (NavigationSite s : sites) {
            if (s.getUrl() != null && s.getUrl().equals(site.getUrl())) {
                return false;
            }
        }
        sites.add(site);
        saveFavoriteSites(context, sites);
        return true;
    }

    /** Keeps the sites the edit view shows as the favorites; the navigation screen shows them. */
    public static void updateFavoriteSites(Context context, NavigationFavoriteSiteView view, NavigationView navigationView) {
        saveFavoriteSites(context, view.getSites());
        if (navigationView != null) {
            navigationView.refreshSiteDetail();
        }
    }

    static NavigationSite newSite(String title, String url) {
        NavigationSite site = new NavigationSite();
        site.setTitle(title);
        site.setUrl(url);
        site.setEnabled(true);
        return site;
    }
}
