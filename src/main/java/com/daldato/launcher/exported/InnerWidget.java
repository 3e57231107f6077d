package com.daldato.launcher.exported;

/** A widget drawn by the launcher itself, that lets go of what it holds when it is removed. */
public interface InnerWidget extends CellWidget {
    void release();
}
