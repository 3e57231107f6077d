package com.daldato.launcher2.dockbar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;

import com.daldato.launcher2.workspace.AppInfo;

/**
 * An app offered by the dock's app picker.
 */
class AppItem extends IconItem {
    private final AppInfo app;

    AppItem(Context context, PackageManager pm, AppInfo app) {
        super(context, app.title, app.iconBitmap == null ? null
                : new BitmapDrawable(context.getResources(), app.iconBitmap), null, app.intent);
        this.app = app;
    }

    /** The request's action and categories, aimed at this app. */
    Intent getIntent(Intent request) {
        return new Intent(request).setComponent(app.componentName);
    }
}
