/*
 * Holds one virtual launcher cell and converts it between a JSON config entry, a database row
 * (ContentValues out, Cursor in) and a Parcel. fromJson builds a fresh item, accepting only types
 * 100, 1 and 101, and returns null when a required key is missing. fromCursor rebuilds an item
 * from a row whose column indexes come from VirtualCellColumns. An item from fromJson has no
 * identifier, so isValid stays false until buildIdentifier derives one from the type and either
 * package/class or the URLs.
 */
package com.daldato.launcher.virtualdownload;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.util.Log;

import com.daldato.launcher.exported.VirtualCellColumns;
import com.daldato.launcher.exported.BrowserConstants;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.model.cms3y.DXHotBase;

import org.json.JSONObject;

public class VirtualCellItem extends DXHotBase {
    /**
     * Set by fromJson to the app version code when addStrategy is 0, otherwise Integer.MAX_VALUE;
     * -1 means unset.
     */
    public int addVersion = -1;

    /**
     * Stays null until buildIdentifier runs or a row supplies it; fromCursor returns null for a
     * row without one.
     */
    public String identifier = null;

    /**
     * Stored in the database as 1 or 0.
     */
    public boolean hasAdded = false;

    public String packageName;

    public String className;

    public String iconUrl;

    public Bitmap icon;

    public String imageUrl;

    /**
     * fromJson accepts only 100 and 1 (package-based cells) and 101 (URL cells).
     */
    public int type;

    // For VirtualCell, cellX = column, cellY = row
    public int cellX;

    public int cellY;

    public int spanX;

    public int spanY;

    public String actionUrl;

    public int screen;

    /**
     * Only written to the Parcel; nothing shown here sets it.
     */
    public long timestamp;

    public int addStrategy;

    public int localStrategy;

    public int action;

    public int clickAction;

    /**
     * Only filled for type 101.
     */
    public String browserUrl;

    /**
     * Read only from JSON and never persisted to ContentValues or the Parcel.
     */
    public long size;

    public VirtualCellItem() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Column keys here must match the columns VirtualCellColumns indexes for fromCursor; size,
     * timestamp and itemId are not written.
     */
    public void writeToContentValues(ContentValues values) {
        values.put("identifier", identifier);
        values.put("packagename", packageName);
        values.put("classname", className);

        values.put("type", type);
        values.put("addstrategy", addStrategy);
        values.put("localstrategy", localStrategy); // save locating strategy

        values.put("iconurl", iconUrl);
        values.put("imageurl", imageUrl);

        values.put("click", clickAction);

        values.put("desc", description);
        values.put("title", title);
        values.put("actionurl", actionUrl);
        values.put("urlbrowser", browserUrl);

        values.put("screen", screen);
        values.put("spanX", spanX);
        values.put("spanY", spanY);

        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("action", action);

        values.put("addversion", addVersion);

        if (DebugConfig.DEBUG) {
            Log.i("XXLL", "vItem writeToContentValues   mHasAdded = " + hasAdded);
        }
        // fromCursor reads any value above 0 as true.
        values.put("hasadded", hasAdded ? 1 : 0);
    }

