/*
 * Integer resource IDs of the news SDK's strings: its client name, its display name and its
 * loading text.
 */
package com.sohu.newsclient.lite.api;

public final class R$string {
    public static final int newssdk_client=2131429156;
    public static final int newssdk_loading_text=2131429157;
    public static final int newssdk_name=2131429158;
}
