/*
 * ContentCallback that routes a downloaded response, by its request id, to the matching parser and
 * then to a cache method on the owning DXHotManager. Ids 100, 101 and 103 also mark loading
 * finished in AppPrefs and resume the manager's observers when the download succeeded. Id 105 only
 * caches. A null content, or an id outside these four, does nothing.
 */
package com.daldato.launcher2.dxhot;

import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.dxhot.model.DXHotAds;
import com.daldato.launcher2.dxhot.model.DXHotTabList;

import java.util.ArrayList;

// handle the response
class HotResponseHandler implements ContentCallback {
    final DXHotManager owner;

    HotResponseHandler(DXHotManager ower) {
        this.owner = ower;
    }

    @Override
    public void onContentLoaded(long requestId, String url, Object content,
            boolean isSuccess) {
        if (content != null) {
            switch ((int) requestId) {
                case 100:
                    // The content is cast to the response text. parseTabList returns null unless
                    // the status is 200, so only a good tab list requests its materials and
                    // updates the last cache time.
                    DXHotTabList tabList = DXHotParser.parseTabList((String) content);
                    if (tabList != null) {
                        owner.requestTabMaterials(tabList);
                        AppPrefs.setLastCacheTime(owner.mContext, System.currentTimeMillis());
                    }
                    // isSuccess is tested apart from the parse result. A successful download whose
                    // body fails to parse still marks loading finished and resumes the observers.
                    if (isSuccess) {
                        AppPrefs.setLoadFinished(owner.mContext, true);
                        owner.resumeObservers();
                    }
                    break;

                case 101:
                    ArrayList<Object> items = DXHotParser.parseMixedListNoCache((String) content);
                    if (items != null) {
                        // The false here versus the true under id 105 is the only difference
                        // between how the two ids cache their items.
                        owner.cacheHotBin(items, false);
                    }
                    if (isSuccess) {
                        AppPrefs.setLoadFinished(owner.mContext, true);
                        owner.resumeObservers();
                    }
                    break;

                case 105:
                    items = DXHotParser.parseMixedListNoCache((String) content);
                    if (items != null) {
                        owner.cacheHotBin(items, true);
                    }
                    break;
                case 103:
                    ArrayList<DXHotAds> dxdatas = DXHotParser.parseAds((String) content);
                    if (dxdatas!=null) {
                        // parseAds can return null or an empty list. Only a null result skips the
                        // caching.
                        owner.cacheShelfAds(dxdatas);
                    }
                    if (isSuccess) {
                        AppPrefs.setLoadFinished(owner.mContext, true);
                        owner.resumeObservers();
                    }
                    break;
            }
        }
    }
}
