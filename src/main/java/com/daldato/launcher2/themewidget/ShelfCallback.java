/*
 * Callback contract for the shelf with six hooks: package changes, a state flag, show and hide, a
 * theme list with its cookie, and per-index theme icons.
 */
package com.daldato.launcher2.themewidget;

import android.graphics.Bitmap;

import com.daldato.launcher2.online.model.Theme;

import java.util.ArrayList;

public interface ShelfCallback {

    public void onPathChanged(String themePackageName);

    public void onStateChanged(String packageName, boolean flag);

    public void onShow();

    public void onHide();

    public void onThemeList(ArrayList updated, int cookie);

    public void onThemeIcon(Theme theme, Bitmap bitmap, int index);

}
