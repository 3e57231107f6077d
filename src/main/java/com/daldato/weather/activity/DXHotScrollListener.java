package com.daldato.weather.activity;

import android.content.DialogInterface;

/** The no-network tip's OK: the tip closes. */
class DXHotScrollListener implements DialogInterface.OnClickListener {
    final ChangeCityActivity activity;

    DXHotScrollListener(ChangeCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
