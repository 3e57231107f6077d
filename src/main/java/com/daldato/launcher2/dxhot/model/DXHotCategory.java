/*
 * Builds a category item from a JSON object and carries its item total through parcels after the
 * inherited fields. fromJson reads required keys with get, which throws JSONException when a key
 * is missing, and optional ones with opt.
 */
package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DXHotCategory extends DXHotBaseItem {

    public int total;

    public DXHotCategory() {

    }

    public DXHotCategory(Parcel in) {
        super(in);

        this.total = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(this.total);
    }

    public static DXHotCategory fromJson(JSONObject jobj) throws JSONException {

        DXHotCategory category = new DXHotCategory();

        category.id = jobj.getLong("id");
        category.title = jobj.getString("title");

        category.description = jobj.optString("description");
        category.contentType = jobj.getInt("contentType");
        category.ext = jobj.optString("ext");

        if (jobj.has("images")) {
            JSONArray iArray = jobj.getJSONArray("images");
            int len = iArray.length();
            // Each image entry is matched on its type and exact resolution string. Entries that
            // match none are skipped, and a later match overwrites an earlier one.
            for (int i = 0; i < len; i++) {
                JSONObject iJobj = iArray.getJSONObject(i);

                String resolution = iJobj.getString("resolution");
                int type = iJobj.getInt("type");

                if (1 == type && "120*130".equals(resolution)) {
                    category.thumbUrl = iJobj.getString("url");
                } else if (3 == type && "480*130".equals(resolution)) {
                    category.wideImageUrl = iJobj.getString("url");
                } else if (1 == type && "72*72".equals(resolution)) {
                    category.iconUrl = iJobj.getString("url");
                }
                // Runs on every pass, so once the loop ends the narrow URL equals the wide URL
                // found last, or null if none was.
                category.narrowImageUrl = category.wideImageUrl;
            }
        }

        // total is required, so a missing key throws even after the images were parsed.
        category.total = jobj.getInt("total");

        return category;
    }

    public static final Parcelable.Creator CREATOR = new DXHotCategoryCreator();
}
