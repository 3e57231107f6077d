package com.daldato.launcher.exported;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.launcher.innerwidget.weather.CitySearchPanel;

/** Clears the search: the text goes, and with it the results, so the hot cities show again. */
public class SearchCancelClickListener implements View.OnClickListener {

    private final CitySearchPanel panel;
    private final TextView noResultView;
    private final ListView cityListView;

    public SearchCancelClickListener(CitySearchPanel panel, TextView noResultView, ListView cityListView) {
        this.panel = panel;
        this.noResultView = noResultView;
        this.cityListView = cityListView;
    }

    @Override
    public void onClick(View v) {
        CitySearchPanel.getSearchEditText(panel).setText("");
        noResultView.setVisibility(View.GONE);
        cityListView.setVisibility(View.GONE);
    }
}
