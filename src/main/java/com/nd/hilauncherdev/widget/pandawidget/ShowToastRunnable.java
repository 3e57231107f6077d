/*
 * Runnable that formats a string resource with the app name in both placeholder positions and
 * shows the result as a toast using the owner view's context.
 */
package com.nd.hilauncherdev.widget.pandawidget;

import android.content.Context;
import com.nd.hilauncherdev.kitset.util.ToastUtil;


class ShowToastRunnable implements Runnable {
    final PandaWidgetPreviewImageView owner;
    private final String appName;

    ShowToastRunnable(PandaWidgetPreviewImageView owner, String appName) {
        this.owner = owner;
        this.appName = appName;
    }

    public void run() {
        Context context = this.owner.getContext();
        String msg = context
                .getString(2131363530,
                        new Object[]{appName, appName});
        ToastUtil.show(context, (CharSequence) msg);
    }
}
