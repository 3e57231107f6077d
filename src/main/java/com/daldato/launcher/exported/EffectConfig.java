package com.daldato.launcher.exported;

/** Whether the page-turn effects (pages shown beside the current one, wallpaper scrolling with them) are on. */
public class EffectConfig {
    public static boolean enabled = false;
}
