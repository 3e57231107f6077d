package com.daldato.launcher2.dxhot.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** An advertised item of the hot list: a banner image that opens its target. */
public class DXHotAds extends DXHotBaseItem {

    public DXHotAds() {

    }

    /** The item the banner opens, and that item's content type (1 apk, 3 image). */
    public long targetId;
    public int targetType;

    /**
     * Where the ad leads: 3 is a web page at url, which the drawer's market list shows; the page
     * opens in this launcher's own window when packageName is this launcher's. No parser of this
     * version fills them.
     */
    public int origin;
    public String url;
    public String packageName;

    public DXHotAds(Parcel in) {
        super(in);
        this.targetId = in.readLong();
        this.targetType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.targetId);
        dest.writeInt(this.targetType);
    }

    /**
     * id and title are required; the banner is the type-3 "480*130" image, the thumbnail the
     * type-1 "120*130" one.
     */
    public static DXHotAds fromJson(JSONObject jobj) throws JSONException {
        DXHotAds ads = new DXHotAds();

        ads.id = jobj.getLong("id");
        ads.title = jobj.getString("title");
        ads.description = jobj.optString("description");
        ads.contentType = jobj.optInt("type", 2);
        ads.ext = jobj.optString("ext");
        ads.targetId = jobj.optLong("targetId", ads.id);
        ads.targetType = jobj.optInt("targetType", ads.contentType);

        JSONArray iArray = jobj.optJSONArray("images");
        if (iArray != null) {
            for (int i = 0; i < iArray.length(); i++) {
                JSONObject iJobj = iArray.getJSONObject(i);
                String resolution = iJobj.getString("resolution");
                int type = iJobj.getInt("type");
                if (1 == type && "120*130".equals(resolution)) {
                    ads.thumbUrl = iJobj.getString("url");
                } else if (3 == type && "480*130".equals(resolution)) {
                    ads.wideImageUrl = iJobj.getString("url");
                }
            }
        }
        ads.narrowImageUrl = ads.wideImageUrl;
        return ads;
    }

    public static final Parcelable.Creator CREATOR = new DXHotAdsCreator();
}
