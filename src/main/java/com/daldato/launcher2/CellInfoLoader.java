/*
 * Fills a new CellInfo through the launcher's getCellInfo on a background thread. It then
 * publishes the result on the main thread.
 */
package com.daldato.launcher2;

import android.os.AsyncTask;

class CellInfoLoader extends AsyncTask<Void, Void, CellInfo> {

    final Launcher launcher;

    CellInfoLoader(Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    protected CellInfo doInBackground(Void... params) {
        CellInfo info = new CellInfo();
        launcher.getCellInfo(info);
        return info;
    }

    @Override
    protected void onPostExecute(CellInfo cellInfo) {
        // The static field is set before onCellInfoLoaded runs, so it already holds this result
        // when that callback is called.
        Launcher.currentCellInfo = cellInfo;
        launcher.onCellInfoLoaded();
    }

}
