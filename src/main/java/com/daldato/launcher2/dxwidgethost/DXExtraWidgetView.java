/*
 * A RelativeLayout that groups a dashboard widget host view with a zoom button and two corner
 * image views, all handed in through the setters after construction. The left-top helpers act only
 * once that view has been set, and setTag copies one tag onto the layout, the host view and the
 * left-top view.
 */
package com.daldato.launcher2.dxwidgethost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Holds a widget host view together with its control views.
 */
public class DXExtraWidgetView extends RelativeLayout {

    public DashboardWidget hostView;

    public LinearLayout btnZoomWidget;

    public ImageView leftTopView;

    public ImageView topRightView;

    public DXExtraWidgetView(Context context) {
        super(context);
        mContext = context;
    }

    public DXExtraWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DXExtraWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * The argument is a View visibility constant such as VISIBLE or GONE. The call does nothing
     * while no left-top view has been set.
     */
    public void setLeftTopVisible(int visible) {
        if (leftTopView != null) {
            leftTopView.setVisibility(visible);
        }
    }

    public void setLeftTopDrawable(Drawable drawable) {
        if (leftTopView != null) {
            leftTopView.setImageDrawable(drawable);
        }
    }

    public void setLeftTopBitmap(Bitmap bitmap) {
        if (leftTopView != null) {
            leftTopView.setImageBitmap(bitmap);
        }
    }

    public void setHostView(DashboardWidget hostView) {
        this.hostView = hostView;
    }

    public DashboardWidget getHostView() {
        return hostView;
    }

    public void setLeftTopView(ImageView leftTopView) {
        this.leftTopView = leftTopView;
    }

    public void setTopRightView(ImageView topRightView) {
        this.topRightView = topRightView;
    }

    public void setBtnZoomWidget(LinearLayout btnZoomWidget) {
        this.btnZoomWidget = btnZoomWidget;
    }

    @Override
    public void setTag(Object tag) {
        // Mirrors the tag onto the host view and the left-top view, so getTag on either child
        // returns the same object as on this layout. Both views must already be set when this
        // runs.
        super.setTag(tag);
        ((View)hostView).setTag(tag);
        leftTopView.setTag(tag);
    }

    public void refresh() {
        // Delegates to the host view's own refresh, so hostView must have been set first.
        hostView.refresh();
    }

}
