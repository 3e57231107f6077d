/*
 * Default PluginTransfer strategy. checkState delegates to PluginManager.getPluginState, using the
 * device base dir. transfer prepares and launches the plugin according to its state: inner plugins
 * with OFFLINE_TYPE, outer ones with ONLINE_WIFI_TYPE, and NORMAL or NEED_UPGRADE straight away.
 * Each launch reports onComplete before it starts the plugin.
 */
package com.baidu.dynamicloader.transfer.strategy;

import android.content.Context;
import android.content.Intent;

import com.baidu.dynamicloader.api.PluginTransfer;
import com.baidu.dynamicloader.core.state.PluginState;
import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.b.LoadType;
import com.baidu.dynamicloader.plugin.PluginFileUtil;
import com.baidu.dynamicloader.plugin.PluginManager;
import com.baidu.dynamicloader.plugin.PluginStarter;
import com.baidu.dynamicloader.info.PluginInfo;

/**
 * <p>Title: LoaderTransfer.java</p>
 * <p>Description: 插件转换处理的逻辑处理</p>
 */
public class LoaderTransfer implements PluginTransfer {
    private Context context;
    private TransferCallback transferCallback;

    public LoaderTransfer(Context context) {
        this.context = context;
        // BaseTransferActivity replaces this default in startTransferWithCallback, before it calls
        // transfer.
        this.transferCallback = new DefaultTransferCallback();
    }

    @Override
    public void setCallback(TransferCallback callback) {
        transferCallback = callback;
    }

    @Override
    public PluginState checkState(String pluginApkName, String mainClass, String[] dependencies, PluginInfo pluginInfo, boolean installed) {
        return PluginManager.getPluginState(context, DeviceType.MYPHONE_TYPE.getBaseDir(context), pluginApkName, mainClass, dependencies, pluginInfo, installed);
    }

    @Override
    public void transfer(PluginState state, String pluginApkName, String mainClass, Intent intent) {
        try {
            // The second argument is the apk file name, so the path is base dir plus file name;
            // for a file name "x.apk" that gives the base dir followed by "x.apk".
            final String destApkFile = DeviceType.MYPHONE_TYPE.getBaseDir(context) + mainClass;
            switch (state) {
                case INNER_PLUGIN:
                case OUT_OF_SYNC_FOR_INNER: {
                    PluginFileUtil.preparePlugin(context, DeviceType.MYPHONE_TYPE, LoadType.OFFLINE_TYPE, pluginApkName, mainClass, transferCallback);
                    transferCallback.onComplete(context);

                    PluginStarter.startPlugin(context, destApkFile, pluginApkName, intent, 0, false);
                }
                break;
                case OUTTER_PLUGIN:
                case OUT_OF_SYNC_FOR_OUTTER: {
                    // Outer plugins are prepared with an empty first name and the ONLINE_WIFI_TYPE
                    // load type.
                    PluginFileUtil.preparePlugin(context, DeviceType.MYPHONE_TYPE, LoadType.ONLINE_WIFI_TYPE, "", mainClass, transferCallback);
                    transferCallback.onComplete(context);

                    PluginStarter.startPlugin(context, destApkFile, pluginApkName, intent, 0, false);
                }
                break;
                case NEED_UPGRADE:
                case NORMAL: {
                    transferCallback.onComplete(context);

                    PluginStarter.startPlugin(context, destApkFile, pluginApkName, intent, 0, false);
                }
                break;
                // States not listed, such as NEED_DOWNLOAD, neither launch nor notify the
                // callback.
                case ERROR:
                    transferCallback.onError(context, -1);
                    break;
            }
        } catch (Exception e) {
            transferCallback.onError(context, -1);
            e.printStackTrace();
        }
    }
}
