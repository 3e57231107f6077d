/*
 * Observer that keeps a DXHotManager2 reference but whose update does nothing, so notifications it
 * receives have no effect.
 */
package com.daldato.launcher2.dxhot;

import java.util.Observable;
import java.util.Observer;

class NoOpObserver implements Observer {
    final DXHotManager2 loader;

    NoOpObserver(DXHotManager2 loader) {
        this.loader = loader;
    }

    @Override
    public void update(Observable observable, Object data) {

    }
}
