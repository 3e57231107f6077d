package com.daldato.launcher.exported;

import android.webkit.WebView;

import com.daldato.webui.fragment.WebUIFragment;

/**
 * The hot-page app's web fragment (dxhot's DXHotActivity): back through the page's own history,
 * how far that history goes back, and a reload.
 */
public class DXWebViewFragment extends WebUIFragment {

    /** Goes back a page; false when there is none to go back to. */
    public boolean goBack() {
        return goBackIfPossible();
    }

    /** How many pages lie behind the one shown; 0 on the first page (or before any). */
    public int getBackStackCount() {
        WebView view = getWebView();
        return view == null ? 0 : Math.max(0, view.copyBackForwardList().getCurrentIndex());
    }

    public void reload() {
        reloadPage();
    }
}
