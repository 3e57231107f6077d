package com.nd.hilauncherdev.myphone.common;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.dxhome.R;

/**
 * 插件Activity的中转父类: the dynamic loader's transfer screen (checks, downloads, prepares and starts
 * the plug-in), showing the title and icon that configureTransfer sets before it loads the plug-in.
 */
public abstract class BaseTransferActivity extends com.baidu.dynamicloader.transfer.activity.BaseTransferActivity {

    protected ImageView iconView;

    @Override
    public void setupContent() {
        iconView = new ImageView(this);
        ((ViewGroup) findViewById(R.id.plugin_content)).addView(iconView, 0);
        configureTransfer();
    }

    /**
     * 设置标题、图标, 加载插件
     */
    public abstract void configureTransfer();

    @Override
    protected void onTransferComplete() {
    }

    protected void loadJarPlugin(String pluginName, String jarName) {
        startTransfer(pluginName, jarName);
    }

    protected void loadApkPlugin(ApkLoaderContext loaderContext, String pluginName, String apkName) {
        startTransfer(pluginName, apkName);
    }
}
