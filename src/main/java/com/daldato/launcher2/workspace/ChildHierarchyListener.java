package com.daldato.launcher2.workspace;

import android.view.View;
import android.view.ViewGroup;

/**
 * Relays child add and remove events from the observed view group back to the workspace.
 */
class ChildHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
	final Workspace workspace;
	
	ChildHierarchyListener(Workspace p_workspace) {
		this.workspace = p_workspace;
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		this.workspace.onChildAdded(child);
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		Workspace.access$800(this.workspace, child);
	}

}
