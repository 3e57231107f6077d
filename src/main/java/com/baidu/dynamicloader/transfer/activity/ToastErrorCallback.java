/*
 * Transfer callback used when no download is needed. It moves the bar through fixed steps as the
 * transfer reports progress: 40 on start, 60 while loading, 80 while installing and 100 on
 * completion. An error shows a long toast with the generic transfer-error text, and the error code
 * is ignored.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.baidu.dynamicloader.R;
import com.baidu.dynamicloader.api.PluginTransfer.TransferCallback;

class ToastErrorCallback implements TransferCallback {
    final BaseTransferActivity activity;

    ToastErrorCallback(BaseTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Context context) {
        if (activity.progressBar.getVisibility() != View.VISIBLE) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        if (activity.processSizeText.getVisibility() != View.VISIBLE) {
            activity.processSizeText.setVisibility(View.VISIBLE);
        }

        activity.progressBar.setProgress(40);
    }

    @Override
    public void onLoading(Context context) {
        activity.progressBar.setProgress(60);
    }

    @Override
    public void onComplete(Context context) {
        activity.progressBar.setProgress(100);
    }

    @Override
    public void onError(Context context, int errorCode) {
        Toast.makeText(context, activity.getString(R.string.plugin_transfer_error),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInstalling(Context context) {
        activity.progressBar.setProgress(80);
    }
}
