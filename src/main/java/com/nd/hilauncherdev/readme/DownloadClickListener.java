/*
 * Drives the current page's download from the single control button. The state read from the
 * sliding view picks pause, resume or a fresh start, and the button icon is swapped to match.
 */
package com.nd.hilauncherdev.readme;

import android.view.View;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

class DownloadClickListener implements View.OnClickListener {

    final ReadMeSlidingView slidingView;

    DownloadClickListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(View view) {
        int status = slidingView.getCurrentState();
        // State 0 is the state in which progress is tracked, so here the icon switches to the
        // download image and the task is paused.
        if (status == 0) {
            slidingView.downloadControlButton.setImageResource(R.drawable.readme_page_btn_download);
            DownloadManager.getInstance().pause(slidingView.getCurrentPageId(), true);
        } else if (status == 1 || status == 7) {
            if (!BuildUtils.isNetworkAvailable(slidingView.context)) {
                slidingView.showNetErrorDialog();
            } else {
                slidingView.downloadControlButton.setImageResource(R.drawable.readme_page_btn_pause);
                DownloadManager.getInstance().resume(slidingView.getCurrentPageId(), true);
            }
        } else if (status == 2) {
            slidingView.downloadControlButton.setImageResource(R.drawable.readme_page_btn_pause);
            slidingView.downloadTheme(slidingView.getCurrentPageId());
        }
    }
}
