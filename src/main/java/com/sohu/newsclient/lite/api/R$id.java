package com.sohu.newsclient.lite.api;

/**
 * View ids inside the packaged layouts. Values must match those resources.
 */
public final class R$id {
    public static final int content=2131165343;
    public static final int title=2131165322;
    public static final int load_data_failed=2131165966;
    public static final int message_label=2131165968;
    public static final int netstate_icon=2131165967;
    public static final int push_left=2131166393;
    public static final int push_right=2131166395;
    public static final int btn_setting=2131166387;
    public static final int loading_container=2131166381;
    public static final int pushTime=2131166386;
    public static final int pushNofity=2131166392;
    public static final int pushContent=2131166397;
    public static final int notiTime=2131166390;
    public static final int txtNotifyTitle=2131166389;
    public static final int txtPaperContent=2131166391;
    /**
     * Looked up by NewsSDKScreenFragment in its loading layout. A mismatched value makes
     * findViewById return null.
     */
    public static final int sohu_process_info=2131166379;
    public static final int sohu_message_label=2131166378;
    public static final int logo=2131166388;
    public static final int mainPic=2131166394;
    public static final int iconPic=2131166396;
    public static final int video_icon=2131166385;
    public static final int pic=2131166384;
    public static final int pic_part=2131166383;
    public static final int sohuLogo=2131166382;
    public static final int loading_layout=2131166377;
    public static final int sohu_placeholder_logo=2131166380;
}
