package com.daldato.launcher2.widget.netcounter;

import android.view.View;

/** "Clear": the counters and the month records start again from zero. */
class ClearRecordClickListener implements View.OnClickListener {
    final NetCounterDialog dialog;

    ClearRecordClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NetCounterModel.resetCounters(dialog);
        dialog.list = NetCounterModel.getHistory(dialog);
        dialog.historyAdapter.notifyDataSetChanged();
        dialog.refreshMain();
    }
}
