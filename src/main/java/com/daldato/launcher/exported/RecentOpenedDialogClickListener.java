package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.view.container.folder.FolderWorkspaceView;
import com.daldato.launcher.view.container.folder.recentopen.RecentOpenedFolderView;

/** "Clear" in the recently-opened dialog: the folder's items go, and it shows its prompt. */
public class RecentOpenedDialogClickListener implements DialogInterface.OnClickListener {
    private final RecentOpenedFolderView view;

    public RecentOpenedDialogClickListener(RecentOpenedFolderView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        java.util.List items = RecentOpenedFolderView.getItems(view);
        ItemDataManager.getInstance().deleteItems((ItemInfo[]) items.toArray(new ItemInfo[items.size()]));
        items.clear();
        RecentOpenedFolderView.setPromptText(view, RecentOpenedFolderView.getRecentPrompt(view));
        FolderWorkspaceView workspace = RecentOpenedFolderView.getContentWorkspace(view);
        workspace.bindItemsDefault(items);
        view.invalidate();
    }
}
