/*
 * Adds an optional zoom-button layout to a RelativeLayout; setBtnZoomWidgetVisibility is ignored
 * until setBtnZoomWidget supplies the layout.
 */
package com.daldato.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Provide more functionality for the most basic widget views.
 */
public class WidgetViewBase extends RelativeLayout {
    private LinearLayout btnZoomWidget;

    public WidgetViewBase(Context context) {
        super(context);
    }

    public WidgetViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBtnZoomWidget(LinearLayout btnZoomWidget) {
        this.btnZoomWidget = btnZoomWidget;
    }

    public void setBtnZoomWidgetVisibility(int visibility) {
        if (btnZoomWidget != null) {
            btnZoomWidget.setVisibility(visibility);
        }
    }

    /**
     * Only delegates here; AppWidgetView overrides it again to copy the tag onto its host view.
     */
    @Override
    public void setTag(Object object) {
        super.setTag(object);
    }
}
