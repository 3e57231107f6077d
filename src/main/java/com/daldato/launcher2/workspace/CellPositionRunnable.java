/*
 * Defers a call to Workspace.applyCellPosition with a fixed cell coordinate until the runnable is
 * run.
 */
package com.daldato.launcher2.workspace;

class CellPositionRunnable implements Runnable {
	final Workspace workspace;
	final int cellX;
	final int cellY;
	
	CellPositionRunnable(Workspace workspace, int cellX, int cellY) {
		this.workspace = workspace;
		this.cellX = cellX;
		this.cellY = cellY;
	}

	@Override
	public void run() {
		this.workspace.applyCellPosition(cellX, cellY);
	}

}
