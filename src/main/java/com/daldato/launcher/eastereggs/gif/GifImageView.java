package com.daldato.launcher.eastereggs.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view whose picture may be a {@link GifDrawable}; the layout names it. */
public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
