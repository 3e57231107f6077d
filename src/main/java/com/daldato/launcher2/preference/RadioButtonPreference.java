/*
 * Checkbox preference under a radio-button name that adds nothing; the one-argument constructor
 * passes null attributes to the two-argument one.
 */
package com.daldato.launcher2.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

public class RadioButtonPreference extends CheckBoxPreference {
    public RadioButtonPreference(Context context) {
        this(context, null);
    }

    public RadioButtonPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
