/*
 * A RelativeLayout that lists the user's search history followed by hot words, feeding one
 * combined list to a HotListAdapter on its R.id.search_hot_list ListView. After inflation,
 * initList fetches the SearchManager singleton, builds the list, and binds an adapter and an
 * item-click listener, both of which receive this view. Adding a history entry rebuilds the list
 * from the manager and notifies the adapter. The static accessors that take an instance let code
 * holding one read its manager, context, history and current list.
 */
package com.daldato.launcher.innerwidget.baidusearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.HotListItemClickListener;
import com.daldato.launcher.exported.HotListAdapter;
import com.daldato.launcher.exported.SearchManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaiduQuickSearchHotListView extends RelativeLayout {

    private HotListAdapter hotListAdapter;

    /**
     * Replaced by a newly built list on every refresh and never edited in place.
     */
    private List historyAndHotList;

    /**
     * Set as a side effect of getHistoryAndHotList and read by excludeHistory.
     */
    private List searchHistory;

    private Context context;

    private SearchManager searchManager;

    /**
     * Runs after inflation because it looks up the ListView child. searchManager must be assigned
     * before getHistoryAndHotList reads from it.
     */
    private void initList() {

        searchManager = SearchManager.getInstance();
        historyAndHotList = getHistoryAndHotList();
        hotListAdapter = new HotListAdapter(this);
        ListView list = (ListView) findViewById(R.id.search_hot_list);
        list.setAdapter(hotListAdapter);
        list.setOnItemClickListener(new HotListItemClickListener(this));

    }

    /**
     * A null or empty value is ignored without touching the manager; otherwise the list field is
     * replaced and the adapter is told to redraw.
     */
    private void addHistoryAndRefresh(String value) {
        if (value == null || "".equals(value)) {
            return;
        }

        searchManager.addHistory(value);
        historyAndHotList = getHistoryAndHotList();
        hotListAdapter.notifyDataSetChanged();
    }

    /**
     * Example: hot list [a, b, c] with history [b, x] gives [b, x, a, c]. b is dropped from the
     * hot part because it is already in history, then the history is inserted at the front in its
     * own order.
     */
    public List getHistoryAndHotList() {
        List result = new ArrayList(searchManager.getHotList());
        // Must come before excludeHistory, which filters against this field.
        searchHistory = searchManager.getHistory();
        List newHotList = excludeHistory(result);
        newHotList.addAll(0, searchHistory);
        return newHotList;
    }

    private List excludeHistory(List list) {
        List results = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            Object hotWordItem = it.next();
            // Null hot words are skipped, and the match compares the item's toString against the
            // history strings.
            if (hotWordItem != null && !searchHistory.contains(hotWordItem.toString())) {
                results.add(hotWordItem);
            }
        }
        return results;
    }

    /**
     * Inflates with attachToRoot false and adds the view to root only when root is non-null, so a
     * null root yields a detached view.
     */
    public static BaiduQuickSearchHotListView inflate2(Context context, ViewGroup root) {

        BaiduQuickSearchHotListView result = (BaiduQuickSearchHotListView) LayoutInflater.from(
                context).inflate(R.layout.baidu_quick_search_list, root, false);
        if (root != null) {
            root.addView(result);
        }
        return result;
    }

    public BaiduQuickSearchHotListView(Context context) {
        super(context);
        this.context = context;
    }

    public BaiduQuickSearchHotListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaiduQuickSearchHotListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children exist only from this point, so initList runs here rather than in a constructor.
        this.initList();
    }

    /**
     * Returns the field itself; addHistory later swaps in a fresh list, so references taken
     * earlier go stale.
     */
    public static List peekHistoryAndHotList(BaiduQuickSearchHotListView me) {
        return me.historyAndHotList;
    }

    public static void addHistory(BaiduQuickSearchHotListView me, String append) {
        me.addHistoryAndRefresh(append);
    }

    public static SearchManager getSearchManager(BaiduQuickSearchHotListView me) {
        return me.searchManager;
    }

    public static Context getContext(BaiduQuickSearchHotListView me) {
        return me.context;
    }

    public static List getSearchHistory(BaiduQuickSearchHotListView me) {
        return me.searchHistory;
    }
}
