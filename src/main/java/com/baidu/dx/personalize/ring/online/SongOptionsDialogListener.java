package com.baidu.dx.personalize.ring.online;

import android.view.View;

import com.baidu.dx.personalize.ring.model.RingItem;

/**
 * Opens the contact-ring dialog for the ring bound to this row.
 */
final class SongOptionsDialogListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final RingItem ring;

    SongOptionsDialogListener(OnLineSongListAdapter adapter, RingItem ring) {
        this.adapter = adapter;
        this.ring = ring;
    }

    @Override
    public void onClick(View v) {
        adapter.createContactsDialog(ring).show();
    }
}
