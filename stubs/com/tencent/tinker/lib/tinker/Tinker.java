// Stand-in for the Tinker hot-patch library (an AAR the build can't use): no patch is ever loaded.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {

    private static final Tinker instance = new Tinker();

    public static Tinker with(Context context) {
        return instance;
    }

    /** The result of loading the installed patch; null, as no patch is loaded. */
    public TinkerLoadResult getTinkerLoadResultIfPresent() {
        return null;
    }
}
