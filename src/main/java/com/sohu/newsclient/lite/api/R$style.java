/*
 * Integer resource IDs of the news SDK's styles: activity transition animations and the proxy
 * theme.
 */
package com.sohu.newsclient.lite.api;

public final class R$style {
    public static final int ActivityAnimation=2131361794;
    public static final int ActivityAnimation1=2131361795;
    public static final int BottonInTopOutAnimation=2131361799;
    public static final int ChannelColumnsActivityAnimation=2131361801;
    public static final int NewsSDKProxyTheme=2131361818;
}
