package com.baidu.dynamicloader.api;

import android.content.Context;
import android.content.Intent;

import com.baidu.dynamicloader.core.state.PluginState;
import com.baidu.dynamicloader.info.PluginInfo;

/**
 * How a transfer screen gets a plug-in ready: it checks the plug-in's state, then installs what
 * is missing and starts it, telling a callback how far it got.
 */
public interface PluginTransfer {

    void setCallback(TransferCallback callback);

    PluginState checkState(String pluginName, String pluginFileName, String[] dependencies, PluginInfo pluginInfo, boolean installed);

    void transfer(PluginState state, String pluginName, String pluginFileName, Intent intent);

    /** The steps of a transfer, in order: start, loading, installing, then complete or error. */
    interface TransferCallback {
        void onStart(Context context);

        void onLoading(Context context);

        void onInstalling(Context context);

        void onComplete(Context context);

        void onError(Context context, int errorCode);
    }

    /** A callback that shows nothing, used until a screen sets its own. */
    class DefaultTransferCallback implements TransferCallback {
        public void onStart(Context context) {
        }

        public void onLoading(Context context) {
        }

        public void onInstalling(Context context) {
        }

        public void onComplete(Context context) {
        }

        public void onError(Context context, int errorCode) {
        }
    }
}
