package com.nd.hilauncherdev.kitset.channel;

import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;

/**
 * The channel's partner ids. The Baidu "from" id is the one the configured Baidu search url
 * carries (the settings' url, which the server may replace), so all Baidu searches are credited
 * to the same id.
 */
public class ChannelConfig {

    /** The id the launcher's own Baidu urls ship with. */
    public static final String DEFAULT_BAIDU_FROM_ID = "1006401c";

    private static final ChannelConfig INSTANCE = new ChannelConfig();

    public static ChannelConfig getInstance() {
        return INSTANCE;
    }

    /** The "from" parameter of the configured Baidu search url, or the default id. */
    public String getBaiduFromId() {
        String url;
        try {
            // The settings' store and key (LauncherSettings.getBaiduSearchUrl).
            url = IconLayoutManager.getDefault().getPreferences().getString("settings_baidu_search_url", null);
        } catch (RuntimeException e) {
            url = null; // settings not set up yet
        }
        String id = fromIdOf(url);
        return id != null ? id : DEFAULT_BAIDU_FROM_ID;
    }

    /** The value of a url's "from" query parameter, or null when it has none. */
    static String fromIdOf(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        if (query < 0) {
            return null;
        }
        for (String param : url.substring(query + 1).split("&")) {
            if (param.startsWith("from=") && param.length() > 5) {
                return param.substring(5);
            }
        }
        return null;
    }
}
