package com.nd.hilauncherdev.kitset.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The preset that a build ships in its assets (launcher_config.json: "version", "default_screen"):
 * it is enabled while its version is above the last one applied.
 */
public class LauncherConfig {

    static final String ASSET = "launcher_config.json";
    private static final String PREFS = "launcher_config";
    private static final String KEY_APPLIED = "applied_version";

    private static LauncherConfig instance;

    private final Context context;
    private JSONObject preset;

    private LauncherConfig(Context context) {
        this.context = context.getApplicationContext();
        preset = read(this.context);
    }

    public static synchronized LauncherConfig getInstance(Context context) {
        if (instance == null) {
            instance = new LauncherConfig(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return preset != null && preset.optInt("version", 0) > prefs().getInt(KEY_APPLIED, 0);
    }

    /** The preset's default screen becomes the launcher's; its version is recorded as applied. */
    public void apply() {
        if (!isEnabled()) {
            return;
        }
        if (preset.has("default_screen")) {
            LauncherPrefs.getInstance().setDefaultScreen(preset.optInt("default_screen"));
        }
        prefs().edit().putInt(KEY_APPLIED, preset.optInt("version")).commit();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONObject read(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
