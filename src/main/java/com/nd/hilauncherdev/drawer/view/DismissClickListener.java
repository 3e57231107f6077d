/*
 * Click listener that dismisses the drawer's sort dialog; sortDialog must already be set on the
 * drawer view.
 */
package com.nd.hilauncherdev.drawer.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final DrawerMainView drawerView;

    DismissClickListener(DrawerMainView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    public void onClick(View v) {
        drawerView.sortDialog.dismiss();
    }

}
