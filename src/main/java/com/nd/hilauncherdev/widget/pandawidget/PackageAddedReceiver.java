/*
 * Broadcast receiver that refreshes its owning preview view when the package named in the intent
 * data equals the view's widget package.
 */
package com.nd.hilauncherdev.widget.pandawidget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

class PackageAddedReceiver extends HiBroadcastReceiver {
    final PandaWidgetPreviewImageView owner;

    PackageAddedReceiver(PandaWidgetPreviewImageView owner) {
        this.owner = owner;
    }

    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();
        // For a data URI such as package:com.example.app, the scheme-specific part is
        // com.example.app.
        String packageName = uri.getSchemeSpecificPart();
        Log.e("PandaWidgetPreviewImage", "packageName=" + packageName
                + ", info.pandaWidgetPackage="
                + owner.widgetInfo.pandaWidgetPackage);
        if (StringUtils.isEmpty((CharSequence) packageName))
            return;
        // The comparison ignores case; any other package is ignored, and empty names have already
        // returned above.
        if (packageName.equalsIgnoreCase(owner.widgetInfo.pandaWidgetPackage)) {
            this.owner.refresh();
        }
    }
}
