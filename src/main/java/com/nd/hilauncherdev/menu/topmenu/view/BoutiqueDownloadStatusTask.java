/*
 * Works out the label for the featured resource's download button from the drawer download model,
 * then posts it to the layout's handler, where BoutiqueDownloadStatusUpdater applies it.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import com.nd.hilauncherdev.drawer.data.DrawerDataManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

/**
 * 下载项更新任务
 *
 */
class BoutiqueDownloadStatusTask implements Runnable {

    final TopMenuBoutiqueResLayout layout;
    
    BoutiqueDownloadStatusTask(TopMenuBoutiqueResLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        String text = null;
        // Downloads are looked up by the resource identifier, so it doubles as the download key.
        BaseDownloadInfo info = DrawerDataManager.getInstance().getDownloadModel().getDownloadInfo(layout.resource.identifier);

        // With no download record, the button gets its own string resource, separate from every
        // status case below.
        if (info == null) {
            text = layout.context.getString(2131363427);
        } else {
            int status = info.getStatus();

            // Statuses 0 and 8 share one string; 1 and 2 show progress as a percentage, e.g.
            // progress 42 shows 42%, but at 100 use the status 3 string; any other status keeps
            // the button's current text.
            switch (status) {
            case 0:
            case 8:
                text = layout.context.getString(2131362058);
                break;
            case 1:
            case 2:
                int process = info.progress;

                if (process == 100) {
                    text = layout.context.getString(2131363414);
                } else {
                    text = String.valueOf(process) + "%";
                }
                break;
            case 3:
                text = layout.context.getString(2131363414);
                break;
            default:
                text = layout.newsAppButtonText.getText().toString();
            }
        }

        // Only the text is computed here; the view changes in the posted updater, which can still
        // replace this text.
        layout.handler.post(new BoutiqueDownloadStatusUpdater(this, text));
    }
}
