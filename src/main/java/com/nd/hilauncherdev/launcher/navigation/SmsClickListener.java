package com.nd.hilauncherdev.launcher.navigation;

import android.view.View;

import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.myphone.call.util.PhoneNumberHelper;

/** The message button of a contact result: writes to the contact's number. */
class SmsClickListener implements View.OnClickListener {

    final SearchResultAdapter adapter;
    final SearchResultItem item;

    SmsClickListener(SearchResultAdapter adapter, SearchResultItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PhoneNumberHelper.sendMessage(adapter.context, String.valueOf(item.data));
        if (adapter.listener != null) {
            adapter.listener.recordItemLaunch(item, "zero_scr_local");
        }
    }
}
