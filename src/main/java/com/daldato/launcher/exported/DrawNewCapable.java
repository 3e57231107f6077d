package com.daldato.launcher.exported;

/** A view that can show the "new" badge. */
public interface DrawNewCapable {
    void setDrawNew(boolean drawNew);
}
