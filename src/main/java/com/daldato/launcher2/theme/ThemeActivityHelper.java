package com.daldato.launcher2.theme;

import android.app.Activity;

/**
 * Adds no behaviour; it only passes the parent activity to ThemePanelHolder.
 */
public class ThemeActivityHelper extends ThemePanelHolder {

    public ThemeActivityHelper(Activity parent) {
        super(parent);
    }
}
