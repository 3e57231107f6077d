/*
 * Click handler for the detail state button that moves the selected gallery theme to its next
 * state and passes true to setThemeState.
 */
package com.daldato.launcher2.themewidget;

import android.view.View;

class DetailStateClickListener implements View.OnClickListener {

    DetailStateClickListener(ThemeWidgetDetailView detailView) {
        this.detailView = detailView;
    }

    final ThemeWidgetDetailView detailView;

    @Override
    public void onClick(View v) {
        ThemeItem item = (ThemeItem) detailView.themeItems
                .get(detailView.gallery.getSelectedItemPosition());
        // Transitions: 0 becomes 1, 1 becomes 4, 2 and 3 both become 3, 4 and 5 do nothing, and
        // any other value throws a RuntimeException.
        switch(item.theme.state) {
        case 0:
            detailView.setThemeState(
                    detailView.gallery.getSelectedItemPosition(),
                    1, true);
            break;
        case 1:
            detailView.setThemeState(
                    detailView.gallery.getSelectedItemPosition(),
                    4, true);
            break;
        case 2:
        case 3:
            detailView.setThemeState(
                    detailView.gallery.getSelectedItemPosition(),
                    3, true);
            break;
        case 4:
        case 5:
            break;
        default:
            throw new RuntimeException(
                    "invalid operation for theme state:" + item.theme.state);
        }
    }

}
