package com.daldato.launcher.exported;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/** Helpers of the local-manage screens. */
public class UiHelper {

    /** The drawable named {@code name} in another installed package, or null when it is absent. */
    public static Drawable loadPackageDrawable(Context context, String pkgName, String name) {
        try {
            Context pkgContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
            int id = pkgContext.getResources().getIdentifier(name, "drawable", pkgName);
            return id == 0 ? null : pkgContext.getResources().getDrawable(id);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
