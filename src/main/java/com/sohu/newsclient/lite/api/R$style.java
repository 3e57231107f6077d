package com.sohu.newsclient.lite.api;

/**
 * Style resource ids. Values must match the packaged resources.
 */
public final class R$style {
    public static final int ActivityAnimation=2131427328;
    public static final int ActivityAnimation1=2131427329;
    public static final int BottonInTopOutAnimation=2131427330;
    public static final int ChannelColumnsActivityAnimation=2131427331;
    public static final int NewsSDKProxyTheme=2131427332;
}
