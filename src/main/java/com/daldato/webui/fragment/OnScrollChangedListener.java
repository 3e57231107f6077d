package com.daldato.webui.fragment;

/** Told when a DXWebView scrolls. */
public interface OnScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
