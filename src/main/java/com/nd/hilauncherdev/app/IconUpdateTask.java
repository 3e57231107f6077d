/*
 * Runs on the adapter's handler thread and puts the entry's loaded icon into the ImageView that
 * IconLoadTask captured.
 */
package com.nd.hilauncherdev.app;

class IconUpdateTask implements Runnable {

    final IconLoadTask loaderTask;

    IconUpdateTask(IconLoadTask task) {
        this.loaderTask = task;
    }

    @Override
    public void run() {
        loaderTask.imageView.setImageDrawable(loaderTask.entry.icon);
    }

}
