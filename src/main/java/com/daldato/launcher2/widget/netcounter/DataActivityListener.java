/*
 * Refreshes the counter widget on telephony data activity, but only while the widget is shown and
 * at most once per minute, with widget.lastValue holding the time of the last refresh.
 */
package com.daldato.launcher2.widget.netcounter;

import android.telephony.PhoneStateListener;

class DataActivityListener extends PhoneStateListener {

    final NetCounterWidget widget;

    DataActivityListener(NetCounterWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onDataActivity(int direction) {
        super.onDataActivity(direction);

        if (widget.shown) {
            long current = System.currentTimeMillis();
            // Because of Math.abs, a clock moved back by over a minute also refreshes. For
            // example, with lastValue 0, a current time of 60001 refreshes but 60000 does not.
            if (Math.abs(current - widget.lastValue) > 60000L) {
                widget.lastValue = current;
                widget.refresh();
            }
        }
    }
}
