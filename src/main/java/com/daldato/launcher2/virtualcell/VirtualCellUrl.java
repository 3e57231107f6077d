/*
 * Builds the list request URL by appending the fixed child parameter and the current network type
 * from BuildUtils to ServerEnvironment.recommendUrl.
 */
package com.daldato.launcher2.virtualcell;

import android.content.Context;

import com.daldato.launcher2.config.ServerEnvironment;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

public class VirtualCellUrl {
    public static String buildListUrl(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(ServerEnvironment.recommendUrl);

        sb.append("?child=xukuang");
        sb.append("&net=" + BuildUtils.getNetworkType(context));
        return sb.toString();
    }
}
