/*
 * Installs a theme from the path held in the view's tag when that path ends with apt. It then
 * broadcasts that a theme was installed, so listeners can refresh. A failed install posts
 * InstallFailRunnable instead of the broadcast.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;

class ThemeDownloadClickListener2 implements View.OnClickListener {

    final Object tag;
    final ThemeShopV2MainActivity activity;

    ThemeDownloadClickListener2(ThemeShopV2MainActivity activity, Object tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(View view) {
    	// The delayed code 1 message is queued before the install, so it is sent 30 seconds later
    	// whether or not the install succeeds.
    	this.activity.handler.sendEmptyMessageDelayed(
                1, 30000L);
        String installPath = tag.toString();
        boolean installSucc = false;
        // Paths not ending in apt skip installation and go straight to the broadcast.
        if (tag.toString().endsWith("apt")) { // 从apt安装主题
            // 判断是否安装成功
            if (ThemeManager.getInstance()
                    .installTheme(installPath) != null) {
                installSucc = true;
            }
            // A null result from installTheme counts as failure. The method returns before the
            // broadcast.
            if (!installSucc) { // 安装没有成功
                this.activity.handler.post(new InstallFailRunnable(this));
                return;
            }
        }
        // 通知刷新界面
        this.activity.sendBroadcast(new Intent(
                ThemeBroadcasts.THEME_INSTALL_ACTION));
    }
}
