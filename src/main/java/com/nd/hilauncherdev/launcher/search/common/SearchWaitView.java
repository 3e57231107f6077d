package com.nd.hilauncherdev.launcher.search.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/** Shown while a search runs: a spinning wheel and "Searching...". */
public class SearchWaitView extends LinearLayout {

    public SearchWaitView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dipToPx(context, 24);
        setPadding(padding, padding, padding, padding);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText(com.daldato.dxhome.R.string.navigation_search_searching);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
