package com.baidu.dx.personalize.theme.data;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTask;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.baidu.dx.personalize.theme.shop.shop3.model.DailyRecommendGroup;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeCategory;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem2;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeList;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.framework.net.UrlUtils;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.net.ServerResult;
import com.nd.hilauncherdev.response.JsonNode;
import com.nd.hilauncherdev.shop.model.PageInfo;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;
import com.video.lib.model.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The theme shop's list requests. Each asks the shop server (theme.ashx, as in shop3.net.ThemeApi)
 * for one page of themes and answers a ShopItemDetail: the server's answer in getInfo(), the page
 * info in getState() and the themes (ThemeItem) in items. A server that can't be reached gives a
 * detail whose getInfo() is not a success and whose list is empty.
 */
public class ThemeDataLoader {

    static final String HOST = "http://theme-cn.example/";

    private static final String LIST_URL = "theme.ashx?mt=4&qt=103&st=4&ps=%s&pi=%s";
    private static final String TOP_URL = "theme.ashx?mt=4&st=16&co=1&ps=%s&pi=%s";
    private static final String CATEGORY_URL = "theme.ashx?mt=4&cid=%s&ps=%s&pi=%s";
    private static final String SEARCH_URL = "theme.ashx?mt=4&ps=%s&pi=%s";
    private static final String AUTHOR_URL = "theme.ashx/Author?mt=4&st=4&ps=%s&pi=%s";
    private static final String TAG_URL = "theme.ashx/Tag?mt=4&tagid=%s&ps=%s&pi=%s";
    private static final String RANKING_URL = "theme.ashx/Ranking?mt=4&st=%s&cid=%s&order=%s&ps=%s&pi=%s";
    private static final String THEME_DAY_URL = "theme.ashx/NewRecommned?mt=4&ps=%s&pi=%s";
    private static final String SPECIAL_URL = "theme.ashx/Special?mt=4&ps=%s&pi=%s";
    private static final String DETAIL_URL = "theme.ashx/ThemeDetail?mt=4&themeid=%s";
    private static final String DAILY_URL = "theme.ashx/DailyRecommend?mt=4&ps=%s&pi=%s";
    private static final String CATEGORY_LIST_URL = "theme.ashx/TagList?mt=4";
    private static final String SERIES_DETAIL_URL = "theme.ashx/SeriesDetail?mt=4&seriesid=%s";
    private static final String RECOMMEND_URL = "theme.ashx/Recommend?mt=4";
    private static final String ADVERT_LOG_URL = "theme.ashx/AdvertLog?mt=4&id=%s&restype=%s&pos=%s&act=%s";
    private static final String SERIES_URL = "theme.ashx/Series?mt=4&ps=%s&pi=%s";
    private static final String MODULE_LIST_URL = "theme.ashx/ModuleList?mt=4&restype=%s&st=%s&ps=%s&pi=%s";
    private static final String MODULE_DETAIL_URL = "theme.ashx/ModuleDetail?mt=4&restype=%s&id=%s";
    private static final String MODULE_SEARCH_URL = "theme.ashx/ModuleSearch?mt=4&restype=%s&st=%s&ps=%s&pi=%s";
    private static final String HOTWORD_URL = "theme.ashx/HotWord?mt=4&type=%s&hot=%s&ps=%s&pi=%s";
    private static final String VIDEO_PAPER_URL = "theme.ashx/VideoPaper?mt=4&ps=%s&pi=1";

    /** How many video wallpapers the recommendation screen shows. */
    private static final int VIDEO_PAPER_COUNT = 20;

    /** The newest themes, or the shop's default (top) list when isDefault. */
    public static ShopItemDetail loadListThemes(Context context, int pageIndex, int pageSize, boolean isDefault) {
        return loadPage(context, String.format(isDefault ? TOP_URL : LIST_URL, pageSize, pageIndex), null);
    }

