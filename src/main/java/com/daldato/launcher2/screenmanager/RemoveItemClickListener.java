/*
 * Asks the manager to remove the screen belonging to the item whose remove button was tapped.
 */
package com.daldato.launcher2.screenmanager;

import android.view.View;

class RemoveItemClickListener implements View.OnClickListener {
	final ScreenAdapter adapter;
	final DXScreenManagerItem item;
	
	RemoveItemClickListener(ScreenAdapter adapter, DXScreenManagerItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
    public void onClick(View v) {
        // The index is resolved at click time rather than stored, so a reused item view targets
        // the screen it currently shows.
        int index = adapter.manager.indexOfChild(item);
        adapter.manager.requestRemoveScreen(index);
    }

}
