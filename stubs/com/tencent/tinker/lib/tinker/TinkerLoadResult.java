// Stand-in for the Tinker hot-patch library: the result of a patch load, with the patch's config.
package com.tencent.tinker.lib.tinker;

import java.util.HashMap;

public class TinkerLoadResult {

    public final HashMap<String, String> packageConfig = new HashMap<String, String>();

    public String getPackageConfigByName(String name) {
        return packageConfig.get(name);
    }
}
