// Stand-in for the Tinker hot-patch library: there is no patch process, so a received patch is not applied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class TinkerInstaller {

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
    }
}
