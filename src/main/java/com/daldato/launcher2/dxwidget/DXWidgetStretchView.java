package com.daldato.launcher2.dxwidget;

import android.content.Context;
import android.widget.FrameLayout;

/** The overlay a stretchable DX widget opens into over the desktop; collapse() folds it away. */
public class DXWidgetStretchView extends FrameLayout {
    public DXWidgetStretchView(Context context) {
        super(context);
    }

    /** The widget's layout on the desktop and its item, which this view stretches. */
    android.widget.RelativeLayout widgetLayout;
    com.daldato.launcher2.workspace.ItemInfo widgetInfo;

    public void setup(android.widget.RelativeLayout layout, com.daldato.launcher2.workspace.ItemInfo info) {
        widgetLayout = layout;
        widgetInfo = info;
    }

    public void collapse() {
        setVisibility(GONE);
    }
}
