/*
 * Worker thread that shares a saved screenshot. When storage is writable and a URI was given, it
 * opens a chooser for an ACTION_SEND intent carrying the JPEG and a share text. Otherwise it posts
 * ShareFailureToast to the UI thread.
 */
package com.daldato.launcher2.screenshot;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;

final class ShareThread extends Thread {
    final Uri shareUri;
    final Launcher launcher;

    ShareThread(Uri picUri, Launcher launcher) {
        this.shareUri = picUri;
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (ScreenShotHelper.isExternalStorageWritable() && shareUri != null) {
            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            sendIntent.putExtra(Intent.EXTRA_TEXT, launcher.getString(R.string.share_dx_theme));
            // The same text also goes under sms_body, the extra that messaging apps read for the
            // message body.
            sendIntent.putExtra("sms_body", launcher.getString(R.string.share_dx_theme));
            try {
                sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            } catch (Exception e) {
                Log.w("ScreenShot", e);
            }
            // The chooser is started from the launcher activity with an empty title.
            launcher.startActivity(Intent.createChooser(sendIntent, ""));
        } else {
            launcher.runOnUiThread(new ShareFailureToast(this));
        }
    }
}
