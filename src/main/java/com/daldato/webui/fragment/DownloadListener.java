package com.daldato.webui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Hands the page's downloads to the app that opens their URL. */
public class DownloadListener implements android.webkit.DownloadListener {

    private final WebUIFragment fragment;

    public DownloadListener(WebUIFragment fragment) {
        this.fragment = fragment;
    }

    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        if (fragment.getActivity() == null) {
            return;
        }
        try {
            fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
        }
    }
}
