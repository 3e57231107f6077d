package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderView;

/** A tap on an update (not one downloading) selects it or lets it go (0x100 selected, 0x200 not). */
public class ItemClickListener implements View.OnClickListener {
    private final UpdateFolderView view;
    private final ItemInfo item;

    public ItemClickListener(UpdateFolderView view, ItemInfo item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if ((item.flags & 0x1) != 0 || (item.flags & 0x2) != 0) {
            return;
        }
        boolean selected = (item.flags & 0x100) != 0;
        item.flags &= ~0xff00;
        item.flags |= selected ? 0x200 : 0x100;
        v.invalidate();
        UpdateFolderView.accessUpdateButtonText(view, UpdateFolderView.accessSelectCount(view));
        UpdateFolderView.accessUpdateOkButton(view);
    }
}
