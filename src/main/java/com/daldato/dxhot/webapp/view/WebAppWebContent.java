/*
 * A FrameLayout subclass that adds no behaviour; its three constructors pass straight to
 * FrameLayout, so it can be built in code or inflated from layout XML.
 */
package com.daldato.dxhot.webapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebAppWebContent extends FrameLayout {

    public WebAppWebContent(Context context) {
        super(context);
    }

    public WebAppWebContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebAppWebContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
