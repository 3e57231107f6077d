/*
 * Opens IconStyleSelectActivity for a result with request code 10000 unless the launcher is
 * destroyed; the result comes back through the launcher's onActivityResult with that code.
 */
package com.daldato.launcher2;

import android.content.Intent;

import com.daldato.launcher2.theme.IconStyleSelectActivity;

class StartIconStyleTask implements Runnable {
    StartIconStyleTask(Launcher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.destroyed) {
            Intent intent = new Intent(owner, IconStyleSelectActivity.class);
            owner.startActivityForResult(intent, 10000);
        }
    }

    final Launcher owner;
}
