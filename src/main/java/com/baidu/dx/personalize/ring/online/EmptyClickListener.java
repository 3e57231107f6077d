/*
 * Click handler whose onClick does nothing. Setting it still makes the view clickable, so the view
 * consumes its own clicks.
 */
package com.baidu.dx.personalize.ring.online;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
    private final OnLineRingView ringView;

    EmptyClickListener(OnLineRingView ringView) {
        this.ringView = ringView;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
