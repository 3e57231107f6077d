package com.baidu.dx.personalize.lock;

import android.content.Context;
import android.content.DialogInterface;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;


/** Perform the click event. */
final class InstallDialogListener implements DialogInterface.OnClickListener {
    // The object to process.
    final Context context;

    /**
     * Creates an instance of the listener.
     *
     * @param context The object to process.
     */
    InstallDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button starts the download, because the button index is not checked. The work goes
        // to the download executor.
        ThreadUtil.execute(new PandaDownloadTask(this));
    }
}
