package com.daldato.wallpaper.view;

import com.daldato.webui.fragment.DownloadListener;

/** The hot page's downloads, handed to the app that opens their URL as the web pages' are. */
class DownloadHandler extends DownloadListener {

    DownloadHandler(DXWebViewFragment fragment) {
        super(fragment);
    }
}
