// Stand-in for Tencent Tinker's (an Android aar this jar build can't use) load reporter: told how a patch load went; no patch is loaded here.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultLoadReporter {
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }
}
