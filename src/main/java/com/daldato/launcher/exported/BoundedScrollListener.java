package com.daldato.launcher.exported;

/** Told when a folder's pages are pulled past the first (direction 0) or last (1) page. */
public interface BoundedScrollListener {
    void onScrollOutOfBound(int direction);
}
