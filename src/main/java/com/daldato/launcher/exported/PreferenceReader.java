package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daldato.launcher.style.component.UserGuideActivity;
import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/**
 * The screen to start when the launcher screen is created: on the first start the user guide, after that one
 * stored (as an intent URI) for the next start, taken once; else none.
 */
public class PreferenceReader {
    public static Intent getLaunchIntent() {
        Context context = LauncherConfig.getContext();
        SharedPreferences prefs = context.getSharedPreferences("style_launcher", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("guide_shown", false)) {
            prefs.edit().putBoolean("guide_shown", true).commit();
            return new Intent(context, UserGuideActivity.class).putExtra("extra_first_start", true);
        }
        String uri = prefs.getString("launch_intent", null);
        if (uri == null) {
            return null;
        }
        prefs.edit().remove("launch_intent").commit();
        try {
            return Intent.parseUri(uri, 0);
        } catch (java.net.URISyntaxException e) {
            Logger.debug("bad launch intent " + uri);
            return null;
        }
    }
}
