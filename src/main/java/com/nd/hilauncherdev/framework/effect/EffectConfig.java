package com.nd.hilauncherdev.framework.effect;

/**
 * The page switch effects the settings offer, by the id the settings store ("settings_screen_effects",
 * the drawer's slide effect), in the order of their names in the settings' effect lists: 0 the
 * plain slide, then the animated ones.
 */
public class EffectConfig {

    public static final int EFFECT_DEFAULT = 0;
    public static final int EFFECT_CUBE = 1;
    public static final int EFFECT_TURNTABLE = 2;
    public static final int EFFECT_ROTATE = 3;
    public static final int EFFECT_STACK = 4;
    public static final int EFFECT_FADE = 5;
    public static final int EFFECT_WAVE = 6;

    public static final int[] values = {EFFECT_DEFAULT, EFFECT_CUBE, EFFECT_TURNTABLE, EFFECT_ROTATE,
            EFFECT_STACK, EFFECT_FADE, EFFECT_WAVE};

    private EffectConfig() {
    }
}