    /** One page of the shop's modules of a resource type (80001: lock screens), sorted by sortType. */
    public static ShopItemDetail loadModuleList(Context context, int resType, int sortType, int pageIndex, int pageSize) {
        return loadPage(context, String.format(MODULE_LIST_URL, resType, sortType, pageSize, pageIndex), null);
    }

    public static ShopItemDetail loadAuthorThemes(Context context, String author, int pageIndex, int pageSize) {
        return loadPage(context, String.format(AUTHOR_URL, pageSize, pageIndex), new String[]{"author", author});
    }

    public static ShopItemDetail loadCategoryThemes(Context context, int categoryId, int pageIndex, int pageSize) {
        return loadPage(context, String.format(CATEGORY_URL, categoryId, pageSize, pageIndex), null);
    }

    public static ShopItemDetail searchThemes(Context context, String keyword, int pageIndex, int pageSize) {
        return loadPage(context, String.format(SEARCH_URL, pageSize, pageIndex), new String[]{"kw", keyword});
    }

    /**
     * One page of the shop's modules of a resource type (80001 lock screens, 80010 sms) whose name
     * holds the keyword, as ThemeInfo items (id, name, preview).
     */
    public static ShopItemDetail searchModules(Context context, int resType, int sortType, String keyword,
                                               int pageIndex, int pageSize) {
        ShopItemDetail detail = loadPage(context, String.format(MODULE_SEARCH_URL, resType, sortType, pageSize, pageIndex),
                new String[]{"kw", keyword});
        ArrayList infos = new ArrayList();
        for (Object o : detail.items) {
            ThemeItem item = (ThemeItem) o;
            com.baidu.dx.personalize.theme.data.ThemeInfo info = new com.baidu.dx.personalize.theme.data.ThemeInfo();
            info.id = ShopUtils.toInt(item.getId());
            info.name = item.getName();
            info.previewUrl = item.getPosterUrl();
            infos.add(info);
        }
        detail.items = infos;
        return detail;
    }

    /** The shop's hot search words (itemType 2) of a page, as String items; hot ones first when hot. */
    public static ShopItemDetail loadItems(Context context, int itemType, int pageIndex, int pageSize, boolean hot) {
        ShopItemDetail detail = new ShopItemDetail();
        JsonNode body = loadBody(context, String.format(HOTWORD_URL, itemType, hot ? 1 : 0, pageSize, pageIndex), detail);
        JsonNode data = body == null ? null : body.getChild("data");
        if (data != null) {
            for (JsonNode node : data.getChildren()) {
                String word = node.getValue("name", null);
                if (word != null && word.length() > 0) {
                    detail.items.add(word);
                }
            }
        }
        return detail;
    }

    public static ShopItemDetail loadTagThemes(Context context, int tagId, int pageIndex, int pageSize) {
        return loadPage(context, String.format(TAG_URL, tagId, pageSize, pageIndex), null);
    }

    public static ShopItemDetail getTagThemeList(Context context, int tagId, int page, int pageSize) {
        return loadTagThemes(context, tagId, page, pageSize);
    }

    /** The themes of the day, newest day first. */
    public static ShopItemDetail getThemeDayList(Context context, int page, int pageSize) {
        return loadPage(context, String.format(THEME_DAY_URL, pageSize, page), null);
    }

    /** The special-topic themes. */
    public static ShopItemDetail getSpecialThemeList(Context context, int page, int pageSize) {
        return loadPage(context, String.format(SPECIAL_URL, pageSize, page), null);
    }

    /** The recommended theme series (items of type 2). */
    public static ShopItemDetail loadSeriesThemes(Context context, int page, int pageSize) {
        return loadPage(context, String.format(SERIES_URL, pageSize, page), null);
    }

