package com.sohu.newsclient.lite.api;

/**
 * Dimension resource ids. Values must match the packaged resources.
 */
public final class R$dimen {
    public static final int splash_logo_height=2131296256;
    public static final int splash_logo_margin_bottom=2131296257;
    public static final int splash_logo_margin_left=2131296258;
    public static final int splash_logo_width=2131296259;
}
