package com.daldato.launcher2.apps;

import android.content.ComponentName;
import android.graphics.Bitmap;

/** An installed activity: its label and icon. */
public class AppEntry {
    public ComponentName component;
    public String title;
    public Bitmap icon;
}
