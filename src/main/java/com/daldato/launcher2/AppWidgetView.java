/*
 * A widget container view that holds the AppWidgetHostView it wraps and keeps the tags of both
 * views identical.
 */
package com.daldato.launcher2;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.util.AttributeSet;

public class AppWidgetView extends WidgetViewBase {

    public AppWidgetHostView hostView;

    public AppWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppWidgetView(Context context) {
        super(context);
    }
    
    public void setHostView(AppWidgetHostView view) {
        hostView = view;
    }
    
    public AppWidgetHostView getHostView() {
        return hostView;
    }

    /**
     * Prevent the tag from being set independently
     */
    @Override public void setTag(Object tag) {
        super.setTag(tag);
        // setHostView must have run first. With hostView still null, this call throws a
        // NullPointerException after the outer view's tag has already been set.
        hostView.setTag(tag);
    }
}
