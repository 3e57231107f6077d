package com.daldato.launcher.exported;

import com.daldato.launcher.customicon.RenameAppActivity;
import com.daldato.launcher.folder.FolderRenameActivity;

/** Gives a folder or an app its new title and has its view show it. */
public class RenameTask implements Runnable {
    private final ItemInfo item;
    private final String title;

    public RenameTask(FolderRenameActivity activity, String title) {
        this(FolderRenameActivity.getFolderItem(activity), title);
    }

    public RenameTask(RenameAppActivity activity, String title) {
        this(RenameAppActivity.getCustomIconInfo(activity), title);
    }

    private RenameTask(ItemInfo item, String title) {
        this.item = item;
        this.title = title;
    }

    @Override
    public void run() {
        if (item == null) {
            return;
        }
        ItemDataManager.getInstance().renameItem(item, title);
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                item.refreshIcon();
            }
        });
    }
}
