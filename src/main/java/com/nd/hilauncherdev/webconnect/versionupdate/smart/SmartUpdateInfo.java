package com.nd.hilauncherdev.webconnect.versionupdate.smart;

import java.io.Serializable;

/**
 * What a smart (incremental) update offers: whether it can be used, the size of the patch in MB
 * and the line that shows it (a format with one %s for the size).
 */
public class SmartUpdateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean enabled;
    private String format;
    private double size;

    public SmartUpdateInfo(boolean enabled, String format, double size) {
        this.enabled = enabled;
        this.format = format;
        this.size = size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getFormat() {
        return format;
    }

    public double getSize() {
        return size;
    }
}
