package com.nd.hilauncherdev.settings.assit;

import android.app.Activity;
import android.content.Intent;

import com.nd.hilauncherdev.settings.assit.movedesk.MoveDeskItemPreActivity;

/**
 * Opens the screen that brings another launcher's home screen into this one.
 */
public class MoveHomeAssit {

    public static void moveHome(Activity activity, boolean firstMove) {
        Intent intent = new Intent(activity, MoveDeskItemPreActivity.class);
        intent.putExtra("extra_is_fisrt_move_desk", firstMove);
        activity.startActivity(intent);
    }
}
