package com.daldato.launcher2.select;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.workspace.AppInfo;

import java.util.ArrayList;

/** A selection over the drawer's apps (the model's app list), with their titles and icons. */
public abstract class AppSelectionAdapter extends SelectionAdapter {
    protected AppSelectionAdapter(Context context) {
        super(context);
        LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        ArrayList apps = app.getModel().getAllApps();
        for (Object o : apps) {
            AppInfo info = (AppInfo) o;
            items.add(info);
            if (isChecked(info)) {
                checked.add(info);
            }
        }
    }

    /** Whether the app starts checked. */
    protected abstract boolean isChecked(AppInfo info);

    protected CharSequence getLabel(Object item) {
        return ((AppInfo) item).title;
    }

    protected Drawable getIcon(Object item) {
        AppInfo info = (AppInfo) item;
        return info.iconBitmap == null ? null : new BitmapDrawable(context.getResources(), info.iconBitmap);
    }
}
