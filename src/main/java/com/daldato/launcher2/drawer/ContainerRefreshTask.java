package com.daldato.launcher2.drawer;

/**
 * A Runnable that refreshes the container's layout when it is posted and run.
 */
class ContainerRefreshTask implements Runnable {
    final DrawersContainerLayout container;

    ContainerRefreshTask(DrawersContainerLayout l) {
        container = l;
    }

    @Override
    public void run() {
        container.refreshLayout();
    }

}
