/*
 * Click handler that dismisses the Dialog given at construction, closing it whenever the bound
 * view is tapped.
 */
package com.daldato.launcher2.widget.netcounter;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final NetCounterWidget widget;
    final Dialog dialog;

    DismissClickListener(NetCounterWidget widget, Dialog dialog) {
        this.widget = widget;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
