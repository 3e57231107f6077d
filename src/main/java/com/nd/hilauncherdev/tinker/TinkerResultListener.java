package com.nd.hilauncherdev.tinker;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/** Tinker's patch listener for the launcher: checks a received patch before it is applied. */
public class TinkerResultListener extends DefaultPatchListener {

    public TinkerResultListener(Context context) {
        super(context);
    }
}
