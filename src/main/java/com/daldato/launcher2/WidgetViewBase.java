/*
 * Acts as a RelativeLayout base for widget views and holds two optional child references that
 * callers assign: a top-left image and a zoom button. Each setter does nothing while its reference
 * is null. setTag copies the tag onto the top-left image so that the image carries the same tag as
 * the view.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class WidgetViewBase extends RelativeLayout {

    public WidgetViewBase(Context context) {
        super(context);
        mContext = context;
    }

    public WidgetViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WidgetViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }
    /**
     * Assigned from outside and null until then; while it is null, every top-left setter is a
     * no-op.
     */
    public ImageView leftTopImage;
    public LinearLayout zoomWidgetButton;
    
    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftTopVisible(int visible) {
        if (leftTopImage != null) {
            leftTopImage.setVisibility(visible);
        }
    }

    public void setLeftTopDrawable(Drawable leftTopDrawable) {
        if (leftTopImage != null) {
            leftTopImage.setImageDrawable(leftTopDrawable);
        }
    }
    
    public void setLeftTopBitmap(Bitmap leftTopBitmap) {
        if (leftTopImage != null) {
            leftTopImage.setImageBitmap(leftTopBitmap);
        }
    }

    /**
     * The listener is attached to the image only. With no image set, it is dropped and not stored
     * for later.
     */
    public void setLeftTopViewListener(View.OnClickListener click) {
        if (leftTopImage != null) {
            leftTopImage.setOnClickListener(click);
        } else if (leftTopImage != null) {
            leftTopImage.setOnClickListener(click);
        }
    }
    
	/**
	 * Passing null turns later visibility calls into no-ops.
	 */
	public void setBtnZoomWidget(LinearLayout button) {
		this.zoomWidgetButton = button;
	}

	public void setBtnZoomWidgetVisibility(int visibility) {
		if (zoomWidgetButton != null)
			zoomWidgetButton.setVisibility(visibility);
	}
    
    @Override
	public void setTag(Object tag) {
		super.setTag(tag);
		// leftTopImage must be set before setTag, because a tag set earlier is not copied when the
		// image is assigned later.
		if (leftTopImage != null)
			leftTopImage.setTag(tag);
	}
}
