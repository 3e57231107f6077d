/*
 * Base screen for settings pages that builds a vertical list of DxPreference rows from
 * PreferenceItem data. Subclasses call initViews to install the shared layout, then addPreferences
 * to fill it. The logo view acts as a back button, and all other clicks and switch changes are
 * forwarded to the PreferenceManager singleton. finish is overridden so every exit, including the
 * back button, plays the same slide transition.
 */
package com.daldato.common.preference.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.common.preference.view.DxPreference;
import com.daldato.dxhome.R;
import com.daldato.launcher.exported.OnPreferenceChangeListener;
import com.daldato.launcher.exported.PreferenceItem;
import com.daldato.launcher.exported.PreferenceManager;

import java.util.List;

public class BaseSettingActivity extends Activity implements View.OnClickListener, OnPreferenceChangeListener {

    /**
     * Protected so subclasses can restyle the title; it may stay null until initViews or
     * setTitleText finds it.
     */
    protected TextView titleView = null;
    private LinearLayout groupLayout = null;

    /**
     * Runs after onCreate, so a subclass's setContentView has already happened and the logo can be
     * found; layouts without R.id.logo simply get no back handling.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View backView = findViewById(R.id.logo);
        if (backView != null) {
            backView.setOnClickListener(this);
        }
    }

    /**
     * Must run before addPreferences; otherwise groupLayout stays null and addPreferences silently
     * does nothing.
     */
    protected void initViews() {
        setContentView(R.layout.settings_base_layout);
        titleView = (TextView) findViewById(R.id.title);
        groupLayout = (LinearLayout) findViewById(R.id.grounp1);
    }

    /**
     * Looks the title view up again if it is missing, so this works once a layout with R.id.title
     * is set, even without initViews.
     */
    public void setTitleText(String titleText) {
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.title);
        }
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    /**
     * Null or empty lists return early, and nothing is added when initViews has not set
     * groupLayout.
     */
    public void addPreferences(List<PreferenceItem> preferences) {
        if (preferences == null || preferences.size() == 0) {
            return;
        }

        if (groupLayout == null) {
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (PreferenceItem p : preferences) {
            // Inflated with a null root, so the item's root layout attributes are not applied.
            DxPreference preference = (DxPreference) layoutInflater.inflate(R.layout.settings_base_item_layout, null);
            // Binding happens after inflation, so the row's child views already exist when
            // bindPreference sets the name and summary.
            preference.bindPreference(p);
            groupLayout.addView(preference);
            // Passing groupLayout as root attaches the divider directly, so a divider follows
            // every row, including the last.
            layoutInflater.inflate(R.layout.divider_settings, groupLayout);
        }
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newObj) {
        PreferenceManager.getInstance().handlePreferenceChange(preference);
    }

    @Override
    public void onClick(View v) {
        // Any click not coming from the logo is forwarded to the manager, including clicks from
        // subclass-registered views.
        if (v.getId() == R.id.logo) {
            finish();
        } else {
            PreferenceManager.getInstance().handleClick(v);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the custom animation replaces the default exit transition.
        overridePendingTransition(R.anim.dx_menu_left_enter, R.anim.dx_menu_right_leave);
    }
}
