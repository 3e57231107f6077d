/*
 * Receives the swap engine's results for SwapWallpaperManager and writes back into its shared
 * fields currentWallpaperPath and downloadStartTime. Message 0 carries an online result and
 * message 1 a result with a prompt id in arg1. Message 2 is the delayed timeout check that
 * changeWallpaper posts when a download starts. The swap-done broadcast tells listeners a swap
 * attempt has ended.
 */
package com.nd.hilauncherdev.wallpaper;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

class SwapWallpaperHandler extends Handler {
    final SwapWallpaperManager manager;
    SwapWallpaperHandler(SwapWallpaperManager manager) {
        this.manager = manager;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Clearing downloadStartTime disarms the pending timeout message, because case 2
                // acts only while the field is non-zero.
                manager.downloadStartTime = 0;
                String path = (String) msg.obj;
                // A null path changes nothing and sends no broadcast.
                if (path != null) {
                    manager.currentWallpaperPath = path;
                    ThemeDataManager
                            .getContext()
                            .sendBroadcast(new Intent(
                                    HiBroadcastReceiver.ACTION_SWAP_WALLPAPER_DONE));
                    Intent intent = new Intent(
                            ThemeDataManager.getContext(),
                            ShowWallpaperChangeEffectActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ThemeDataManager.getContext()
                            .startActivity(intent);
                }
                break;
            case 1:
                String wallpaperPath = (String) msg.obj;
                boolean isValidPath = false;
                // A path equal to the current one is not shown again.
                if (wallpaperPath != null
                        && !wallpaperPath
                        .equals(manager.currentWallpaperPath)) {
                    isValidPath = true;
                    manager.currentWallpaperPath = wallpaperPath;
                    Intent intent = new Intent(
                            ThemeDataManager.getContext(),
                            ShowWallpaperChangeEffectActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ThemeDataManager.getContext()
                            .startActivity(intent);
                }
                // The prompt in arg1 is shown for a new path or for a null path, but not when the
                // path repeats.
                if (isValidPath || wallpaperPath == null) {
                    manager.showMessageOnce(ThemeDataManager.getContext(),
                            msg.arg1,
                            System.currentTimeMillis());
                }
                // Unlike case 0, the done broadcast is sent for every message 1.
                ThemeDataManager
                        .getContext()
                        .sendBroadcast(new Intent(
                                HiBroadcastReceiver.ACTION_SWAP_WALLPAPER_DONE));
                break;
            case 2:
                // 8700 ms is just under the 9000 ms delay this message is posted with. A download
                // started at 0 is still running when the message fires at 9000, so it counts as
                // timed out. If a newer download started at 3000, the first message sees only 6000
                // ms and is ignored, and the second message checks at 12000.
                if (manager.downloadStartTime != 0
                        && System.currentTimeMillis()
                        - manager.downloadStartTime > 8700) {
                    manager.showMessageOnce(
                            ThemeDataManager.getContext(),
                            R.string.swap_wallpaper_msg5,
                            System.currentTimeMillis());
                    manager.downloadStartTime = 0;
                    ThemeDataManager
                            .getContext()
                            .sendBroadcast(new Intent(
                                    HiBroadcastReceiver.ACTION_SWAP_WALLPAPER_DONE));
                }
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
