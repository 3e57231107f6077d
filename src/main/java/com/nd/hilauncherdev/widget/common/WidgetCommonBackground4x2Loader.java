package com.nd.hilauncherdev.widget.common;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.theme.ThemeResources;

/** Reads the applied theme's 4x2 widget background off the main thread and sets it on the view's handler. */
class WidgetCommonBackground4x2Loader implements Runnable {
    final WidgetCommonBackground4x2 view;

    WidgetCommonBackground4x2Loader(WidgetCommonBackground4x2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        final Drawable background = ThemeResources.getInstance().getDrawable("widget_background4x2");
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundDrawable(background);
            }
        });
    }
}
