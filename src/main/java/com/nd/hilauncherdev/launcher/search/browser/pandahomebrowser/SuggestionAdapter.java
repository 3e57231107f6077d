package com.nd.hilauncherdev.launcher.search.browser.pandahomebrowser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.launcher.navigation.NavigationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The searched words that hold what is in the browser's search box (all of them for an empty box). */
class SuggestionAdapter extends BaseAdapter {

    final Context context;
    final PandahomeBrowserActivity activity;
    private final List<String> words = new ArrayList<String>();

    SuggestionAdapter(Context context, PandahomeBrowserActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /** Takes the words again for the box's text; the caller tells the list. */
    void reload() {
        words.clear();
        String typed = activity.searchInput.getText().toString().trim().toLowerCase(Locale.getDefault());
        for (String word : NavigationHelper.getSearchHistory(context)) {
            if (word.toLowerCase(Locale.getDefault()).contains(typed)) {
                words.add(word);
            }
        }
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            int padding = DisplayUtils.dipToPx(context, 12);
            view.setPadding(padding, padding, padding, padding);
            view.setSingleLine(true);
        }
        view.setText(words.get(position));
        return view;
    }
}
