package com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

/**
 * The full-screen browser's page: while a page loads its progress shows in the bar above it, the
 * forward button is usable only when there is a page to go forward to, and a new page starts at
 * the top of the scroll view.
 */
public class PandahomeBrowserWebView extends WebView {

    private ProgressBar progressBar;
    private LinearLayout progressLayout;
    private LinearLayout loadingLayout;
    private ImageView forwardIcon;
    private ScrollView scrollView;

    public PandahomeBrowserWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.VISIBLE);
                }
                if (scrollView != null) {
                    scrollView.scrollTo(0, 0);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (forwardIcon != null) {
                    forwardIcon.setEnabled(canGoForward());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setProgressLayout(LinearLayout progressLayout) {
        this.progressLayout = progressLayout;
    }

    /** The wheel shown while the in-app results load; hidden once a page is done too. */
    public void setLoadingLayout(LinearLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    public void setForwardIcon(ImageView forwardIcon) {
        this.forwardIcon = forwardIcon;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
