package com.nd.hilauncherdev.app.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

/**
 * The campaign browser's page view: pages open inside it, its progress shows in the given bar and
 * the forward button follows its history; downloads go to the system by default.
 */
public class CustomWebView extends WebView {

    ProgressBar progressBar;
    ImageView forwardButton;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new CustomWebViewClient(this));
        setWebChromeClient(new CustomWebChromeClient(this));
        setDownloadListener(new CustomDownloadListener(this));
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setForwardImage(ImageView forwardButton) {
        this.forwardButton = forwardButton;
    }
}
