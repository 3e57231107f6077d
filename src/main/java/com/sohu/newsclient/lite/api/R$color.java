/*
 * Integer resource IDs of two colors, used wherever a color resource is looked up.
 */
package com.sohu.newsclient.lite.api;

public final class R$color {
    public static final int color_6e6e6e=2131492882;
    public static final int text1=2131493012;
}
