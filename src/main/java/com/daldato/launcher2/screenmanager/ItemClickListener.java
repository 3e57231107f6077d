/*
 * Routes a tap in the screen grid either to adding a new screen or to opening the tapped screen.
 */
package com.daldato.launcher2.screenmanager;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final DXScreenManager manager;
	
	ItemClickListener(DXScreenManager manager) {
		this.manager = manager;
	}
	
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isAddItem decides from the workspace's current child count whether this position is the
        // add slot.
        if (DXScreenManager.isAddItem(manager.launcher.workspace.getChildCount(), position)) {
        	manager.addScreen();
        } else {
        	manager.openScreen(position);
        }
    }

}
