/*
 * Confirm handler for the contact-ring dialog in the local ring view. If the contacts adapter
 * holds any selected or unselected entry, it writes the ring for those contacts, sends the
 * contact-ring notice and dismisses the dialog. Otherwise it shows a toast and leaves the dialog
 * open. Unlike the adapter-based variant, it reports no statistics event.
 */
package com.baidu.dx.personalize.ring.online;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.ContactsAdapter;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.RingUtil;

final class ContactRingConfirmListener implements View.OnClickListener {
    private final LocalRingView ringView;
    private final ContactsAdapter contacts;
    private final RingItem ring;
    private final Dialog dialog;

    ContactRingConfirmListener(LocalRingView ringView, ContactsAdapter cs, RingItem ring, Dialog dialog) {
        this.ringView = ringView;
        this.contacts = cs;
        this.ring = ring;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both lists empty means no contact was chosen either way, so nothing is written.
        if (contacts.selectedItems.size() == 0 && contacts.unselectedItems.size() == 0) {
            Toast.makeText(ringView.appContext, ringView.appContext.getString(R.string.myphone_not_contact), Toast.LENGTH_LONG).show();
        } else {
            RingUtil.setContactRing(contacts.selectedItems, contacts.unselectedItems, ringView.appContext, ring);
            RingUtil.notifyContactRingSet(ringView.appContext);
            dialog.dismiss();
        }
    }
}
