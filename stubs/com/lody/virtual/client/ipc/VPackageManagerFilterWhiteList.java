// Stand-in for the VirtualApp host's package-manager filter list (host program, no registry serves it): keeps each app's list.
package com.lody.virtual.client.ipc;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VPackageManagerFilterWhiteList {
    private static VPackageManagerFilterWhiteList instance;

    private final Map<String, String> filters = new HashMap<String, String>();

    public static synchronized VPackageManagerFilterWhiteList getInstance(Context context) {
        if (instance == null) {
            instance = new VPackageManagerFilterWhiteList();
        }
        return instance;
    }

    public synchronized void setPackageManagerFilter(String packageName, String filterListJson) {
        filters.put(packageName, filterListJson);
    }

}
