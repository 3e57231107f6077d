// Stand-in for Tencent's X5/TBS browser SDK (closed): without the X5 core its WebView is the system one.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
