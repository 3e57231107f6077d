/*
 * Tells the launcher the workspace is idle, but only if touchState is still 0 when this runs.
 */
package com.daldato.launcher2.workspace;

class PortWorkspaceRunnable implements Runnable {
	final DXPortWorkspace workspace;
	
	PortWorkspaceRunnable(DXPortWorkspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public void run() {
		if (this.workspace.touchState == 0)
        {
			this.workspace.launcher.onWorkspaceIdle();
        }
	}

}
