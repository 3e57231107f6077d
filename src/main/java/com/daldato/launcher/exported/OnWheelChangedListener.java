package com.daldato.launcher.exported;

import com.daldato.launcher.slot.view.WheelView;

/** Hears the wheel's current item change. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
