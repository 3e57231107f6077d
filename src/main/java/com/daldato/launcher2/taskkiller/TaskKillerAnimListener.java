package com.daldato.launcher2.taskkiller;

/** Told by TaskKillerView when the ring has run down to zero (old reading) and back up (new one). */
public interface TaskKillerAnimListener {
    void onAnimOldEnd();

    void onAnimNewEnd();
}
