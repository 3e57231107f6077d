package com.daldato.launcher2.weatherclockwidget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

/** The search bar: focuses the city input and brings up the keyboard. */
class SearchClickListener implements View.OnClickListener {
    final CitySearchPanel panel;
    final TextView emptyText;
    final ListView resultList;

    SearchClickListener(CitySearchPanel panel, TextView emptyText, ListView resultList) {
        this.panel = panel;
        this.emptyText = emptyText;
        this.resultList = resultList;
    }

    @Override
    public void onClick(View v) {
        panel.searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) panel.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(panel.searchInput, 0);
        }
    }
}
