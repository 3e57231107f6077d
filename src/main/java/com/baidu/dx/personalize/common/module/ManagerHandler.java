/*
 * Handler for LocalModuleManagerView. Message 1 shows either the filled grid or the empty layout,
 * depending on the item count. Message 2 reloads the items, and any other code is ignored.
 */
package com.baidu.dx.personalize.common.module;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ManagerHandler extends Handler {
	final LocalModuleManagerView manager;

	ManagerHandler(LocalModuleManagerView view) {
		manager = view;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 1:
				if (manager.items.size() > 0) {
					manager.noLockLayout.setVisibility(View.GONE);
					manager.gridView.setVisibility(View.VISIBLE);
					// The adapter is set before setSelection so that usingIndex points into the
					// current items.
					manager.gridView.setAdapter(manager.adapter);
					manager.gridView.setSelection(manager.usingIndex);
					manager.adapter.notifyDataSetChanged();
				} else {
					manager.noLockLayout.setVisibility(View.VISIBLE);
					manager.gridView.setVisibility(View.GONE);
				}
				break;
			case 2:
				manager.reloadItems();
				break;
		}

	}
}
