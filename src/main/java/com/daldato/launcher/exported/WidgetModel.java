package com.daldato.launcher.exported;

import android.content.ComponentName;

/** What a home-screen item shows: the app (component) it stands for and its title. */
public class WidgetModel {
    public ComponentName component;
    public CharSequence title;
    /** The kind of item (35: a folder that shows its own title). */
    public int itemType;
    /** 1 once the user has renamed the item. */
    public int renameState;
}
