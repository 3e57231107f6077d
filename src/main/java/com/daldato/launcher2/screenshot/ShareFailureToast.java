/*
 * Runnable that ShareThread posts to the UI thread when sharing cannot proceed. It shows the
 * screen-shot-failed toast using the launcher's application context.
 */
package com.daldato.launcher2.screenshot;

import android.widget.Toast;

import com.daldato.launcher2.R;
import com.daldato.launcher2.util.ToastUtil;

class ShareFailureToast implements Runnable {
    final ShareThread shareThread;

    ShareFailureToast(ShareThread shareThread) {
        this.shareThread = shareThread;
    }

    @Override
    public void run() {
        ToastUtil.showToastResource(shareThread.launcher.getApplicationContext(),
                R.string.screen_shot_failed, Toast.LENGTH_SHORT);
    }
}
