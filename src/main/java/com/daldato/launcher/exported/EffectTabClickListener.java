package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.style.view.AddModeTabView;

/** The add mode's effect tab was tapped: its entries are shown. */
public class EffectTabClickListener implements View.OnClickListener {
    private final AddModeTabView view;

    public EffectTabClickListener(AddModeTabView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        TabModel model = AddModeTabView.getTabModel(view);
        if (model != null) {
            model.showTab(TabType.EFFECT);
        }
    }
}
