package com.nd.hilauncherdev.launcher;

/** What the home screen does each time it comes back to the front. */
final class LauncherResumeHelper {

    private LauncherResumeHelper() {
    }

    /** The screens resume their live items, and a downloaded apk waiting for install is offered. */
    static void onResume(Launcher launcher) {
        launcher.getWorkspace().onResume();
        launcher.getInstallState().installPending(launcher);
    }
}
