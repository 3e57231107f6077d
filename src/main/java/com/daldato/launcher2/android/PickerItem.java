package com.daldato.launcher2.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * One row of the launcher's picker (as Android's ActivityPicker has it): a label and an icon, and the
 * component, with its extras, that the picked intent names.
 */
public class PickerItem {
    public CharSequence label;
    public Drawable icon;
    public String packageName;
    public String className;
    public Bundle extras;

    public PickerItem(Context context, CharSequence label, Drawable icon) {
        this.label = label;
        this.icon = icon;
    }

    /** The base intent aimed at this item's component, with its extras. */
    public Intent getIntent(Intent baseIntent) {
        Intent intent = new Intent(baseIntent);
        if (packageName != null && className != null) {
            intent.setComponent(new ComponentName(packageName, className));
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
