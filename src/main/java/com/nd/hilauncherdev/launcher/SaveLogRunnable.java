/*
 * Carries an error report to be sent later: run passes the class name and buffered message to
 * AppCrashHandler.reportError, along with the provider's context.
 */
package com.nd.hilauncherdev.launcher;

import com.nd.hilauncherdev.launcher.crash.AppCrashHandler;

class SaveLogRunnable implements Runnable {

    SaveLogRunnable(final LauncherProvider launcherProvider, final String className, final StringBuffer errMsg) {
        this.provider = launcherProvider;
        this.name = className;
        this.buffer = errMsg;
    }

    final LauncherProvider provider;
    final String name;
    final StringBuffer buffer;

    @Override
    public void run() {
        // Any exception from reporting is printed and swallowed, so the thread running this does
        // not fail.
        try {
            AppCrashHandler.reportError(this.name, this.buffer.toString(), 100, "launcher", provider.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
