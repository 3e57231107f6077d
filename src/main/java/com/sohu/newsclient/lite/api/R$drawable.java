/*
 * Holds the integer resource IDs of the news SDK's drawables, from logos and placeholders to the
 * push-settings button states. Each value must match the built resource table.
 */
package com.sohu.newsclient.lite.api;

public final class R$drawable {
    /**
     * This ID lies outside the consecutive run shared by the other values.
     */
    public static final int pc_background_drawable=2130839414;
    public static final int sohu_advice_default=2130838734;
    public static final int sohu_icohome_videosmall_v5=2130838735;
    public static final int sohu_newloading_logo=2130838737;
    public static final int sohu_newssdk_launcher=2130838738;
    public static final int sohu_placeholder_logo=2130838739;
    public static final int sohu_push_notify_setting=2130838740;
    public static final int sohu_push_notify_setting_normal=2130838741;
    public static final int sohu_push_notify_setting_pressed=2130838742;
}
