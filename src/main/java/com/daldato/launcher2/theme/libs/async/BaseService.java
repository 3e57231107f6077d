/*
 * Abstract base holding an Observable whose notifyObservers marks it changed first, so every
 * notification reaches registered observers.
 */
package com.daldato.launcher2.theme.libs.async;

import java.util.Observable;

public abstract class BaseService {
    
    private static class MyObservable extends Observable {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    }

    private Observable mWatcher = new MyObservable();

    protected BaseService() {
        
    }

}