    /** A ranking (rankType: the list, e.g. 2 weekly) of a category (0 all), in the given order. */
    public static ShopItemDetail loadRankingThemes(Context context, int rankType, int categoryId,
                                                   int pageIndex, int pageSize, int order) {
        return loadPage(context, String.format(RANKING_URL, rankType, categoryId, order, pageSize, pageIndex), null);
    }

    /** The recommended video wallpapers, as VideoInfo items; their list is empty when none came. */
    public static ShopItemDetail loadVideoPaperDetail(Context context) {
        ServerResult result = post(context, new StringBuffer(HOST + String.format(VIDEO_PAPER_URL, VIDEO_PAPER_COUNT)));
        ShopItemDetail detail = new ShopItemDetail();
        if (result == null) {
            return detail;
        }
        detail.mergeInfo(result);
        JsonNode json = !result.isSuccess() || result.getResponseJson() == null ? null
                : JsonNode.parse(result.getResponseJson(), null);
        JsonNode body = json == null ? null : json.getChild("result");
        JsonNode data = body == null ? null : body.getChild("data");
        if (data != null) {
            for (JsonNode node : data.getChildren()) {
                VideoInfo video = new VideoInfo();
                video.id = node.getValue("id", null);
                video.type = node.getValue("typeid", null);
                video.name = node.getValue("name", null);
                video.url = node.getValue("videourl", null);
                video.previewUrl = node.getValue("previewurl", null);
                video.thumbUrl = node.getValue("thumburl", null);
                video.size = ShopUtils.toInt(node.getValue("size", null));
                video.locked = "1".equals(node.getValue("islock", null));
                detail.items.add(video);
            }
        }
        return detail;
    }

    /**
     * One theme's details, read from {"result": {"data": {"item": {...}}}}; data stays null when the
     * server can't be reached or names no theme.
     */
    public static ThemeLoadResult loadThemeDetail(Context context, String themeId) {
        ThemeLoadResult result = new ThemeLoadResult();
        ServerResult answer = post(context, new StringBuffer(HOST + String.format(DETAIL_URL, themeId)));
        JsonNode json = answer == null || !answer.isSuccess() ? null : JsonNode.parse(answer.getResponseJson(), null);
        JsonNode body = json == null ? null : json.getChild("result");
        JsonNode data = body == null ? null : body.getChild("data");
        JsonNode item = data == null ? null : data.getChild("item");
        if (item == null) {
            return result;
        }
        ThemeInfo theme = new ThemeInfo();
        theme.setId(item.getValue("id", null));
        String name = item.getValue("name", null);
        theme.setName(name == null ? null : name.replace("&#183;", "-"));
        theme.setDescription(item.getValue("descript", null));
        theme.setSize(item.getValue("size", null));
        theme.setAuthor(item.getValue("author", null));
        theme.setPrice(item.getValue("coinprice", null));
        theme.setDownloadUrl(item.getValue("downloadurl", null));
        theme.setLargePosterUrl(item.getValue("largepostersurl", ""));
        theme.setCid(item.getValue("cid", null));
        theme.setVersion(item.getValue("version", null));
        List<String> previews = new ArrayList<String>();
        JsonNode preview = item.getChild("preview");
        if (preview != null) {
            for (JsonNode node : preview.getChildren()) {
                previews.add(node.getText());
            }
        }
        theme.setPreviewUrls(previews);
        if (!previews.isEmpty()) {
            theme.setPreviewUrl(previews.get(0));
        }
        result.data = theme;
        return result;
    }

