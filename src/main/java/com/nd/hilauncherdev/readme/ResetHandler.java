/*
 * Any message delivered here clears the activity's exitPending flag, whatever its what or
 * arguments.
 */
package com.nd.hilauncherdev.readme;

import android.os.Handler;
import android.os.Message;

class ResetHandler extends Handler {
    final ReadMeNewActivity activity;
    
    ResetHandler(ReadMeNewActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        activity.exitPending = false;
    }
}
