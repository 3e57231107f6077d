/*
 * Click handler that opens the theme overview marked as coming from "themewidget" in a new task,
 * then reports a settings open.
 */
package com.daldato.launcher2.themewidget;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.ThemeOverview;

class ShelfThemeOverviewClickListener implements View.OnClickListener {

    ShelfThemeOverviewClickListener(ThemeWidgetShelfView shelfView) {
        this.shelfView = shelfView;
    }

    final ThemeWidgetShelfView shelfView;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(shelfView.getContext(), ThemeOverview.class);
        intent.putExtra("from", "themewidget");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shelfView.mContext.startActivity(intent);
        StatManager.reportSettingsOpen();
    }

}
