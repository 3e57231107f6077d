package com.nd.hilauncherdev.theme.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.nd.hilauncherdev.theme.ThemeResources;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Themes name an app's icon by a component key: the app's package and activity, lowercased, joined
 * by "|" (e.g. "com.android.calendar|com.android.calendar.calendaractivity"). This finds the
 * installed activity a key stands for: the activity itself when it is installed, else the app this
 * phone has for the same job (its calendar, camera, messages...), and the theme's picture of a key.
 */
public class ThemeComponentProvider {

    private static final ThemeComponentProvider INSTANCE = new ThemeComponentProvider();

    /** The job (an intent) of the stock apps' packages, for phones that have other apps for them. */
    private static final Map<String, Intent> JOBS = new HashMap<String, Intent>();

    static {
        JOBS.put("com.android.calendar", main(Intent.CATEGORY_APP_CALENDAR));
        JOBS.put("com.android.mms", main(Intent.CATEGORY_APP_MESSAGING));
        JOBS.put("com.android.contacts", main(Intent.CATEGORY_APP_CONTACTS));
        JOBS.put("com.android.browser", main(Intent.CATEGORY_APP_BROWSER));
        JOBS.put("com.android.gallery3d", main(Intent.CATEGORY_APP_GALLERY));
        JOBS.put("com.android.email", main(Intent.CATEGORY_APP_EMAIL));
        JOBS.put("com.android.music", main(Intent.CATEGORY_APP_MUSIC));
        JOBS.put("com.android.camera", new Intent("android.media.action.STILL_IMAGE_CAMERA"));
        JOBS.put("com.android.phone", new Intent(Intent.ACTION_DIAL));
        JOBS.put("com.android.dialer", new Intent(Intent.ACTION_DIAL));
    }

    private static Intent main(String category) {
        return new Intent(Intent.ACTION_MAIN).addCategory(category);
    }

    public static ThemeComponentProvider getInstance() {
        return INSTANCE;
    }

    /** The package and class of the activity the key stands for here, or null. */
    public String[] getComponentNames(String key) {
        ComponentName component = findComponent(key);
        return component == null ? null : new String[]{component.getPackageName(), component.getClassName()};
    }

    /** The activity the key stands for on this phone, or null when it has none. */
    public ComponentName findComponent(String key) {
        Context context = LauncherConfig.getContext();
        if (context == null || key == null || key.indexOf('|') < 0) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(main(Intent.CATEGORY_LAUNCHER), 0);
        for (ResolveInfo app : apps) {
            String appKey = app.activityInfo.packageName + "|" + app.activityInfo.name;
            if (appKey.toLowerCase(Locale.US).equals(key)) {
                return new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
            }
        }
        Intent job = JOBS.get(key.substring(0, key.indexOf('|')));
        ResolveInfo info = job == null ? null : pm.resolveActivity(job, 0);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** An intent that opens the activity the key stands for, or null. */
    public Intent getComponentIntent(String key) {
        ComponentName component = findComponent(key);
        if (component == null) {
            return null;
        }
        return main(Intent.CATEGORY_LAUNCHER).setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /** The key of the activity an intent (as Intent.toUri gives it) opens, or null. */
    public static String getComponentKey(String intentUri) {
        try {
            ComponentName component = intentUri == null ? null : Intent.parseUri(intentUri, 0).getComponent();
            return component == null ? null
                    : (component.getPackageName() + "|" + component.getClassName()).toLowerCase(Locale.US);
        } catch (URISyntaxException e) {
            return null;
        }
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
