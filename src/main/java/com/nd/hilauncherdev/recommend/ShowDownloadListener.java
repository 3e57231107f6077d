package com.nd.hilauncherdev.recommend;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/** Confirms downloading a pop-up recommendation off Wi-Fi, as it downloads on Wi-Fi without asking. */
class ShowDownloadListener implements DialogInterface.OnClickListener {

    final RecommendManager owner;
    final Context context;
    final RecommendManager.RecommendMeta meta;

    ShowDownloadListener(RecommendManager owner, Context context, RecommendManager.RecommendMeta meta) {
        this.owner = owner;
        this.context = context;
        this.meta = meta;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String url = DownloadPathManager.getDownloadUrl(context, meta.packageName, null, 109);
        Toast.makeText(context, context.getString(R.string.drawer_before_download_widget_tip, meta.applicationName),
                Toast.LENGTH_SHORT).show();
        BaseDownloadInfo info = new BaseDownloadInfo(meta.packageName, DownloadFileType.FILE_APK.getId(), url,
                meta.applicationName, LauncherPaths.DOWNLOAD_DIR, meta.packageName + ".apk", null);
        info.putExtra("app_analysis_key_flag", String.valueOf(109));
        ThreadUtil.runInBackground(new IconCacheDownloadTask(owner, context, meta, info));
    }
}
