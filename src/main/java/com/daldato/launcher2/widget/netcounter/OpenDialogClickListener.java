/*
 * Opens NetCounterDialog by starting it as an activity from the widget's context whenever the
 * bound view is clicked.
 */
package com.daldato.launcher2.widget.netcounter;

import android.content.Intent;
import android.view.View;

class OpenDialogClickListener implements View.OnClickListener {

    final NetCounterWidget widget;

    OpenDialogClickListener(NetCounterWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(widget.context, NetCounterDialog.class);
        widget.context.startActivity(intent);
    }

}
