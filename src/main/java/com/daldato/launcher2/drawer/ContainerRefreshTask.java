package com.daldato.launcher2.drawer;

/**
 * Finishes the container's show or hide animation after the current draw (posted below API 14).
 */
class ContainerRefreshTask implements Runnable {
    final DrawersContainerLayout container;

    ContainerRefreshTask(DrawersContainerLayout l) {
        container = l;
    }

    @Override
    public void run() {
        container.finishHide();
    }

}
