package com.daldato.launcher2.webapp;

import android.webkit.JavascriptInterface;

import com.daldato.launcher.exported.TaskExecutor;

/** What the timeout page may ask of its screen, as script object "dianxin". */
class JsBridge {

    private final WebAppFragment fragment;

    JsBridge(WebAppFragment fragment) {
        this.fragment = fragment;
    }

    /** Loads the home page again. */
    @JavascriptInterface
    public void reload() {
        TaskExecutor.post(new Runnable() {
            public void run() {
                fragment.reloadPage();
            }
        });
    }
}
