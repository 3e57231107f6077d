/*
 * When a package is removed, its name is taken from the intent's data URI and unregistered from
 * the SessionManager singleton.
 */
package com.daldato.dc2dm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.dc2dm.SessionManager;

public class PackageRemovedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a package: URI the scheme-specific part is the bare package name.
        String pkgName = intent.getData().getSchemeSpecificPart();
        Log.d("PackageRemovedReceiver", "package " + pkgName + " removed");
        SessionManager.getInstance(context).unregister(pkgName);
    }

}
