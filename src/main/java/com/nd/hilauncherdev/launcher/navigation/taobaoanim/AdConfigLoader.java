/*
 * Fetches the navigation ad settings in the background once the launcher starts, and saves them in
 * AppConfig. onLauncherStart spawns a thread that runs run(). run() puts the stored version into
 * the request, and a non-empty JSON reply replaces the stored version, start, end and url values.
 */
package com.nd.hilauncherdev.launcher.navigation.taobaoanim;

import android.content.Context;

import com.nd.hilauncherdev.framework.net.HttpClient2;
import com.nd.hilauncherdev.kitset.config.AppConfig;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;
import com.nd.hilauncherdev.response.JsonNode;
import com.nd.hilauncherdev.response.JsonParseException;

/**
 * 导航Config加载器
 *
 */
public class AdConfigLoader implements Runnable, LauncherStartListener {

    /**
     * The %s receives the last stored version as an int, so a stored version of 3 gives a query
     * ending in ver=3.
     */
    private String configUrl = "http://launcher-config.example/commonuse/clientconfig.ashx?cname=DxhomeNav1111Ads&ver=%s";

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onLauncherStart(Context context) {
        // Every call starts a fresh thread, which keeps the blocking HTTP request off the caller;
        // two calls mean two concurrent fetches.
        new Thread(this).start();
    }

    @Override
    public void run() {
        int lastVersion = AppConfig.getInstance().getNavAdVersion();
        String response = HttpClient2.get(String.format(configUrl, lastVersion));
        // An empty reply returns early and keeps the previously stored values.
        if (StringUtils.isEmpty((CharSequence)response)) return;
        try {
            JsonNode jsonNode = new JsonNode(StringUtils.normalize(response));
            int version = jsonNode.getInt("version");
            AppConfig.getInstance().setNavAdVersion(version);
            String start = jsonNode.getString("start");
            String end = jsonNode.getString("end");
            String url = jsonNode.getString("url");
            AppConfig.getInstance().setNavAdStart(start);
            AppConfig.getInstance().setNavAdEnd(end);
            AppConfig.getInstance().setNavAdUrl(url);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static AdConfigLoader sInstance;
    private static Object sLock = new Object();

    /**
     * The check and the creation both run under sLock, so concurrent callers share one instance.
     */
    public static AdConfigLoader getInstance () {
        synchronized (sLock) {
            if (null == sInstance) {
                sInstance = new AdConfigLoader();
            }
        }
        return sInstance;
    }
}
