/*
 * Works out the label for the layout's app button from the download model's record for
 * resource.identifier. It then posts a DownloadStatusUpdateTask through layout.handler to set that
 * label, and the update task can still replace it with the open label for an installed app.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.drawer.data.DrawerDataManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

class DownloadStatusTask implements Runnable {

    final TopMenuBoutiqueResLayout layout;

    DownloadStatusTask(final TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // The lookup key is the package identifier, the same value the update task checks for
        // installation.
        BaseDownloadInfo info = DrawerDataManager.getInstance().
                getDownloadModel().getDownloadInfo(layout.resource.identifier);
        String status;
        // No download record means the app is shown with the recommendation label.
        if (info == null) {
            status = layout.context.getString(R.string.
                    top_menu_boutique_resource_recommend_app);
        } else {
            // Paused and failed downloads show a percentage, so progress 45 gives "45%". At
            // progress 100 they show the open label instead.
            switch (info.getState()) {
                case BaseDownloadInfo.STATE_PAUSE:
                case BaseDownloadInfo.STATE_FAILED:
                    int progress = info.progress;
                    status = progress == 100 ? layout.context.
                                getString(R.string.inapp_video_open_app) : progress + "%";
                    break;
                case BaseDownloadInfo.STATE_FINISHED:
                    status = layout.context.getString(R.string.inapp_video_open_app);
                    break;
                // The downloading state and state 8 share one label.
                case BaseDownloadInfo.STATE_DOWNLOADING:
                case 8:
                    status = layout.context.getString(com.baidu.dx.notify.R.string.myphone_download_parse);
                    break;

                // Any other state keeps whatever text the button shows now; it is read here,
                // before the update is posted.
                default:
                    status = layout.newsAppButtonText.getText().toString();
                    break;
            }
        }
        // 更新UI
        layout.handler.post(new DownloadStatusUpdateTask(this, status));
    }
}