    /**
     * Each ci index below zero means the column is absent, and a default replaces it: "" for
     * strings, -1 for ints, true for hasAdded. Returns null when the identifier is absent or null,
     * so a row only becomes an item if it has an identifier.
     */
    public static VirtualCellItem fromCursor(Cursor cursor, VirtualCellColumns ci) {
        VirtualCellItem vi = new VirtualCellItem();

        vi.type = cursor.getInt(ci.mType);
        vi.itemId = ci.mId < 0 ? -1 : cursor.getLong(ci.mId);
        vi.identifier = ci.mIdentifier < 0 ? null : cursor.getString(ci.mIdentifier);
        if (vi.identifier != null) {
            vi.packageName = ci.mPackageName < 0 ? "" : cursor.getString(ci.mPackageName);
            vi.className = ci.mClassName < 0 ? "" : cursor.getString(ci.mClassName);
            vi.type = ci.mType < 0 ? -1 : cursor.getInt(ci.mType);
            vi.addStrategy = ci.mAddStrategy < 0 ? -1 : cursor.getInt(ci.mAddStrategy);
            vi.localStrategy = ci.mLocalStrategy < 0 ? -1 : cursor.getInt(ci.mLocalStrategy);
            vi.iconUrl = ci.mIconUrl < 0 ? "" : cursor.getString(ci.mIconUrl);
            vi.imageUrl = ci.mImageUrl < 0 ? "" : cursor.getString(ci.mImageUrl);
            vi.clickAction = ci.mClickAction < 0 ? -1 : cursor.getInt(ci.mClickAction);
            vi.description = ci.mDescription < 0 ? "" : cursor.getString(ci.mDescription);
            vi.title = ci.mTitle < 0 ? "" : cursor.getString(ci.mTitle);

            vi.browserUrl = ci.mBrowserUrl < 0 ? "" : cursor.getString(ci.mBrowserUrl);
            vi.actionUrl = ci.mActionUrl < 0 ? "" : cursor.getString(ci.mActionUrl);
            vi.action = ci.mAction < 0 ? -1 : cursor.getInt(ci.mAction);
            vi.addVersion = ci.mAddVersion < 0 ? -1 : cursor.getInt(ci.mAddVersion);
            // Defaults to true when the column is absent, unlike fromJson, which starts every item
            // at false.
            vi.hasAdded = ci.mHasAdded < 0 ? true : (cursor.getInt(ci.mHasAdded) > 0);

            vi.screen = ci.mScreen < 0 ? -1 : cursor.getInt(ci.mScreen);
            vi.cellX = ci.mCellX < 0 ? -1 : cursor.getInt(ci.mCellX);
            vi.cellY = ci.mCellY < 0 ? -1 : cursor.getInt(ci.mCellY);
            vi.spanX = ci.mSpanX < 0 ? -1 : cursor.getInt(ci.mSpanX);
            vi.spanY = ci.mSpanY < 0 ? -1 : cursor.getInt(ci.mSpanY);

            return vi;
        }
        return null;
    };

    /**
     * Returns null only when both URLs are null; with iconUrl null and imageUrl "a.png" it returns
     * "a.png".
     */
    public String getIconUrl() {
        if (iconUrl != null) {
            return iconUrl;
        }

        if (imageUrl != null) {
            // 将图片地址作为图标地址的兜底
            return imageUrl;
        }

        return null;
    }

    public String getImageUrl() {
        if (imageUrl != null) {
            return imageUrl;
        }

        // fall back to the icon address
        if (iconUrl != null) {
            return iconUrl;
        }

        return null;
    }

    /**
     * Example: type 1, packageName "p", className "p.C" gives "virtualcell-1-p-p.C". In the last
     * branch, a null field is concatenated as the text "null".
     */
    public void buildIdentifier() {
        if ((packageName != null) && (className != null)) {
            // if packagename exist then use type + packagename + classname
            // as identifier
            identifier = "virtualcell-" + type + "-" + packageName + "-"
                    + className;
        }
        else if (actionUrl != null) {
            // use actionUrl + browserUrl as identifier
            identifier = "virtualcell-" + type + "-" + actionUrl + "-"
                    + browserUrl;
        }
        else {
            // otherwise use packageName + actionUrl
            identifier = "virtualcell-" + type + "-" + packageName + "-"
                    + actionUrl;
        }
    }

