/*
 * Shows a bundled HTML help page in a WebView, choosing the Chinese or English asset from the
 * device's default locale.
 */
package com.daldato.launcher2;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Locale;

public class DXLauncherHelperActivity extends Activity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dx_launcher_helper);

        webView = (WebView) this.findViewById(R.id.helper_binding_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webView.loadUrl(getHelpPage());
        super.setTitle(R.string.title_activity_diangine_help);
    }

    public String getHelpPage() {
        String page;
        // Matches only language zh with country CN. For example zh_CN gives "zh-CN", while zh_TW
        // gives "zh-TW" and a locale with no country gives "zh-"; both of those fall back to
        // English.
        if (getLocalLanguage().equals("zh-CN")) {
            page = "file:///android_asset/help-cn/help.html";
        } else {
            page = "file:///android_asset/help-en/help.html";
        }
        return page;
    }

    private String getLocalLanguage() {
        Locale l = Locale.getDefault();
        return String.format("%s-%s", l.getLanguage(),
                l.getCountry());
    }
}
