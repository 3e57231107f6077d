/*
 * Callback for a tween: its start, each new value with its offset, and its finish.
 */
package com.daldato.launcher2;

interface TweenCallback {
    public void onTweenValueChanged(float newTweenValue, float offset);
    public void onTweenStarted();
    public void onTweenFinished();
}
