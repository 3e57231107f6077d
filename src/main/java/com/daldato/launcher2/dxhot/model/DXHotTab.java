package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One tab of the hot list: its shelves (topIds) and lists (listIds) of material groups. */
public class DXHotTab extends DXHotBase {

    public int type;
    public String typeName;
    public long[] topIds;
    public long[] listIds;
    /** A shelf shown before the tab's own shelves, or null. */
    public Long specialShelfId;
    /** Where the tab was opened from, passed on to the server; may be null. */
    public String referer;

    public DXHotTab() {

    }

    public DXHotTab(Parcel in) {
        super(in);

        this.type = in.readInt();
        this.typeName = in.readString();
        this.topIds = in.createLongArray();
        this.listIds = in.createLongArray();
        this.specialShelfId = (Long) in.readValue(Long.class.getClassLoader());
        this.referer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeLongArray(this.topIds);
        dest.writeLongArray(this.listIds);
        dest.writeValue(this.specialShelfId);
        dest.writeString(this.referer);
    }

    /** id and title are required; absent id lists stay null. */
    public static DXHotTab fromJson(JSONObject jobj) throws JSONException {
        DXHotTab tab = new DXHotTab();

        tab.id = jobj.getLong("id");
        tab.title = jobj.getString("title");
        tab.description = jobj.optString("description");
        tab.ext = jobj.optString("ext");
        tab.type = jobj.optInt("type");
        tab.typeName = jobj.optString("typeName");
        tab.topIds = toLongs(jobj.optJSONArray("topIds"));
        tab.listIds = toLongs(jobj.optJSONArray("listIds"));
        if (jobj.has("specialShelfId")) {
            tab.specialShelfId = jobj.getLong("specialShelfId");
        }
        return tab;
    }

    /** A tab can be shown on its own when it has lists (categories). */
    public boolean isValid() {
        return listIds != null && listIds.length > 0;
    }

    /** The tab's first list as a category, or null when the tab has no list. */
    public DXHotCategory getDefaultCategory() {
        if (listIds == null || listIds.length == 0) {
            return null;
        }
        DXHotCategory category = new DXHotCategory();
        category.id = listIds[0];
        category.title = title;
        category.contentType = type;
        return category;
    }

    private static long[] toLongs(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        long[] ids = new long[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getLong(i);
        }
        return ids;
    }

    public static final Parcelable.Creator CREATOR = new DXHotTabCreator();
}
