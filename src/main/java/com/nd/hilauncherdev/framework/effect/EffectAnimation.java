package com.nd.hilauncherdev.framework.effect;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

/**
 * The drawer's show/hide effect. Types: 0 zoom from the centre, 1 random (one of the others,
 * picked once), 2 fade, 3 slide up from the bottom. Direction 0 shows, 1 hides.
 */
public class EffectAnimation extends Animation {

    public static final int EFFECT_ZOOM = 0;
    public static final int EFFECT_RANDOM = 1;
    public static final int EFFECT_FADE = 2;
    public static final int EFFECT_SLIDE = 3;

    private static final int[] CONCRETE = {EFFECT_ZOOM, EFFECT_FADE, EFFECT_SLIDE};

    private final int effectType;
    private final boolean hiding;
    private int width;
    private int height;

    public EffectAnimation(int type, int direction) {
        effectType = type == EFFECT_RANDOM ? CONCRETE[new Random().nextInt(CONCRETE.length)] : type;
        hiding = direction == 1;
    }

    /** The effect that runs: for a random one, the effect picked. */
    public int getEffectType() {
        return effectType;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float shown = hiding ? 1f - interpolatedTime : interpolatedTime;
        switch (effectType) {
            case EFFECT_FADE:
                t.setAlpha(shown);
                break;
            case EFFECT_SLIDE:
                t.getMatrix().setTranslate(0, (1f - shown) * height);
                break;
            default:
                float scale = 0.5f + 0.5f * shown;
                t.getMatrix().setScale(scale, scale, width / 2f, height / 2f);
                t.setAlpha(shown);
                break;
        }
    }
}
