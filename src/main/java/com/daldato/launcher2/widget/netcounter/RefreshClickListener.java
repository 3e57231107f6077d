package com.daldato.launcher2.widget.netcounter;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final NetCounterDialog dialog;

    RefreshClickListener(NetCounterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        NetCounterModel.refreshTraffic(dialog);
        // Reloads the list before notifying, since the adapter reads dialog.monthlyTraffic on each
        // call.
        dialog.monthlyTraffic = NetCounterModel.getMonthlyTraffic(dialog);
        dialog.listAdapter.notifyDataSetChanged();
    }
}
