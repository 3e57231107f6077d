package com.daldato.launcher.exported;

/** Told when the set of features marked new changes. */
public interface MarkNewListener {
    void onMarkNewChanged();
}
