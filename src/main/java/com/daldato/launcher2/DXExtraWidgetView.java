/*
 * Wraps a DashboardWidget host view and an optional top-left ImageView in a RelativeLayout. It
 * gives all three the same tag and passes deletion on to the host. Callers wire the children with
 * setHostView and setLeftTopView before setting a tag.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.launcher2.dxwidgethost.DashboardWidget;

public class DXExtraWidgetView extends RelativeLayout {
    DashboardWidget mHostView;

    Context mContext;

    ImageView mLeftTop;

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
     * Does nothing until a left-top view has been set, so it can be called before setLeftTopView.
     */
    public void setLeftTopVisible(int visibility) {
        if(mLeftTop != null) {
            mLeftTop.setVisibility(visibility);
        }
    }

    public void setHostView(DashboardWidget host) {
        mHostView = host;
    }

    public void setLeftTopView(ImageView leftTop) {
        mLeftTop = leftTop;
    }

    /**
     * setHostView and setLeftTopView must both have run first, because both fields are
     * dereferenced here with no null check.
     */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // The host view and the left-top view carry the same tag.
        ((View)mHostView).setTag(tag);
        mLeftTop.setTag(tag);
    }

    public void onDelete() {
        mHostView.onRemove();
    }
}
