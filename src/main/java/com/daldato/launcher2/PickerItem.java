package com.daldato.launcher2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.daldato.launcher2.workspace.AppInfo;

/** One app of the batch-add picker; loadInfo reads the component it starts. */
public class PickerItem {
    final AppInfo app;
    public CharSequence label;
    public Bitmap icon;
    public String packageName;
    public String className;
    public boolean selected;

    public PickerItem(Context context, PackageManager packageManager, AppInfo app) {
        this.app = app;
        label = app.title;
        icon = app.icon != null ? app.icon : app.iconBitmap;
    }

    /** Fills the package and class the app starts, and its label when the app had none. */
    public void loadInfo(PackageManager packageManager) {
        if (app.componentName != null) {
            packageName = app.componentName.getPackageName();
            className = app.componentName.getClassName();
        }
        if (label == null && app.resolveInfo != null) {
            label = app.resolveInfo.loadLabel(packageManager);
        }
    }
}
