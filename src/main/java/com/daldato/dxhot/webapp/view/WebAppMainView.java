/*
 * A FrameLayout whose fromXML factory inflates the webapp_webview_main layout without a parent and
 * casts the root, so that layout's root element must be a WebAppMainView or the cast fails.
 */
package com.daldato.dxhot.webapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.daldato.dxhome.R;

public class WebAppMainView extends FrameLayout {
    public WebAppMainView(Context context) {
        super(context);
    }

    public WebAppMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebAppMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static WebAppMainView fromXML(Context context) {
        WebAppMainView ret = (WebAppMainView) LayoutInflater.from(context)
                .inflate(R.layout.webapp_webview_main, null);
        return ret;
    }
}
