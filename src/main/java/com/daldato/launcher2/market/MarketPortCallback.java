/*
 * Handles the loader's answers for the two-step market fetch. Request 10 brings the tab list, and
 * each tab of type "apk" with at least one list id triggers request 20 for that list's materials.
 * The text of request 20 is saved for the store to parse later, and any other request id is
 * ignored.
 */
package com.daldato.launcher2.market;

import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.ContentCallback;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;

class MarketPortCallback implements ContentCallback {

    final MarketPortManager manager;

    MarketPortCallback(MarketPortManager m) {
        manager = m;
    }

    @Override
    public void onContentLoaded(long requestId, String url, Object content, boolean fromCache) {

        String result;
        switch ((int) requestId) {
            case 10:
                DXHotTabList tabList = DXHotParser.parseTabList((String) content);
                if (tabList != null && tabList.tabs != null) {
                    for (int i=0; i<tabList.tabs.size(); i++) {
                        if (((DXHotTab) tabList.tabs.get(i)).typeName.equals("apk")) {
                            DXHotTab tab = (DXHotTab) tabList.tabs.get(i);
                            if (tab.listIds != null && tab.listIds.length > 0) {
                                // Only the first list id of each tab is used, so listIds {7, 9}
                                // builds a URL for category 7.
                                String get_url = MarketPortManager.buildMaterialsUrl(DXHotTabList.id, tab.id, tab.listIds[0]);
                                if (ServerEnvironment.debugEnabled) {
                                    Log.i("Launcher.DXMarketPortManager.XXL", "MarketPortManager get list data url = " + get_url);
                                }//end if
                                // The manager's callback is an instance of this class, so the
                                // answer comes back here under case 20.
                                manager.loader.getContentWithFallback(20L, get_url, manager.callback);
                            }//end if
                        }//end if
                    }//end for
                }//end if
                break;
            case 20:
                result = (String) content;
                // The text is stored unparsed; the store parses it only when the list is loaded.
                MarketPortStore.saveMarketList(manager.mContext, result);
                if (ServerEnvironment.debugEnabled) {
                    Log.i("XXL", "MarketPortManager GET_LIST_CONTENT  result = " + result);
                }//end if
                break;
            default:
                break;
        }//end switch
    }//end onContentLoaded

}
