/*
 * Runnable posted by DownloadStatusTask that writes the computed text into the layout's app
 * button. When resource.identifier is non-empty and that package is installed, the open label
 * replaces the computed text. For example, a paused download that would show 45% reads as open
 * once the app is installed.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.text.TextUtils;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

class DownloadStatusUpdateTask implements Runnable {

    final DownloadStatusTask task;
    final String text;

    DownloadStatusUpdateTask(final DownloadStatusTask task,
                            final String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(task.layout.resource.identifier) && IntentUtils.isAppInstalled(task.layout.getContext(), task.layout.resource.identifier)) {
            // 已安装应用则仅显示“打开”
            task.layout.newsAppButtonText.setText(task.layout.context.getString(R.string.inapp_video_open_app));
        } else {
            task.layout.newsAppButtonText.setText(text);
        }
    }
}
