package com.daldato.launcher.exported;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.launcher.innerwidget.weather.CitySearchPanel;

/**
 * Typing searches the cities and shows the results in place of the hot cities; an empty box
 * shows the hot cities again.
 */
public class SearchTextWatcher implements TextWatcher {

    private final CitySearchPanel panel;
    private final GridView hotCityGrid;
    private final TextView noResultView;
    private final ListView cityListView;

    public SearchTextWatcher(CitySearchPanel panel, GridView hotCityGrid, TextView noResultView,
            ListView cityListView) {
        this.panel = panel;
        this.hotCityGrid = hotCityGrid;
        this.noResultView = noResultView;
        this.cityListView = cityListView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        CitySearchPanel.setSearchText(panel, text);
        boolean searching = text.length() > 0;
        hotCityGrid.setVisibility(searching ? View.GONE : View.VISIBLE);
        TextView hotLabel = CitySearchPanel.getHotCityLabel(panel);
        if (hotLabel != null) {
            hotLabel.setVisibility(searching ? View.GONE : View.VISIBLE);
        }
        if (searching) {
            CitySearchPanel.requestRefresh(panel, text);
        } else {
            noResultView.setVisibility(View.GONE);
            cityListView.setVisibility(View.GONE);
        }
    }
}
