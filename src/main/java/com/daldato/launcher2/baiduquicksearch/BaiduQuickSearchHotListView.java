/*
 * A layout that lists hot search words followed by the user's search history, and adds new queries
 * to that history. It is built through inflate, because onFinishInflate is where the ListView is
 * looked up and given its adapter and click listener. The words and the history both come from the
 * BaiduSearchHelper singleton.
 */
package com.daldato.launcher2.baiduquicksearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduQuickSearchHotListView extends RelativeLayout {

    Context context;

    List hotList;

    List historyList;

    private HotListAdapter hotAdapter;

    BaiduSearchHelper searchHelper;

    public BaiduQuickSearchHotListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaiduQuickSearchHotListView(Context context) {
        super(context);
        this.context = context;
    }

    public BaiduQuickSearchHotListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void initViews() {
        searchHelper = BaiduSearchHelper.getInstance(context);
        hotList = getHotList();
        hotAdapter = new HotListAdapter(this);
        ListView list = (ListView) findViewById(R.id.search_hot_list);
        list.setAdapter(hotAdapter);
        list.setOnItemClickListener(new HotItemClickListener(this));
    }

    private void saveQuery(String query) {
        // Null or empty queries are ignored; otherwise the query is added to the history, the
        // combined list is rebuilt and the adapter is notified.
        if (query != null && !"".equals(query)) {
            searchHelper.addHistory(query);
            hotList = getHotList();
            hotAdapter.notifyDataSetChanged();
        }
    }

    public List getHotList() {
        List history = new ArrayList(searchHelper.getHistory());
        // historyList is assigned the hot words here and must be set before filterHistory runs,
        // because filterHistory reads it.
        historyList = searchHelper.getHotWords();
        List filterHistory = filterHistory(history);
        // Hot words go first, then history entries that are non-null and not already hot words:
        // hot [a, b] and history [b, c] give [a, b, c].
        filterHistory.addAll(0, historyList);
        return filterHistory;
    }

    private List filterHistory(List history) {
        List<String> results = new ArrayList();
        for (String item : (List<String>) history) {
            if (item != null && !historyList.contains(item.toString())) {
                results.add(item);
            }
        }
        return results;
    }

    public static BaiduQuickSearchHotListView inflate(Context context, ViewGroup parent) {
        // The view is inflated with attachToRoot false and then added by hand, so the parent's
        // layout params still apply, a null parent is allowed, and in that case the view is
        // returned unattached.
        BaiduQuickSearchHotListView view = (BaiduQuickSearchHotListView) LayoutInflater.from(context).inflate(R.layout.baidu_quick_search_list,
                parent, false);
        if (parent != null) {
            parent.addView(view);
        }
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
}
