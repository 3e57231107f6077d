/*
 * Confirm handler for the contact-ring dialog opened from the online song list. When the contacts
 * adapter reports at least one selected or unselected contact, it writes the ring for those
 * contacts, sends the contact-ring notice, reports a statistics event and closes the dialog. When
 * both lists are empty it only shows a toast. The adapter is used only for its context.
 */
package com.baidu.dx.personalize.ring.online;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.ContactsAdapter;
import com.baidu.dx.personalize.ring.model.RingItem;
import com.baidu.dx.personalize.ring.util.RingUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class AdapterContactRingConfirmListener implements View.OnClickListener {
    private final OnLineSongListAdapter adapter;
    private final ContactsAdapter contacts;
    private final RingItem ring;
    private final Dialog dialog;

    AdapterContactRingConfirmListener(OnLineSongListAdapter adapter, ContactsAdapter cs, RingItem ring, Dialog dialog) {
        this.adapter = adapter;
        this.contacts = cs;
        this.ring = ring;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With both lists empty, nothing is written and the dialog stays open, so the user can
        // still pick a contact.
        if (contacts.selectedItems.size() == 0 && contacts.unselectedItems.size() == 0) {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.myphone_not_contact), Toast.LENGTH_LONG).show();
        } else {
            RingUtil.setContactRing(contacts.selectedItems, contacts.unselectedItems, adapter.context, ring);
            RingUtil.notifyContactRingSet(adapter.context);
            // The event is reported only on the success path, after the ring has been written and
            // the notice sent.
            StatisticsReporter.submitEventLabel(adapter.context, 14071304, "7");
            dialog.dismiss();
        }
    }

}
