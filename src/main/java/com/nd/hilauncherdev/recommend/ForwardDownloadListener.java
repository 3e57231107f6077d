package com.nd.hilauncherdev.recommend;

import android.content.Context;
import android.content.DialogInterface;

/** Confirms downloading a recommendation whose apk_path is the download address. */
class ForwardDownloadListener implements DialogInterface.OnClickListener {

    final RecommendManager owner;
    final Context context;
    final RecommendManager.RecommendMeta meta;

    ForwardDownloadListener(RecommendManager owner, Context context, RecommendManager.RecommendMeta meta) {
        this.owner = owner;
        this.context = context;
        this.meta = meta;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.startDownload(context, meta);
    }
}
