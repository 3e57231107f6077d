/*
 * Ties a spinner's selection to the theme detail view. Picking any position calls
 * loadPreviewsAround and then refreshOutsideUI, while an empty selection only refreshes; the
 * picked position itself is not passed on.
 */
package com.daldato.launcher2.themewidget;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final ThemeWidgetDetailView widgetView;

    SpinnerSelectionListener(ThemeWidgetDetailView view) {
        widgetView = view;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        widgetView.loadPreviewsAround();
        widgetView.refreshOutsideUI();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        widgetView.refreshOutsideUI();
    }
}
