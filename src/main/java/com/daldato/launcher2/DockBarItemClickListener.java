/*
 * Forwards a click to the launcher's dock bar handling for the dock item fixed at construction,
 * together with the launcher's dock bar handler; the clicked view is ignored.
 */
package com.daldato.launcher2;

import android.view.View;

import com.daldato.launcher2.dockbar.DXDockBarItem;

class DockBarItemClickListener implements View.OnClickListener {
    final Launcher launcher;
    final DXDockBarItem dockItem;

    DockBarItemClickListener(Launcher launcher, DXDockBarItem item) {
        this.launcher = launcher;
        this.dockItem = item;
    }

    @Override
    public void onClick(View v) {
        launcher.onDockBarItemClick(dockItem, launcher.dockBarHandler);
    }
}
