/*
 * The ring is fixed when the row is bound. Each click asks the adapter to build a new contacts
 * dialog for that ring and shows it at once.
 */
package com.baidu.dx.personalize.ring.online;

import android.view.View;

import com.baidu.dx.personalize.ring.model.RingItem;

/**
 * Same action as SongOptionsDialogListener: opens the contact-ring dialog for this ring.
 */
final class SongDetailDialogListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final RingItem ring;

    SongDetailDialogListener(OnLineSongListAdapter adapter, RingItem ring) {
        this.adapter = adapter;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.createContactsDialog(ring).show();
    }

}
