package com.nd.hilauncherdev.readme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载广播接收处理
 */
class ReadMeDownloadReceiver extends BroadcastReceiver{

    final ReadMeSlidingView view;

    ReadMeDownloadReceiver(ReadMeSlidingView arreadmeslidingview) {
        this.view = arreadmeslidingview;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Install broadcast: the page is found by server theme id, marked state 3, then the view
        // is told.
        if ("com.daldato.dxhome.response.theme.apt.install".equalsIgnoreCase(intent.getAction())) {
            String s = intent.getStringExtra("serverThemeID");
            ReadMeSlidingView.PageInfo pageinfo = (ReadMeSlidingView.PageInfo) view.pageInfoById.get(s);
            if (pageinfo != null) {
                pageinfo.themeId = s;
                pageinfo.themePath = intent.getStringExtra("themeid");
                pageinfo.state = 3;
                view.onDownloadFinished(pageinfo.themeId);
            }
        } else {
            // Any other action is a download update keyed by "identification". A missing state
            // defaults to 6.
            String s1 = intent.getStringExtra("identification");
            ReadMeSlidingView.PageInfo pageinfo1 = (ReadMeSlidingView.PageInfo) view.pageInfoById.get(s1);
            if (pageinfo1 != null) {
                pageinfo1.state = intent.getIntExtra("state", 6);
                // A reported state 3 is stored as 0, so it is handled like a running download and
                // its progress is read.
                if (pageinfo1.state == 3)
                    pageinfo1.state = 0;
                String s2 = intent.getStringExtra("total_size");
                String s3 = intent.getStringExtra("download_size");
                // Empty or missing sizes keep the previous values. Total size goes into
                // versionCode and downloaded size into sourceId.
                if (s2 != null && !"".equals(s2))
                    pageinfo1.versionCode = s2;
                if (s3 != null && !"".equals(s3))
                    pageinfo1.sourceId = s3;
                if (pageinfo1.state == 0)
                    pageinfo1.progress = intent.getIntExtra("progress", 0);
                view.updateDownloadButton();
            }
        }
    }

}
