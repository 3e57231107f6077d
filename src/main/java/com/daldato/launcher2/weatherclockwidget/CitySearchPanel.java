/*
 * Hosts a city search box: setupViews finds the input and bar among this panel's children and
 * attaches a click listener, a text watcher and the adapter, each given this panel.
 * updateSearchResults then refreshes the adapter and switches between the result list and the
 * empty-state view. The anchor view and city id are stored here for package code to read.
 */
package com.daldato.launcher2.weatherclockwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;

public class CitySearchPanel extends LinearLayout implements View.OnClickListener{
    Launcher launcher;
    View anchorView;
    EditText searchInput;
    private TableLayout searchTable;
    private TextView emptyView;
    private ListView resultList;
    CityListAdapter cityAdapter;

    String searchText;
    private LinearLayout searchBar;

    long cityId;

    public CitySearchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a Launcher, or this cast throws ClassCastException during inflation.
        launcher = (Launcher)context;
        cityAdapter = new CityListAdapter(this);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    /**
     * Must run after the layout's children exist, since findViewById searches only within this
     * panel; the three passed views may lie outside it.
     */
    public void setupViews(TableLayout searchTableLayout,
            ListView cityResultList, TextView emptyText) {
        searchTable = searchTableLayout;
        resultList = cityResultList;
        emptyView = emptyText;

        searchInput = (EditText) findViewById(R.id.search_input);
        searchBar = (LinearLayout)findViewById(R.id.search_input_layout);
        searchBar.setOnClickListener(new SearchClickListener(this,
                emptyText, cityResultList));
        searchInput.addTextChangedListener(new SearchTextWatcher(this, searchTableLayout,
                emptyText, cityResultList));
        cityResultList.setOnItemClickListener(new CityItemClickListener(this));
        cityResultList.setAdapter(cityAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    final synchronized void updateSearchResults(String newText) {
        cityAdapter.updateResults(searchText);
        // With no results, the empty view shows and the list becomes INVISIBLE, so it keeps its
        // layout space; otherwise the empty view becomes GONE.
        if (cityAdapter.hasNoResults()) {
            emptyView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.INVISIBLE);
            cityAdapter.notifyDataSetChanged();
        } else {
            resultList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            cityAdapter.notifyDataSetChanged();
        }
    }
}
