package com.nd.hilauncherdev.tinker;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/** Tinker's patch reporter for the launcher: told how applying a received patch went. */
public class TinkerPatchListener extends DefaultPatchReporter {

    public TinkerPatchListener(Context context) {
        super(context);
    }
}
