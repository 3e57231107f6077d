package com.nd.hilauncherdev.webconnect.versionupdate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

/**
 * Starts downloading a found update on the main thread: a manual check shows a short progress
 * dialog while the download window opens. Ends the checker's wait.
 */
class WaitDownloadRunnable implements Runnable {
    final UpdateChecker checker;
    private final int type;
    private final Context context;
    private final String version;
    private final String fileName;
    private final String content;

    WaitDownloadRunnable(UpdateChecker checker, int type, Context context, String version, String fileName, String content) {
        this.checker = checker;
        this.type = type;
        this.context = context;
        this.version = version;
        this.fileName = fileName;
        this.content = content;
    }

    @Override
    public void run() {
        if (type == 2) {
            checker.progressDialog = ProgressDialog.show(context, null, context.getString(R.string.soft_update_checking));
        }
        Intent intent = new Intent(context, WaitForDownloadDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("URL", fileName);
        intent.putExtra("NAME", context.getString(R.string.soft_update_notify, BuildUtils.getAppName(context, context.getPackageName()), version));
        context.startActivity(intent);
        checker.waiting = false;
        if (checker.progressDialog != null) {
            checker.progressDialog.dismiss();
            checker.progressDialog = null;
        }
    }
}
