package com.nd.hilauncherdev.webconnect.versionupdate;

/** Closes the "preparing download" progress dialog once the wait for the download timed out. */
class DismissProgressRunnable implements Runnable {
    final UpdateChecker checker;

    DismissProgressRunnable(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public void run() {
        if (checker.progressDialog != null) {
            checker.progressDialog.dismiss();
            checker.progressDialog = null;
        }
    }
}