    /**
     * One module's details (resType 80001: a lock screen), read from {"result": {"data": {"item":
     * {...}}}} into a ModuleInfo; data stays null when the server can't be reached or names none.
     */
    public static ThemeLoadResult load(Context context, int resType, int moduleId) {
        ThemeLoadResult result = new ThemeLoadResult();
        ServerResult answer = post(context, new StringBuffer(HOST + String.format(MODULE_DETAIL_URL, resType, moduleId)));
        JsonNode json = answer == null || !answer.isSuccess() ? null : JsonNode.parse(answer.getResponseJson(), null);
        JsonNode body = json == null ? null : json.getChild("result");
        JsonNode data = body == null ? null : body.getChild("data");
        JsonNode item = data == null ? null : data.getChild("item");
        if (item == null) {
            return result;
        }
        ModuleInfo module = new ModuleInfo();
        module.setId(item.getValue("id", null));
        module.title = item.getValue("name", null);
        module.setName(module.title);
        module.author = item.getValue("author", null);
        module.description = item.getValue("descript", null);
        module.size = ShopUtils.toInt(item.getValue("size", null));
        module.setDownloadUrl(item.getValue("downloadurl", null));
        module.setResType(resType);
        module.fallbackImage = item.getValue("thumburl", null);
        module.setThumbUrl(module.fallbackImage);
        module.previewThemeId = ShopUtils.toInt(item.getValue("previewthemeid", null));
        JsonNode preview = item.getChild("preview");
        if (preview != null) {
            for (JsonNode node : preview.getChildren()) {
                module.imageUrls.add(node.getText());
            }
        }
        result.data = module;
        return result;
    }

    private static ServerResult post(Context context, StringBuffer url) {
        appendCommonParams(context, url);
        Map<String, String> headers = new HashMap<String, String>();
        ServerRequest.addHeaders(headers, context, null);
        return new ServerRequest(url.toString()).post(headers, null);
    }

    /**
     * Posts the request and reads {"result": {"pageinfo": {...}, "data": [items]}}.
     * extra holds one more name and value, url-encoded.
     */
    static ShopItemDetail loadPage(Context context, String path, String[] extra) {
        StringBuffer url = new StringBuffer(HOST + path);
        if (extra != null) {
            UrlUtils.appendParam(url, extra[0], extra[1]);
        }
        ServerResult result = post(context, url);

        ShopItemDetail detail = new ShopItemDetail();
        if (result == null) {
            return detail;
        }
        detail.mergeInfo(result);
        if (!result.isSuccess() || result.getResponseJson() == null) {
            return detail;
        }
        JsonNode json = JsonNode.parse(result.getResponseJson(), null);
        JsonNode body = json == null ? null : json.getChild("result");
        if (body == null) {
            detail.getInfo().setResultCode(-1);
            return detail;
        }
        JsonNode pageInfo = body.getChild("pageinfo");
        if (pageInfo != null) {
            detail.mergeInfo(parsePageInfo(pageInfo));
        }
        JsonNode data = body.getChild("data");
        Vector<JsonNode> nodes = data == null ? new Vector<JsonNode>() : data.getChildren();
        for (int i = 0; i < nodes.size(); i++) {
            detail.items.add(parseThemeItem(nodes.get(i)));
        }
        return detail;
    }

    static PageInfo parsePageInfo(JsonNode json) {
        PageInfo info = new PageInfo();
        info.recordNum = ShopUtils.toInt(json.getValue("recordnum", null));
        info.totalCount = info.recordNum;
        info.pageSize = ShopUtils.toInt(json.getValue("pagesize", null));
        info.pageIndex = ShopUtils.toInt(json.getValue("pageindex", null));
        info.page = info.pageIndex;
        info.pageNum = ShopUtils.toInt(json.getValue("pagenum", null));
        info.pageCount = info.pageNum;
        return info;
    }

    static ThemeItem parseThemeItem(JsonNode item) {
        ThemeItem theme = new ThemeItem();
        theme.setId(item.getValue("id", null));
        String name = item.getValue("name", null);
        // "&#183;" is the HTML entity for a middle dot; it is shown as "-".
        theme.setName(name == null ? null : name.replace("&#183;", "-"));
        theme.setLargePosterUrl(item.getValue("largepostersurl", null));
        theme.setPosterUrl(item.getValue("postersurl", null));
        theme.setCoinPrice(item.getValue("coinprice", null));
        theme.setDownloadUrl(item.getValue("downloadurl", null));
        theme.setDiggNum(item.getValue("diggnum", null));
        theme.setStarNum(item.getValue("starnum", null));
        theme.setDownNum(item.getValue("downnum", null));
        // Type 2 is a theme series; the lists open those in the series screen.
        theme.setType(ShopUtils.toInt(item.getValue("type", null)));
        return theme;
    }

