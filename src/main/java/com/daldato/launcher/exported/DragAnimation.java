package com.daldato.launcher.exported;

import com.nineoldandroids.animation.ValueAnimator;

/** Moves a dragged item's picture as an animation of the drag layer runs from 0 to 1. */
public interface DragAnimation extends ValueAnimator.AnimatorUpdateListener {
}
