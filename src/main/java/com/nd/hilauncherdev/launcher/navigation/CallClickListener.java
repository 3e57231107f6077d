package com.nd.hilauncherdev.launcher.navigation;

import android.view.View;

import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.myphone.call.util.PhoneNumberHelper;

/** The call button of a contact result: dials the contact's number. */
class CallClickListener implements View.OnClickListener {

    final SearchResultAdapter adapter;
    final SearchResultItem item;

    CallClickListener(SearchResultAdapter adapter, SearchResultItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PhoneNumberHelper.dial(adapter.context, String.valueOf(item.data));
        if (adapter.listener != null) {
            adapter.listener.recordItemLaunch(item, "zero_scr_local");
        }
    }
}
