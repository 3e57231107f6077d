package com.nd.hilauncherdev.theme.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.launcher.core.LauncherInitializer;
import com.nd.hilauncherdev.theme.ThemeResources;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Themes name the system apps they draw icons for by a key "package|activity class", in lower
 * case (com.android.camera|com.android.camera.camera). This finds the installed app a key stands
 * for: the activity itself when it is installed, else the package's launcher activity.
 */
public class ThemeComponentProvider {

    private static ThemeComponentProvider instance;

    private final Map<String, ComponentName> found = new HashMap<String, ComponentName>();

    public static synchronized ThemeComponentProvider getInstance() {
        if (instance == null) {
            instance = new ThemeComponentProvider();
        }
        return instance;
    }

    /** The theme key of an app's intent (its component in lower case), or null without one. */
    public static String getIconName(String intentUri) {
        try {
            ComponentName cn = Intent.parseUri(intentUri, 0).getComponent();
            return cn == null ? null
                    : (cn.getPackageName() + "|" + cn.getClassName()).toLowerCase(Locale.ENGLISH);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** The installed app the key stands for, or null when none is installed. */
    public synchronized ComponentName getComponent(String key) {
        if (key == null || key.indexOf('|') < 0) {
            return null;
        }
        if (found.containsKey(key)) {
            return found.get(key);
        }
        String[] parts = key.split("\\|", 2);
        Context context = LauncherInitializer.getContext();
        ComponentName result = null;
        if (context != null) {
            Intent main = new Intent(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
            for (ResolveInfo ri : apps) {
                if (ri.activityInfo.packageName.equalsIgnoreCase(parts[0])) {
                    ComponentName cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                    if (ri.activityInfo.name.equalsIgnoreCase(parts[1])) {
                        result = cn;
                        break;
                    }
                    if (result == null) {
                        result = cn;
                    }
                }
            }
        }
        found.put(key, result);
        return result;
    }

    /** The launch intent of the installed app the key stands for, or null. */
    public Intent getComponentIntent(String key) {
        ComponentName cn = getComponent(key);
        if (cn == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /** {package, class} of the installed app the key stands for, or null. */
    public String[] getComponentNames(String key) {
        ComponentName cn = getComponent(key);
        return cn == null ? null : new String[]{cn.getPackageName(), cn.getClassName()};
    }

    /** The applied theme's picture of the key (else the launcher's own), or null. */
    public static Drawable getThemeDrawable(Context context, String key) {
        return key == null ? null : ThemeResources.getInstance().getDrawable(toDrawableName(key));
    }

    /** The drawable name a key's picture has: "com.a|com.a.b" is "com_a_com_a_b". */
    public static String toDrawableName(String key) {
        return key.replace('|', '_').replace('.', '_');
    }
}
