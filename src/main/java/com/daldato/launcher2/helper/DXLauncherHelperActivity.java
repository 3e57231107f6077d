/*
 * Shows a help page in a WebView with zoom turned off, loading a bundled HTML asset chosen from
 * the device's default locale: the Chinese page for exactly "zh-CN" and the English page for every
 * other locale.
 */
package com.daldato.launcher2.helper;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.daldato.dxhome.R;

import java.util.Locale;

/**
 * 快捷助手 类
 */
public class DXLauncherHelperActivity extends Activity {
    private WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dx_about_help);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setSupportZoom(false);
        webView.loadUrl(getHelpUrl());
        super.setTitle(R.string.settings_help);
    }

    public String getHelpUrl() {
        String localeTag = getLocaleTag();
        if (localeTag.equals("zh-CN")) {
            return "file:///android_asset/help-cn/help.html";
        } else {
            return "file:///android_asset/help-en/help.html";
        }
    }

    private String getLocaleTag() {
        Locale locale = Locale.getDefault();
        // The tag is language-country, so zh_TW gives "zh-TW" and falls to the English page, and a
        // locale with no country gives "zh-", which is also English.
        String tag = String.format("%s-%s", locale.getLanguage(), locale.getCountry());
        return tag;
    }
}
