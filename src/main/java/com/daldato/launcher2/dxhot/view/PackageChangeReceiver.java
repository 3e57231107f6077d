/*
 * Reacts to package broadcasts by comparing the package in the intent data with the selected
 * detail item's APK package. On a match, it refreshes the current item and also shows a toast when
 * that APK is a theme. Items that are not DXHotAPK are ignored.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.themewidget.MyAdapterSlideView;
import com.daldato.launcher2.util.ToastUtil;

class PackageChangeReceiver extends BroadcastReceiver {

    private final DXHotDetailView detailView;
    PackageChangeReceiver(DXHotDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // For package: URIs, the scheme-specific part is the package name; for example,
        // "package:com.example.app" gives "com.example.app".
        String pkg = data.getSchemeSpecificPart();

        if (pkg != null) {
            MyAdapterSlideView v = detailView.slideView;
            // The tag is the holder set by DetailAdapter.getView.
            DXHotItemHolder h = (DXHotItemHolder) v.getChildAt(v.getSelectedItemPosition())
                    .getTag();
            if (h.item instanceof DXHotAPK) {
                DXHotAPK apk = (DXHotAPK) h.item;
                // The theme toast shows only when the broadcast package equals the selected
                // theme APK's pkg.
                if("theme".equals(apk.categories) && pkg.equals(apk.pkg)){
                    ToastUtil.showMessage(detailView.getContext(), apk.title + detailView.getContext().getString(R.string.after_download_before_install), Toast.LENGTH_LONG);
                }
                // The refresh runs on any package match, whatever the category.
                if (pkg.equals(((DXHotAPK) h.item).pkg)) {
                    detailView.refreshCurrentItem();
                }
            }
        }
    }

}
