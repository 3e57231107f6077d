package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.DialogInterface;
import android.view.View;

import com.nd.hilauncherdev.launcher.info.ShortcutItemInfo;

class AppRecommendConfirmListener implements DialogInterface.OnClickListener {

    final TopMenuAppRecommendLayout layout;
    
    private final View view;
    private final ShortcutItemInfo app;
    
    AppRecommendConfirmListener(TopMenuAppRecommendLayout layout, View view, ShortcutItemInfo app) {
        this.layout = layout;
        this.view = view;
        this.app = app;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // currentSource is read at click time, not when the dialog was built; the download
        // starts before the dialog closes.
        layout.handleDownloadState(view, app, layout.currentSource);
        dialog.dismiss();
    }
}
