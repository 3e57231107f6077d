/*
 * Pause and resume button for the theme download on the current page. It reads the page's download
 * state, swaps the button icon, and forwards the action to DownloadManager using the current page
 * id.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

/**
 * 下载按钮
 */
class ReadMeDownloadButtonListener implements android.view.View.OnClickListener {
    final ReadMeSlidingView view;

    ReadMeDownloadButtonListener(ReadMeSlidingView slidingView) {
        this.view = slidingView;
    }

    @Override
    public void onClick(View v) {
        // 暂停,继续下载 
        int i = view.getCurrentState();
        // State 0 pauses the task and switches the icon to the download image.
        if (i == 0) {
            view.downloadControlButton.setImageResource(R.drawable.readme_page_btn_download);
            DownloadManager.getInstance().pause(view.getCurrentPageId(), true);

        } else if (i == 1 || i == 7) {

            // Resume covers states 1 and 7 and checks the network first; with no network it shows
            // the error dialog and leaves both the icon and the download unchanged.
            if (!BuildUtils.isNetworkAvailable(view.context)) {
                view.showNetErrorDialog();
                return;
            }
            view.downloadControlButton.setImageResource(R.drawable.readme_page_btn_pause);
            DownloadManager.getInstance().resume(view.getCurrentPageId(), true);

        } else if (i == 2) {
            view.downloadControlButton.setImageResource(R.drawable.readme_page_btn_pause);
            view.downloadTheme(view.getCurrentPageId());
        }
    }
}
