/*
 * An image record with a file size and download URL, plus a parse method that builds one from
 * JSON. parse never throws: any exception, including a missing required key, yields null, and so
 * does a type other than 3 or 4. The wallpaper-detail flag adds the file URL, size, modified time
 * and description.
 */
package com.daldato.launcher.model.cms3y;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.exported.DXHotImageCreator;

import org.json.JSONArray;
import org.json.JSONObject;

public class DXHotImage extends DXHotBaseItem {
    public long size;

    public String fileUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    public DXHotImage() {
        super();
    }

    public DXHotImage(Parcel source) {
        super(source);
        size = source.readLong();
        fileUrl = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(size);
        dest.writeString(fileUrl);
    }

    public static final Parcelable.Creator CREATOR = new DXHotImageCreator();

    public static DXHotImage parse(JSONObject jObj,
            boolean isForWallpaperDetail) {
        DXHotImage item = null;
        try {
            item = new DXHotImage();
            item.itemId = jObj.getLong("id");
            item.title = jObj.getString("title");

            // The content type comes from the "type" key here, not "contentType" as in categories.
            item.contentType = jObj.getInt("type");
            // Only content types 4 and 3 are parsed.
            if (item.contentType != 4
                    && item.contentType != 3) {
                return null;
            }

            item.extra = jObj.optString("ext");

            // The images key is required; without it the whole item becomes null.
            JSONArray images = jObj.getJSONArray("images");
            int imageSize = images.length();
            for (int j = 0; j < imageSize; j++) {
                JSONObject image = images.getJSONObject(j);
                String resolution = image.getString("resolution");
                int type = image.getInt("type");
                // type 1 at 120*130 gives coverUrl, type 2 at 480*440 gives wideImageUrl, and type
                // 1 at 72*72 gives thumbnailUrl. In detail mode, any type 4 entry gives fileUrl
                // and size whatever its resolution.
                if (1 == type && "120*130".equals(resolution)) {
                    item.coverUrl = image.getString("url");
                } else if (2 == type && "480*440".equals(resolution)) {
                    item.wideImageUrl = image.getString("url");
                } else if (isForWallpaperDetail && 4 == type) {
                    item.fileUrl = image.getString("url");
                    // optLong returns 0 when the entry has no size.
                    item.size = image.optLong("size");
                } else if (1 == type && "72*72".equals(resolution)) {
                    item.thumbnailUrl = image.getString("url");
                }
                item.imageUrl = item.wideImageUrl;
            }
            if (isForWallpaperDetail) {
                // modifiedTime is required only in detail mode, where its absence turns the whole
                // result into null.
                item.modifiedTime = jObj.getLong("modifiedTime");
                // A size of 0 from the images falls back to the top-level size, for example when
                // the type 4 entry has no size key.
                if (item.size == 0) {
                    item.size = jObj.optLong("size");
                }
                item.description = jObj.optString("description");
                if (item.description == null) {
                    item.description = "";
                }
            }
        } catch (Exception e) {
            item = null;
        }

        return item;
    }

}
