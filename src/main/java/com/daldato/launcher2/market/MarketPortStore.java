/*
 * Persists the market listing as raw response text in app preferences. On load it parses the text
 * back and keeps only the entries that are APK items, dropping any other kinds the mixed list
 * contains.
 */
package com.daldato.launcher2.market;

import android.content.Context;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;
import com.daldato.launcher2.util.AppPrefs;

import java.util.ArrayList;

public class MarketPortStore {

    public static void saveMarketList(Context context, String content) {
        AppPrefs.saveMarketPortContent(context, content);
    }//end saveMarketList

    public static ArrayList loadMarketList(Context context) {
        ArrayList<DXHotAPK> marketList = null;
        String result = AppPrefs.getMarketPortContent(context);
        // Returns null when nothing has been stored. It returns an empty list when stored text
        // exists but parses to null or holds no APK items, so callers must handle both cases.
        if (result != null) {
            ArrayList<Object> list = DXHotParser.parseMixedList(result);
            marketList = new ArrayList<DXHotAPK>();
            if (list != null) {
                int len = list.size();
                for (int i = 0; i < len; ++i) {
                    Object item = list.get(i);
                    if (item instanceof DXHotAPK) {
                        marketList.add((DXHotAPK) item);
                    }//end if
                }//end for
                if (ServerEnvironment.debugEnabled) {
                    Log.i("Launcher.MarketPort", "marketList size = " + marketList.size());
                }//end if
            }//end if
        }//end if
        return marketList;
    }//end loadMarketList

}
