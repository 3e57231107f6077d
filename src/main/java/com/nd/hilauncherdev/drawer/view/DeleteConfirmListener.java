/*
 * Positive-button handler of the delete confirmation dialog. It closes the dialog, shows the
 * drawer's shared indeterminate progress dialog, and hands removal of one app to a background
 * DeleteTask. Its fields carry the view, context, sliding page and app that DeleteTask and
 * DeleteFinishTask read later.
 */
package com.nd.hilauncherdev.drawer.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DrawerMainView drawerView;

    final Context context;

    final CommonSlidingItem page;

    final ShortcutInfo app;

    DeleteConfirmListener(DrawerMainView drawerView, Context context,
            CommonSlidingItem page, ShortcutInfo app) {
        this.drawerView = drawerView;
        this.context = context;
        this.page = page;
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The progress dialog is built once and kept on the drawer view, so later deletes and
        // DrawerHandler reuse and dismiss the same instance.
        if (drawerView.progressDialog == null) {
            drawerView.progressDialog = new ProgressDialog(context);
            drawerView.progressDialog
                    .setMessage(context
                            .getText(R.string.drawer_delete_dialog_message));
            drawerView.progressDialog.setIndeterminate(true);
        }

        drawerView.progressDialog.show();

        // DeleteTask reads this listener's fields, so they must stay set until the delete
        // finishes.
        ThreadUtil.execute(new DeleteTask(this));
    }

}
