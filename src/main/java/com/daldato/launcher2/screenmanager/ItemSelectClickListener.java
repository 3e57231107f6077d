/*
 * Selects the screen whose thumbnail icon was tapped.
 */
package com.daldato.launcher2.screenmanager;

import android.view.View;

class ItemSelectClickListener implements View.OnClickListener {
	final ScreenAdapter adapter;
	final DXScreenManagerItem item;
	ItemSelectClickListener(ScreenAdapter adapter, DXScreenManagerItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	public void onClick(View v) {
        // The index comes from the item's current position among the manager's children, looked up
        // at click time.
        int index = adapter.manager.indexOfChild(item);
        adapter.manager.selectScreen(index, true);
	}

}
