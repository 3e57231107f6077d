package com.nd.hilauncherdev.drawer.classify;

import android.content.DialogInterface;

import com.nd.hilauncherdev.drawer.view.DrawerMainView;

/** The auto-classify dialog's "sort now": classifies the drawer's apps. */
class ClassifyNowListener implements DialogInterface.OnClickListener {

    final DrawerMainView drawerView;

    ClassifyNowListener(DrawerMainView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppClassifier.startClassify(drawerView);
    }
}
