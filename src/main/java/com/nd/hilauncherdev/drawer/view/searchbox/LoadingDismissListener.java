package com.nd.hilauncherdev.drawer.view.searchbox;

import android.content.DialogInterface;

/** When the loading dialog is closed, the pending data message and hide task are dropped. */
class LoadingDismissListener implements DialogInterface.OnDismissListener {

    final HotwordDetailInfoView view;

    LoadingDismissListener(HotwordDetailInfoView view) {
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.handler.cancelPending();
    }
}
