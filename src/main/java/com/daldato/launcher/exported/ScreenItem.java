package com.daldato.launcher.exported;

import android.view.View;

/** A virtual item that changed: its type ("folder_virtual", ...), its container and the view showing it. */
public class ScreenItem {
    public String type;
    public String containerId;
    public View view;
}
