/*
 * A FrameLayout subclass with the three standard view constructors and no behaviour of its own, so
 * layouts can name it as a distinct container.
 */
package com.daldato.launcher2.webapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebAppWebContent extends FrameLayout {

    public WebAppWebContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebAppWebContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebAppWebContent(Context context) {
        super(context);
    }
}
