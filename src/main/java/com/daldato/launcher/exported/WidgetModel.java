package com.daldato.launcher.exported;

import android.content.ComponentName;

/** What a home-screen item shows: the app (component) it stands for and its title. */
public class WidgetModel {
    public ComponentName component;
    public CharSequence title;
}
