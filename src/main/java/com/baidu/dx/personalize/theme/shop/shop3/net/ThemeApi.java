/*
 * Builds request URLs for the theme shop from format templates, sends them with ShopUtils.httpGet
 * as UTF-8 and turns the JSON replies into ThemeDetail, ThemeItem lists, ThemeAuthor pages or a
 * count. Relative templates go through buildUrl, which appends the common device parameters,
 * "&mo=2" and a NewTheme flag, and prefixes a host chosen by ShopUtils.isDomestic. Each parser
 * walks the JsonNode path result, then data, with pageinfo read beside data when present. A
 * missing reply becomes null, 0 or a result flagged with setNetError(true), depending on the
 * method.
 */
package com.baidu.dx.personalize.theme.shop.shop3.net;

import android.content.Context;

import com.baidu.dx.personalize.theme.shop.ShopSigner;
import com.baidu.dx.personalize.theme.shop.ShopUtils;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeAuthor;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeDetail;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.theme.shop.util.JsonNode;
import com.nd.hilauncherdev.config.project.ProjectConfig;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.UrlParamUtil;
import com.nd.hilauncherdev.shop.api.model.PageInfo;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ThemeApi {

    /**
     * Every template's %s slots are filled by String.format in the order they appear. The
     * ShopSigner.getImei suffix is computed once in the static initializer, so
     * ShopUtils.getContext() must already return a usable context when this class is first
     * touched.
     */
    private static final String commentListUrl = "http://comments.example/port/common_getinfo.php?comment=%s&datatype=xml&charset=utf-8&ps=%s&pi=1&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String commentActionUrl = "http://comments.example/port/common_comment_action.php?identy=sj&comment=%s&datatype=xml&charset=utf-8&charset_from=utf-8&username=%s&content=%s&digg=%s&ps=%s&pi=1&op=comment&vcode=1&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String resourceDataUrl = "Service/GetResourceData.aspx?mt=4&qt=110&id=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());

    private static final String recommendUrl = "theme.ashx/recommend?mt=4&st=16&co=1&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String newRecommendUrl = "theme.ashx/NewRecommned?mt=4&day=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());

    private static final String sameThemeUrl = "theme.ashx/same?mt=4&cid=%s&id=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String themeListUrl = "theme.ashx?mt=4&qt=103&st=4&ps=%s&pi=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String topThemesUrl = "theme.ashx?mt=4&st=16&co=1&ps=%s&pi=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String themeList11Url = "theme.ashx?mt=4&st=11&co=1&ps=%s&pi=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String likeUrl = "theme.ashx/Like?mt=4&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String guessLikeUrl = "theme.ashx/GuessLike?mt=4&tfv=40000&tagid=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String themeSearchUrl = "theme.ashx?mt=4&st=%s&mo=%s&ps=%s&pi=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());

    private static final String themeCountUrl = "theme.ashx/Count?mt=4&st=16&co=1&counttype=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext()); //counttype 1:最新;2:编辑推荐;
    private static final String hotSearchKeyUrl = "theme.ashx/hotsearchkey?mt=4&qt=101&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String authorThemesUrl = "theme.ashx/AuthorThemes?mt=4&qt=101&tfv=40000&ps=%s&pi=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());

    /**
     * Already absolute, like the comment URLs and themeCatBbxUrl. Passing any of them to buildUrl
     * would prepend a second host, because both branches of buildUrl add one.
     */
    private static final String themeCatUrl = "http://theme-cn.example/Theme.ashx/ThemeCat?mt=4&tfv=40000&qt=101&imei=" + ShopSigner.getImei(ShopUtils.getContext());

    private static final String coverUrl = "theme.ashx/CoverUrl?mt=4&tfv=40000&qt=101&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String themeCatBbxUrl = "http://theme-intl.example/Theme.ashx/ThemeCat?mt=4&tfv=40000&qt=101&imei=" + ShopSigner.getImei(ShopUtils.getContext());

    private static final String themesByCategoryUrl = "theme.ashx?mt=4&cid=%s&ps=%s&pi=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String authorUrl = "theme.ashx/Author?mt=4&st=4&ps=%s&pi=%s&author=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String themeDetailUrl = "theme.ashx/ThemeDetail?mt=4&themeid=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String registerUrl = "theme.ashx/reguser?username=%s&password=%s&nickname=%s&email=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String addFavUrl = "theme.ashx/addfav?uid=%s&nickname=%s&themeid=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String delFavUrl = "theme.ashx/delfav?uid=%s&themeid=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String favThemesUrl = "theme.ashx/favtheme?uid=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String isFavUrl = "theme.ashx/isfav?mt=4&tfv=40000&uid=%s&themeid=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String searchUrl = "theme.ashx?mt=4&kw=%s&ps=%s&pi=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String luckUrl = "theme.ashx/luck?mt=4&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String loginCheckUrl = "theme.ashx/logincheck?username=%s&password=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String orderListUrl = "mobilepay/orderlist.aspx?mt=4&qt=101&tfv=40000&ps=%s&pi=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    private static final String tpbThemeUrl = "tpbtheme/getdata.aspx?mt=4&qt=101&tfv=40000&themeid=%s&imei=" + ShopSigner.getImei(ShopUtils.getContext());
    /**
     * Public and absolute; it takes its shared parameters from UrlParamUtil.getCommonParams when
     * the class loads instead of the ShopSigner.getImei suffix.
     */
    public static final String androidDataUrl = "http://theme-cn.example/android/getdata.aspx?mt=4&tfv=40000&action=2" + UrlParamUtil.getCommonParams() + "&pid=106";


    public static PageInfo defaultResult = new PageInfo();

    public static  boolean initialized = false;

    /**
     * Reads the four paging fields as strings with a null default; how a missing or non-numeric
     * value turns into an int is left to ShopUtils.toInt.
     */
    public static PageInfo parsePageInfo(JsonNode json) {
        PageInfo info = new PageInfo();
        info.recordNum = ShopUtils.toInt(json.getValue("recordnum", null));
        info.pageSize = ShopUtils.toInt(json.getValue("pagesize", null));
        info.pageIndex = ShopUtils.toInt(json.getValue("pageindex", null));
        info.pageNum = ShopUtils.toInt(json.getValue("pagenum", null));
        return info;
    }

    public static String buildUrl(Context context, String url) {
        StringBuffer buffer = new StringBuffer(url);

        Context localContext;
        if (context == null) {
            localContext = ShopUtils.getContext();
        }else {
            localContext = context;
        }

        appendCommonParams(localContext, buffer);
        url = buffer.toString();

        // Appended after the common parameters, so every URL built here carries mo=2 and then the
        // NewTheme flag.
        url += "&mo=2";
        if (ShopUtils.isDomestic()) {
            url += "&NewTheme=0";
            return "http://theme-cn.example/" + url;
        } else {
            url += "&NewTheme=1";
            return "http://theme-intl.example/" + url;
        }

    }

    public static String buildUrl(String url) {
        return buildUrl(null, url);
    }

    /**
     * With appendMo the URL ends up carrying both "&mo=2" from buildUrl and "&mo=1"; which one
     * counts is decided by the server.
     */
    public static ThemeDetail fetchLuckTheme(boolean appendMo) {
        String url = buildUrl(luckUrl);
        if (appendMo) {
            url += "&mo=1";
        }
        String urll = ShopUtils.httpGet(url, "utf-8");
        return parseThemeDetail(urll);
    }

    public static ThemeDetail fetchThemeDetail(String themeId) {
        // Concatenating with "" turns a null id into the text "null" in the query.
        String url = String.format(themeDetailUrl, themeId + "");
        url = buildUrl(url);
        String json = ShopUtils.httpGet(url, "utf-8");
        return parseThemeDetail(json);
    }


    /**
     * Returns null only when json is null. Otherwise a ThemeDetail is always returned, even if
     * parsing fails partway and leaves the remaining fields unset.
     */
    private static ThemeDetail parseThemeDetail(String json) {
        ThemeDetail detail = null;
        if(json != null) {
            detail = new ThemeDetail();
            try {
                Hashtable nameSpaces = null;
                JsonNode result = JsonNode.parse(json, nameSpaces);
                JsonNode item = result.getChild("result").getChild("data").getChild("item");
                detail.setId(item.getValue("id", null));
                detail.setDescription(item.getValue("descript", null));
                // "&#183;" is the HTML entity for a middle dot; it is shown as "-".
                detail.setName(item.getValue("name", null).replace("&#183;", "-"));

                detail.setSize(item.getValue("size", null));
                detail.setDownNum(item.getValue("downnum", null));
                detail.setAuthor(item.getValue("author", null));
                detail.setDownloadUrl(item.getValue("downloadurl", null));

                detail.setPosterUrl(item.getValue("postersurl", null));
                // Unlike the other fields, a missing large poster URL becomes an empty string
                // rather than null.
                detail.setLargePosterUrl(item.getValue("largepostersurl", ""));
                detail.setCoinPrice(item.getValue("coinprice", null));
                detail.setCategoryId(item.getValue("cid", null));
                detail.setPreviewUrl(item.getValue("previewurl", null));
                detail.setDiggCount(item.getValue("diggnum", null));
                detail.setStarNum(item.getValue("starnum", null));
                detail.setCommentUrl(item.getValue("commenturl", null));
                detail.setAuthorLogo(item.getValue("authorlogo", null));
                detail.setCategoryId(item.getValue("cid", null));
                detail.setVersion(item.getValue("version", null));
                // A missing resource status defaults to "0".
                detail.setResStatus(item.getValue("resstatus", "0"));


                //预览
                List<String> previewList = new ArrayList<String>();
                // Each preview child contributes its text, in child order; a missing preview node
                // leaves an empty list.
                JsonNode preview = item.getChild("preview");
                if (preview != null) {
                    Vector<JsonNode> items = preview.getChildren();
                    for (int i = 0; i < items.size(); i++) {
                        JsonNode node = items.get(i);
                        previewList.add(node.getText());
                    }

                }
                detail.setPreviewList(previewList);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return detail;
    }

    /**
     *
     * Function  : 创作者信息
     */
    public static ThemePageResult fetchAuthorThemes(int pageSize, int pageIndex) {
        // Both numbers are sent as decimal strings; parseThemePage performs the request itself and
        // receives the URL rather than the reply.
        String url = String.format(authorThemesUrl, pageSize + "", pageIndex + "");
        url = buildUrl(url);
        return parseThemePage(url);
    }

    public static ThemeListResult fetchSameThemes(String cid, String id) {
        final String url = String.format(sameThemeUrl, cid, id);
        return parseThemeList(buildUrl(url));
    }

    /**
     *
     * Function  : 获取最新编辑推荐的条数
     */
    public static int fetchThemeCount(SortType sortType) {
        // NEWEST sends counttype 1 and EDITOR sends 2; any other sort type returns 0 without
        // making a request.
        String url = null;
        switch (sortType) {
            case NEWEST:
                url = String.format(themeCountUrl, "1");
                break;
            case EDITOR:
                url = String.format(themeCountUrl, "2");
                break;
            default:
                return 0;
        }
        url = buildUrl(url);
        String json = ShopUtils.httpGet(url, "utf-8");
        if (json == null) {
            return 0;
        }
        // A null reply, a missing result, data or item node, or a count that isn't a number all
        // end in 0. Example: count "12" gives 12, a missing count defaults to "0" and gives 0, and
        // "abc" throws, is caught and gives 0.
        JsonNode jsonNode = JsonNode.parse(json, null);
        JsonNode result = (jsonNode == null ? null : jsonNode.getChild("result"));
        JsonNode data = (result == null ? null : result.getChild("data"));
        JsonNode item = (data == null ? null : data.getChild("item"));
        if (item != null) {
            try {
                String count = item.getValue("count", "0");
                return Integer.valueOf(Integer.parseInt(count));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * The local path comes from ShopUtils.getCachePath under ShopUtils.CACHE_DIR. The file is
     * downloaded only when it is absent, so an existing file is never fetched again.
     */
    public static void downloadIfMissing(String url) {
        String fileName = ShopUtils.getCachePath(url, ShopUtils.CACHE_DIR);
        File cacheFile = new File(fileName);

        if (!cacheFile.exists()) {
            ShopUtils.downloadFile(url, fileName);
        }
    }

    /**
     * The name is used directly with replace, so every item node is expected to carry one;
     * parseThemeList does not catch the exception a missing name would cause.
     */
    private static ThemeItem parseThemeItem(JsonNode item) {
        ThemeItem theme = new ThemeItem();
        theme.setId(item.getValue("id", null));
        theme.setName(item.getValue("name", null).replace("&#183;", "-"));
        theme.setLargePosterUrl(item.getValue("largepostersurl", null));
        theme.setPosterUrl(item.getValue("postersurl", null));
        theme.setCoinPrice(item.getValue("coinprice", null));
        theme.setDiggNum(item.getValue("diggnum", null));
        theme.setStarNum(item.getValue("starnum", null));
        theme.setDownNum(item.getValue("downnum", null));
        return theme;
    }


    /**
     * Makes the request itself from the given URL. The page info stays unset unless a pageinfo
     * node is present.
     */
    private static ThemeListResult parseThemeList(String url) {
        ThemeListResult listData = new ThemeListResult();
        String json = ShopUtils.httpGet(url, "utf-8");
        Vector<JsonNode> resultData;
        ArrayList<ThemeItem> items = new ArrayList<ThemeItem>();
        // A null reply counts as a network error and yields an empty list.
        if(json == null) {
            listData.setNetError(true);
            listData.setList(items);
        }else {
            JsonNode result = JsonNode.parse(json, null);
            JsonNode pageInfo = (result == null ? null : result.getChild("result"));
            JsonNode pageInfoResult = (pageInfo == null ? null : pageInfo.getChild("pageinfo"));
            JsonNode resultNode = (pageInfo == null ? null : pageInfo.getChild("data"));
            // When the reply is unparsable or lacks result or data, this falls back to an empty
            // vector, so the result holds an empty list with the network-error flag left as it
            // was.
            resultData = (resultNode == null ? new Vector<JsonNode>() : resultNode.getChildren());


            if (pageInfoResult != null) {
                listData.setPageInfo(parsePageInfo(pageInfoResult));
            }

            for (int i = 0; i < resultData.size(); i++) {
                items.add(parseThemeItem(resultData.get(i)));
            }
            listData.setList(items);
        }
        return listData;
    }

    /**
     * Author id, name and logo are attributes of the node. Each child gives one theme with id,
     * poster and name only, without the "&#183;" replacement.
     */
    private static ThemeAuthor parseAuthor(JsonNode node) {
        ThemeAuthor author = new ThemeAuthor();
        author.setAuthorId(node.getAttribute("authorId"));
        author.setAuthorName(node.getAttribute("author"));
        author.setLogo(node.getAttribute("logo"));

        ArrayList<ThemeItem> themes = new ArrayList<ThemeItem>();
        Vector<JsonNode> list = node.getChildren();
        // Themes keep the order of the node's children; a node without children gives an author
        // with an empty theme list.
        for (int i = 0; i < list.size(); i++) {
            ThemeItem mTheme = new ThemeItem();
            JsonNode child = list.get(i);
            mTheme.setId(child.getValue("id", null));
            mTheme.setLargePosterUrl(child.getValue("largepostersurl", null));
            mTheme.setName(child.getValue("name", null));
            themes.add(mTheme);
        }
        author.setThemes(themes);

        return author;
    }


    /**
     *
     * Function  : 创作者信息
     */
    private static ThemePageResult parseThemePage(String url) {
        // Follows the same steps as parseThemeList, but each data child is parsed by parseAuthor
        // into a ThemeAuthor.
        ThemePageResult pageData = new ThemePageResult();
        String json = ShopUtils.httpGet(url, "utf-8");

        Vector<JsonNode> productList = null;
        List<ThemeAuthor> authors = new ArrayList<ThemeAuthor>();
        if (json == null) {
            pageData.setNetError(true);
            pageData.setList(authors);
        } else {

            JsonNode result = JsonNode.parse(json, null);
            JsonNode pageInfo = (result == null ? null : result.getChild("result"));
            JsonNode pageInfoResult = (pageInfo == null ? null : pageInfo.getChild("pageinfo"));
            JsonNode productNode = (pageInfo == null ? null : pageInfo.getChild("data"));
            productList = (productNode == null ? new Vector<JsonNode>() : productNode.getChildren());

            if (pageInfoResult != null) {
                pageData.setPageInfo(parsePageInfo(pageInfoResult));
            }

            for (int i = 0; i < productList.size(); i++) {
                ThemeAuthor item = parseAuthor(productList.get(i));
                authors.add(item);
            }
            pageData.setList(authors);
        }
        return pageData;
    }

    /**
     * Appends nothing when the buffer or the context is null; buildUrl then still adds mo and
     * NewTheme.
     */
    public static void appendCommonParams(Context context, StringBuffer strBuf) {
        if(strBuf == null || context == null)
            return;

        ProjectConfig.getInstance();
        com.nd.hilauncherdev.framework.net.UrlUtil.appendParam(strBuf, "DivideVersion", BuildUtils.getVersionName(context, context.getPackageName()));
        com.nd.hilauncherdev.framework.net.UrlUtil.appendParam(strBuf, "supfirm", BuildUtils.getFirmwareVersion());
        com.nd.hilauncherdev.framework.net.UrlUtil.appendParam(strBuf, "nt", BuildUtils.getNetworkType(context));
        // Phone model and manufacturer go through urlEncode because they may contain spaces or
        // other reserved characters; the other values are appended exactly as BuildUtils returns
        // them.
        com.nd.hilauncherdev.framework.net.UrlUtil.appendParam(strBuf, "SupPhone", urlEncode(BuildUtils.getPhoneModel()));
        com.nd.hilauncherdev.framework.net.UrlUtil.appendParam(strBuf, "company", urlEncode(BuildUtils.getManufacturer()));
        com.nd.hilauncherdev.framework.net.UrlUtil.appendParam(strBuf, "ProjectSource", "7600");
    }

    /**
     * Concatenating with "" turns a null text into "null" before encoding. Example: "Galaxy S5"
     * becomes "Galaxy%20S5". When encoding throws, the empty string is returned.
     */
    public static String urlEncode(String text) {
        String strDistination = "";
        try {
            // URLEncoder writes spaces as "+" and a literal "+" as "%2B", so replacing "+" with
            // "%20" affects only the encoded spaces.
            strDistination = URLEncoder.encode("" + text, "UTF-8")
                    .replaceAll("\\+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDistination;
    }
}
