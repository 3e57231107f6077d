/*
 * An ImageView that ignores touches outside a strip set by one dimension attribute.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;


public class ClippedImageView extends ImageView {

    /**
     * Pixels from the first styled attribute, default 0; zero leaves every touch accepted.
     */
    private final int clipSize;

    public ClippedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClippedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray args = context.obtainStyledAttributes(attrs, R.styleable.ClippedImageView,
                defStyle, 0);
        clipSize = args.getDimensionPixelSize(0, 0);
        args.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With clipSize 40, x 30 passes and x 50 is refused; with -40 on a 200px view, only x of
        // 160 or more passes.
        int clipSize = this.clipSize;
        // A positive size only accepts touches left of it, a negative one only
        // touches within that distance of the right edge.
        return (clipSize == 0 || clipSize <= 0 || !(event.getX() >= clipSize))
                && (clipSize >= 0 || !(event.getX() < clipSize + getWidth()))
                && super.onTouchEvent(event);
    }
}
