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

    public DXHotTab() {

    }

    public DXHotTab(Parcel in) {
        super(in);

        this.type = in.readInt();
        this.typeName = in.readString();
        this.topIds = in.createLongArray();
        this.listIds = in.createLongArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeLongArray(this.topIds);
        dest.writeLongArray(this.listIds);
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
        return tab;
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
