package com.daldato.launcher.theme;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A theme opens its details (a details screen that applies it closes this one, request 1); the
 * "more" tile opens the theme store.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    /** The theme details screen (ThemeDetailsActivity). */
    static final String DETAILS_ACTIVITY = "com.daldato.launcher.theme.ThemeDetailsActivity";

    private final ThemePreviewsActivity activity;

    GridItemClickListener(ThemePreviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String pkg = (String) parent.getItemAtPosition(position);
        if (ThemeState.MORE.equals(pkg)) {
            activity.openThemeStore();
            if (activity.isFromCategory()) {
                activity.finish();
            }
            return;
        }
        Intent intent = new Intent().setClassName(activity, DETAILS_ACTIVITY);
        intent.putExtra("Theme_details_selected_pkg", pkg);
        activity.startActivityForResult(intent, 1);
    }
}
