/*
 * Positive button of the restore dialog. It closes the dialog, shows the drawer's shared progress
 * dialog (created once and not cancelable), and runs RestoreTask through ThreadUtil to put the
 * backup back.
 */
package com.nd.hilauncherdev.drawer.classify;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.view.DrawerMainView;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

final class RestoreConfirmListener implements DialogInterface.OnClickListener {
    RestoreConfirmListener(DrawerMainView drawerView, Context context) {
        this.view = drawerView;
        this.context = context;
    }

    final DrawerMainView view;
    final Context context;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first so only the progress dialog stays on screen.
        dialog.dismiss();
        if (view.progressDialog == null) {
            view.progressDialog = new ProgressDialog(context);
            view.progressDialog.setCancelable(false);
        }
        view.progressDialog.setMessage(context.getText(R.string.drawer_menu_classify_wait));
        view.progressDialog.show();

        ThreadUtil.execute(new RestoreTask(this));
    }
}
