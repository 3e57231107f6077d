/*
 * A Parcelable list of tabs with a type, id and name. lastUpdate, expireTime, cacheKey and source
 * are static, so every instance shares them, and reading any parcel overwrites them for all
 * instances. The Parcel constructor reads fields in the same order writeToParcel writes them. Tabs
 * travel as a Parcelable array and are rebuilt into an ArrayList of DXHotTab.
 */
package com.daldato.launcher.model.cms3y;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.exported.DXHotTabListCreator;

import com.daldato.launcher2.dxhot.model.DXHotTab;

import java.util.ArrayList;

public class DXHotTabList implements Parcelable {
    public int tabType;

    public long tabId;

    public static long lastUpdate;

    public static long expireTime;

    public static String cacheKey;

    public static String source;

    public String name;

    public ArrayList tabs;

    @Override
    public int describeContents() {
        return 0;
    }

    public DXHotTabList() {
    }

    public DXHotTabList(Parcel source) {
        tabType = source.readInt();
        tabId = source.readLong();

        lastUpdate = source.readLong();
        expireTime = source.readLong();
        cacheKey = source.readString();
        // The class name is needed because the constructor parameter named source hides the static
        // field.
        DXHotTabList.source = source.readString();
        name = source.readString();
        // This class's loader is used to create the tab entries.
        Parcelable[] readTabs = source.readParcelableArray(
                DXHotTabList.class.getClassLoader());
        // A null or empty array leaves tabs null, so an empty list written out comes back as null.
        DXHotTab[] tabs = null;
        if (readTabs != null && readTabs.length > 0) {
            tabs = new DXHotTab[readTabs.length];
            for (int i = 0; i < readTabs.length; i++) {
                tabs[i] = (DXHotTab) readTabs[i];
            }
        }

        if (tabs != null) {
            this.tabs = new ArrayList<DXHotTab>();
            for (DXHotTab tab : tabs) {
                this.tabs.add(tab);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tabType);
        dest.writeLong(tabId);

        dest.writeLong(lastUpdate);
        dest.writeLong(expireTime);
        dest.writeString(cacheKey);
        dest.writeString(source);
        dest.writeString(name);
        DXHotTab[] arr = null;
        if (tabs != null) {
            arr = new DXHotTab[tabs.size()];
            // toArray fills the pre-sized array in list order.
            tabs.toArray(arr);
        }
        // Always written so the reader stays aligned; a null array reads back as null.
        dest.writeParcelableArray(arr, flags);
    }

    public static final Parcelable.Creator CREATOR = new DXHotTabListCreator();
}
