package daldato.app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daldato.launcher.download.DownloadTask;
import com.daldato.launcher.download.DownloadUtils;

/** A finished download's button: installs the archive (status 4), or else opens the app it holds. */
class InstallClickListener implements View.OnClickListener {

    private final DownloadManagerItem item;

    InstallClickListener(DownloadManagerItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        DownloadTask task = DownloadManagerItem.getTask(item);
        if (task == null) {
            return;
        }
        if (task.status == DownloadTask.STATUS_SUCCESS) {
            DownloadUtils.installApk(context, task.path, true);
            return;
        }
        Intent intent = task.packageName == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(task.packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
