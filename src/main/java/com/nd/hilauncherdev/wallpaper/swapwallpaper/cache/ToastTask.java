/*
 * Shows the stored message as a short Toast when run; being a Runnable, it can be posted to a
 * Handler so the toast is raised from the main thread.
 */
package com.nd.hilauncherdev.wallpaper.swapwallpaper.cache;

import android.content.Context;
import android.widget.Toast;

class ToastTask implements Runnable {

    final VideoPlaybackListener owner;
    final Context context;
    final String message;

    ToastTask(
            VideoPlaybackListener owner,
            Context context,
            String message) {

        this.owner = owner;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
