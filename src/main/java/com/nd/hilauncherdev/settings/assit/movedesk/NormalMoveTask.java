package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;

/**
 * The move started from the settings: it opens on the main screen chosen before (the manager backs
 * this launcher's data up before the move).
 */
class NormalMoveTask extends LauncherDeskSource {

    NormalMoveTask(Context context) {
        super(context);
    }
}
