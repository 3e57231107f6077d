package com.daldato.launcher2.workspace;

/**
 * Defers applying the given cell position to the workspace until run.
 */
class CellPositionRunnable implements Runnable {
	final Workspace workspace;
	final int cellX;
	final int cellY;
	
	CellPositionRunnable(Workspace p_workspace, int p_cellX, int p_cellY) {
		this.workspace = p_workspace;
		this.cellX = p_cellX;
		this.cellY = p_cellY;
	}

	@Override
	public void run() {
		this.workspace.applyCellPosition(cellX, cellY);
	}

}
