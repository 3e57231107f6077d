package com.nd.hilauncherdev.readme;

import android.view.View;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

class DownloadClickListener implements View.OnClickListener {

    final ReadMeSlidingView slidingView;

    DownloadClickListener(ReadMeSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    public void onClick(View view) {
        int status = slidingView.getPageStatus();
        if (status == 0) {
            slidingView.actionIcon2.setImageResource(R.drawable.download_button_startbtn);
            DownloadTaskManager.getInstance().pause(slidingView.getPageId(), null);
        } else if (status == 1 || status == 7) {
            if (!BuildUtils.isNetworkAvailable(slidingView.context)) {
                slidingView.showUpdateDialog();
            } else {
                slidingView.actionIcon2.setImageResource(R.drawable.download_button_pausebtn);
                DownloadTaskManager.getInstance().resume(slidingView.getPageId(), null);
            }
        } else if (status == 2) {
            slidingView.actionIcon2.setImageResource(R.drawable.download_button_pausebtn);
            ReadMeSlidingView.startDownload(slidingView, slidingView.getPageId());
        }
    }
}
