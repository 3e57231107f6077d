package com.daldato.launcher2.folder;

import android.content.DialogInterface;

import com.daldato.launcher.download.DownloadController;
import com.daldato.launcher2.dxhot.model.DXHotAPK;

/** The download dialog's button: downloads the folder's virtual app and shows it as waiting. */
public class DownloadClickListener implements DialogInterface.OnClickListener {
    private final Folder folder;
    private final DXHotAPK item;

    public DownloadClickListener(Folder folder, DXHotAPK item) {
        this.folder = folder;
        this.item = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        DownloadController.getInstance(folder.getContext()).startDownload(item.downloadUrl, item.title,
                "folder_virtual", true);
        DrawerAppAdapter adapter = (DrawerAppAdapter) folder.contentView.getAdapter();
        adapter.setDownloadState(item.downloadUrl, 1);
        adapter.notifyDataSetChanged();
    }
}