    /** The client's version, firmware, network, model and maker, as ThemeApi.appendCommonParams adds them. */
    public static void appendCommonParams(Context context, StringBuffer url) {
        UrlUtils.appendParam(url, "imei", BuildUtils.getImei(context));
        UrlUtils.appendParam(url, "DivideVersion", BuildUtils.getVersionName(context, context.getPackageName()));
        UrlUtils.appendParam(url, "supfirm", BuildUtils.getFirmwareVersion());
        UrlUtils.appendParam(url, "nt", BuildUtils.getNetworkType(context));
        UrlUtils.appendParam(url, "SupPhone", BuildUtils.getPhoneModel());
        UrlUtils.appendParam(url, "company", BuildUtils.getManufacturer());
        UrlUtils.appendParam(url, "ProjectSource", "7600");
    }

    /**
     * One page of the daily recommendation: its items are DailyRecommendGroups read from
     * {"result": {"pageinfo": {...}, "data": [{"month", "tagid", "tagname", "themes": [...]}]}}.
     */
    public static ShopItemDetail loadThemePage(Context context, int pageIndex, int pageSize) {
        ShopItemDetail detail = new ShopItemDetail();
        JsonNode body = loadBody(context, String.format(DAILY_URL, pageSize, pageIndex), detail);
        if (body == null) {
            return detail;
        }
        JsonNode pageInfo = body.getChild("pageinfo");
        if (pageInfo != null) {
            detail.mergeInfo(parsePageInfo(pageInfo));
        }
        JsonNode data = body.getChild("data");
        if (data != null) {
            for (JsonNode node : data.getChildren()) {
                DailyRecommendGroup group = new DailyRecommendGroup();
                group.monthLabel = node.getValue("month", null);
                group.tagId = node.getValue("tagid", null);
                group.tagName = node.getValue("tagname", null);
                JsonNode themes = node.getChild("themes");
                if (themes != null) {
                    for (JsonNode theme : themes.getChildren()) {
                        group.themes.add(parseThemeItem(theme));
                    }
                }
                detail.items.add(group);
            }
        }
        return detail;
    }

    /**
     * The shop's front page: the top banner's tags (ThemeItem2, those with a "slot") and the
     * recommended themes (ThemeItem), in the order the server gives them.
     */
    public static ShopItemDetail loadRecommendThemes(Context context) {
        ShopItemDetail detail = new ShopItemDetail();
        JsonNode body = loadBody(context, RECOMMEND_URL, detail);
        JsonNode data = body == null ? null : body.getChild("data");
        if (data == null) {
            return detail;
        }
        for (JsonNode node : data.getChildren()) {
            if (node.getValue("slot", null) != null) {
                ThemeItem2 tag = new ThemeItem2();
                tag.id = node.getValue("id", null);
                tag.name = node.getValue("name", null);
                tag.imageUrl = node.getValue("imageurl", null);
                tag.url = node.getValue("url", null);
                tag.uri = node.getValue("uri", null);
                tag.type = ShopUtils.toInt(node.getValue("type", null));
                tag.slot = ShopUtils.toInt(node.getValue("slot", null));
                detail.items.add(tag);
            } else {
                detail.items.add(parseThemeItem(node));
            }
        }
        return detail;
    }

