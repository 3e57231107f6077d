// Stand-in for the Sohu plug-in framework's cellular download prompt (closed SDK): no prompt can wait here, so the answer is no.
package com.sohu.android.plugin.utils;

import android.content.Context;

import com.sohu.android.plugin.widget.DialogFactory;

public class DownloadDialogUtils {
    public static boolean showDialogAlert(Context context, long bytes, DialogFactory factory) {
        return false;
    }
}
