package com.baidu.dx.personalize.lock;

/** Loads the current page. */
class PageLoader implements Runnable {
    // The object to process.
    final LockBestListLayout layout;

    /**
     * Creates an instance of the task.
     *
     * @param layout The object to process.
     */
    PageLoader(LockBestListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Blocking request. It must stay off the main thread.
        layout.loadPage(layout.currentPage, layout.pageSize);
    }
}
