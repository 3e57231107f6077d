package com.daldato.launcher.exported;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.daldato.launcher.slot.SlotMachineActivity;

/** The page scrolls unless the touch is on the inner text, which then scrolls itself. */
public class ScrollTouchListener1 implements View.OnTouchListener {

    private final SlotMachineActivity activity;
    private final ScrollView inner;

    public ScrollTouchListener1(SlotMachineActivity activity, ScrollView inner) {
        this.activity = activity;
        this.inner = inner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        inner.getParent().requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
