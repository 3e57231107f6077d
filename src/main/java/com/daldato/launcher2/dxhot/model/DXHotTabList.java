/*
 * Parcelable list of tabs with header texts and timing values. Several fields are static, so
 * building one from a parcel overwrites the class-wide id, lastUpdate, expireTime, title and
 * subtitle for every instance. The parcel order is type, id, lastUpdate, expireTime, title,
 * subtitle, footer, then the tab array. status and lastModified are not written.
 */
package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DXHotTabList implements Parcelable {
	public int type;
	/** Static: the URLs of DXHotUrls read the project id of the latest parse through the class. */
	public static long id;
	public int status;
	public long lastModified;
	public static long lastUpdate;
	public static long expireTime;
	public static String tabsTitle;
	public static String tabsSubtitle;
	public String tabsFooter;
	/**
	 * Holds DXHotTab elements; writeToParcel copies them into a DXHotTab array, so any other
	 * element type fails there.
	 */
	public java.util.ArrayList tabs;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeLong(id);
		dest.writeLong(lastUpdate);
		dest.writeLong(expireTime);
		dest.writeString(tabsTitle);
		dest.writeString(tabsSubtitle);
		dest.writeString(tabsFooter);
		if (tabs != null) {
			DXHotTab[] tabsArray = new DXHotTab[tabs.size()];
			tabs.toArray(tabsArray);
			dest.writeParcelableArray(tabsArray, flags);
		} else {
			dest.writeParcelableArray(null, flags);
		}
	}

	public DXHotTabList() {

	}

	public DXHotTabList(Parcel in) {
		this.type = in.readInt();
		this.id = in.readLong();
		this.lastUpdate = in.readLong();
		this.expireTime = in.readLong();
		this.tabsTitle = in.readString();
		this.tabsSubtitle = in.readString();
		this.tabsFooter = in.readString();
		Parcelable[] parcelArray = in
				.readParcelableArray(DXHotTabList.class.getClassLoader());
		DXHotTab[] tabArray = null;
		// A null or empty array leaves tabs null rather than an empty list.
		if (parcelArray != null && parcelArray.length > 0) {
			tabArray = new DXHotTab[parcelArray.length];
			for (int i = 0; i < parcelArray.length; i++) {
				tabArray[i] = (DXHotTab) parcelArray[i];
			}
		}
		if (tabArray != null) {
			this.tabs = new ArrayList();
			for (DXHotTab obj : tabArray) {

				this.tabs.add(obj);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator CREATOR = new DXHotTabListCreator();
}
