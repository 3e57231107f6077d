package com.daldato.launcher2.market;

import android.content.Context;

import com.daldato.launcher2.dxhot.DXHotParser;
import com.daldato.launcher2.dxhot.model.DXHotBaseItem;
import com.daldato.launcher2.util.AppPrefs;

import java.util.ArrayList;

/** The drawer's market entrance: the stored market list, ads included, and its on/off flag. */
public class MarketHelper {

    /** Whether the drawer refreshes its market logo when it opens. Nothing in this version sets it. */
    public static boolean enabled;

    /**
     * The market list as {@link MarketPortStore} last stored it, apps and ads (loadMarketList keeps
     * only the apps); null when none is stored or it does not parse.
     */
    public static ArrayList<DXHotBaseItem> getMarketItems(Context context) {
        String content = AppPrefs.getMarketPortContent(context);
        ArrayList<Object> list = content == null ? null : DXHotParser.parseMixedList(content);
        if (list == null) {
            return null;
        }
        ArrayList<DXHotBaseItem> items = new ArrayList<DXHotBaseItem>();
        for (Object item : list) {
            if (item instanceof DXHotBaseItem) {
                items.add((DXHotBaseItem) item);
            }
        }
        return items;
    }
}
