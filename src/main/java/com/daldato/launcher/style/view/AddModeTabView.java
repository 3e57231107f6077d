/*
 * Shows the add-mode tab bar above an AddModeContainerView whose pages are tracked by a
 * CircleIndicator. The bar has main tabs (add, wallpaper, theme, effect) and a sub tab whose back
 * label shows the item being browsed. onFinishInflate looks up the children and attaches one click
 * listener per tab, each built with this view. setUp must supply the TabModel before showSubItem
 * or showItem, which pass it to the container as the click listener for items and read its tab
 * lists. showSubItem moves into an item's subItems, showItem returns to the list holding an item,
 * and selectTab highlights one main tab.
 */
package com.daldato.launcher.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AddTabClickListener;
import com.daldato.launcher.exported.BackTabClickListener;
import com.daldato.launcher.exported.EffectTabClickListener;
import com.daldato.launcher.exported.ModeItem;
import com.daldato.launcher.exported.TabModel;
import com.daldato.launcher.exported.TabType;
import com.daldato.launcher.exported.ThemeTabClickListener;
import com.daldato.launcher.exported.WallpaperTabClickListener;
import com.daldato.launcher.view.container.workspace.Workspace;
import com.daldato.launcher.view.indicator.CircleIndicator;

import java.util.ArrayList;

/**
 * Tabs view class for add mode, include four tabs: add, wallpaper, theme,
 * effect.
 *
 */
public class AddModeTabView extends LinearLayout {
    /**
     * Null until setUp; showItem reads it without a check, and bindItems calls pass it on as each
     * item's click listener.
     */
    private TabModel tabModel;
    private View mainTabs;
    private View subTab;
    private TextView addTab;
    private TextView wallpaperTab;
    private TextView themeTab;
    private TextView effectTab;
    private TextView backTab;
    private AddModeContainerView containerWorkspace;
    private CircleIndicator indicator;

    public static TabModel getTabModel(AddModeTabView view) {
        return view.tabModel;
    }

    public View getMainTabs() {
        return mainTabs;
    }

    public AddModeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(TabModel model) {
        tabModel = model;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each lookup expects the id among this view's inflated children; a missing indicator
        // would fail at setViewPager.
        mainTabs = findViewById(R.id.main_tabs);
        subTab = findViewById(R.id.sub_tab);
        addTab = (TextView) findViewById(R.id.tab_add_tv);
        wallpaperTab = (TextView) findViewById(R.id.tab_wallpaper_tv);
        themeTab = (TextView) findViewById(R.id.tab_theme_tv);
        effectTab = (TextView) findViewById(R.id.tab_effect_tv);
        backTab = (TextView) findViewById(R.id.tab_back_tv);

        containerWorkspace = (AddModeContainerView) findViewById(R.id.add_mode_container_workspace);
        indicator = (CircleIndicator) findViewById(R.id.add_mode_indicator);
        // The indicator follows the container's pages.
        indicator.setViewPager(containerWorkspace);

        // Every listener gets this view, so it can call back into showItem, showSubItem or
        // selectTab.
        backTab.setOnClickListener(new BackTabClickListener(this));
        addTab.setOnClickListener(new AddTabClickListener(this));
        wallpaperTab.setOnClickListener(new WallpaperTabClickListener(this));
        themeTab.setOnClickListener(new ThemeTabClickListener(this));
        effectTab.setOnClickListener(new EffectTabClickListener(this));

    }

    public void bindItems(ArrayList list, View.OnClickListener tabModel,
            boolean animate, int initPage) {
        containerWorkspace.bindItems(list, tabModel, animate, initPage);
        // Binding may change the number of pages, so the indicator is asked to measure again.
        indicator.requestLayout();
    }

    public void showSubItem(ModeItem item) {
        if (item != null) {
            // Swaps the main tabs for the sub tab, whose back label shows the opened item's title;
            // its children open on page 0 with animation.
            mainTabs.setVisibility(View.GONE);
            subTab.setVisibility(View.VISIBLE);
            this.backTab.setText(item.title);
            bindItems(item.subItems, tabModel, true, 0);
        }
    }

    public void showItem(ModeItem item) {
        if (item != null) {
            // A top-level item: show the main tabs again and rebind the model's list for the
            // current tab, which must be an ArrayList.
            if (item.parent == null) {
                mainTabs.setVisibility(View.VISIBLE);
                subTab.setVisibility(View.GONE);
                bindItems((ArrayList) tabModel.getTabItems().get(tabModel.getCurrentTab()),
                        tabModel, true, 0);

                // Scrolls to the page holding the item: index 6 with 4 columns gives page 1. An
                // index of 0, or -1 when the item is absent, leaves the page 0 set by bindItems.
                int index = ((ArrayList) tabModel.getTabItems().get(tabModel.getCurrentTab()))
                        .indexOf(item);
                if (index > 0) {
                    containerWorkspace.setCurrentPage(index
                            / containerWorkspace.cellCountX);
                }
            } else {

                // A child item: tab visibility stays as it is, and the back label and list switch
                // to the parent's title and subItems.
                this.backTab.setText(item.parent.title);
                bindItems(item.parent.subItems, tabModel, true, 0);
            }
            indicator.invalidate();

        }

    }

    /**
     * Always shows the main tabs first. Each case gives the chosen tab the current background and
     * selected color and the other three the other background and normal color; a value outside
     * these four cases leaves the styling as it was.
     */
    public void selectTab(TabType tabType) {
        mainTabs.setVisibility(View.VISIBLE);
        subTab.setVisibility(View.GONE);

        switch (tabType) {
        case ADD:
            addTab.setBackgroundResource(R.drawable.add_mode_tab_selector_current);
            wallpaperTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);
            themeTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);
            effectTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);

            addTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_selected));
            wallpaperTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            themeTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            effectTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            break;

        case WALLPAPER:
            addTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);
            wallpaperTab.setBackgroundResource(R.drawable.add_mode_tab_selector_current);
            themeTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);
            effectTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);

            addTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            wallpaperTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_selected));
            themeTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            effectTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            break;
        case THEME:
            addTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);
            wallpaperTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);
            themeTab.setBackgroundResource(R.drawable.add_mode_tab_selector_current);
            effectTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);

            addTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            wallpaperTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            themeTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_selected));
            effectTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            break;
        case EFFECT:
            addTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);
            wallpaperTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);
            themeTab.setBackgroundResource(R.drawable.add_mode_tab_selector_other);
            effectTab.setBackgroundResource(R.drawable.add_mode_tab_selector_current);

            addTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            wallpaperTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            themeTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_normal));
            effectTab.setTextColor(getContext().getResources().getColor(R.color.add_mode_tab_selected));
            break;
        }
    }

    /**
     * The container is handed out as a plain Workspace.
     */
    public Workspace getWorkspaceView() {
        return containerWorkspace;
    }

}
