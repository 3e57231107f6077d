/*
 * Holds one cell's grid placement (screen, column, row, spans), its text and its target, built
 * from a JSON object by fromJson and flattened into a Parcel by writeToParcel. fromJson fills the
 * layout and text fields for every item, then adds fields that depend on type. Types 100 and 1
 * carry a package, class, icon and download URL, and type 101 carries a page URL and a browser
 * package. Any parsing failure yields null instead of a partly filled item.
 */
package com.daldato.launcher2.virtualcell.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.util.Log;

import com.daldato.launcher2.dxhot.model.DXHotBase;

import org.json.JSONArray;
import org.json.JSONObject;

public class VirtualCellItem extends DXHotBase {

    // 定位策略
    public int locatingStrategy;

    // 添加策略
    public int addStrategy;

    // Action类型
    public int action;
    // 预览图的URL
    public String image;
    // Icon资源的URL
    public String icon;
    // 模块 方块 对应的类型
    public int type;
    // 所位于的列
    public int cellX;
    // 所位于的行
    public int cellY;
    // 横向跨的数量
    public int spanX;
    // 纵向跨的数量
    public int spanY;
    // 所位于的屏幕
    public int screen;
    //Click Type
    public int clickType;

    // 预览Bitmap
    public Bitmap previewBitmap;
    // Icon Bitmap
    public Bitmap iconBitmap;

    // 获取其所处的ActivityName
    public String className;

    // 获取其所处的包名
    public String packageName;

    // 下载地址, 网页类型时为页面URL
    public String downloadUrl;

    // 时间戳
    public long timestamp;
    /**
     * Set only for type 101 items, from "browser", with a fixed package name used when the key is
     * absent or empty.
     */
    public String browser;
    /** Lock state given to the desktop shortcut made from this cell; 2 is the shortcut's default. */
    public int encrypted = 2;

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its fields first. A reader must read the values in this same
        // sequence, including title and description after screen and image after packageName.
        // browser, encrypted and both bitmaps are not written.
        super.writeToParcel(dest, flags);
        dest.writeInt(locatingStrategy);
        dest.writeInt(addStrategy);
        dest.writeInt(action);
        dest.writeString(icon);
        dest.writeInt(type);
        dest.writeInt(cellX);
        dest.writeInt(cellY);
        dest.writeInt(spanX);
        dest.writeInt(spanY);
        dest.writeInt(screen);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(className);
        dest.writeString(packageName);
        dest.writeString(image);
        dest.writeString(downloadUrl);
        dest.writeLong(timestamp);
        dest.writeInt(clickType);
    }

    public static VirtualCellItem fromJson(JSONObject json) {
        VirtualCellItem item = null;
        try {
            item = new VirtualCellItem();
            // getInt, getString and getJSONArray throw when a key is missing or has the wrong
            // type, and the catch turns that into a null result; the JSON keys x, y, pkg and click
            // map to cellX, cellY, packageName and clickType.
            item.locatingStrategy = json.getInt("locatingStrategy");
            item.addStrategy = json.getInt("addStrategy");
            item.action = json.getInt("action");
            JSONArray imgArray = json.getJSONArray("image");
            // Only the first URL of the "image" array is kept; an empty array throws, so the item
            // becomes null.
            item.image = imgArray.getString(0);
            item.type = json.getInt("type");
            item.cellX = json.getInt("x");
            item.cellY = json.getInt("y");
            item.spanX = json.getInt("spanX");
            item.spanY = json.getInt("spanY");
            item.screen = json.getInt("screen");
            item.title = json.getString("title");
            item.description = json.getString("description");
            // optInt leaves clickType at 0 when "click" is absent, which makes it the one optional
            // common field.
            item.clickType = json.optInt("click");

            // Types 100 and 1 read the same keys. Any type other than 100, 1 or 101 keeps only the
            // common fields and leaves packageName, className, icon and downloadUrl null.
            if (item.type == 100) {
                // 应用
                item.packageName = json.getString("pkg").trim();
                item.className = json.getString("className").trim();
                JSONArray iconArray = json.getJSONArray("icons");
                item.icon = iconArray.getString(0);
                item.downloadUrl = json.getString("download").trim();
            } else if (item.type == 1) {
                // 应用
                item.packageName = json.getString("pkg").trim();
                item.className = json.getString("className").trim();
                JSONArray iconArray = json.getJSONArray("icons");
                item.icon = iconArray.getString(0);
                item.downloadUrl = json.getString("download").trim();
            } else if (item.type == 101) {
                // Web
                item.downloadUrl = json.getString("url").trim();
                // optString with a null fallback returns null when the key is missing, and the
                // next check treats that the same as an empty string.
                item.browser = json.optString("browser", null);
                if (item.browser == null || item.browser.equals("")){
                    item.browser = "com.daldato.dxhome";
                }
            }
        } catch (Exception e) {
            Log.w("VirtualCellItem", e);
            // The partly filled item is discarded on failure, so callers only need a null check.
            item = null;
        }
        return item;
    }

    @Override
    public String toString() {
        // Only package, class, type, the two strategies and the grid position are printed; title,
        // URLs and bitmaps are left out.
        StringBuilder builder = new StringBuilder();
        builder.append("VirtualCellItem:");
        builder.append("packageName=").append(packageName);
        builder.append(",className=").append(className);
        builder.append(",type=").append(type);
        builder.append(",local_strategy=").append(locatingStrategy);
        builder.append(",add_strategy=").append(addStrategy);
        builder.append(",cellX=").append(cellX);
        builder.append(",cellY=").append(cellY);
        builder.append(",spanX=").append(spanX);
        builder.append(",spanY=").append(spanY);
        builder.append(",screen=").append(screen);
        return builder.toString();
    }
}
