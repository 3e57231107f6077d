/*
 * Passes screen-loaded messages to the manager on the thread this handler runs on.
 */
package com.daldato.launcher2.screenmanager;

import android.os.Handler;
import android.os.Message;

class ScreenManagerHandler extends Handler {
	final DXScreenManager manager;
	
	ScreenManagerHandler(DXScreenManager manager) {
		this.manager = manager;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Code 10 carries the loaded screen index in arg1; all other codes are ignored.
        case 10:
            int screen = msg.arg1;
            manager.onScreenLoaded(screen);
            break;
        }
    }

}
