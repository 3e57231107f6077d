/*
 * Click handler for one shelf item that opens the theme detail screen for its theme, then reports
 * the click with the theme's package name.
 */
package com.daldato.launcher2.themewidget;

import android.content.Intent;
import android.view.View;

import com.daldato.launcher2.online.model.Theme;
import com.daldato.launcher2.stat.StatManager;

class ShelfItemClickListener implements View.OnClickListener {

    ShelfItemClickListener(ThemeWidgetShelfView shelfView, Theme theme) {
        this.shelfView = shelfView;
        this.theme = theme;
    }

    final ThemeWidgetShelfView shelfView;

    final Theme theme;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(shelfView.mContext, ThemeWidgetDetailActivity.class);
        // NEW_TASK is needed because startActivity is called from the shelf's context, which may
        // not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("theme_id", theme.id);
        shelfView.mContext.startActivity(intent);
        StatManager.reportWidgetItemClick(theme.packageName);
    }

}
