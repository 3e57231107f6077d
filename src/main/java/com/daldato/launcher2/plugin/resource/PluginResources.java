package com.daldato.launcher2.plugin.resource;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Reads a drawable or string by name from a skin plug-in's package (or from this app when the
 * package is its own). A package that is not installed or lacks the name gives null.
 */
public class PluginResources {

    public static Drawable getDrawable(Context context, String packageName, String name) {
        Resources res = getResources(context, packageName);
        if (res == null) {
            return null;
        }
        int id = res.getIdentifier(name, "drawable", packageName);
        if (id == 0) {
            return null;
        }
        try {
            return res.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getString(Context context, String packageName, String name) {
        Resources res = getResources(context, packageName);
        if (res == null) {
            return null;
        }
        int id = res.getIdentifier(name, "string", packageName);
        return id == 0 ? null : res.getString(id);
    }

    private static Resources getResources(Context context, String packageName) {
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return context.getResources();
        }
        try {
            return context.createPackageContext(packageName, 0).getResources();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
