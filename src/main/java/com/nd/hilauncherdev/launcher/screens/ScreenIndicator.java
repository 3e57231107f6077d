package com.nd.hilauncherdev.launcher.screens;

/** The dots (or light bar) that show how many screens there are and which one is current. */
public interface ScreenIndicator {

    void setCount(int count);

    void setCurrent(int index);
}
