/*
 * Switches the Bluetooth adapter on or off away from the main thread, one task per toggle, with
 * the enable flag fixed at construction choosing the call.
 */
package com.daldato.launcher2.powerwidget;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;

class BluetoothToggleTask extends AsyncTask<Void, Void, Void> {
    final BluetoothStateTracker bluetoothTracker;
    final BluetoothAdapter bluetoothAdapter;
    final boolean enable;

    BluetoothToggleTask(BluetoothStateTracker bluetoothStateTracker,
            BluetoothAdapter bluetoothAdapter, boolean enable) {
        super();
        this.bluetoothTracker = bluetoothStateTracker;
        this.bluetoothAdapter = bluetoothAdapter;
        this.enable = enable;

    }

    @Override
    protected Void doInBackground(Void... params) {
        int state = bluetoothAdapter.getState();

        if (enable) {
            // enable() and disable() only start the change and return at once; the adapter then
            // passes through its transitional states.
            bluetoothAdapter.enable();
        } else {
            bluetoothAdapter.disable();
        }
        return null;
    }
}
