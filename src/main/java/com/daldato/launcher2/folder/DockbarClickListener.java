package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;

/**
 * Passes dockbar clicks to the static handler with the launcher, item and dockbar fixed at
 * construction; the clicked view is ignored.
 */
final class DockbarClickListener implements View.OnClickListener
{
    final Launcher launcher;
    final Object info;
    final DXLiveFolderIconDockbar dockbar;

    DockbarClickListener(Launcher launcher_, Object info_, DXLiveFolderIconDockbar b)
    {
        launcher = launcher_;
        info = info_;
        this.dockbar = b;
    }

    @Override
    public void onClick(View v) 
    {
        DXFolderIconDockbar.onFolderClicked(launcher, info, dockbar);
    }
};
