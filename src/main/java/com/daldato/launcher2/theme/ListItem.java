/*
 * A LinearLayout that makes itself clickable and focusable in every constructor; the shorter
 * constructors chain to the three-argument one, which drops defStyle when calling super.
 */
package com.daldato.launcher2.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ListItem extends LinearLayout {

    public ListItem(Context context) {
        this(context, null);
    }

    public ListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }
}
