package com.nd.hilauncherdev.webconnect.versionupdate;

/** Hands an update check's result to its callback on the main thread. */
class PostResultRunnable implements Runnable {
    final UpdateChecker checker;
    private final UpdateChecker.UpdateCallback callback;
    private final UpdateChecker.UpdateResult result;

    PostResultRunnable(UpdateChecker checker, UpdateChecker.UpdateCallback callback, UpdateChecker.UpdateResult result) {
        this.checker = checker;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(result);
    }
}
