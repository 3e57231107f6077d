/*
 * Shows the city chooser. The layout holds a CitySearchPanel, a hot-city grid and a result list,
 * and onCreate hands the grid, the list and the labels to the panel through bindViews before
 * filling the hot-city list of string resource ids. The fromWidget extra is copied to the panel,
 * the mid extra is passed on each resume, and dialog id 1 gives the no-network prompt.
 */
package com.daldato.launcher.innerwidget.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.HotCityAdapter;
import com.daldato.launcher.exported.HotCityClickListener;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.NoNetworkDialogListener;

import java.util.ArrayList;
import java.util.List;

public class WeatherChooseCityActivity extends Activity implements View.OnClickListener {
    private CitySearchPanel searchPanel = null;
    private GridView hotCityGrid;
    private List cityIds = new ArrayList();
    private ListView cityListView;
    private TextView hotCityView = null;
    private long cityId;
    private TextView noResultView;
    private boolean fromWidget = false;
    private boolean resumed = false;
    private View searchEditTextView = null;
    private View changeCityView = null;

    public static List getCityIds(WeatherChooseCityActivity activity) {
        return activity.cityIds;
    }

    public static boolean isFromWidget(WeatherChooseCityActivity activity) {
        return activity.fromWidget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An OutOfMemoryError while inflating is logged and not rethrown.
        try {
            setContentView(R.layout.weatherclock_change_city);
        } catch (OutOfMemoryError e) {
            Logger.error("out of memory!");
        }
        changeCityView = findViewById(R.id.changeCityView);
        searchEditTextView = findViewById(R.id.searchEditText);
        searchPanel = (CitySearchPanel) findViewById(R.id.search_panel);
        hotCityGrid = (GridView) findViewById(R.id.hot_city_grid);
        cityListView = (ListView) findViewById(R.id.cityListView);
        noResultView = (TextView) findViewById(R.id.notPickCity);
        hotCityView = (TextView) findViewById(R.id.hot_city);
        searchPanel.bindViews(hotCityGrid, cityListView, noResultView, hotCityView, this);
        populateCities();
        // Defaults to false when the extra is absent; IndepWeatherClockView sets it to true.
        fromWidget = getIntent().getBooleanExtra("fromWidget", false);
        searchPanel.setFromWidget(fromWidget);
        resumed = false;
    }

    /**
     * Index 0 is the auto_city_ch entry and the rest follow in the order added; the ids are filled
     * in before the adapter is created.
     */
    private void populateCities() {
        cityIds.add(R.string.auto_city_ch);
        cityIds.add(R.string.weatherclockwidget_beijing0);
        cityIds.add(R.string.weatherclockwidget_shanghai1);
        cityIds.add(R.string.weatherclockwidget_guangzhou2);
        cityIds.add(R.string.weatherclockwidget_shenzhen3);
        cityIds.add(R.string.weatherclockwidget_chengdu4);
        cityIds.add(R.string.weatherclockwidget_tianjin10);
        cityIds.add(R.string.weatherclockwidget_chongqing5);
        cityIds.add(R.string.weatherclockwidget_hangzhou7);

        hotCityGrid.setAdapter(new HotCityAdapter(this));
        hotCityGrid.setOnItemClickListener(new HotCityClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read again on every resume, defaulting to -1 when the intent has no mid extra, and
        // handed to the panel's long setId.
        cityId = getIntent().getLongExtra("mid", -1);
        searchPanel.setId(cityId);
        // resumed is false on the first resume after onCreate, so the relayout only happens when
        // returning to the activity with the search field focused.
        if (resumed && searchEditTextView.isFocused()) {
            changeCityView.requestLayout();
        }
        resumed = true;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // dialog id 1 is the no-network tip
        if (id == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.ic_launcher_home).setTitle(R.string.weather_change_city_network_tip);
            builder.setMessage(R.string.weatherclockwidget_no_network);
            builder.setPositiveButton(android.R.string.ok, new NoNetworkDialogListener(this));
            return builder.create();
        }
        // Every other id gets no dialog.
        return null;
    }
}
