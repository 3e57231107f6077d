/*
 * Holds the integer resource IDs of the news SDK's animations, as constants for any call that
 * takes an animation resource ID. Changing a value makes lookups hit another resource or none.
 */
package com.sohu.newsclient.lite.api;

public final class R$anim {
    /**
     * The values run in one step of one from 2130968639 to 2130968649, in declaration order.
     */
    public static final int sohu_activity_close_enter=2130968639;
    public static final int sohu_activity_close_exit=2130968640;
    public static final int sohu_activity_open_enter=2130968641;
    public static final int sohu_activity_open_exit=2130968642;
    public static final int sohu_anim_activity_alpha_in=2130968643;
    public static final int sohu_anim_activity_alpha_out=2130968644;
    public static final int sohu_bottom_in=2130968645;
    public static final int sohu_bottom_out=2130968646;
    public static final int sohu_pic_channel_drop_down_hot_area=2130968647;
    public static final int sohu_pic_channel_drop_up_hot_area=2130968648;
    public static final int sohu_top_in=2130968649;
}
