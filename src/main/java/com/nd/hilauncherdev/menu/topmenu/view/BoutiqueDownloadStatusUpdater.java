package com.nd.hilauncherdev.menu.topmenu.view;

import android.text.TextUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;


/**
 * 下载项状态更新器
 * 
 */
class BoutiqueDownloadStatusUpdater implements Runnable {

    final BoutiqueDownloadStatusTask task;
    
    private final String text;
    
    BoutiqueDownloadStatusUpdater(BoutiqueDownloadStatusTask task, String text) {
        this.task = task;
        this.text = text;
    }
    
    @Override
    public void run() {
        // An installed package overrides the computed text with the string used for status 3; an
        // empty identifier skips the install check.
        if (!TextUtils.isEmpty(task.layout.resource.identifier) && 
                IntentUtils.isAppInstalled(task.layout.getContext(), task.layout.resource.identifier)) {
            task.layout.newsAppButtonText.setText(task.layout.context.getString(2131363414));
        } else {
            task.layout.newsAppButtonText.setText(text);
        }
    }
}
