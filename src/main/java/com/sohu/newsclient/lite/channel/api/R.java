package com.sohu.newsclient.lite.channel.api;

public final class R {
    public static final class anim {
        public static final int dialog_enter=0x7f040004;
        public static final int dialog_exit=0x7f040005;
        public static final int sohu_activity_close_enter=0x7f04003f;
        public static final int sohu_activity_close_exit=0x7f040040;
        public static final int sohu_activity_open_enter=0x7f040041;
        public static final int sohu_activity_open_exit=0x7f040042;
        public static final int sohu_anim_activity_alpha_in=0x7f040043;
        public static final int sohu_anim_activity_alpha_out=0x7f040044;
        public static final int sohu_bottom_in=0x7f040045;
        public static final int sohu_bottom_out=0x7f040046;
        public static final int sohu_pic_channel_drop_down_hot_area=0x7f040047;
        public static final int sohu_pic_channel_drop_up_hot_area=0x7f040048;
        public static final int sohu_top_in=0x7f040049;
    }
    public static final class color {
        public static final int color_6e6e6e=0x7f0c0012;
        public static final int text1=0x7f0c0094;
    }
    public static final class dimen {
        public static final int splash_logo_height=0x7f080049;
        public static final int splash_logo_margin_bottom=0x7f08004a;
        public static final int splash_logo_margin_left=0x7f08004b;
        public static final int splash_logo_width=0x7f08004c;
    }
    public static final class drawable {
        public static final int app_icon_notification_gray=0x7f02001c;
        public static final int back_default=0x7f020039;
        public static final int back_press=0x7f02003a;
        public static final int pc_background_drawable=0x7f020776;
        public static final int sohu_advice_default=0x7f0204ce;
        public static final int sohu_icohome_videosmall_v5=0x7f0204cf;
        public static final int sohu_icoloading_logo_v5=0x7f0204d0;
        public static final int sohu_newloading_logo=0x7f0204d1;
        public static final int sohu_newssdk_launcher=0x7f0204d2;
        public static final int sohu_placeholder_logo=0x7f0204d3;
        public static final int sohu_push_notify_setting=0x7f0204d4;
        public static final int sohu_push_notify_setting_normal=0x7f0204d5;
        public static final int sohu_push_notify_setting_pressed=0x7f0204d6;
    }
    public static final class id {
        public static final int btn_setting=0x7f0704f4;
        public static final int content=0x7f0700a2;
        public static final int iconPic=0x7f0704fd;
        public static final int loading_container=0x7f0704ee;
        public static final int loading_layout=0x7f0704ea;
        public static final int logo=0x7f0704f5;
        public static final int mainPic=0x7f0704fb;
        public static final int notiTime=0x7f0704f7;
        public static final int pic=0x7f0704f1;
        public static final int pic_part=0x7f0704f0;
        public static final int pushContent=0x7f0704fe;
        public static final int pushNofity=0x7f0704f9;
        public static final int push_left=0x7f0704fa;
        public static final int push_right=0x7f0704fc;
        public static final int pushTime=0x7f0704f3;
        public static final int sohuLogo=0x7f0704ef;
        public static final int sohu_message_label=0x7f0704eb;
        public static final int sohu_placeholder_logo=0x7f0704ed;
        public static final int sohu_process_info=0x7f0704ec;
        public static final int title=0x7f07008b;
        public static final int txtNotifyTitle=0x7f0704f6;
        public static final int txtPaperContent=0x7f0704f8;
        public static final int video_icon=0x7f0704f2;
    }
    public static final class layout {
        public static final int sohu_newssdk_loading_layout=0x7f03010d;
        public static final int sohu_plugin_default_loading=0x7f03010e;
        public static final int sohu_push_item_imagetext=0x7f03010f;
        public static final int sohu_push_item_imagetext_boss=0x7f030110;
        public static final int sohu_push_item_text=0x7f030111;
        public static final int sohu_push_item_text_boss=0x7f030112;
        public static final int sohu_push_notify=0x7f030113;
    }
    public static final class string {
        public static final int newssdk_client=0x7f0b0724;
        public static final int newssdk_loading_text=0x7f0b0725;
        public static final int newssdk_name=0x7f0b0726;
    }
    public static final class style {
        public static final int ActivityAnimation=0x7f0a0002;
        public static final int ActivityAnimation1=0x7f0a0003;
        public static final int BottonInTopOutAnimation=0x7f0a0007;
        public static final int ChannelColumnsActivityAnimation=0x7f0a0009;
        public static final int NewsSDKProxyTheme=0x7f0a001a;
        public static final int dialog_anim=0x7f0a004e;
    }
}
