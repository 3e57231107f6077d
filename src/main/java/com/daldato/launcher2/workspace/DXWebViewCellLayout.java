/*
 * Lays out workspace cells and sends the back key to the first WebView inside it, so back steps
 * through that page's history while it has any. Once the history is empty, or no WebView exists,
 * the key goes to CellLayout as usual. Every constructor gives the superclass the application
 * context, not the caller's context.
 */
package com.daldato.launcher2.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class DXWebViewCellLayout extends CellLayout {
    private WebView webView;
    private Context appContext;

    public DXWebViewCellLayout(Context context) {
        super(context.getApplicationContext());
        appContext = context.getApplicationContext();
    }

    public DXWebViewCellLayout(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        appContext = context.getApplicationContext();
    }

    public DXWebViewCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context.getApplicationContext(), attrs, defStyle);
        appContext = context.getApplicationContext();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // The search runs again on each key press, so a WebView added or removed since the last
        // press is still seen correctly.
        webView = findWebView(this);
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            processed = true;
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    /**
     * Walks the view tree depth-first in child order and returns the first WebView found, the view
     * itself included. It returns null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
