/*
 * Combines a search field, a cancel button and a city result list into one panel that filters a
 * CitySearchAdapter and swaps the list with a no-result message. The hosting
 * WeatherChooseCityActivity must call bindViews first, which wires the text watcher, the cancel
 * listener and the item listener (each built with this panel) and installs the adapter. Static
 * accessors let code that holds only a panel reference read and set private state such as the busy
 * flag and the search text.
 */
package com.daldato.launcher.innerwidget.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.CityItemClickListener;
import com.daldato.launcher.exported.CitySearchAdapter;
import com.daldato.launcher.exported.SearchCancelClickListener;
import com.daldato.launcher.exported.SearchTextWatcher;

public class CitySearchPanel extends LinearLayout implements View.OnClickListener {
    private String searchText;
    private EditText searchEditText;
    private ImageView cancelButton;
    private ListView cityListView;
    private CitySearchAdapter adapter;
    private boolean busy = false;
    private Context context;
    private long panelId;
    private TextView noResultView;
    private View weatherClockView;
    private boolean fromWidget = false;
    private TextView hotCityLabel = null;
    private WeatherChooseCityActivity activity = null;
    public LayoutInflater inflater = null;

    /**
     * Static accessors take the panel as an argument instead of being instance methods, and the
     * setters return the value they stored.
     */
    public static EditText getSearchEditText(CitySearchPanel panel) {
        return panel.searchEditText;
    }

    public static String setSearchText(CitySearchPanel panel, String searchText) {
        panel.searchText = searchText;
        return searchText;
    }

    public static boolean setBusy(CitySearchPanel panel, boolean busy) {
        panel.busy = busy;
        return busy;
    }

    public static String getSearchText(CitySearchPanel panel) {
        return panel.searchText;
    }

    public static void requestRefresh(CitySearchPanel panel, String filterText) {
        panel.refreshList(filterText);
    }

    public static boolean isBusy(CitySearchPanel panel) {
        return panel.busy;
    }

    public static ListView getCityListView(CitySearchPanel panel) {
        return panel.cityListView;
    }

    public static TextView getHotCityLabel(CitySearchPanel panel) {
        return panel.hotCityLabel;
    }

    public static CitySearchAdapter getAdapter(CitySearchPanel panel) {
        return panel.adapter;
    }

    public static boolean isFromWidget(CitySearchPanel panel) {
        return panel.fromWidget;
    }

    public static WeatherChooseCityActivity getActivity(CitySearchPanel panel) {
        return panel.activity;
    }

    public CitySearchPanel(Context context) {
        this(context, null);
    }

    /**
     * The adapter is built here with this panel, before any views are bound, so it already exists
     * when bindViews attaches it to the list.
     */
    public CitySearchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adapter = new CitySearchAdapter(this);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setWeatherClockView(View clockel) {
        weatherClockView = clockel;
    }

    /**
     * Takes a long, so this is an overload and leaves View's own int id untouched; the value goes
     * only into panelId.
     */
    public void setId(long id) {
        panelId = id;
    }

    /**
     * Must run before any refresh, because refreshList uses the list and no-result views stored
     * here. The search field and cancel button are looked up among this panel's own children, so
     * the panel's layout must contain those ids; the list and labels are passed in from the
     * activity's layout instead.
     */
    public void bindViews(GridView hotCityGrid, ListView cityListView, TextView notResultView,
            TextView hotCityLabel, WeatherChooseCityActivity activity) {
        this.cityListView = cityListView;
        noResultView = notResultView;
        this.hotCityLabel = hotCityLabel;
        this.activity = activity;
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        cancelButton = (ImageView) findViewById(R.id.searchCancel);
        cancelButton.setOnClickListener(new SearchCancelClickListener(this, notResultView, cityListView));

        searchEditText.addTextChangedListener(new SearchTextWatcher(this, hotCityGrid, notResultView,
                cityListView));
        cityListView.setOnItemClickListener(new CityItemClickListener(this));
        cityListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Filters the adapter by the stored searchText, then shows either the list or the no-result
     * view, notifying the adapter in both branches so the list redraws. Because the method is
     * synchronized, concurrent calls on one panel run one at a time.
     */
    private synchronized void refreshList(String filterText) {
        adapter.filter(searchText);
        // With no results the list becomes INVISIBLE and keeps its space.
        if (adapter.hasNoResults()) {
            noResultView.setVisibility(View.VISIBLE);
            cityListView.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            cityListView.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    public void setFromWidget(boolean fromWidget) {
        this.fromWidget = fromWidget;
    }
}
