/*
 * Image item with a file size and a download URL, parcelled after the inherited fields, plus a
 * JSON parser. fromJson accepts only content types 3 and 4. It returns null for any other type and
 * for any exception while parsing, so callers check for null rather than catch. With withDetails
 * it also reads the download URL, the size, the modification time and the description.
 */
package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class DXHotImage extends DXHotBaseItem {

    public long size;

    public String url;

    public DXHotImage() {

    }

    public DXHotImage(Parcel in) {
        super(in);

        this.size = in.readLong();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        
        dest.writeLong(this.size);
        dest.writeString(this.url);
    }

    public static DXHotImage fromJson(JSONObject jobj, boolean withDetails) {

        DXHotImage result = null;

        try {
            DXHotImage img = new DXHotImage();

            img.id = jobj.getLong("id");
            img.title = jobj.getString("title");
            // The content type comes from the "type" key here, not from "contentType" as in
            // DXHotCategory.
            img.contentType = jobj.getInt("type");

            if (img.contentType == 4 || img.contentType == 3) {

                img.ext = jobj.optString("ext");

                // images is required for accepted types; a missing array throws and the result is
                // null.
                JSONArray iArray = jobj.getJSONArray("images");
                int len = iArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject iJobj = iArray.getJSONObject(i);

                    String resolution = iJobj.getString("resolution");
                    int type = iJobj.getInt("type");

                    if (1 == type && "120*130".equals(resolution)) {
                        img.thumbUrl = iJobj.getString("url");
                    } else if (2 == type && "480*440".equals(resolution)) {
                        img.wideImageUrl = iJobj.getString("url");
                    } else if (withDetails && 4 == type) {
                        img.url = iJobj.getString("url");
                        img.size = iJobj.optLong("size");
                    } else if (1 == type && "72*72".equals(resolution)) {
                        img.iconUrl = iJobj.getString("url");
                    }
                    img.narrowImageUrl = img.wideImageUrl;
                }

                if (withDetails) {
                    // modifiedTime is required in detail mode; without it the whole parse returns
                    // null.
                    img.modifiedTime = jobj.getLong("modifiedTime");
                    // The top-level size is used only when no type-4 image supplied a nonzero
                    // size.
                    if (img.size == 0) {
                        img.size = jobj.optLong("size");
                    }

                    img.description = jobj.optString("description");
                    if (img.description == null) {
                        img.description = "";
                    }
                }

                result = img;
            }
        } catch (Exception e) {

        }

        return result;
    }

    public static final Parcelable.Creator CREATOR = new DXHotImageCreator();
}
