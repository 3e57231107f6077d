package com.nd.hilauncherdev.kitset.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts activities without letting a missing target crash the caller.
 */
public final class ActivityHelper {

    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<WeakReference<Activity>>();

    private ActivityHelper() {
    }

    /** Starts the intent (in a new task from a non-activity context); false when nothing handles it. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Starts the intent or tells the user that no activity handles it. */
    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, android.R.string.httpErrorBadUrl, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /** Opens a target given as a URI string or an intent URI. */
    public static boolean launch(Context context, String target) {
        if (StringUtil.isEmpty(target)) {
            return false;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(target, 0);
        } catch (Exception e) {
            return false;
        }
        if (intent.getAction() == null && intent.getComponent() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        return startActivitySafely(context, intent);
    }

    public static boolean openUrl(Context context, String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        return startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** The package of the app in front, as far as the system lets this app see. */
    public static String getTopPackageName(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.pkgList != null && info.pkgList.length > 0) {
                    return info.pkgList[0];
                }
            }
        }
        return null;
    }

    /** Keeps the activity so that {@link #finishAll} can close it. */
    public static void addActivity(Activity activity) {
        ACTIVITIES.add(new WeakReference<Activity>(activity));
    }

    public static void finishAll() {
        for (WeakReference<Activity> ref : ACTIVITIES) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        ACTIVITIES.clear();
    }
}
