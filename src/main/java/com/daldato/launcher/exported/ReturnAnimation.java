package com.daldato.launcher.exported;

import android.graphics.PointF;
import android.graphics.Rect;

import com.daldato.launcher.style.view.DragLayer;
import com.nineoldandroids.animation.ValueAnimator;

/** A refused drop: the dragged picture flies from where it is to the final point, shrinking to the given scale. */
public class ReturnAnimation implements DragAnimation {
    private final DragLayer layer;
    private final PointF to;
    private final Rect from;
    private final long startTime;
    private final float endScale;

    public ReturnAnimation(DragLayer layer, PointF to, Rect from, long startTime, float endScale) {
        this.layer = layer;
        this.to = to;
        this.from = from;
        this.startTime = startTime;
        this.endScale = endScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        android.view.View view = layer.getAnimatedView();
        if (view == null) {
            return;
        }
        float f = (Float) animation.getAnimatedValue();
        float x = from.left + ((to == null ? from.left : to.x) - from.left) * f;
        float y = from.top + ((to == null ? from.top : to.y) - from.top) * f;
        view.setTranslationX(x);
        view.setTranslationY(y);
        float scale = 1f + (endScale - 1f) * f;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
