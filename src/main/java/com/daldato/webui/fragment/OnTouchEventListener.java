package com.daldato.webui.fragment;

import android.view.MotionEvent;

/** Sees a DXWebView's touch events first; true keeps one from the web view. */
public interface OnTouchEventListener {
    boolean onTouchEvent(MotionEvent ev);
}
