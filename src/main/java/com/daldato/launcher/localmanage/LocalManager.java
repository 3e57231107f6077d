package com.daldato.launcher.localmanage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.daldato.launcher.exported.StatsReporter;

import java.util.ArrayList;

/** Helpers of the local theme and lock-screen managers. */
public class LocalManager {

    /** The drawable named {@code name} in the package of {@code context}, or null when it has none. */
    public static Drawable loadDrawable(Context context, String name) {
        if (context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id);
        } catch (Exception e) {
            return null;
        }
    }

    /** Counts a use of the local theme / lock-screen manager under its code. */
    public static void reportStat(String code) {
        StatsReporter.report("local_manage", code);
    }

    /**
     * Whether the "more" entries are left out: they open the online shop window of the home app,
     * so they are hidden when nothing can open it.
     */
    public static boolean isMoreHidden() {
        Intent intent = new Intent("com.daldato.dxhome.action.openNewWindow").setPackage("com.daldato.dxhome");
        return LauncherConfig.getContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** The other home apps installed, those the user may go back to. */
    public static ArrayList<String> getHomePackages(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ArrayList<String> packages = new ArrayList<String>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            String pkg = info.activityInfo.packageName;
            if (!pkg.equals(context.getPackageName()) && !packages.contains(pkg)) {
                packages.add(pkg);
            }
        }
        return packages;
    }

    /** Keeps the home app that back leads to, the first of the list. */
    public static void saveHomePackages(Context context, ArrayList list) {
        context.getSharedPreferences("local_manage", Context.MODE_PRIVATE).edit()
                .putString("back_home_package", (String) list.get(0)).commit();
    }

    /** A new bitmap of the size with the picture stretched over it (the source is left as it is); null for none. */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(dst).drawBitmap(src, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return dst;
    }
}
