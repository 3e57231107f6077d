package com.daldato.launcher.exported;

/** What the launcher asks of its search widget: its placement info, a reset, dropping its cached bitmaps. */
public interface SearchWidgetCallback {
    void applyWidgetInfo(WidgetInfo info);

    void onWidgetReset();

    void clearBitmapCache();
}
