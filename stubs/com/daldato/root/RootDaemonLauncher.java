// Stand-in for the root daemon launcher (a privileged helper outside the app): no daemon can be started here.
package com.daldato.root;

import android.content.Context;

public class RootDaemonLauncher {

    /** Starts the root daemon; 0 means it did not start (no root on this device). */
    public static int startRootDaemon(Context context) {
        return 0;
    }
}
