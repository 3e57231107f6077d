/*
 * A dashboard widget container that shows a placeholder image until setWidgetHostViews hides it
 * and adds a hosted widget view. Long clicks on the placeholder or the hosted view are passed on
 * as a long click on this view. It reports widget type 17, a 4 by 1 size and no caption. Its
 * lifecycle hooks do nothing.
 */
package com.daldato.launcher2.powermanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher2.dxwidget.DXWidgetHostView;
import com.daldato.launcher2.dxwidgethost.DashboardWidget;
import com.daldato.launcher2.dxwidgethost.WidgetHostInfo;

public class DXPowerManagerView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, DashboardWidget {

    public ImageView undownloadView = null;
    public DXWidgetHostView widgetHostView = null;

    public DXPowerManagerView(Context context) {
        this(context, null);
    }

    public DXPowerManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.undownloadView = (ImageView) findViewById(R.id.undownload_view);
        // undownload_view must exist in the inflated layout, because setWidgetHostViews hides it
        // without a null check.
        this.undownloadView.setOnLongClickListener(this);
    }

    public void setWidgetHostViews(DXWidgetHostView widgetHostView) {
        // A null host view leaves the placeholder showing and changes nothing. A second call adds
        // another child without removing the view added earlier.
        if (widgetHostView != null) {
            this.undownloadView.setVisibility(View.GONE);
            this.widgetHostView = widgetHostView;
            this.widgetHostView.setOnLongClickListener(this);
            addView(this.widgetHostView);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // onPause is empty, so resuming has no effect.
        onPause();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    public boolean isRemovable() {
        return true;
    }

    @Override
    public int getWidgetType() {
        return 17;
    }

    @Override
    public int[] getSize() {
        int[] size = {
                4, 1
        };
        return size;
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public void setTag(WidgetHostInfo info) {

    }

    @Override
    public void setViewVisible(boolean isVisible, View parent) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Forwarding lets a long-click listener set on this container react to presses on its
        // children.
        return performLongClick();
    }
}
