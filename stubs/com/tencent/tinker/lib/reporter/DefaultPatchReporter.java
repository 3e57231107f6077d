// Stand-in for Tencent Tinker's (an Android aar this jar build can't use) patch reporter: told how applying a patch went; no patch is applied here.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultPatchReporter {
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }
}
