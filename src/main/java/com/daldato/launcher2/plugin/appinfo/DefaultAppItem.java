/*
 * Adds nothing to its parent: the constructor passes every argument on, so the installed check
 * still runs at creation.
 */
package com.daldato.launcher2.plugin.appinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DefaultAppItem extends com.daldato.launcher2.plugin.appinfo.AppItem {
    public DefaultAppItem(Context context, String pkgName, String titleRes, Drawable iconDrawable, long lastUpdated) {
        super(context, pkgName, titleRes, iconDrawable, lastUpdated);
    }
}
