/*
 * Integer resource IDs of the news SDK's layouts: loading screens and push notification items, in
 * text and image-text forms.
 */
package com.sohu.newsclient.lite.api;

public final class R$layout {
    public static final int newssdk_loading_layout=2130906880;
    /**
     * onCreateLoadingView in NewsSDKScreenFragment inflates this layout as its loading view.
     */
    public static final int sohu_newssdk_loading_layout=2130903309;
    public static final int sohu_plugin_default_loading=2130903310;
    public static final int sohu_push_item_imagetext=2130903311;
    public static final int sohu_push_item_imagetext_boss=2130903312;
    public static final int sohu_push_item_text=2130903313;
    public static final int sohu_push_item_text_boss=2130903314;
    public static final int sohu_push_notify=2130903315;
    public static final int sohuplugin_default_loading=2130906881;
}
