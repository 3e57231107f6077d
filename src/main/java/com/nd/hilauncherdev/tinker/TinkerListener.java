package com.nd.hilauncherdev.tinker;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/** Tinker's load reporter for the launcher: told how loading the installed patch went at start. */
public class TinkerListener extends DefaultLoadReporter {

    public TinkerListener(Context context) {
        super(context);
    }
}