    /** The shop's theme categories (ThemeCategory): {"result": {"data": [{"id", "name"}]}}. */
    public static ShopItemDetail loadCategories(Context context) {
        ShopItemDetail detail = new ShopItemDetail();
        JsonNode body = loadBody(context, CATEGORY_LIST_URL, detail);
        JsonNode data = body == null ? null : body.getChild("data");
        if (data == null) {
            return detail;
        }
        for (JsonNode node : data.getChildren()) {
            ThemeCategory category = new ThemeCategory();
            category.id = ShopUtils.toInt(node.getValue("id", null));
            category.name = node.getValue("name", null);
            detail.items.add(category);
        }
        return detail;
    }

    /**
     * A theme series: {"result": {"data": {"item": {"id", "name", "descript", "imageurl",
     * "themes": [...]}}}}; null when the server can't be reached or names no series.
     */
    public static ThemeList loadSeries(Context context, String seriesId) {
        JsonNode body = loadBody(context, String.format(SERIES_DETAIL_URL, seriesId), new ShopItemDetail());
        JsonNode data = body == null ? null : body.getChild("data");
        JsonNode item = data == null ? null : data.getChild("item");
        if (item == null) {
            return null;
        }
        ThemeList series = new ThemeList();
        series.setId(item.getValue("id", seriesId));
        series.setTitle(item.getValue("name", null));
        series.setDescription(item.getValue("descript", null));
        series.setImageUrl(item.getValue("imageurl", null));
        JsonNode themes = item.getChild("themes");
        if (themes != null) {
            for (JsonNode theme : themes.getChildren()) {
                ThemeItem t = parseThemeItem(theme);
                t.setThumbUrl(theme.getValue("thumburl", null));
                series.getThemes().add(t);
            }
        }
        return series;
    }

    /** Puts the banner tags (ThemeItem2) of items in tags and the themes in themes. */
    public static void splitThemes(List items, List tags, List themes) {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            if (item instanceof ThemeItem2) {
                tags.add(item);
            } else if (item instanceof ThemeItem) {
                themes.add(item);
            }
        }
    }

    /**
     * A theme downloaded from the shop, as its download task keeps it (data null if there is
     * none).
     */
    public static ThemeLoadResult loadLocalTheme(Context context, String themeId) {
        ThemeLoadResult result = new ThemeLoadResult();
        DownloadTask task = themeId == null ? null : DownloadTaskDao.getInstance(context).getTask(themeId);
        if (task == null) {
            return result;
        }
        ThemeInfo theme = new ThemeInfo();
        theme.setId(task.themeId);
        theme.setName(task.name);
        theme.setVersion(task.version);
        theme.setDownloadUrl(task.downloadUrl);
        theme.setThumbUrl(task.thumbnailUrl);
        theme.setProperty(task.property);
        theme.setDetail(task.detail);
        theme.setSize(task.fileSize);
        result.data = theme;
        return result;
    }

    /**
     * Tells the shop server, in the background, that an advert or banner of the shop was shown
     * or tapped: its id, resource type, position and action (1 tap, 2 show).
     */
    public static void logAdvertEvent(final Context context, String id, int resType, int position, int action) {
        if (id == null || context == null) {
            return;
        }
        final StringBuffer url = new StringBuffer(HOST + String.format(ADVERT_LOG_URL, id, resType, position, action));
        ThreadUtil.execute(new Runnable() {
            public void run() {
                post(context, url);
            }
        });
    }

    /** The "result" of the server's answer to path; the answer's state goes into detail. */
    private static JsonNode loadBody(Context context, String path, ShopItemDetail detail) {
        ServerResult result = post(context, new StringBuffer(HOST + path));
        if (result == null) {
            return null;
        }
        detail.mergeInfo(result);
        if (!result.isSuccess() || result.getResponseJson() == null) {
            return null;
        }
        JsonNode json = JsonNode.parse(result.getResponseJson(), null);
        JsonNode body = json == null ? null : json.getChild("result");
        if (body == null) {
            detail.getInfo().setResultCode(-1);
        }
        return body;
    }
}
