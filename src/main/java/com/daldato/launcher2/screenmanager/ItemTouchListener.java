/*
 * Gives a screen item's frame a pressed background while touched and restores its normal
 * background when the touch ends, using one background for the workspace's current screen and
 * another for all others.
 */
package com.daldato.launcher2.screenmanager;

import android.view.MotionEvent;
import android.view.View;

import com.daldato.launcher2.R;

class ItemTouchListener implements View.OnTouchListener {
	final ScreenAdapter adapter;
	final DXScreenManagerItem item;
	ItemTouchListener(ScreenAdapter adapter, DXScreenManagerItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, leaving only the action code for the cases
        // below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            item.frame.setBackgroundResource(R.drawable.screen_manager_screen_pressed);
            break;
            
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
        	// An item whose index equals the workspace's current screen gets screen_1, any other
        	// gets screen_2.
        	int currentScreen = adapter.manager.indexOfChild(item);
            if (currentScreen == adapter.manager.launcher.workspace.getCurrentScreen()) {
            	item.frame.setBackgroundResource(R.drawable.screen_manager_screen_1);
            } else {
            	item.frame.setBackgroundResource(R.drawable.screen_manager_screen_2);
            }
        	break;
        }
		
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}

}
