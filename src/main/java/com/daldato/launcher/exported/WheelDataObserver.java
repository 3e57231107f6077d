package com.daldato.launcher.exported;

import android.database.DataSetObserver;

import com.daldato.launcher.slot.view.WheelView;

/** Rebuilds the wheel's item views when its adapter's items change (all of them when invalidated). */
public class WheelDataObserver extends DataSetObserver {

    private final WheelView wheel;

    public WheelDataObserver(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onChanged() {
        wheel.rebuildItems(false);
    }

    @Override
    public void onInvalidated() {
        wheel.rebuildItems(true);
    }
}
