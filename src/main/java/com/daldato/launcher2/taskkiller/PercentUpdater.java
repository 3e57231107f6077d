/*
 * Runnable that shows the TaskKiller's memoryPercent as "N%" in its label, coloured by level: one
 * colour up to 70, another above 70 and a third above 90. For example, 95 passes both tests and
 * gets the last colour.
 */
package com.daldato.launcher2.taskkiller;

class PercentUpdater implements Runnable {

    final TaskKiller owner;

    PercentUpdater(TaskKiller owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        int color = 0xff5db20a;
        if (owner.memoryPercent > 70) {
            color = 0xffdb9c15;
        }
        if (owner.memoryPercent > 90) {
            color = 0xffea1303;
        }
        // With no bound label, nothing is shown.
        if (owner.labelView != null) {
            owner.labelView.setText(Integer.toString(owner.memoryPercent) + "%");
            owner.labelView.setTextColor(color);
        }
    }
}
