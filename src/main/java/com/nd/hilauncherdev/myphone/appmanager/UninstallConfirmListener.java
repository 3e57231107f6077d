/*
 * On confirm, builds an UninstallProgressDialog with titles from resources and stores it in
 * activity.uninstallDialog, where UninstallTask updates and finishes it. The dialog receives the
 * given finishAction and an UninstallCallback that refreshes the activity when the run ends. The
 * clicked button index is not used.
 */
package com.nd.hilauncherdev.myphone.appmanager;

import android.content.DialogInterface;

import com.daldato.dxhome.R;

class UninstallConfirmListener implements DialogInterface.OnClickListener {
    final AppUninstallActivity activity;
    final Runnable finishAction;

    UninstallConfirmListener(AppUninstallActivity activity, Runnable finishAction) {
        this.activity = activity;
        this.finishAction = finishAction;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String title = activity.context.getString(R.string.appmanager_uninstall_app);
        activity.uninstallDialog = new UninstallProgressDialog(
                activity.context,
                title,
                activity.context.getString(R.string.appmanager_uninstall_title),
                activity.context.getString(R.string.appmanager_software_uninstalling),
                finishAction,
                new UninstallCallback(this));
        activity.uninstallDialog.show();
    }
}
