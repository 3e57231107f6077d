package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.view.View;

import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchResultItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.myphone.call.util.PhoneNumberHelper;

/** The call button of a contact row: dials the contact's number. */
class GuessingWordCallClickListener implements View.OnClickListener {

    final GuessingWordAdapter adapter;
    final SearchResultItem item;

    GuessingWordCallClickListener(GuessingWordAdapter adapter, SearchResultItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PhoneNumberHelper.dial(adapter.context, String.valueOf(item.data));
        StatisticsReporter.submitEventLabel(adapter.context, 61001802, "6");
    }
}
