package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** An application (or theme) package offered in the hot list. */
public class DXHotAPK extends DXHotBaseItem {

    public String pkg;
    public int versionCode;
    public String downloadUrl;
    public long size;
    /** "theme" for a launcher theme package. */
    public String categories;
    public String typeName;
    /**
     * An app store of the market list: the drawer's market button offers the first one for
     * download when no market app is installed. No parser of this version fills it.
     */
    public boolean isMarket;

    public DXHotAPK() {

    }

    public DXHotAPK(Parcel in) {
        super(in);

        this.pkg = in.readString();
        this.versionCode = in.readInt();
        this.downloadUrl = in.readString();
        this.size = in.readLong();
        this.categories = in.readString();
        this.typeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.pkg);
        dest.writeInt(this.versionCode);
        dest.writeString(this.downloadUrl);
        dest.writeLong(this.size);
        dest.writeString(this.categories);
        dest.writeString(this.typeName);
    }

    /**
     * id, title and pkg are required. With details the download URL, size, modified time and
     * description are read too.
     */
    public static DXHotAPK fromJson(JSONObject jobj, boolean withDetails) throws JSONException {
        DXHotAPK apk = new DXHotAPK();

        apk.id = jobj.getLong("id");
        apk.title = jobj.getString("title");
        apk.contentType = jobj.optInt("type", 1);
        apk.ext = jobj.optString("ext");
        apk.pkg = jobj.getString("pkg");
        apk.versionCode = jobj.optInt("versionCode");
        apk.categories = jobj.optString("categories");
        apk.typeName = jobj.optString("typeName");

        JSONArray iArray = jobj.optJSONArray("images");
        if (iArray != null) {
            for (int i = 0; i < iArray.length(); i++) {
                JSONObject iJobj = iArray.getJSONObject(i);
                String resolution = iJobj.getString("resolution");
                int type = iJobj.getInt("type");
                if (1 == type && "120*130".equals(resolution)) {
                    apk.thumbUrl = iJobj.getString("url");
                } else if (2 == type && "480*440".equals(resolution)) {
                    apk.wideImageUrl = iJobj.getString("url");
                } else if (1 == type && "72*72".equals(resolution)) {
                    apk.iconUrl = iJobj.getString("url");
                }
            }
        }
        apk.narrowImageUrl = apk.wideImageUrl;

        if (withDetails) {
            apk.downloadUrl = jobj.optString("downloadUrl", null);
            apk.size = jobj.optLong("size");
            apk.modifiedTime = jobj.optLong("modifiedTime");
            apk.description = jobj.optString("description");
        }
        return apk;
    }

    public static final Parcelable.Creator CREATOR = new DXHotAPKCreator();
}
