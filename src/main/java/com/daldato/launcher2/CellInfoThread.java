/*
 * Runs the launcher's queryCellInfo on a named thread of its own, filling the CellInfo passed in
 * at construction.
 */
package com.daldato.launcher2;

class CellInfoThread extends Thread {
    final Launcher launcher;
    final CellInfo cellInfo;

    CellInfoThread(Launcher launcher, String name, CellInfo cellInfo) {
        super(name);
        this.launcher = launcher;
        this.cellInfo = cellInfo;
    }

    @Override
    public void run() {
        launcher.queryCellInfo(cellInfo);
    }

}
