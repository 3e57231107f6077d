/*
 * A text view that serves as an ImageTarget by showing the loaded image as its left compound
 * drawable, with a 5 dp gap before the text.
 */
package com.daldato.launcher2.market;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daldato.common.imageloader.ImageTarget;
import com.daldato.launcher2.common.DisplayUtils;

public class MarketPortListItem extends TextView implements ImageTarget {
    public MarketPortListItem(Context context) {
        this(context, null);
    }

    public MarketPortListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        int padding = DisplayUtils.dpToPx(5);
        setCompoundDrawablePadding(padding);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // With intrinsic bounds the drawable is drawn at its own size, so any resizing has to
        // happen before it is passed in.
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(getContext().getResources(), bitmap);
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public Drawable getDrawable() {
        // Index 0 of getCompoundDrawables is the left slot, which both setters fill. It is null
        // until an image has been set.
        return getCompoundDrawables()[0];
    }
}
