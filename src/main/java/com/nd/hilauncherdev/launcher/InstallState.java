package com.nd.hilauncherdev.launcher;

/** Whether an app install the launcher asked for is still pending (the system installer in front). */
public class InstallState {

    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
