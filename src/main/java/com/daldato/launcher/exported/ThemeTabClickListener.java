package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.style.view.AddModeTabView;

/** The add mode's theme tab was tapped: its entries are shown. */
public class ThemeTabClickListener implements View.OnClickListener {
    private final AddModeTabView view;

    public ThemeTabClickListener(AddModeTabView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        TabModel model = AddModeTabView.getTabModel(view);
        if (model != null) {
            model.showTab(TabType.THEME);
        }
    }
}
