/*
 * A plain LinearLayout subclass that adds no behavior; both constructors pass their arguments
 * straight to LinearLayout.
 */
package com.daldato.launcher.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DrawerLinearlayout extends LinearLayout {

    /**
     * Layout inflation calls this two-argument constructor when the view is declared in XML.
     */
    public DrawerLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLinearlayout(Context context) {
        super(context);
    }

}
