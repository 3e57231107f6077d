/*
 * Integer resource IDs of the splash logo's dimensions: its height, its width and its bottom and
 * left margins.
 */
package com.sohu.newsclient.lite.api;

public final class R$dimen {
    public static final int splash_logo_height=2131230793;
    public static final int splash_logo_margin_bottom=2131230794;
    public static final int splash_logo_margin_left=2131230795;
    public static final int splash_logo_width=2131230796;
}
