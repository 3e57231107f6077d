package com.nd.hilauncherdev.myphone.mycleaner;

/** Loads the list again (as on a resume). */
class LoadItemsTask implements Runnable {
    final DepthCleanActivity activity;

    LoadItemsTask(DepthCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new PostLoadTask(activity, 2).run();
    }
}
