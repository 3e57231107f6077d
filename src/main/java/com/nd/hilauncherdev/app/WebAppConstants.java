package com.nd.hilauncherdev.app;

/**
 * The actions of the launcher's built-in web app shortcuts; a tap on one is handled by
 * ShortcutBroadcastCommand, which opens the web app's page.
 */
public final class WebAppConstants {

    public static final String TAOBAO = "com.daldato.dxhome.AI_TAOBAO";
    public static final String BAIDUYIXIA = "com.daldato.dxhome.BAIDUYIXIA";
    public static final String JINGDONG = "com.daldato.dxhome.JINGDONG";
    public static final String VIDEO_WALLPAPER = "com.daldato.dxhome.VIDEO_WALLPAPER";
    public static final String MYTAOBAO = "com.daldato.dxhome.MYTAOBAO";
    public static final String PHARMACY = "com.daldato.dxhome.PHARMACY";
    public static final String VIPSHOP = "com.daldato.dxhome.VIPSHOP";
    public static final String JUMEIYOUPIN = "com.daldato.dxhome.JUMEIYOUPIN";

    private WebAppConstants() {
    }
}
