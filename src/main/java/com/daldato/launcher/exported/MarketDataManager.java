package com.daldato.launcher.exported;

import java.util.ArrayList;

/** The market's recommended entries, and whether the market list is shown. */
public class MarketDataManager {
    private static MarketDataManager instance;

    private final ArrayList items = new ArrayList();
    private boolean showing;

    public static synchronized MarketDataManager getInstance() {
        if (instance == null) {
            instance = new MarketDataManager();
        }
        return instance;
    }

    /** The entries (ItemInfo), the list itself. */
    public synchronized ArrayList getItems() {
        return items;
    }

    /** The market list goes away. */
    public void dismiss() {
        showing = false;
    }

    /** The entry whose package is the given one, else null. */
    public synchronized ItemInfo findByPackage(String packageName) {
        for (Object o : items) {
            ItemInfo item = (ItemInfo) o;
            if (item.model != null && item.model.component != null
                    && item.model.component.getPackageName().equals(packageName)) {
                return item;
            }
        }
        return null;
    }

    /** The entry downloaded from the URL, else null. */
    public synchronized ItemInfo findByUrl(String url) {
        String key = UrlUtils.normalize(url);
        for (Object o : items) {
            ItemInfo item = (ItemInfo) o;
            if (item.model != null && key != null && key.equals(UrlUtils.normalize(item.model.downloadUrl))) {
                return item;
            }
        }
        return null;
    }
}
