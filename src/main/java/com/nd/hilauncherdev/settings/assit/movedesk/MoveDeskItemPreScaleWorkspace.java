package com.nd.hilauncherdev.settings.assit.movedesk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The row of screen thumbnails under the preview, sharing its width equally.
 */
public class MoveDeskItemPreScaleWorkspace extends LinearLayout {

    public MoveDeskItemPreScaleWorkspace(Context context) {
        this(context, null);
    }

    public MoveDeskItemPreScaleWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        lp.setMargins(4, 4, 4, 4);
        return lp;
    }
}
