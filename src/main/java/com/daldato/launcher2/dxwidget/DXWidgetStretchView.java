package com.daldato.launcher2.dxwidget;

import android.content.Context;
import android.widget.FrameLayout;

/** The overlay a stretchable DX widget opens into over the desktop; collapse() folds it away. */
public class DXWidgetStretchView extends FrameLayout {
    public DXWidgetStretchView(Context context) {
        super(context);
    }

    public void collapse() {
        setVisibility(GONE);
    }
}
