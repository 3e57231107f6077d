package com.daldato.launcher2.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A specific ListPreference can be set a {@code DialogCloseCallback}, let you
 * know when the dialog's been disappeared.
 */
public class DXListPreference extends ListPreference {
    private DialogCloseCallback listener = null;

    public DXListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one callback is held; a later call replaces it, and null stops notifications.
     */
    public void setOnDialogClosedListener(DialogCloseCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The base class applies and stores the chosen value first, so the callback sees the
        // result.
        super.onDialogClosed(positiveResult);
        if (listener != null) {
            listener.onDialogClosed(positiveResult);
        }
    }
}
