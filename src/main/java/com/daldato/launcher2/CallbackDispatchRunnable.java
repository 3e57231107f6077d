/*
 * Pushes the loader task's isLaunching flag, read at run time and not at construction, into the
 * callbacks' loading state when getValidCallbacks returns non-null.
 */
package com.daldato.launcher2;

class CallbackDispatchRunnable implements Runnable {
    final LoaderTask model;
    final LauncherCallbacks callbacks;

    CallbackDispatchRunnable(LoaderTask model, LauncherCallbacks callbacks) {
        this.model = model;
        this.callbacks = callbacks;
    }

    public void run() {
        LauncherCallbacks cobj = model.getValidCallbacks(callbacks);
        if (cobj != null) {
            cobj.setLoadingState(model.isLaunching);
        }
    }
}
