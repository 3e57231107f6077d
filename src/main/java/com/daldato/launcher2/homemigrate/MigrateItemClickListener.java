/*
 * Row click handler that passes the clicked view and its bound position to the migration view's
 * selectItem.
 */
package com.daldato.launcher2.homemigrate;

import android.view.View;

class MigrateItemClickListener implements View.OnClickListener {
	final MigrateAppAdapter adapter;
	final int index;
	
	MigrateItemClickListener(MigrateAppAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
		adapter.homeMigrateView.selectItem(v, index);
	}
}
