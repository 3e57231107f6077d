package com.daldato.launcher.exported;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.launcher.innerwidget.weather.CitySearchPanel;

/** A found city is the one picked. */
public class CityItemClickListener implements AdapterView.OnItemClickListener {

    private final CitySearchPanel panel;

    public CityItemClickListener(CitySearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityChooser.choose(CitySearchPanel.getActivity(panel), CitySearchPanel.isFromWidget(panel),
                CitySearchPanel.getAdapter(panel).getCityName(position));
    }
}
