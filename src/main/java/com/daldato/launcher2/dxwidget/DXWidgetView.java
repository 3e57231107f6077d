/*
 * Wraps a DXWidgetHostView and treats it as part of itself: long clicks on the host are reported
 * as this view's long clicks, the host carries the same tag, and a finished or cancelled touch
 * clears pending long presses on both. setHostView must be called before setTag or any touch
 * event, because both use hostView directly. The CellWidget methods keep no model, container or
 * identifier; they return null or 0 or do nothing, and clearCachedBitmaps only drops the drawing
 * cache.
 */
package com.daldato.launcher2.dxwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.ParentContainer;
import com.daldato.launcher.exported.CellWidget;
import com.daldato.launcher.exported.WidgetModel;
import com.daldato.launcher.view.WidgetViewBase;

public class DXWidgetView extends WidgetViewBase implements View.OnLongClickListener,CellWidget {

    private DXWidgetHostView hostView;

    public DXWidgetView(Context context) {
        super(context);
    }

    public DXWidgetView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public DXWidgetView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
    
    /**
     * Registers this view as the host's long-click listener so a long press on the host triggers
     * this view's own long-click handling.
     */
    public void setHostView(DXWidgetHostView hostView) {
        this.hostView = hostView;
        hostView.setOnLongClickListener(this);
    }

    public DXWidgetHostView getHostView() {
        return hostView;
    }
    
    
    /**
     * Mirrors the tag onto the host so a lookup through either view gets the same object.
     */
    public void setTag(Object tag) {
        super.setTag(tag);
        hostView.setTag(tag);
    }
    
    /**
     * The root of the inflated layout must be a DXWidgetView, or the cast throws
     * ClassCastException.
     */
    public static DXWidgetView fromXML(Context context) {
        return (DXWidgetView)LayoutInflater.from(context).inflate(R.layout.dx_widget_view, null);
    }

    /**
     * On up or cancel, pending long presses on both views are cleared. The method still returns
     * the superclass result, so it does not intercept the event itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            cancelLongPress();
            hostView.cancelLongPress();
        }
        return super.onInterceptTouchEvent(event);
    }

    public String getIdentifier() {
        return null;
    }

    public WidgetModel getModel() {
        return null;
    }

    @Override
    public void onModelChanged(WidgetModel model) {
        
    }

    public ParentContainer getParentContainer() {
        return null;
    }

    public void setParentContainer(ParentContainer container) {
        
    }

    public int getOverlayType() {
        return 0;
    }

    public void onPrimaryDelta(int delta) {
        
    }

    public void onSecondaryDelta(int delta) {
        
    }

    /** The widget keeps no bitmaps of its own; its view drawing cache is dropped. */
    public void clearCachedBitmaps() {
        destroyDrawingCache();
    }

    /**
     * Its result tells the host whether the long click was consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        return performLongClick();
    }
}
