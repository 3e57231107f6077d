/*
 * Contract for an effect's touch handler: takes motion events, binds to a Launcher, pauses and is
 * destroyed.
 */
package com.daldato.launcher2.animation;

import android.view.MotionEvent;

import com.daldato.launcher2.Launcher;

public interface TransformHandler {
    boolean onTouchEvent(MotionEvent event);

    void destroy();

    void attach(Launcher launcher);

    void onPause();
}
