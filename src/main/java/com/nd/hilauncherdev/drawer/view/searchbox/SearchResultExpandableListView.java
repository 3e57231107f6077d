package com.nd.hilauncherdev.drawer.view.searchbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/** The search results by group: a list whose groups open and close. */
public class SearchResultExpandableListView extends FrameLayout {

    private final ExpandableListView listView;

    public SearchResultExpandableListView(Context context) {
        this(context, null);
    }

    public SearchResultExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ExpandableListView(context);
        listView.setGroupIndicator(null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResultAdapter(ExpandableListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    public ExpandableListView getExpandableListView() {
        return listView;
    }

    public void setResultChildClickListener(ExpandableListView.OnChildClickListener listener) {
        listView.setOnChildClickListener(listener);
    }

    public void setResultGroupClickListener(ExpandableListView.OnGroupClickListener listener) {
        listView.setOnGroupClickListener(listener);
    }
}
