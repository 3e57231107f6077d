/*
 * Background job that downloads the exception-rule config from the given URL. If the response
 * looks like a rule config, it stores the response URL-encoded and reloads the manager's rules
 * from the saved file.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.Context;

import com.nd.hilauncherdev.framework.net.HttpClient2;
import com.nd.hilauncherdev.launcher.config.prefs.ConfigPreferences;

import java.net.URLEncoder;

class ConfigDownloadTask implements Runnable {
    final ExceptionConfigManager manager;
    final String url;
    final ConfigPreferences configStore;
    final Context context;

    ConfigDownloadTask(ExceptionConfigManager manager, String url, ConfigPreferences configStore, Context context) {
        this.manager = manager;
        this.url = url;
        this.configStore = configStore;
        this.context = context;
    }

    @Override
    public void run() {
        String configJson;
        try {
            configJson = HttpClient2.get(url);
            if (configJson != null) {
                // Any non-null response, and any exception, clears the unknown-crash flag. Only a
                // body that contains both "version" and "items" replaces the stored file.
                configStore.setUnknownCrashFlag(false);
                if (configJson.contains("version") && configJson.contains("items")) {
                    // The text is encoded here because parseRules URL-decodes the file before it
                    // parses the JSON.
                    ExceptionConfigManager.saveConfig(URLEncoder.encode(configJson));
                    manager.loadRules(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            configStore.setUnknownCrashFlag(false);
        }
    }
}
