package com.daldato.launcher2.scroll;

/**
 * Told by a scrolling list when it starts moving and when it comes to rest.
 */
public interface ScrollController {
    void onScrollStart();

    void onScrollStop();
}
