/*
 * Runs Workspace.refreshLayout later, from whatever queue this runnable is handed to.
 */
package com.daldato.launcher2.workspace;

class RefreshWorkspaceRunnable implements Runnable {
	final Workspace workspace;
	
	RefreshWorkspaceRunnable(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public void run() {
		this.workspace.refreshLayout();
	}

}
