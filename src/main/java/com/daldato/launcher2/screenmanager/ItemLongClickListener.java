/*
 * Starts dragging a screen thumbnail on long press, except on the add slot.
 */
package com.daldato.launcher2.screenmanager;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DXScreenManager manager;
	
	ItemLongClickListener(DXScreenManager manager) {
		this.manager = manager;
	}
	
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!DXScreenManager.isAddItem(manager.launcher.workspace.getChildCount(), position)) {
            manager.startDrag(view, position);
        }
        // Returns true even for the add slot, consuming the long press so no item click follows.
        return true;
    }

}
