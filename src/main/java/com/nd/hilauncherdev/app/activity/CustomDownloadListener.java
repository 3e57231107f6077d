package com.nd.hilauncherdev.app.activity;

import android.content.Intent;
import android.net.Uri;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * Handles downloads started in the custom web view. The web view does not fetch the file itself;
 * the URL is passed to the system as a view intent so another app handles it. User agent, content
 * disposition, MIME type and length are ignored.
 */
class CustomDownloadListener implements DownloadListener {
    final CustomWebView view;
    CustomDownloadListener(CustomWebView view) {
        this.view = view;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ActivityHelper.startActivitySafely(view.getContext(), intent);
    }
}
