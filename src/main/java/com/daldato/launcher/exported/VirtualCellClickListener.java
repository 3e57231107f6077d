package com.daldato.launcher.exported;

import android.content.DialogInterface;
import android.content.Intent;

import com.daldato.launcher.style.market.view.MarketListWrapper;

/** The market entry's dialog button: an installed app opens, else its download starts, stops or installs. */
public class VirtualCellClickListener implements DialogInterface.OnClickListener {
    private final MarketListWrapper wrapper;
    private final ItemInfo item;
    private final DownloadInfo info;
    private final long downloadId;

    public VirtualCellClickListener(MarketListWrapper wrapper, ItemInfo item, DownloadInfo info, long downloadId) {
        this.wrapper = wrapper;
        this.item = item;
        this.info = info;
        this.downloadId = downloadId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (AppInstallChecker.canOpen(wrapper.getContext(), item.model.downloadUrl)) {
            Intent launch = wrapper.getContext().getPackageManager()
                    .getLaunchIntentForPackage(item.model.component.getPackageName());
            if (launch != null) {
                ActivityLauncher.start(wrapper.getContext(), launch);
            }
        } else {
            wrapper.handleDownload(item, info, downloadId);
        }
    }
}
