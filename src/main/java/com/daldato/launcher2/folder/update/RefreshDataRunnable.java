package com.daldato.launcher2.folder.update;

/** Lists the updates again, on the folder's thread (it is started from the worker). */
class RefreshDataRunnable implements Runnable {
    final UpdatePromptFolder folder;

    RefreshDataRunnable(UpdatePromptFolder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
        folder.post(new Runnable() {
            @Override
            public void run() {
                folder.refreshData();
            }
        });
    }
}
