package com.nd.hilauncherdev.myphone.common;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 加载apk插件时使用的上下文
 */
public class ApkLoaderContext extends ContextWrapper {

    public ApkLoaderContext(Context base) {
        super(base);
    }
}
