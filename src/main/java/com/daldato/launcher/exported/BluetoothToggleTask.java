package com.daldato.launcher.exported;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.AsyncTask;

import com.daldato.launcher.innerwidget.onekeywidget.BluetoothStateTracker;

/** Turns Bluetooth on or off off the main thread; the tile learns the outcome from the state broadcasts. */
public class BluetoothToggleTask extends AsyncTask<Void, Void, Boolean> {
    private final BluetoothStateTracker tracker;
    private final BluetoothAdapter adapter;
    private final boolean enable;

    public BluetoothToggleTask(BluetoothStateTracker tracker, BluetoothAdapter adapter, boolean enable) {
        this.tracker = tracker;
        this.adapter = adapter;
        this.enable = enable;
    }

    public void start(Void... params) {
        execute(params);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return enable ? adapter.enable() : adapter.disable();
        } catch (SecurityException e) {
            Logger.debug("bluetooth toggle refused", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (!done) {
            // Nothing changed: the tile goes back to the state the adapter is in.
            tracker.onReceiveIntent(tracker.getContext(), new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, adapter.getState()));
        }
    }
}
