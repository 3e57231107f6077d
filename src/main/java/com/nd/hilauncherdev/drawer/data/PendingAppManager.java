package com.nd.hilauncherdev.drawer.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.app.SerializableAppInfo;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the drawer still has to show about apps: the one app to bring into view when the drawer
 * opens next (package/class) and the "new" marks on freshly installed apps. Kept in preferences,
 * so it outlives the process.
 */
public class PendingAppManager {

    private static final String PREFS = "drawer_pending_apps";
    private static final String KEY_PENDING = "pending_app";
    private static final String KEY_NEW = "new_apps";

    private static PendingAppManager instance;

    private final SharedPreferences prefs;

    private PendingAppManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PendingAppManager getInstance() {
        if (instance == null) {
            instance = new PendingAppManager(LauncherPaths.getContext());
        }
        return instance;
    }

    private static String key(String packageName, String className) {
        return packageName + "/" + className;
    }

    public boolean hasPendingApp() {
        return prefs.contains(KEY_PENDING);
    }

    /** {package, class} of the pending app, or null. */
    public String[] getPendingApp() {
        String value = prefs.getString(KEY_PENDING, null);
        if (value == null || value.indexOf('/') < 0) {
            return null;
        }
        return value.split("/", 2);
    }

    public void clearPendingApp() {
        prefs.edit().remove(KEY_PENDING).apply();
    }

    public boolean isNewApp(String packageName, String className) {
        return prefs.getStringSet(KEY_NEW, new HashSet<String>()).contains(key(packageName, className));
    }

    public void clearNewApp(String packageName, String className) {
        Set<String> marks = new HashSet<String>(prefs.getStringSet(KEY_NEW, new HashSet<String>()));
        if (marks.remove(key(packageName, className))) {
            prefs.edit().putStringSet(KEY_NEW, marks).apply();
        }
    }

    public void clearNewMarks() {
        prefs.edit().remove(KEY_NEW).apply();
    }

    /** The apps (SerializableAppInfo or package names) lose their new marks and stop being pending. */
    public void ignoreApps(List apps) {
        Set<String> marks = new HashSet<String>(prefs.getStringSet(KEY_NEW, new HashSet<String>()));
        String pending = prefs.getString(KEY_PENDING, null);
        SharedPreferences.Editor editor = prefs.edit();
        for (Object app : apps) {
            String pkg = app instanceof SerializableAppInfo && ((SerializableAppInfo) app).intent != null
                    && ((SerializableAppInfo) app).intent.getComponent() != null
                    ? ((SerializableAppInfo) app).intent.getComponent().getPackageName() : String.valueOf(app);
            for (String mark : new HashSet<String>(marks)) {
                if (mark.startsWith(pkg + "/")) {
                    marks.remove(mark);
                }
            }
            if (pending != null && pending.startsWith(pkg + "/")) {
                editor.remove(KEY_PENDING);
            }
        }
        editor.putStringSet(KEY_NEW, marks).apply();
    }
}
