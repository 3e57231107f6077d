/*
 * Pairs a theme with a load counter starting at 0 and a bitmap held softly, so the collector may
 * reclaim it.
 */
package com.daldato.launcher2.themewidget;

import com.daldato.launcher2.online.model.Theme;

import java.lang.ref.SoftReference;

class ThemeItem {

    public ThemeItem(Theme theme) {
        this.theme = theme;
    }

    final Theme theme;

    int loadCount = 0;

    SoftReference bitmapRef;

}
