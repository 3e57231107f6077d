package com.daldato.launcher2.widget.netcounter;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final NetCounterDialog dialog;

    RefreshClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        NetCounterModel.updateDate(dialog);
        // Reloads the list before notifying, since the adapter reads dialog.list on each
        // call.
        dialog.list = NetCounterModel.getHistory(dialog);
        dialog.historyAdapter.notifyDataSetChanged();
    }
}
