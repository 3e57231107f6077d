package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.style.view.AddModeTabView;

/** The add mode's back tab was tapped: the current tab's entries are shown again. */
public class BackTabClickListener implements View.OnClickListener {
    private final AddModeTabView view;

    public BackTabClickListener(AddModeTabView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        TabModel model = AddModeTabView.getTabModel(view);
        if (model != null) {
            model.showTab(TabType.values()[model.getCurrentTab()]);
        }
    }
}
