package com.sohu.newsclient.lite.api;

/**
 * Layout resource ids. sohu_newssdk_loading_layout is inflated by NewsSDKScreenFragment as its
 * loading view.
 */
public final class R$layout {
    public static final int newssdk_loading_layout=2130903198;
    public static final int sohu_newssdk_loading_layout=2130903291;
    public static final int sohu_plugin_default_loading=2130903292;
    public static final int sohu_push_item_imagetext=2130903293;
    public static final int sohu_push_item_imagetext_boss=2130903294;
    public static final int sohu_push_item_text=2130903295;
    public static final int sohu_push_item_text_boss=2130903296;
    public static final int sohu_push_notify=2130903297;
    public static final int sohuplugin_default_loading=2130903298;
}
