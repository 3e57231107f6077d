package com.daldato.launcher2.plugin.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.daldato.launcher2.workspace.ItemInfo;

/**
 * An installed skin package: its title and thumbnail; ordered by install time (sortOrder).
 */
public class SkinItem extends ItemInfo {
    public final String packageName;
    public final String title;
    public final Drawable thumbnail;

    public SkinItem(Context context, String packageName, String title, Drawable thumbnail,
            long installTime) {
        this.packageName = packageName;
        this.title = title != null ? title : packageName;
        this.thumbnail = thumbnail;
        this.sortOrder = installTime;
    }
}
