package com.nd.hilauncherdev.launcher.view;

/** Whether a finger is down on a home-screen widget (set on down, cleared on up). */
public final class TouchState {

    public static boolean touching;

    private TouchState() {
    }
}
