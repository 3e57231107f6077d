package com.sohu.newsclient.lite.api;

/**
 * Drawable resource ids. The values are not in sequence, and each must still equal its id in the
 * packaged resources.
 */
public final class R$drawable {
    public static final int pc_background_drawable=2130839334;
    public static final int sohu_advice_default=2130838691;
    public static final int sohu_icohome_videosmall_v5=2130838692;
    public static final int sohu_newloading_logo=2130838693;
    public static final int sohu_newssdk_launcher=2130838694;
    public static final int sohu_placeholder_logo=2130838695;
    public static final int sohu_push_notify_setting=2130838696;
    public static final int sohu_push_notify_setting_normal=2130838697;
    public static final int sohu_push_notify_setting_pressed=2130838698;
}
