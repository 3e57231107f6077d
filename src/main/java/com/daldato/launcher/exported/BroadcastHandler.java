package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;

/** Gets the intents of the actions it registered for with the launcher's event bus (EventSource). */
public interface BroadcastHandler {
    void onReceive(Context context, Intent intent);
}
