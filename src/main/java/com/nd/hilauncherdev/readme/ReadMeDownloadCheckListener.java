/*
 * Handles a tap on download. With no network it shows the error dialog and changes nothing.
 * Otherwise it hides the download button and start text, shows the skip link and progress layout,
 * then starts the current page's theme download.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;
import com.nd.hilauncherdev.kitset.util.BuildUtils;


/**
 * 下载主题预检查监听
 */
class ReadMeDownloadCheckListener implements android.view.View.OnClickListener {
    final ReadMeSlidingView view;

    ReadMeDownloadCheckListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onClick(View v) {
        if (!BuildUtils.isNetworkAvailable(view.context)) {
            view.showNetErrorDialog();
            return;
        }
        view.downloadThemeButton.setVisibility(View.INVISIBLE);
        view.startText.setVisibility(View.INVISIBLE);
        view.skipText.setVisibility(View.VISIBLE);
        view.progressLayout.setVisibility(View.VISIBLE);
        view.downloadTheme(view.getCurrentPageId());

    }
}
