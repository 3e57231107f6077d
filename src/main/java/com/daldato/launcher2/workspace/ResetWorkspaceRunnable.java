package com.daldato.launcher2.workspace;

import android.view.View;

class ResetWorkspaceRunnable implements Runnable {
	final Workspace workspace;
	
	ResetWorkspaceRunnable(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public void run() {
		// Clears the pending flag, then resets and sets the screens' layer type back to none.
		this.workspace.widgetRefreshPending = false;
		this.workspace.removeWidgetParts();
		this.workspace.setLayerTypeForScreens(View.LAYER_TYPE_NONE);
	}

}