    /**
     * Fields follow the superclass data in a fixed order, and a reader must read them back in that
     * same order. browserUrl, size, identifier, hasAdded and addVersion are not written.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(localStrategy);
        out.writeInt(addStrategy);
        out.writeInt(action);
        out.writeString(iconUrl);
        out.writeInt(type);
        out.writeInt(cellX);
        out.writeInt(cellY);
        out.writeInt(spanX);
        out.writeInt(spanY);
        out.writeInt(screen);
        out.writeString(title);
        out.writeString(description);
        out.writeString(className); // 写入ClassName
        out.writeString(packageName); // 写入PackageName
        out.writeString(imageUrl);
        out.writeString(actionUrl);
        out.writeLong(timestamp);
        out.writeInt(clickAction);
    }

    /**
     * A missing required key, a wrong value type or an empty array throws a JSON exception. That
     * exception is caught and logged, and the method returns null, as it does for an unknown type.
     */
    public static VirtualCellItem fromJson(JSONObject jobj) {
        try {
            VirtualCellItem vi = new VirtualCellItem();

            vi.localStrategy = jobj.getInt("locatingStrategy"); // 不能缺省
            vi.addStrategy = jobj.optInt("addStrategy", 1);
            // Example: "addStrategy" 0 stores the current version code; an absent key means 1,
            // which gives Integer.MAX_VALUE.
            if (vi.addStrategy == 0)
                vi.addVersion = PackageUtils.getVersionCode();
            else
                vi.addVersion = Integer.MAX_VALUE;
            vi.hasAdded = false; // just create

            vi.action = jobj.getInt("action"); // 不能缺省
            vi.imageUrl = jobj.getJSONArray("image").getString(0); // 不能缺省

            vi.type = jobj.getInt("type"); // 不能缺省
            vi.cellX = jobj.getInt("x"); // 不能缺省
            vi.cellY = jobj.getInt("y"); // 不能缺省
            vi.spanX = jobj.getInt("spanX"); // 不能缺省
            vi.spanY = jobj.getInt("spanY"); // 不能缺省
            vi.screen = jobj.getInt("screen"); // 不能缺省
            vi.title = jobj.getString("title"); // 不能缺省
            vi.description = jobj.getString("description"); // 不能缺省

            vi.clickAction = jobj.optInt("click", 2); // 默认为2

            vi.size = jobj.optLong("size", 0); // 默认为0

            // Types 100 and 1 read the same keys; the icon and image both come from element 0 of
            // their arrays.
            if (vi.type == 100) {
                vi.packageName = jobj.getString("pkg").trim(); // 不能缺省
                vi.className = jobj.getString("className").trim(); // 不能缺省
                vi.iconUrl = jobj.getJSONArray("icons").getString(0); // 不能缺省
                vi.actionUrl = jobj.getString("download").trim(); // 不能缺省
            } else if (vi.type == 1) {
                vi.packageName = jobj.getString("pkg").trim(); // 不能缺省
                vi.className = jobj.getString("className").trim(); // 不能缺省
                vi.iconUrl = jobj.getJSONArray("icons").getString(0); // 不能缺省
                vi.actionUrl = jobj.getString("download").trim(); // 不能缺省
            } else if (vi.type == 101) {
                vi.actionUrl = jobj.getString("url").trim(); // 不能缺省
                vi.browserUrl = jobj.optString("browser", null); // 可以缺省

                // An absent key yields null and an empty string yields "", and both become
                // DEFAULT_BROWSER.
                if (vi.browserUrl == null || vi.browserUrl.equals("")) {
                    vi.browserUrl = BrowserConstants.DEFAULT_BROWSER;
                }
            } else {
                return null;
            }

            return vi;
        } catch (Exception e) {
            Logger.debug("invalid json for virtualcell...");
        }

        return null;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(64);
        sb.append("VirtualCellItem:packageName=");
        sb.append(packageName);

        sb.append(",className=");
        sb.append(className);

        sb.append(",type=");
        sb.append(type);

        sb.append(",local_strategy=");
        sb.append(localStrategy);

        sb.append(",add_strategy=");
        sb.append(addStrategy);

        sb.append(",cellX=");
        sb.append(cellX);

        sb.append(",cellY=");
        sb.append(cellY);

        sb.append(",spanX=");
        sb.append(spanX);

        sb.append(",spanY=");
        sb.append(spanY);

        sb.append(",screen=");
        sb.append(screen);

        return sb.toString();
    }

    /**
     * Example: an item with an identifier, only imageUrl set and a title passes; a null title
     * alone makes it fail.
     */
    public boolean isValid() {
        // check VirtualCell contents
        if (identifier != null && (iconUrl != null || imageUrl != null) && title != null) {
            return true;
        }

        return false;
    }

}
