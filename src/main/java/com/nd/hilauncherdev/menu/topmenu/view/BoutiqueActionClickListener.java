/*
 * Handles a click on the boutique resource's action button. A resource of type 0 opens the theme
 * shop. Any other type acts on the app package in resource.identifier: it launches the app when
 * installed, and otherwise downloads it, either at once or after a confirm dialog whose buttons
 * are DownloadConfirmListener and DialogDismissListener. Each path that acts also submits a
 * statistics label.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.dx.notify.R;
import com.nd.android.pandahome2.manage.shop.ThemeShopMainActivity;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

class BoutiqueActionClickListener implements View.OnClickListener {

    final TopMenuBoutiqueResLayout layout;

    BoutiqueActionClickListener(final TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final View v) {
        // Type 0 ends with the return below, so the identifier checks further down never run for
        // it.
        if (layout.resource.type == 0) {
            Intent i = new Intent();
            i.setClass(layout.context.getApplicationContext(), ThemeShopMainActivity.class);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityHelper.startActivitySafely(layout.context.getApplicationContext(), i);
            layout.mainLayout.animateOut(false);
            // 统计
            StatisticsReporter.submitEventLabel(layout.getContext(), 59071219, "gx");
            return;
        }
        // An empty identifier makes the click do nothing, and no statistics are sent.
        if (!TextUtils.isEmpty(layout.resource.identifier)) {
            if (IntentUtils.isAppInstalled(layout.getContext(), layout.resource.identifier)) {
                // 打开已安装应用
                Intent intent = IntentUtils.getLaunchIntent(layout.getContext(), layout.resource.identifier);
                ActivityHelper.startActivitySafely(layout.getContext(), intent);
                layout.mainLayout.dismiss();
            } else {
                // 开始下载应用
                StringBuffer titleBuf = new StringBuffer(layout.getContext()
                        .getString(R.string.common_button_download));
                titleBuf.append(layout.resource.title);
                // The dialog is built on every download path but is shown only when the check
                // below decides against downloading at once. Its title is the download label
                // followed by the resource title.
                final CustomDialog dialog = DialogHelper.createConfirmDialog(
                        LauncherState.getLauncher(), titleBuf.toString(),
                        layout.getContext()
                                .getString(com.daldato.dxhome.R.string.recommend_notification_dialog_content),
                        new DownloadConfirmListener(this), new DialogDismissListener(this)
                );
                // Downloads start without asking on Wi-Fi, or off Wi-Fi when the package is
                // already queued. For example, mobile data with the package not queued gives
                // false, so the dialog asks first.
                boolean canDownloadFlag = true;
                if (!BuildUtils.isWifiConnected(layout.getContext())) {
                    if (!layout.isInDownloadQueue(layout.resource.identifier)) {
                        canDownloadFlag = false;
                    }
                }
                if (!canDownloadFlag) {
                    // 弹出下载提示
                    dialog.show();
                } else {
                    layout.downloadApp();
                }
                // 统计
                StatisticsReporter.submitEventLabel(layout.getContext(), 59071219, "jp");
            }
        }
    }
}
