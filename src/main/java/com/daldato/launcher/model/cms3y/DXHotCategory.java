/*
 * A category record that adds a total count, written last to the parcel, plus a parse method that
 * builds one from a JSON object. The keys id, title, contentType and total are required, and a
 * missing one throws JSONException to the caller. The keys description and ext are optional and
 * become "" when absent.
 */
package com.daldato.launcher.model.cms3y;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.launcher.exported.DXHotCategoryCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DXHotCategory extends DXHotBaseItem {
    public static final Parcelable.Creator CREATOR = new DXHotCategoryCreator();

    public int total;

    @Override
    public int describeContents() {
        return 0;
    }

    public DXHotCategory() {
        super();
    }

    public DXHotCategory(Parcel source) {
        super(source);
        total = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(total);
    }

    public static DXHotCategory parse(JSONObject jObj)
            throws JSONException {
        DXHotCategory category = new DXHotCategory();
        category.itemId = jObj.getLong("id");
        category.title = jObj.getString("title");
        category.description = jObj.optString("description");
        category.contentType = jObj.getInt("contentType");
        category.extra = jObj.optString("ext");

        // Image entries are matched by type and resolution: type 1 at 120*130 sets coverUrl, type
        // 3 at 480*130 sets wideImageUrl, and type 1 at 72*72 sets thumbnailUrl. Other entries are
        // skipped, and a later match of the same kind overwrites an earlier one.
        if (jObj.has("images")) {
            JSONArray images = jObj.getJSONArray("images");
            int imageSize = images.length();
            for (int j = 0; j < imageSize; j++) {
                JSONObject image = images.getJSONObject(j);
                String resolution = image.getString("resolution");
                int type = image.getInt("type");
                if (1 == type && "120*130".equals(resolution)) {
                    category.coverUrl = image.getString("url");
                } else if (3 == type && "480*130".equals(resolution)) {
                    category.wideImageUrl = image.getString("url");
                } else if (1 == type && "72*72".equals(resolution)) {
                    category.thumbnailUrl = image.getString("url");
                }
                // Copied after every entry, so imageUrl ends up equal to the final wideImageUrl.
                // It stays null when no entry matched or the images key is absent.
                category.imageUrl = category.wideImageUrl;
            }
        }
        // total is read after the images, so a missing total throws even when everything else
        // parsed.
        category.total = jObj.getInt("total");
        return category;
    }
}
