package com.daldato.launcher2.animation2;

/**
 * Fades something in or out over a fixed duration: subclasses redraw it on each step
 * ({@link #invalidate}) and hear the fade's start and end; {@link #getAlpha} is the alpha to draw with.
 */
public abstract class FadeAnimator implements TweenCallback {

    private final Tweener tweener;
    private float alpha = 1.0f;

    protected FadeAnimator(int duration) {
        tweener = new Tweener(true, duration, this);
    }

    /** Fades in (alpha 0 to 1) or out (1 to 0). */
    public void start(boolean fadeIn) {
        tweener.start(fadeIn);
    }

    public float getAlpha() {
        return alpha;
    }

    public void onTweenUpdate(float fraction, float velocity) {
        alpha = fraction;
        invalidate();
    }

    public void onTweenStarted() {
        onFadeStart();
    }

    public void onTweenFinished() {
        onFadeEnd();
    }

    protected abstract void invalidate();

    protected abstract void onFadeStart();

    protected abstract void onFadeEnd();
}
