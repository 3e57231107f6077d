/*
 * Client for the wallpaper server's JSON endpoints: home categories, latest, hot, by category,
 * collection and search. Each fetch builds a JSON body holding screen density, a screen size code
 * and the call's own paging or filter keys. It adds headers with ServerRequest.addHeaders, posts
 * the body, and copies the reply into a new ListResult via mergeBaseResponse. Only when that
 * status reports success does it copy PageIndex from the request into the PageInfo and parse the
 * reply text into ClassifyItem or WallpaperItem entries. A parse failure keeps any items already
 * added and sets result code 8800.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.network;

import android.content.Context;

import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.ClassifyItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.TagItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.storage.WallpaperUtils;
import com.nd.hilauncherdev.net.ServerResult;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.shop.model.PageInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 壁纸API解析(JSON格式)
 */
public class WallpaperApi {

    // 壁纸
    private static final String apiWallpaper = "http://wallpaper.example/action.ashx/";

    // 首页
    private static final String API_HOME_WALLPAPERS = apiWallpaper + "wallpaperaction/7005/";

    private static final String API_LATEST_WALLPAPERS = apiWallpaper + "wallpaperaction/7003/";

    // 热门
    private static final String API_HOT_WALLPAPERS = apiWallpaper + "wallpaperaction/7004/";

    // 某一分类下的
    private static final String API_WALLPAPERS_BY_CATEGORY = apiWallpaper + "wallpaperaction/7006/";

    // 获取集合下的所有壁纸
    private static final String API_WALLPAPERS_COLLECTION = apiWallpaper + "wallpaperaction/7056/";

    // 壁纸搜索接口
    private static final String API_SEARCH_WALLPAPERS = apiWallpaper + "wallpaperaction/7010/";

    /**
     * Reads the display density from the context's resources. This value is sent as "Density" in
     * every request body.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取首页壁纸
     */
    public static ListResult fetchHomeWallpapers(Context context) {
        String reqStr;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Density", getDensity(context));
            jsonObj.put("Resolution", WallpaperUtils.getScreenSizeCode(context));

            // identity returns its argument unchanged, so the posted body is exactly the JSON
            // text.
            reqStr = identity(jsonObj.toString());
        } catch (Exception e) {
            // If building the JSON fails, an empty body is posted, and applyPageIndex later fails
            // to parse it and leaves pageIndex as it was.
            reqStr = "";
            e.printStackTrace();
        }
        HashMap params = new HashMap();
        ServerRequest.addHeaders(params, context.getApplicationContext(), reqStr);

        ServerResult response = new ServerRequest(API_HOME_WALLPAPERS).post(params, reqStr);

