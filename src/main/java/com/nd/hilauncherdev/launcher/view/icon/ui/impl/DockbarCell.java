package com.nd.hilauncherdev.launcher.view.icon.ui.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;

/**
 * An icon in the dock bar: its label is shown only when the dock text setting is on.
 */
public class DockbarCell extends AppMaskTextView {

    public DockbarCell(Context context) {
        super(context);
        init();
    }

    public DockbarCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DockbarCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        iconConfig.drawLabel = IconLayoutManager.getInstance().isDockbarTextShow();
    }
}
