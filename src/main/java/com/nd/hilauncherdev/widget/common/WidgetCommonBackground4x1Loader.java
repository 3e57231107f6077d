package com.nd.hilauncherdev.widget.common;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.theme.ThemeResources;

/** Reads the applied theme's 4x1 widget background off the main thread and sets it on the view's handler. */
class WidgetCommonBackground4x1Loader implements Runnable {
    final WidgetCommonBackground4x1 view;

    WidgetCommonBackground4x1Loader(WidgetCommonBackground4x1 view) {
        this.view = view;
    }

    @Override
    public void run() {
        final Drawable background = ThemeResources.getInstance().getDrawable("widget_background4x1");
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundDrawable(background);
            }
        });
    }
}
