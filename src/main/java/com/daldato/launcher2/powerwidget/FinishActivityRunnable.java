/*
 * Wraps the brightness activity's finish call in a Runnable so it can be scheduled as a task.
 */
package com.daldato.launcher2.powerwidget;

class FinishActivityRunnable implements Runnable {
    final DumpActivityForBrightness activity;

    FinishActivityRunnable(DumpActivityForBrightness activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
