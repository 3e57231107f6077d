package com.nd.hilauncherdev.folder.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nd.hilauncherdev.kitset.util.ActivityHelper;

/** "Download" on the folder's app store offer: the store's page opens in the market. */
class DownloadListener implements DialogInterface.OnClickListener {

    final FolderView folderView;

    DownloadListener(FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.qihoo.appstore"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityHelper.startActivitySafely(folderView.getContext(), intent);
    }
}
