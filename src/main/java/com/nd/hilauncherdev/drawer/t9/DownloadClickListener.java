package com.nd.hilauncherdev.drawer.t9;

import android.content.Context;
import android.content.DialogInterface;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/** Confirms downloading the app store offered when T9 search finds nothing. */
class DownloadClickListener implements DialogInterface.OnClickListener {

    static final String STORE_PACKAGE = "com.qihoo.appstore";

    final T9Workspace workspace;

    DownloadClickListener(T9Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Context context = workspace.getContext();
        String name = context.getString(R.string.panda_360_appstore);
        BaseDownloadInfo info = new BaseDownloadInfo(STORE_PACKAGE, DownloadFileType.FILE_APK.getId(),
                DownloadPathManager.getDownloadUrl(context, STORE_PACKAGE, null, 110), name,
                LauncherPaths.DOWNLOAD_DIR, STORE_PACKAGE + ".apk", null);
        new DownloadInfoManager(context).addTask(info);
        ToastUtil.show(context, context.getString(R.string.drawer_before_download_widget_tip, name));
    }
}
