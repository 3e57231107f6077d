// Stand-in for the exchange ad SDK's web dialog (closed SDK): shows the promoted page in a web view.
package com.es.view;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

public class WebDialog extends Dialog {
    public WebDialog(Context context, String url) {
        super(context);
        WebView web = new WebView(context);
        web.loadUrl(url);
        setContentView(web);
    }
}
