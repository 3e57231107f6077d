package com.nd.hilauncherdev.launcher.search.searchwebtabview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.view.searchbox.hotword.HotWordProvider2;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

/**
 * The search screen before anything is typed: a row of hot words (a tap searches the word in the
 * browser view, a new load shows the next page of words) above the searched words, whose last row
 * clears them.
 */
public class NavigationHotWordAndHistoryView extends LinearLayout {

    final Context context;
    final NavigationSearchView searchView;
    final WebHistoryAdapter historyAdapter;
    final View clearHistoryView;
    private final LinearLayout hotWordLayout;
    private final ListView historyList;
    private int hotWordPage;

    public NavigationHotWordAndHistoryView(Context context, NavigationSearchView searchView) {
        super(context);
        this.context = context;
        this.searchView = searchView;
        setOrientation(VERTICAL);

        hotWordLayout = new LinearLayout(context);
        hotWordLayout.setOrientation(HORIZONTAL);
        int padding = DisplayUtils.dipToPx(context, 8);
        hotWordLayout.setPadding(padding, padding, padding, padding);
        addView(hotWordLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        historyList = new ListView(context);
        TextView clear = new TextView(context);
        clear.setText(R.string.navigation_search_clear_search_history);
        clear.setGravity(Gravity.CENTER);
        clear.setPadding(padding, padding * 2, padding, padding * 2);
        clearHistoryView = clear;
        historyList.addFooterView(clearHistoryView);
        historyAdapter = new WebHistoryAdapter(context);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));
        addView(historyList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Shows the searched words as they are now. */
    public void refresh() {
        refreshHistory();
    }

    final void refreshHistory() {
        historyAdapter.reload();
        historyAdapter.notifyDataSetChanged();
    }

    /** Loads the next page of hot words in the background and shows them. */
    public void loadHotWords() {
        final int page = hotWordPage++;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final String[] words = HotWordProvider2.getHotWordsPage(page);
                if (words != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showHotWords(words);
                        }
                    });
                }
            }
        });
    }

    private void showHotWords(String[] words) {
        hotWordLayout.removeAllViews();
        int padding = DisplayUtils.dipToPx(context, 6);
        for (final String word : words) {
            TextView view = new TextView(context);
            view.setText(word);
            view.setSingleLine(true);
            view.setPadding(padding, padding, padding, padding);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchView.switchMode(searchView.modeWebBrowser, word);
                }
            });
            hotWordLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
