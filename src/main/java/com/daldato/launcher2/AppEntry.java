package com.daldato.launcher2;

import android.graphics.drawable.Drawable;

/**
 * An installed application offered in a check list: its package, label and icon.
 */
public class AppEntry {

    public String packageName;

    public CharSequence label;

    public Drawable icon;
}
