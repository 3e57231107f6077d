package com.daldato.launcher.exported;

/** Told when the task killer's circle has run down (after a kill) and back up (to the new figure). */
public interface TaskKillerAnimListener {
    void onDecreaseFinished();

    void onIncreaseFinished();
}
