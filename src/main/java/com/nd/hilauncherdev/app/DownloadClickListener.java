/*
 * Handles taps on a recommended row's download button and picks an action from the entry's state:
 * install a finished download, cancel a running one, or start a new one on a background thread.
 * The entry is shared with ResolveListAdapter, so any state written here shows on the next bind.
 * The listener passes itself to DownloadStartTask, which reads its adapter, entry and file name.
 */
package com.nd.hilauncherdev.app;

import android.view.View;
import android.widget.TextView;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.kitset.util.ToastUtil;

import com.nd.hilauncherdev.recommend.AppInstallManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {

    final ResolveListAdapter adapter;
    final ResolveListAdapter.ResolveEntry entry;
    final File apkFile;
    final TextView statusView;
    final String fileName;

    DownloadClickListener(ResolveListAdapter adapter, ResolveListAdapter.ResolveEntry entry, File file,
                          TextView statusView, String fileName) {
        this.adapter = adapter;
        this.entry = entry;
        this.apkFile = file;
        this.statusView = statusView;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        if (entry.state == 5) {
            // already installed: nothing to do

        } else if (entry.state == 3) {
            // Installs the local apk when the file is present; otherwise installing is left to
            // AppInstallManager by package name.
            if (apkFile != null && apkFile.exists()) {
                ApkInstaller2.install(adapter.context, apkFile);

            } else {
                AppInstallManager.getInstance().startInstall(
                        adapter.context,
                        entry.packageName.toString(), "dockbar");
            }

        } else if (entry.state == 0 || entry.state == 4) {
            // a download is running: cancel it
            new DownloadInfoManager(adapter.context).cancelDownload(entry.packageName.toString());

            // Cancelling resets the label and sets state 6, so the next tap falls into the last
            // branch and starts a new download.
            statusView.setText(com.baidu.dx.notify.R.string.common_button_download);
            entry.state = 6;
            ToastUtil.show(adapter.context,
                    com.daldato.dxhome.R.string.download_to_been_cancle);

        } else {
            // Only the label changes here; the entry's state is not touched by this branch.
            statusView.setText(com.baidu.dx.notify.R.string.common_button_downloading);

            // Building and queueing the download run off the UI thread through ThreadUtil.
            DownloadStartTask downloadTask = new DownloadStartTask(this);
            ThreadUtil.execute(downloadTask);
        }
    }

}
