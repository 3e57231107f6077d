package com.nd.hilauncherdev.dxwidget;

import android.content.Context;
import android.widget.FrameLayout;

/** The workspace cell of one of the launcher's own widgets: it holds the widget's host view. */
public class DXWidgetView extends FrameLayout {

    private DXWidgetHostView hostView;

    public DXWidgetView(Context context) {
        super(context);
    }

    public static DXWidgetView create(Context context) {
        return new DXWidgetView(context);
    }

    public void setHostView(DXWidgetHostView hostView) {
        this.hostView = hostView;
    }
}
