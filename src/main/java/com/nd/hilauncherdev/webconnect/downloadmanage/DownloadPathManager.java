package com.nd.hilauncherdev.webconnect.downloadmanage;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Where downloads are saved: one folder per download source.
 */
public class DownloadPathManager {

    /** The file that a download of name from the given source is saved to. */
    public static String getFilePath(Context context, String name, String url, int sourceType) {
        File dir = new File(context.getFilesDir(), "download" + File.separator + sourceType);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getAbsolutePath();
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
