/*
 * Shows a short toast about a network problem after a failed hotword load; the error and grid
 * views keep their current visibility.
 */
package com.baidu.dx.personalize.search.activity;

import android.widget.Toast;

import com.baidu.dx.personalize.R;

/**
 * 网络错误
 */
class NetworkErrorRunnable implements Runnable {
    final HotwordLoader loader;

    NetworkErrorRunnable(HotwordLoader loader) {
        this.loader = loader;
    }

    public void run() {
        Toast.makeText(
                this.loader.activity.getBaseContext(),
                this.loader.activity.getBaseContext().getString(R.string.txt_network_problem),
                Toast.LENGTH_SHORT).show();
    }
}
