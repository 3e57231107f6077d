package com.daldato.launcher2.workspace;

class ResetWorkspaceRunnable implements Runnable {
	final Workspace workspace;
	
	ResetWorkspaceRunnable(Workspace p_workspace) {
		this.workspace = p_workspace;
	}

	@Override
	public void run() {
		// Clears the pending flag, then resets and puts the workspace in state 0.
		this.workspace.widgetRefreshPending = false;
		this.workspace.removeWidgetParts();
		this.workspace.setLayerTypeForScreens(0);
	}

}
