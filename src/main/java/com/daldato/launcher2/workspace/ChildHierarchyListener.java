package com.daldato.launcher2.workspace;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the workspace's list of surface views current as views are added to and removed from a
 * watched view group.
 */
class ChildHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
	final Workspace workspace;
	
	ChildHierarchyListener(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public void onChildViewAdded(View parent, View child) {
		this.workspace.registerSurfaceViews(child);
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		this.workspace.unregisterSurfaceViews(child);
	}

}
