/*
 * Main-thread dispatcher that maps each message code to one detail-view action. Codes 1, 2, 5 and
 * 8 show a long toast and dismiss the progress dialog, and 5 and 8 also clear the static
 * sInstalling flag. Code 10 chooses between a cached download and an online fetch, and the other
 * codes forward straight to detail-view methods. Codes not listed are ignored.
 */
package com.daldato.launcher2.dxhot.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.ToastUtil;

class DetailHandler extends Handler {

    private final DXHotDetailView detailView;
    DetailHandler(DXHotDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                detailView.refreshCurrentItem();
                break;

            case 1:
                ToastUtil.showToastResource(detailView.getContext().getApplicationContext(),
                        2131427574, Toast.LENGTH_LONG);
                Utils.dismissProgressDialog(detailView.progressDialog);
                break;
            case 2:
                ToastUtil.showToastResource(detailView.getContext().getApplicationContext(), 2131427575,
                        Toast.LENGTH_LONG);
                Utils.dismissProgressDialog(detailView.progressDialog);
                break;

            case 5:
                // Clearing the flag lets deferred code-10 messages go ahead on their next retry.
                DXHotDetailView.sInstalling = false;
                ToastUtil.showToastResource(detailView.getContext().getApplicationContext(),
                        2131427568, Toast.LENGTH_LONG);
                Utils.dismissProgressDialog(detailView.progressDialog);
                break;

            case 6:
                // The position to restore arrives in arg1.
                int position = msg.arg1;
                detailView.restorePosition(position);
                break;

            case 8:
                DXHotDetailView.sInstalling = false;
                ToastUtil.showToastResource(detailView.getContext().getApplicationContext(),
                        2131427569, Toast.LENGTH_LONG);
                Utils.dismissProgressDialog(detailView.progressDialog);
                break;

            case 10:
                DXHotItemHolder h = (DXHotItemHolder) msg.obj;
                // Code 10 expects a DXHotItemHolder in obj. A cached image is handled by
                // downloadImage; otherwise startDownloadIfOnline is used.
                if (detailView.hasCachedImage(h.item)) {
                    if (!DXHotDetailView.sInstalling) {
                        detailView.downloadImage(h);
                    } else {
                        // While sInstalling is set, a copy of the message is re-posted every 2000
                        // ms until the flag clears. A copy is needed because the Looper recycles
                        // the original after handleMessage returns.
                        this.sendMessageDelayed(Message.obtain(msg), 2000);
                    }
                } else {
                    detailView.startDownloadIfOnline(h);
                }
                break;

            case 12:
                detailView.preloadNeighborsAround();
                break;

            case 24:
                // Reuses the h variable declared in case 10, since all cases share one switch
                // scope.
                h = (DXHotItemHolder) msg.obj;
                detailView.updateItemImage(h);
                break;

            case 48:
                detailView.updateActionButton();
                break;

            case 96:
                Bundle bundle = msg.getData();
                // Missing keys give 0 and false, the Bundle defaults.
                int itemPosition = bundle.getInt("position");
                boolean hidePb = bundle.getBoolean("downloading");
                detailView.setItemDownloading(itemPosition, hidePb);
                break;

            case 192:
                detailView.playHintAnimation();
                break;

            case 384:
                detailView.clearItemAnimation();
                break;
        }
    }

}
