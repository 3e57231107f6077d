package com.daldato.launcher2.folder;

import android.view.View;

import com.daldato.launcher2.Launcher;

/**
 * Sends clicks to the launcher's live folder handler with the icon and item bound here, not the
 * clicked view.
 */
final class IconClickListener implements View.OnClickListener
{
    final Launcher launcher;
    final DXLiveFolderIcon icon;
    final Object info;

    IconClickListener(Launcher launcher_, DXLiveFolderIcon icon_, Object info_)
    {
        launcher = launcher_;
        icon = icon_;
        info = info_;
    }

    @Override
    public void onClick(View v) 
    {
        launcher.handleLiveFolderClick(icon, info);
    }
}
