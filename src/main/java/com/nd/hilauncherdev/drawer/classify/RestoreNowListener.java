package com.nd.hilauncherdev.drawer.classify;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.drawer.view.DrawerMainView;

/** The auto-classify dialog's "restore": asks whether to put the layout from before back. */
class RestoreNowListener implements DialogInterface.OnClickListener {

    final Context context;
    final DrawerMainView drawerView;

    RestoreNowListener(Context context, DrawerMainView drawerView) {
        this.context = context;
        this.drawerView = drawerView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppClassifier.buildRestoreDialog(context, drawerView).show();
    }
}
