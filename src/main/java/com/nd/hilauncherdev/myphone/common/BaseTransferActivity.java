package com.nd.hilauncherdev.myphone.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.dxhome.R;

import java.io.File;

/**
 * 插件Activity的中转父类: 显示标题、图标, 找到插件包后加载插件, 否则提示下载插件
 */
public abstract class BaseTransferActivity extends Activity {

    protected ImageView iconView;
    protected TextView titleView;
    protected TextView descView;

    /** 已找到的插件包 */
    protected File pluginFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.myphone_transfer_activity);
        iconView = (ImageView) findViewById(R.id.transfer_icon);
        titleView = (TextView) findViewById(R.id.transfer_title);
        descView = (TextView) findViewById(R.id.transfer_desc);
        configureTransfer();
    }

    /**
     * 设置标题、图标, 加载插件
     */
    public abstract void configureTransfer();

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    /** 插件包所在目录 */
    public static File getPluginDir(Context context) {
        return new File(context.getFilesDir(), "plugins");
    }

    protected void loadJarPlugin(String pluginName, String jarName) {
        loadPlugin(this, pluginName, jarName);
    }

    protected void loadApkPlugin(ApkLoaderContext loaderContext, String pluginName, String apkName) {
        loadPlugin(loaderContext, pluginName, apkName);
    }

    private void loadPlugin(Context context, String pluginName, String fileName) {
        File file = new File(getPluginDir(context), fileName);
        if (file.isFile()) {
            pluginFile = file;
            descView.setText(getString(R.string.plugin_transfer_loading, pluginName));
        } else {
            pluginFile = null;
            descView.setText(R.string.plugin_transfer_desc1);
        }
    }
}
