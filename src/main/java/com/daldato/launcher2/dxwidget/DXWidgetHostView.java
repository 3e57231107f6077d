package com.daldato.launcher2.dxwidget;

import android.content.Context;
import android.widget.FrameLayout;

/** The view a DX widget is shown in on the desktop, bound to the widget's id. */
public class DXWidgetHostView extends FrameLayout {
    private final int appWidgetId;

    public DXWidgetHostView(Context context, int appWidgetId) {
        super(context);
        this.appWidgetId = appWidgetId;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }
}
