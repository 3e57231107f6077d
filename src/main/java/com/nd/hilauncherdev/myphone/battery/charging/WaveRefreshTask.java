/*
 * When run, schedules a redraw of the wave view 25 ms later.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

class WaveRefreshTask implements Runnable {

    final WaveView view;

    WaveRefreshTask(WaveView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.postInvalidateDelayed(25);
    }
}
