/*
 * Passes the stored context, item, view and type to the owner's handleItemClick, then dismisses
 * the dialog.
 */
package com.nd.hilauncherdev.drawer.recommend;

import android.content.Context;
import android.content.DialogInterface;

import com.nd.hilauncherdev.app.view.FolderAppTextView;

/** Confirms downloading a recommended app off Wi-Fi: starts the download. */
class DownloadConfirmListener implements DialogInterface.OnClickListener {

    /**
     * These values are captured when the listener is built and passed unchanged to
     * handleItemClick.
     */
    final RecommendManager owner;
    final Context context;
    final RecommendManager.RecommendItem item;
    final FolderAppTextView view;
    final int type;

    DownloadConfirmListener(RecommendManager owner, Context context, RecommendManager.RecommendItem item,
            FolderAppTextView view, int type) {
        this.owner = owner;
        this.context = context;
        this.item = item;
        this.view = view;
        this.type = type;
    }

    /**
     * The which argument is ignored, so any dialog button given this listener starts the same
     * action. The click is handled before the dialog is dismissed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handleItemClick(context, item, view, type);
        dialog.dismiss();
    }
}
