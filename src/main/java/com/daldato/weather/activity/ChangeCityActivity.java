/*
 * Shows the city picker: a search panel plus nine fixed hot-city labels. onCreate hands the search
 * panel the layout's table, list, no-result and hot-city views together with this activity, then
 * tells it whether the screen came from the widget. Each resume also passes it the "mid" extra.
 * Tapping a hot city either saves it, marks a city as selected and broadcasts the change-city
 * action, or returns the city name to the caller as an activity result. Dialog id 1 is a
 * no-network tip.
 */
package com.daldato.weather.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.weather.data.WeatherManager;
import com.daldato.weather.util.CityUtil;
import com.daldato.weather.view.CitySearchPanel;

public class ChangeCityActivity extends Activity implements View.OnClickListener {
    private CitySearchPanel searchPanel = null;
    private TextView hotCityView = null;

    /**
     * Read from the "fromWidget" extra in onCreate. It chooses between the broadcast path and the
     * result path in onClick, and it is also forwarded to the search panel.
     */
    private boolean fromWidget = false;

    /**
     * Read from the "mid" extra on every resume, with -1 when the extra is absent, and forwarded
     * to searchPanel.setId.
     */
    private long mid;

    private TableLayout cityTableLayout;
    private ListView cityListView;
    private TextView notPickCityView;
    private View city1View, city2View, city3View, city4View;
    private View city5View, city6View, city7View, city8View, city9View;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weatherclock_change_city);

        searchPanel = (CitySearchPanel)findViewById(R.id.search_panel);
        cityTableLayout = (TableLayout)findViewById(R.id.cityTableLayout);
        cityListView = (ListView)findViewById(R.id.cityListView);
        notPickCityView = (TextView)findViewById(R.id.notPickCity);
        hotCityView = (TextView)findViewById(R.id.hot_city);
        // setViews looks up the panel's own children and attaches listeners and the adapter, so it
        // must come after setContentView. It also runs before any search can happen.
        searchPanel.setViews(
                cityTableLayout,
                cityListView,
                notPickCityView,
                hotCityView,
                this);

        // Each label is cast to TextView but kept in a View field, since only click handling is
        // needed.
        city1View = (TextView)findViewById(R.id.city1);
        city2View = (TextView)findViewById(R.id.city2);
        city3View = (TextView)findViewById(R.id.city3);
        city4View = (TextView)findViewById(R.id.city4);
        city5View = (TextView)findViewById(R.id.city5);
        city6View = (TextView)findViewById(R.id.city6);
        city7View = (TextView)findViewById(R.id.city7);
        city8View = (TextView)findViewById(R.id.city8);
        city9View = (TextView)findViewById(R.id.city9);
        city1View.setOnClickListener(this);
        city2View.setOnClickListener(this);
        city3View.setOnClickListener(this);
        city4View.setOnClickListener(this);
        city5View.setOnClickListener(this);
        city6View.setOnClickListener(this);
        city7View.setOnClickListener(this);
        city8View.setOnClickListener(this);
        city9View.setOnClickListener(this);
        Intent it = getIntent();
        fromWidget = it.getBooleanExtra("fromWidget", false);
        searchPanel.setFromWidget(fromWidget);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent it = getIntent();
        // getIntent returns the starting intent unless setIntent replaces it, so re-reading here
        // normally gives the same value each time.
        mid = it.getLongExtra("mid", -1);
        searchPanel.setId(mid);
    }

    public void onClick(View v) {
        String city = null;
        String cityCode = null;
        int id = v.getId();
        // A view id outside these nine cases leaves city and cityCode null, and the check below
        // then ignores the click.
        switch (id) {
            case R.id.city1:
                city = getResources().getString(R.string.hot_city1);
                cityCode = "weatherclockwidget_beijing0";
                break;
            case R.id.city2:
                city = getResources().getString(R.string.hot_city2);
                cityCode = "weatherclockwidget_shanghai1";
                break;
            case R.id.city3:
                city = getResources().getString(R.string.hot_city3);
                cityCode = "weatherclockwidget_guangzhou2";
                break;
            case R.id.city4:
                city = getResources().getString(R.string.hot_city4);
                cityCode = "weatherclockwidget_shenzhen3";
                break;
            case R.id.city5:
                city = getResources().getString(R.string.hot_city5);
                cityCode = "weatherclockwidget_chengdu4";
                break;
            case R.id.city6:
                city = getResources().getString(R.string.hot_city6);
                cityCode = "weatherclockwidget_tianjin10";
                break;
            case R.id.city7:
                city = getResources().getString(R.string.hot_city7);
                cityCode = "weatherclockwidget_chongqing5";
                break;
            case R.id.city8:
                city = getResources().getString(R.string.hot_city8);
                cityCode = "weatherclockwidget_hangzhou7";
                break;
            case R.id.city9:
                city = getResources().getString(R.string.hot_city9);
                cityCode = "weatherclockwidget_nanjing8";
                break;
        }
        if (city != null && cityCode != null) {
            if (fromWidget) {
                // The city is saved only when it differs from WeatherManager.currentCity, so
                // re-picking the current city skips the write but still broadcasts.
                if (!city.equals(WeatherManager.currentCity)) {
                    CityUtil.saveCity(city);
                }

                // The persisted flag and the static in-memory flag are set together, and only the
                // first time a city is picked.
                if (!WeatherManager.citySelected) {
                    CityUtil.setCitySelected(ChangeCityActivity.this, true);
                    WeatherManager.citySelected = true;
                }

                // AutoUpdateReceiver handles this action by reloading weather unless the current
                // city is fresh, and IndepWeatherClockView's receiver filter also lists it.
                Intent intent = new Intent("com.daldato.weather.ACTION.CHANGE_CITY");
                sendBroadcast(intent);

                finish();
            }
            else {
                // Only the display name goes back under "extra_city"; the city code is not
                // included in the result.
                Intent result = new Intent();
                result.putExtra("extra_city", city);
                setResult(Activity.RESULT_OK, result);
                this.finish();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        AlertDialog alertDialog = null;
        switch (id) {
            case 1: {// network tip dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.ic_launcher_home)
                        .setTitle(R.string.weather_change_city_network_tip);
                builder.setMessage(R.string.weatherclockwidget_no_network);
                builder.setPositiveButton(android.R.string.ok, new DXHotScrollListener(this));
                alertDialog = builder.create();
                break;
            }
        }
        return alertDialog;
    }

}
