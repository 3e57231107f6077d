/*
 * Forwards a click to the launcher's dock bar handling for the dock item fixed at construction,
 * with the launcher's dock bar handler, just as DockBarItemClickListener does.
 */
package com.daldato.launcher2;

import android.view.View;

import com.daldato.launcher2.dockbar.DXDockBarItem;

class DockBarItemClickListenerAlt implements View.OnClickListener {
    final Launcher launcher;
    final DXDockBarItem dockItem;

    DockBarItemClickListenerAlt(Launcher launcher, DXDockBarItem item) {
        this.launcher = launcher;
        this.dockItem = item;
    }

    @Override
    public void onClick(View v) {
        launcher.onDockBarItemClick(dockItem, launcher.dockBarHandler);
    }
}
