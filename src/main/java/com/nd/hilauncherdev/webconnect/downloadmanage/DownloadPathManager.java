package com.nd.hilauncherdev.webconnect.downloadmanage;

import android.content.Context;
import android.net.Uri;

/**
 * The server addresses of downloads, by download source.
 */
public class DownloadPathManager {

    /** The server address of the file name from the given source: url when one is given. */
    public static String getFilePath(Context context, String name, String url, int sourceType) {
        return url != null ? url : getDownloadUrl(context, name, null, sourceType);
    }

    /** The server address that downloads the app packageName (version, if given) for the given source. */
    public static String getDownloadUrl(Context context, String packageName, String version, int sourceType) {
        StringBuilder url = new StringBuilder("http://service.example/soft/download.aspx?sp=")
                .append(sourceType).append("&Identifier=").append(Uri.encode(packageName));
        if (version != null && version.length() > 0) {
            url.append("&version=").append(Uri.encode(version));
        }
        return url.toString();
    }
}
