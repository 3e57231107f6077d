package com.daldato.downloadmgr.provider;

import android.net.Uri;

/** The downloads table as a content uri (DownloadProvider under the program's download authority). */
public class DownloadContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.daldato.dxhome.downloads/downloads");
}
