package com.nd.hilauncherdev.launcher;

/**
 * Called through BaseLauncher's startup listener when something asks for the main screen: the
 * panels and the top menu over it are closed.
 */
public class MainStartupCallback implements Runnable {

    private final Launcher launcher;

    public MainStartupCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (launcher.isFinishing()) {
            return;
        }
        launcher.closePanels();
        launcher.closeTopMenu();
    }
}
