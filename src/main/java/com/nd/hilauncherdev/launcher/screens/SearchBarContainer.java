package com.nd.hilauncherdev.launcher.screens;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The home screen's search bar: shown while the navigation screen's search is open, hidden
 * otherwise; refresh re-reads its look after the settings changed.
 */
public class SearchBarContainer extends FrameLayout {

    public SearchBarContainer(Context context) {
        super(context);
    }

    public SearchBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }
}
