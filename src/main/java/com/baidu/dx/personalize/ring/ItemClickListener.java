/*
 * Checkbox click handler for one ContactsAdapter row: it toggles the item's id in the adapter's
 * selectedItems and, for an initially checked id, records or clears it in unselectedItems. This
 * matches the adapter's own row-tap logic but does not call notifyDataSetChanged.
 */
package com.baidu.dx.personalize.ring;

import android.view.View;

import com.baidu.dx.personalize.ring.model.ContactItem;

class ItemClickListener implements View.OnClickListener {
    final ContactsAdapter adapter; final ContactItem item;

    ItemClickListener(ContactsAdapter adapter, ContactItem item){
        this.adapter = adapter;
        this.item = item;

    }
    @Override
    public void onClick(View v) {
        if (adapter.selectedItems.contains(item.id)) {

            adapter.selectedItems.remove(item.id);

            if(adapter.initialItems.contains(item.id) && !adapter.unselectedItems.contains(item.id)){
                adapter.unselectedItems.add(item.id);
            }

        } else {
            adapter.selectedItems.add(item.id);
            adapter.unselectedItems.remove(item.id);

        }
    }
}
