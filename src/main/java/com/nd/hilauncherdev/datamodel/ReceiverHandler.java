package com.nd.hilauncherdev.datamodel;

import android.content.Context;
import android.content.Intent;

/**
 * Takes a broadcast that a registered receiver passes on.
 */
public interface ReceiverHandler {

    void onReceive(Context context, Intent intent);
}
