/*
 * Opens a preview screen for a tapped online theme. The activity class is picked by the overview's
 * category, and the theme, the whole theme list and the tapped index are passed as extras.
 */
package com.daldato.launcher2.theme;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldato.launcher2.theme.data.OnlineThemeBase;

class OnlineThemeItemClickListener implements AdapterView.OnItemClickListener {

    final OnlineThemeOverview overview;

    OnlineThemeItemClickListener(OnlineThemeOverview overview) {
        this.overview = overview;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // List positions count header views, so those are subtracted first. For example, position
        // 3 with one header gives index 2. A tap on a header gives a negative index, and a tap
        // past the data (such as a footer) gives one at or beyond size; both are ignored.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index >= 0 && index < overview.themes.size()) {
            OnlineThemeBase theme = (OnlineThemeBase) overview.themes.get(index);

            // typeToClasses maps a category to an Object[] whose first element is the activity
            // class. A category with no entry makes the tap do nothing.
            if (OnlineThemeOverview.typeToClasses.get(overview.category) != null) {
                Class activityClass = (Class) ((Object[]) OnlineThemeOverview.typeToClasses.get(overview.category))[0];
                Intent previewIntent = new Intent(overview, activityClass);
                previewIntent.putExtra("theme", theme);
                previewIntent.putExtra("pos",
                        ThemeUtils.getPositionType(theme, overview.themes));
                previewIntent.putParcelableArrayListExtra("theme_list",
                        overview.themes);
                previewIntent.putExtra("theme_index", index);
                
                previewIntent.putExtra("category", overview.category);
                
                // Only OnlineThemePreview is started for a result, with request code 0, so the
                // overview gets a result back from that screen alone.
                if (activityClass == OnlineThemePreview.class) {
                    overview.startActivityForResult(previewIntent, 0);
                } else {
                    overview.startActivity(previewIntent);
                }
            }
        }
    }

}
