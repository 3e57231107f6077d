package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.view.container.folder.FolderTabHost;

/** Selects its tab when the tab is clicked. */
public class TabClickListener implements View.OnClickListener {

    private final FolderTabHost host;
    private final int index;

    public TabClickListener(FolderTabHost host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        host.setSelection(index);
    }
}
