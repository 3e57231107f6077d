package com.nd.hilauncherdev.datamodel;

import android.content.Context;
import android.content.Intent;

/**
 * Package added/removed broadcasts handed on to the parts of the launcher that follow them.
 */
public class PackageEventDispatcher {

    /** A part that is told of each package broadcast (its action and package: data as sent). */
    public interface PackageEventHandler {
        void onReceive(Context context, Intent intent);
    }
}
