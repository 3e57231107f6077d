package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bar shown at the top of the home screen while an item is dragged: its action views
 * (delete, uninstall, hide ...) take the item when it is dropped on them.
 */
public class DeleteZone extends LinearLayout {

    public DeleteZone(Context context) {
        super(context);
    }

    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View actionView(int index) {
        return index < getChildCount() ? getChildAt(index) : null;
    }

    public View getActionView1() {
        return actionView(0);
    }

    public View getActionView2() {
        return actionView(1);
    }

    public View getActionView3() {
        return actionView(2);
    }

    public View getActionView4() {
        return actionView(3);
    }
}
