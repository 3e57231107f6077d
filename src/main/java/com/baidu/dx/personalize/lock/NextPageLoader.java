package com.baidu.dx.personalize.lock;

/** Load the next page. */
class NextPageLoader implements Runnable {
    // The object to process.
    final ScrollListener listener;

    /**
     * Creates an instance of the task.
     *
     * @param listener The object to process.
     */
    NextPageLoader(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Cleared before the request so an error on this load keeps the items already shown.
        listener.adapter.outer.isFirstPage = false;
        listener.adapter.outer.loadPage(listener.adapter.outer.currentPage, listener.adapter.outer.pageSize);
    }
}
