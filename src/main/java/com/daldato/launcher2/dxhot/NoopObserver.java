/*
 * Observer that ignores every notification. Its only state is the DXHotManager2 passed to the
 * constructor, which nothing here reads.
 */
package com.daldato.launcher2.dxhot;

import java.util.Observable;
import java.util.Observer;

// noop observer
class NoopObserver implements Observer {
    final DXHotManager2 manager;

    NoopObserver(DXHotManager2 owner) {
        this.manager = owner;
    }

    @Override
    public void update(Observable observable, Object data) {
        // nothing
    }
}
