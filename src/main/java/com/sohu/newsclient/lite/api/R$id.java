/*
 * Holds the integer resource IDs of views in the news SDK's layouts, used with findViewById to
 * reach views in the loading screen and in push notification items. A wrong value returns another
 * view or null, which breaks the casts callers make.
 */
package com.sohu.newsclient.lite.api;

public final class R$id {
    public static final int content=2131165346;
    public static final int title=2131165323;
    public static final int load_data_failed=2131169024;
    public static final int message_label=2131169025;
    public static final int netstate_icon=2131169026;
    public static final int push_left=2131166458;
    public static final int push_right=2131166460;
    public static final int btn_setting=2131166452;
    public static final int loading_container=2131166446;
    public static final int pushTime=2131166451;
    public static final int pushNofity=2131166457;
    public static final int pushContent=2131166462;
    public static final int notiTime=2131166455;
    public static final int txtNotifyTitle=2131166454;
    public static final int txtPaperContent=2131166456;
    /**
     * findProgressTextView looks this ID up in the loading view.
     */
    public static final int sohu_process_info=2131166444;
    /**
     * findMessageLableView looks this ID up in the loading view.
     */
    public static final int sohu_message_label=2131166443;
    public static final int logo=2131166453;
    public static final int mainPic=2131166459;
    public static final int iconPic=2131166461;
    public static final int video_icon=2131166450;
    public static final int pic=2131166449;
    public static final int pic_part=2131166448;
    public static final int sohuLogo=2131166447;
    public static final int loading_layout=2131166442;
    public static final int sohu_placeholder_logo=2131166445;
}
