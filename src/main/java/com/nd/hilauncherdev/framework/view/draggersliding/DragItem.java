package com.nd.hilauncherdev.framework.view.draggersliding;

import android.view.View;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * One icon taking part in a (multi-)drag: its view on the page and the app it shows.
 */
public class DragItem {

    private final View view;
    private final ShortcutInfo info;

    public DragItem(View view, ShortcutInfo info) {
        this.view = view;
        this.info = info;
    }

    public View getView() {
        return view;
    }

    public ShortcutInfo getInfo() {
        return info;
    }
}
