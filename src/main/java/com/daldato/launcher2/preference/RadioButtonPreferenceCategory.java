/*
 * Makes its children act as one radio group. Only RadioButtonPreference children are accepted, and
 * each one gets this category as its change listener. On a change, it finds the checked child,
 * from its cache or, on first use, from the changed child's stored boolean. It then calls any
 * click listener set on the category. If the changed child differs from the checked one, it checks
 * that child and unchecks the rest. The boolean it returns tells the framework whether to keep the
 * child's new value.
 */
package com.daldato.launcher2.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class RadioButtonPreferenceCategory extends PreferenceCategory implements Preference.OnPreferenceChangeListener {
    
    /**
     * Null until checkPreference runs, or until onPreferenceChange finds the changed child already
     * stored as true.
     */
    private RadioButtonPreference checkedPreference = null;
    /**
     * Position of checkedPreference among the children, or -1 when none is checked.
     */
    private int checkedIndex = -1;
    
    public RadioButtonPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean addPreference(Preference preference) {
        // Adding any other type throws, whether from XML or from code.
        if (!(preference instanceof RadioButtonPreference)) {
            throw new IllegalArgumentException("Only RadioButtonPreference can be added RadioButtonPreferenceCategory");
        }
        
        boolean res = super.addPreference(preference);
        if (res) {
            // The listener is attached only when the add succeeded.
            preference.setOnPreferenceChangeListener(this);
        }
        
        return res;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean hasChanged = false;
        RadioButtonPreference p = null;
        if (checkedPreference != null) {
            p = checkedPreference;
        } else {
            SharedPreferences sp = getSharedPreferences();
            // Only the changed child's own key is read, so p is set only when that same child is
            // already stored as checked. Otherwise p stays null and the change goes through.
            if (sp.getBoolean(preference.getKey(), false)) {
                checkedPreference = (RadioButtonPreference) preference;
                p = checkedPreference;
            }
        }

        final OnPreferenceClickListener listener = this.getOnPreferenceClickListener();
        if (listener != null) {
            // Invoke OnPreferenceClickListener first, ignore its return value
            listener.onPreferenceClick(this);
        } 
        
        // Only a different item changes the checked state.
        if (preference != p) {
            // Example: with A cached and B clicked, B != A, so B is checked, A is unchecked and
            // true is returned. Clicking A again returns false, so its stored value stays.
            checkPreference(preference);
            hasChanged = true;
        }
        
        return hasChanged;
    }
    
    /**
     * Each cast holds because addPreference admits only RadioButtonPreference. Passing a
     * preference that is not a child leaves nothing checked and both fields cleared.
     */
    public void checkPreference(Preference preference) {
        checkedPreference = null;
        checkedIndex = -1;
        int count = getPreferenceCount();
        for (int i = 0 ; i < count; i++) {
            RadioButtonPreference p = (RadioButtonPreference) getPreference(i);
            if (p == preference) {
                // Mark the RadioButtonPreference item as checked.
                checkedPreference = p;
                checkedIndex = i;
                p.setChecked(true);
            } else {
                p.setChecked(false);
            }
        }
    }
}
