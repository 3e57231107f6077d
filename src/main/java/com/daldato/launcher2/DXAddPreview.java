package com.daldato.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The bottom bar's "add a screen" control; it is off while the desktop has all its screens (9). */
public class DXAddPreview extends ImageView {
    public DXAddPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
