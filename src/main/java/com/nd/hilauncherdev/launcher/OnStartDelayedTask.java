package com.nd.hilauncherdev.launcher;

/** A while after the launcher comes to the front it checks that it is still the default home. */
public class OnStartDelayedTask implements Runnable {

    private final Launcher launcher;

    public OnStartDelayedTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (!launcher.isFinishing()) {
            launcher.checkDefaultHome();
        }
    }
}
