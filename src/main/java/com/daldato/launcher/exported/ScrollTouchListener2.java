package com.daldato.launcher.exported;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.daldato.launcher.slot.SlotMachineActivity;

/** While the inner text is touched, the page around it does not take the scroll. */
public class ScrollTouchListener2 implements View.OnTouchListener {

    private final SlotMachineActivity activity;
    private final ScrollView inner;

    public ScrollTouchListener2(SlotMachineActivity activity, ScrollView inner) {
        this.activity = activity;
        this.inner = inner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        inner.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return false;
    }
}
