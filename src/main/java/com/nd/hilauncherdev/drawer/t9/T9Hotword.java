package com.nd.hilauncherdev.drawer.t9;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The hint panel of the T9 screen shown while nothing is typed. */
public class T9Hotword extends LinearLayout {

    public T9Hotword(Context context) {
        super(context);
    }

    public T9Hotword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showHotwords() {
        setVisibility(VISIBLE);
    }

    public void hideHotwords() {
        setVisibility(GONE);
    }
}
