/*
 * A dialog button handler that asks the container to download a given market APK, using the APK's
 * download URL and title.
 */
package com.daldato.launcher2.drawer;

import android.content.DialogInterface;
import android.net.Uri;

import com.daldato.launcher2.dxhot.model.DXHotAPK;

class MarketDialogClickListener implements DialogInterface.OnClickListener {
    final DrawersContainerLayout container;
    final DXHotAPK apk;

    MarketDialogClickListener(DrawersContainerLayout l, DXHotAPK a) {
        container = l;
        apk = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        container.downloadMarketApk(Uri.parse(apk.downloadUrl), apk.title);

    }
}
