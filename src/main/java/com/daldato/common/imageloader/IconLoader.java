package com.daldato.common.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The launcher's shared loader of list icons (the market list's): icons drawn at one size, a default
 * icon for an item without one, and a placeholder shown while an icon loads.
 */
public class IconLoader {
    final Context context;
    final int iconSize;
    int defaultIcon;
    Drawable placeholder;

    public IconLoader(Context context, int iconSize) {
        this.context = context;
        this.iconSize = iconSize;
    }

    public void setDefaultIcon(int resId) {
        defaultIcon = resId;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
    }
}
