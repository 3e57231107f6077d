package com.daldato.launcher.exported;

import android.view.View;

import com.daldato.launcher.style.view.AddModeTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * The add mode's entries, one list per tab ({@link TabType} order), and the tab shown. A click on
 * an entry with sub-entries shows them; one with an intent starts it.
 */
public class TabModel implements View.OnClickListener {
    private final AddModeTabView view;
    private final List tabItems = new ArrayList();
    private int currentTab;

    public TabModel(AddModeTabView view) {
        this.view = view;
        for (int i = 0; i < TabType.values().length; i++) {
            tabItems.add(new ArrayList());
        }
    }

    public List getTabItems() {
        return tabItems;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows the tab: its button is marked and its entries bound from the first page. */
    public void showTab(TabType tab) {
        currentTab = tab.ordinal();
        view.selectTab(tab);
        view.bindItems((ArrayList) tabItems.get(currentTab), this, true, 0);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof ModeItem)) {
            return;
        }
        ModeItem item = (ModeItem) tag;
        if (!item.subItems.isEmpty()) {
            view.showSubItem(item);
        } else if (item.intent != null) {
            ActivityLauncher.start(v.getContext(), item.intent);
        }
    }
}
