package com.nd.hilauncherdev.framework.effect;

import android.view.View;

/**
 * The page switch effect of the home screen's screens, by the settings' effect id (EffectConfig):
 * 0 plain slide, 1 cube, 2 turntable, 3 rotate, 4 stack, 5 fade, 6 wave. Each screen is drawn for
 * its position against the view: 0 in place, -1 one screen to the left, 1 one to the right.
 */
public final class EffectManager {

    private static volatile int effect;

    private EffectManager() {
    }

    public static void apply(int effectId) {
        effect = effectId;
    }

    public static int getEffect() {
        return effect;
    }

    public static void transformPage(View page, float position) {
        float p = Math.max(-1f, Math.min(1f, position));
        float a = Math.abs(p);
        int w = page.getWidth();
        int h = page.getHeight();
        page.setAlpha(1f);
        page.setRotation(0f);
        page.setRotationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setPivotX(w / 2f);
        page.setPivotY(h / 2f);
        switch (effect) {
            case 1: // cube: each screen turns about the edge it shares with the next
                page.setPivotX(p < 0 ? w : 0);
                page.setRotationY(90f * p);
                break;
            case 2: // turntable: screens swing about a point below them
                page.setPivotY(h * 1.5f);
                page.setRotation(30f * p);
                break;
            case 3: // rotate: screens turn about their middle
                page.setRotationY(-45f * p);
                break;
            case 4: // stack: the leaving screen shrinks and fades behind the coming one
                if (p < 0) {
                    page.setScaleX(1f - 0.25f * a);
                    page.setScaleY(1f - 0.25f * a);
                    page.setAlpha(1f - a);
                }
                break;
            case 5: // fade
                page.setAlpha(1f - a);
                break;
            case 6: // wave: screens dip as they move
                page.setScaleY(1f - 0.3f * a);
                break;
            default:
                break;
        }
    }
}
