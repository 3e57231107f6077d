/*
 * Queues a download of the lock app's APK with the download manager. It runs on a worker thread,
 * started by InstallDialogListener when the install dialog is clicked.
 */
package com.baidu.dx.personalize.lock;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/** Download. */
class PandaDownloadTask implements Runnable {
    // The object to process.
    final InstallDialogListener listener;

    /**
     * Creates an instance of the task.
     *
     * @param listener The object to process.
     */
    PandaDownloadTask(InstallDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        DownloadInfoManager lbdm = new DownloadInfoManager(listener.context);
        // The download URL is resolved for the lock app package with the value 116, the same value
        // stored below under app_analysis_key_flag.
        String loadUrl = DownloadPathManager.getDownloadUrl(listener.context, "cn.com.nd.s", null, 116);
        // The file is saved under a fixed APK name in LockServiceUtil.downloadDir, and its display
        // name comes from a string resource.
        BaseDownloadInfo lbi = new BaseDownloadInfo("cn.com.nd.s",
                DownloadFileType.FILE_APK.getValue(), loadUrl,
                listener.context.getString(R.string.lock_panda_lock),
                LockServiceUtil.downloadDir, "cn.com.nd.s.apk", null);
        lbi.putExtra("app_analysis_key_flag",
                String.valueOf(116));
        lbdm.addTask(lbi);
    }
}
