// Stand-in for Tencent Tinker's (an Android aar this jar build can't use) patch listener: checks a received patch before the patch process; there is none here.
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener {
    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }
}
