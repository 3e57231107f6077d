/*
 * On a worker thread, marks loads as no longer first and fetches page pageIndex + 1 at the view's
 * page size.
 */
package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

class LoadNextPageRunnable implements Runnable {
    final GridScrollListener owner;
    
    LoadNextPageRunnable(GridScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.owner.firstPage = false;
        owner.adapter.owner.loadPage(owner.adapter.owner.pageIndex + 1, 
                owner.adapter.owner.pageSize);
    }
}
