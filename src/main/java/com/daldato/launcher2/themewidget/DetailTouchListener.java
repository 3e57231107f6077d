/*
 * Touch listener that keeps the detail control bar on screen while touched and schedules it to
 * hide after the touch ends.
 */
package com.daldato.launcher2.themewidget;

import android.view.MotionEvent;
import android.view.View;

class DetailTouchListener implements View.OnTouchListener {

    DetailTouchListener(ThemeWidgetDetailView detailView) {
        this.detailView = detailView;
    }

    final ThemeWidgetDetailView detailView;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch cancels any pending hide, so the bar cannot vanish during a press.
            detailView.removeCallbacks(detailView.hideControlBarTask);
            // An already visible bar only has its running animation cleared; a hidden bar fades in
            // with showAnimation.
            if (detailView.controlBar.getVisibility() == View.VISIBLE) {
                detailView.controlBar.clearAnimation();
            } else {
                detailView.controlBar.startAnimation(detailView.showAnimation);
            }
            detailView.controlBar.setVisibility(View.VISIBLE);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
            // Each release posts a fresh hide delayed by CONTROL_BAR_DELAY, and the next
            // ACTION_DOWN cancels it.
            detailView.postDelayed(detailView.hideControlBarTask, ThemeWidgetDetailView.CONTROL_BAR_DELAY);
            break;
        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // itself.
        return false;

    }

}
