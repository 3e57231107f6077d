package com.nd.hilauncherdev.drawer.view;

import android.view.View;

/** The sort dialog's button: closes the dialog without sorting. */
class SortModeItemClickListener implements View.OnClickListener {

    final DrawerMainView drawerView;

    SortModeItemClickListener(DrawerMainView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    public void onClick(View v) {
        if (drawerView.sortDialog != null) {
            drawerView.sortDialog.dismiss();
        }
    }
}
