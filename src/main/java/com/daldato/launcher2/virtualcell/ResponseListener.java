/*
 * Receives downloader results for the manager and dispatches on the request id. Id 10 carries the
 * list JSON, which is parsed into the manager's pending items, and id 20 carries one image, which
 * is forwarded together with its URL.
 */
package com.daldato.launcher2.virtualcell;

import com.daldato.launcher2.dxhot.ContentCallback;

@SuppressWarnings("unchecked")
class ResponseListener implements ContentCallback {
    final VirtualCellManager owner;
    ResponseListener(VirtualCellManager self) {
        owner = self;
    }
    @Override
    public void onContentLoaded(long downloadId, String url, Object result, boolean isBitmap) {
        switch ((int)downloadId) {
        case 10:
            String json = (String) result;
            owner.pendingItems = VirtualCellParser.parseItems(json);

            // The list may be null
            if (owner.pendingItems != null && owner.pendingItems.size() > 0) {
                // Image requests start only after a non-empty list has been stored, because
                // loadImages walks that list.
                owner.loadImages();
            }
            break;
        case 20:
            owner.onImageReceived(url, result);
            break;
        default:
            break;
        }
    }
}
