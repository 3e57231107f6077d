package com.daldato.launcher.exported;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderView;

/** "Get it" in the update helper's dialog: its page in the app market opens. */
public class OkDialogListener implements DialogInterface.OnClickListener {
    private final UpdateFolderView view;

    public OkDialogListener(UpdateFolderView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.start(view.getContext(), new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=cn.opda.a.phonoalbumshoushou")));
    }
}
