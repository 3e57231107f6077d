/*
 * Gives the root view of the web-app screen a type of its own, and creates instances by inflating
 * the layout resource instead of calling a constructor.
 */
package com.daldato.launcher2.webapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.daldato.dxhome.R;

public class WebAppMainView extends FrameLayout {

    public WebAppMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WebAppMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebAppMainView(Context context) {
        super(context);
    }
    
    public static WebAppMainView create(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with no parent returns the layout's root view itself; the cast needs that root
        // element to be this class.
        WebAppMainView mainView = (WebAppMainView) inflater.inflate(R.layout.webapp_webview_main, null);
        return mainView;
    }
}
