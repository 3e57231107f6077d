/*
 * Runs the city search inside the change-city screen. setViews receives views owned by the
 * activity, finds the panel's own edit box and cancel button, and attaches a cancel listener, a
 * text watcher and a list item-click listener. Each of those listeners gets this panel and works
 * through its package-visible fields. refreshResults runs the adapter search and switches between
 * the result list and the no-result label. The fields used by refreshResults start null, so
 * setViews must be called before any refresh.
 */
package com.daldato.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.weather.activity.ChangeCityActivity;

public class CitySearchPanel extends LinearLayout implements View.OnClickListener {
    private TableLayout cityTableLayout;
    EditText searchEditText;
    private LinearLayout searchCancelView;

    private View weatherClockView;
    private TextView notPickCityView;
    ListView cityListView;

    CityListAdapter adapter;
    boolean searching = false;
    String keyword;

    boolean fromWidget = false;
    TextView hotCityView = null;

    private long mid;
    ChangeCityActivity activity = null;
    LayoutInflater inflater = null;
    private Context context;

    public CitySearchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // The adapter is created with a back-reference to this panel here, but it is only attached
        // to the list inside setViews.
        adapter = new CityListAdapter(this);
        inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CitySearchPanel(Context context) {
        this(context, null);
    }

    public void setWeatherClockView(View view) {
        this.weatherClockView = view;
    }

    public void setId(long id) {
        this.mid = id;
    }

    public void setViews(
            TableLayout cityTableLayout,
            ListView cityListView,
            TextView notPickCityView,
            TextView hotCityView,
            ChangeCityActivity activity) {
        this.cityTableLayout = cityTableLayout;
        this.cityListView = cityListView;
        this.notPickCityView = notPickCityView;
        this.hotCityView = hotCityView;
        this.activity = activity;

        // These lookups search this panel's subtree, so the edit box and cancel button must be its
        // own children in the layout.
        searchEditText = (EditText)findViewById(R.id.searchEditText);
        searchCancelView = (LinearLayout)findViewById(R.id.searchCancel);

        // Cancel gets the no-result label and the list so it can reset their visibility.
        searchCancelView.setOnClickListener(new DXHotScrollListener(this, notPickCityView,
                cityListView));

        // Add the listener to filter data when user input is changed
        searchEditText.addTextChangedListener(new SearchTextWatcher(this,
                cityTableLayout, notPickCityView, cityListView));

        cityListView.setOnItemClickListener(new CityItemClickListener(this));

        // The adapter is attached last, after all listeners are in place.
        cityListView.setAdapter(adapter);
    }

    public void onClick(View v) {
    }

    /**
     * The adapter search uses the keyword field. When nothing matches, the no-result label is
     * shown and the list is made INVISIBLE, keeping its space. Otherwise the list is shown and the
     * label is made GONE. The adapter is notified in both branches.
     */
    final synchronized void refreshResults(String constraint) {
        // Get data corresponding to input text
        adapter.search(keyword);
        if (adapter.hasNoResults()) {
            notPickCityView.setVisibility(View.VISIBLE);
            cityListView.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            cityListView.setVisibility(View.VISIBLE);
            notPickCityView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    public void setFromWidget(boolean fromWidget) {
        this.fromWidget = fromWidget;
    }

}
