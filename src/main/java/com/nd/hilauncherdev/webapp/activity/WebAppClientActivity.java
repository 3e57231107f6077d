/*
 * Picks a page address from the intent, loads it in a WebView it builds, and ends at once if no
 * address is found. The view is created only on the successful path, so the key and destroy
 * handlers both check it for null.
 */
package com.nd.hilauncherdev.webapp.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.hilauncherdev.webapp.data.WebAppDbHelper;
import com.nd.hilauncherdev.webapp.remote.WebAppModule;

/**
 * Runs a web app: its page (the "extra_webapp" module's address, else the intent's data, else the
 * address webapp.db keeps for "extra_webapp_id", as the drawer's web apps open) in a full-window web view; back goes back in the page's history
 * first.
 */
public class WebAppClientActivity extends Activity {

    /**
     * Stays null when onCreate finishes early.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebAppModule webApp = (WebAppModule) getIntent().getSerializableExtra("extra_webapp");
        // When the module is present, its downloadUrl wins even if null; the intent data is then
        // skipped and only the id lookup remains.
        String url = webApp != null ? webApp.downloadUrl : getIntent().getDataString();
        if (url == null && getIntent().hasExtra("extra_webapp_id")) {
            url = findWebUrl(getIntent().getStringExtra("extra_webapp_id"));
        }
        if (url == null) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view rather than handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (webApp != null) {
            setTitle(webApp.name);
        }
        webView.loadUrl(url);
    }

    private String findWebUrl(String webAppId) {
        WebAppDbHelper helper = new WebAppDbHelper(getApplicationContext());
        Cursor c = helper.getWritableDatabase().query("webapp", new String[]{"weburl"}, "webappid=?",
                new String[]{webAppId}, null, null, null);
        try {
            // Only the first matching row counts; no match returns null, which makes onCreate
            // finish.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
            helper.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no page history, the default handling runs and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