        ListResult result = new ListResult();
        // A null response yields a ListResult with its default ServerResult and no items.
        if (response != null) {
            result.mergeBaseResponse(response);
            if (result.getBaseResponse().isSuccess()) {
                // The home body has no PageIndex, so optInt stores 0 in pageIndex.
                applyPageIndex(result.getShopResponse(), reqStr);
                parseCategories(result);
            }
        }
        return result;
    }

    /**
     * Requests one page of the latest wallpapers. The page index and size go into the body, and
     * the reply is parsed as a picture list.
     */
    public static ListResult fetchLatestWallpapers(Context context, int pageIndex, int pageSize) {
        String reqStr;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("PageIndex", pageIndex);
            jsonObj.put("PageSize", pageSize);
            jsonObj.put("Density", getDensity(context));
            jsonObj.put("Resolution", WallpaperUtils.getScreenSizeCode(context));

            reqStr = identity(jsonObj.toString());
        } catch (Exception e) {
            reqStr = "";
            e.printStackTrace();
        }
        HashMap params = new HashMap();
        ServerRequest.addHeaders(params, context.getApplicationContext(), reqStr);

        ServerResult response = new ServerRequest(API_LATEST_WALLPAPERS).post(params, reqStr);

        // The result is built the same way as in fetchHomeWallpapers, except that the reply is
        // parsed as a picture list.
        ListResult result = new ListResult();
        if (response != null) {
            result.mergeBaseResponse(response);
            if (result.getBaseResponse().isSuccess()) {
                applyPageIndex(result.getShopResponse(), reqStr);
                parsePictureList(result);
            }
        }
        return result;
    }

    /**
     * Passes the body text through unchanged. Every fetch method routes its JSON string through
     * here before posting.
     */
    private static String identity(String str) {
        return str;
    }

    /**
     * 获取热门壁纸
     */
    public static ListResult fetchHotWallpapers(Context context, int pageIndex, int pageSize) {
        // Same flow as fetchLatestWallpapers, posted to the hot-wallpaper endpoint.
        String reqStr;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("PageIndex", pageIndex);
            jsonObj.put("PageSize", pageSize);
            jsonObj.put("Density", getDensity(context));
            jsonObj.put("Resolution", WallpaperUtils.getScreenSizeCode(context));

            reqStr = identity(jsonObj.toString());
        } catch (Exception e) {
            reqStr = "";
            e.printStackTrace();
        }
        HashMap params = new HashMap();
        ServerRequest.addHeaders(params, context.getApplicationContext(), reqStr);

        ServerResult response = new ServerRequest(API_HOT_WALLPAPERS).post(params, reqStr);

        ListResult result = new ListResult();
        if (response != null) {
            result.mergeBaseResponse(response);
            if (result.getBaseResponse().isSuccess()) {
                applyPageIndex(result.getShopResponse(), reqStr);
                parsePictureList(result);
            }
        }
        return result;
    }

    /**
     * @see #API_WALLPAPERS_BY_CATEGORY
     */
    public static ListResult fetchWallpapersByCategory(Context context, String categoryId, int pageIndex,
                                                       int pageSize) {
        // The category id is sent as "CateId" next to the paging keys. The reply is parsed as a
        // picture list.
        String reqStr;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("CateId", categoryId);
            jsonObj.put("PageIndex", pageIndex);
            jsonObj.put("PageSize", pageSize);

            jsonObj.put("Density", getDensity(context));
            jsonObj.put("Resolution", WallpaperUtils.getScreenSizeCode(context));
            reqStr = identity(jsonObj.toString());
        } catch (Exception e) {
            reqStr = "";
            e.printStackTrace();
        }
        HashMap params = new HashMap();
        ServerRequest.addHeaders(params, context.getApplicationContext(), reqStr);

        ServerResult response = new ServerRequest(API_WALLPAPERS_BY_CATEGORY).post(params, reqStr);

        ListResult result = new ListResult();
        if (response != null) {
            result.mergeBaseResponse(response);
            if (result.getBaseResponse().isSuccess()) {
                applyPageIndex(result.getShopResponse(), reqStr);
                parsePictureList(result);
            }
        }
        return result;
    }

    /**
     * 获取壁纸集合下的图片列表
     */
    public static ListResult fetchWallpaperCollection(Context context, String themeId, int pageIndex, int pageSize) {
        String reqStr;

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("PicCollectionID", themeId);
            jsonObj.put("PageIndex", pageIndex);
            jsonObj.put("PageSize", pageSize);
            // This call alone also sends a fixed "PolicyVersion" of "1" and uses "PicCollectionID"
            // for the collection id.
            jsonObj.put("PolicyVersion", "1");
            jsonObj.put("Density", getDensity(context));
            jsonObj.put("Resolution", WallpaperUtils.getScreenSizeCode(context));
            reqStr = identity(jsonObj.toString());
        } catch (Exception e) {
            reqStr = "";
            e.printStackTrace();
        }

        HashMap params = new HashMap();
        ServerRequest.addHeaders(params, context.getApplicationContext(), reqStr);

        ServerResult response = new ServerRequest(API_WALLPAPERS_COLLECTION).post(params, reqStr);

        ListResult result = new ListResult();
        if (response != null) {
            result.mergeBaseResponse(response);
            if (result.getBaseResponse().isSuccess()) {
                applyPageIndex(result.getShopResponse(), reqStr);
                // Collection replies are parsed by parseCollectionPictureList, whose items do not
                // read a "TagList".
                parseCollectionPictureList(result);
            }
        }
        return result;
    }

    /**
     * 壁纸搜索
     */
    public static ListResult searchWallpapers(Context context, String keyword, int pageIndex, int pageSize) {
        String reqStr;
        try {
            JSONObject jsonObj = new JSONObject();
            // The keyword is placed into the body as given. The reply is parsed as a plain picture
            // list.
            jsonObj.put("Density", getDensity(context));
            jsonObj.put("Resolution", WallpaperUtils.getScreenSizeCode(context));
            jsonObj.put("Keyword", keyword); // 关键字
            jsonObj.put("PageIndex", pageIndex);
            jsonObj.put("PageSize", pageSize);
            reqStr = identity(jsonObj.toString());
        } catch (Exception e) {
            reqStr = "";
            e.printStackTrace();
        }

        HashMap params = new HashMap();
        ServerRequest.addHeaders(params, context.getApplicationContext(), reqStr);

        ServerResult response = new ServerRequest(API_SEARCH_WALLPAPERS).post(params, reqStr);

        ListResult result = new ListResult();
        if (response != null) {
            result.mergeBaseResponse(response);
            if (result.getBaseResponse().isSuccess()) {
                applyPageIndex(result.getShopResponse(), reqStr);
                parsePictureList(result);
            }
        }
        return result;
    }

    /**
     * Builds one ClassifyItem per "CateList" entry. A missing array adds nothing. An entry lacking
     * any required key throws, which stops the loop, keeps the earlier items and sets code 8800.
     */
    private static void parseCategories(ListResult result) {
        String response = result.getBaseResponse().getResponseJson();
        try {
            JSONObject jsonObj = new JSONObject(response);

            applyExtraFields(jsonObj, result.getShopResponse());

            JSONArray jsonArray = jsonObj.optJSONArray("CateList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    ClassifyItem categoryItem = parseCategory(item);
                    result.items.add(categoryItem);
                }
            }
        } catch (Exception e) {
            result.getBaseResponse().setResultCode(8800);
            e.printStackTrace();
        }
    }

    /**
     * Every field uses getString, so a missing key throws JSONException and the caller aborts the
     * whole list.
     */
    private static ClassifyItem parseCategory(JSONObject item) throws Exception {
        ClassifyItem category = new ClassifyItem();
        category.id = item.getString("CateId");
        category.name = item.getString("Category");
        category.nameEn = item.getString("CategoryEn");
        category.iconUrl = item.getString("Icon");
        category.count = item.getString("Count");
        category.summary = item.getString("Summary");
        return category;
    }

    /**
     * Adds WallpaperItems from "PicList" and then sets atLastPage. If any entry throws, the loop
     * stops, the items before it stay, atLastPage is not updated and code 8800 is set.
     */
    private static void parsePictureList(ListResult result) {
        String response = result.getBaseResponse().getResponseJson();
        try {
            JSONObject jsonObj = new JSONObject(response);

            applyExtraFields(jsonObj, result.getShopResponse());

            JSONArray jsonArray = jsonObj.optJSONArray("PicList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // Entries without an icon or download URL come back as null and are dropped.
                    WallpaperItem wallpaperItem = parseWallpaperItem(item);
                    if (wallpaperItem != null) {
                        result.items.add(wallpaperItem);
                    }
                }
            }

            try {
                // optInt gives 0 when "AtLastPage" is absent or not numeric, so atLastPage is
                // false then; a value of 1 makes it true.
                int lastPage = jsonObj.optInt("AtLastPage");
                result.atLastPage = (lastPage != 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            result.getBaseResponse().setResultCode(8800);
            e.printStackTrace();
        }
    }

    /**
     * Author, category, numeric CateId, preview URL and "TagList" are required. getJSONArray
     * throws when "TagList" is missing, so such an entry fails the whole list rather than being
     * dropped.
     */
    private static WallpaperItem parseWallpaperItem(JSONObject item) throws Exception {
        WallpaperItem wallpaper = new WallpaperItem();
        wallpaper.author = item.getString("Author");
        wallpaper.category = item.getString("Category");
        wallpaper.categoryId = item.getInt("CateId");
        wallpaper.previewUrl = item.getString("PreviewUrl");

        JSONArray tagList = item.getJSONArray("TagList");
        if (null != tagList && tagList.length() > 0) {
            List<TagItem> tags = new ArrayList<TagItem>();
            for (int i = 0; i < tagList.length(); i++) {
                TagItem tagItem = new TagItem();
                JSONObject tag = tagList.getJSONObject(i);
                tagItem.tagId = tag.getString("TagId");
                tagItem.tagName = tag.getString("TagName");
                tags.add(tagItem);
            }
            wallpaper.tags = tags;
        }

        // 无缩略图或无下载图url时抛弃该壁纸数据
        String iconUrl = item.getString("Icon");
        String downloadUrl = item.getString("DownloadUrl");
        // A blank value, including one of only spaces, drops just this entry.
        if (iconUrl == null || iconUrl.trim().length() == 0) {
            return null;
        }
        if (downloadUrl == null || downloadUrl.trim().length() == 0) {
            return null;
        }

        // 缩略图 118x178==>改为427*356
        wallpaper.thumbUrl = new URL(iconUrl.trim()).toString().replace("_118x178.", "_427x356.");
        // 下载图url
        wallpaper.downloadUrl = new URL(item.getString("DownloadUrl")).toString();
        // Name, ResId, Resolution, Size and ThemeId are also required keys.
        wallpaper.name = item.getString("Name");
        wallpaper.id = item.getString("ResId");
        wallpaper.resolution = item.getString("Resolution");
        wallpaper.size = item.getString("Size");
        wallpaper.themeId = item.getString("ThemeId");
        if (wallpaper.themeId == null) {
            wallpaper.themeId = "";
        }
        return wallpaper;
    }

    /**
     * Same flow as parsePictureList, but each entry goes through parseCollectionItem.
     */
    private static void parseCollectionPictureList(ListResult result) {
        String response = result.getBaseResponse().getResponseJson();
        try {
            JSONObject jsonObj = new JSONObject(response);

            applyExtraFields(jsonObj, result.getShopResponse());

            JSONArray jsonArray = jsonObj.optJSONArray("PicList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    WallpaperItem wallpaperItem = parseCollectionItem(item);
                    if (wallpaperItem != null) {
                        result.items.add(wallpaperItem);
                    }
                }
            }

            try {
                int lastPage = jsonObj.optInt("AtLastPage");
                result.atLastPage = (lastPage != 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            result.getBaseResponse().setResultCode(8800);
            e.printStackTrace();
        }
    }

    /**
     * Same field handling as parseWallpaperItem, except that tags are never read, so a missing
     * "TagList" does not matter here.
     */
    private static WallpaperItem parseCollectionItem(JSONObject item) throws Exception {
        WallpaperItem wallpaper = new WallpaperItem();
        wallpaper.author = item.getString("Author");
        wallpaper.category = item.getString("Category");
        wallpaper.categoryId = item.getInt("CateId");
        wallpaper.previewUrl = item.getString("PreviewUrl");

        String iconUrl = item.getString("Icon");
        String downloadUrl = item.getString("DownloadUrl");
        if (iconUrl == null || iconUrl.trim().length() == 0) {
            return null;
        }
        if (downloadUrl == null || downloadUrl.trim().length() == 0) {
            return null;
        }

        // 缩略图 118x178==>改为427*356
        wallpaper.thumbUrl = new URL(iconUrl.trim()).toString().replace("_118x178.", "_427x356.");
        // 下载图url
        wallpaper.downloadUrl = new URL(item.getString("DownloadUrl")).toString();

        wallpaper.name = item.getString("Name");
        wallpaper.id = item.getString("ResId");
        wallpaper.resolution = item.getString("Resolution");
        wallpaper.size = item.getString("Size");
        wallpaper.themeId = item.getString("ThemeId");
        if (wallpaper.themeId == null) {
            wallpaper.themeId = "";
        }
        return wallpaper;
    }

    /**
     * The page index echoes the request, not the reply. A body without "PageIndex" stores 0, and a
     * body that fails to parse leaves the previous value.
     */
    private static void applyPageIndex(PageInfo info, String reqJson) {
        try {
            JSONObject jsonObj = new JSONObject(reqJson);
            info.pageIndex = jsonObj.optInt("PageIndex");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each list parser calls this with the parsed reply and the result's PageInfo before reading
     * any items.
     */
    private static void applyExtraFields(JSONObject fields, PageInfo info) throws JSONException {
        // No extra fields are read from the response.
    }
}
