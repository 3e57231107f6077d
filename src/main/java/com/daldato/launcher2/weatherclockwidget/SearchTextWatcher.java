package com.daldato.launcher2.weatherclockwidget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * The city input: with text, the fixed-city table gives way to the search results; emptied, the
 * table comes back and the results and empty text go.
 */
class SearchTextWatcher implements TextWatcher {
    final CitySearchPanel panel;
    final TableLayout cityTable;
    final TextView emptyText;
    final ListView resultList;

    SearchTextWatcher(CitySearchPanel panel, TableLayout cityTable, TextView emptyText,
            ListView resultList) {
        this.panel = panel;
        this.cityTable = cityTable;
        this.emptyText = emptyText;
        this.resultList = resultList;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        if (text.length() == 0) {
            cityTable.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            return;
        }
        cityTable.setVisibility(View.GONE);
        panel.searchText = text;
        panel.updateSearchResults(text);
    }
}
