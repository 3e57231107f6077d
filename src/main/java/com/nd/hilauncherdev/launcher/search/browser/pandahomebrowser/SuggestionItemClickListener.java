package com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser;

import android.view.View;
import android.widget.AdapterView;

/** A tapped suggestion goes into the search box and is searched; the footer row does nothing. */
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final PandahomeBrowserActivity activity;

    SuggestionItemClickListener(PandahomeBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object word = parent.getItemAtPosition(position);
        if (!(word instanceof String)) {
            return;
        }
        activity.searchInput.setText((String) word);
        activity.searchInput.setSelection(((String) word).length());
        activity.performSearch((String) word);
    }
}
