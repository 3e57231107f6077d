package com.daldato.launcher2.theme;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
    final WallpaperOverviewCallback owner;

    FinishClickListener(WallpaperOverviewCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button closes the overview activity; which is ignored.
        owner.overview.finish();
    }
}
