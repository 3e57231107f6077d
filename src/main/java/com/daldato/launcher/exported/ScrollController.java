package com.daldato.launcher.exported;

/** Told when a list starts and stops moving. */
public interface ScrollController {
    void pause();

    void resume();
}
