// Stand-in for Tencent's X5/TBS browser SDK (closed): the page events of the X5 WebView, here those of the system one.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }
}
