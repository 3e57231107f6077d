/*
 * Second step of the database reset. Clicked from the first reset dialog, it shows a confirmation
 * dialog with the title and message captured at construction.
 */
package com.nd.hilauncherdev.launcher.crash;

import android.content.DialogInterface;
import android.view.WindowManager;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.DialogFactory2;
import com.nd.hilauncherdev.framework.view.dialog.CustomAlertDialog;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    private final String title;
    private final String message;
    /**
     * The exit listener passed in by showResetDatabaseDialog, reused as the confirmation's cancel
     * button, so cancelling still kills the process.
     */
    private final DialogInterface.OnClickListener listener;
    final CrashHandler crashHandler;

    ResetConfirmListener(final CrashHandler crashHandler, final String title2,
            final String message, final DialogInterface.OnClickListener negativeClickListener) {
        this.crashHandler = crashHandler;
        this.title = title2;
        this.message = message;
        this.listener = negativeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title2 = this.crashHandler.context.getString(R.string.common_ok);
        String negativeButtonCaption = this.crashHandler.context.getString(R.string.common_cancel);
        // ResetClickListener reaches the handler through this object; it clears the crash count,
        // resets the database and exits.
        DialogInterface.OnClickListener positiveClickListener = new ResetClickListener(this);
        CustomAlertDialog dialog2 = DialogFactory2.createDialog(this.crashHandler.context, -1,  title, message, title2, negativeButtonCaption, positiveClickListener, listener);
        dialog2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog2.show();
    }
}
