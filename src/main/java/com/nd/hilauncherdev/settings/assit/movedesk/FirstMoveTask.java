package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;

/**
 * The move offered on the launcher's first start: the old home's desktop becomes this one's, on
 * the main screen the user picks.
 */
class FirstMoveTask extends LauncherDeskSource {

    FirstMoveTask(Context context) {
        super(context);
    }
}
