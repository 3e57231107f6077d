/*
 * Fetches one page of an event plan's theme list and turns the JSON reply into a ShopListState.
 * loadPlanPage appends the page index and size to the url, and signUrl adds the shop's common
 * request parameters. parseResponse then downloads the text and reads Code, then Result with its
 * paging fields, image prefix and items array. On success the state holds the PageInfo and a list
 * of ThemeItem. In every other case it is flagged as a network error and holds an empty list.
 */
package com.baidu.dx.personalize.theme.shop.shop3.eventplan;

import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopListState;
import com.baidu.dx.personalize.theme.shop.shop3.data.ShopDataRequest;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.response.JsonArrayWrapper;
import com.nd.hilauncherdev.response.JsonNode;
import com.nd.hilauncherdev.response.JsonParseException;
import com.nd.hilauncherdev.shop.model.PageInfo;

import java.util.ArrayList;

public class EventPlanApi {

    public static ShopListState loadPlanPage(String url, int pageIndex,
            int pageSize) {
    	// &pi=5&ps=8
        url += "&pi=" + pageIndex;
        url += "&ps=" + pageSize;
        // Signing happens after the paging parameters, so the common parameters are appended last.
        return parseResponse(signUrl(url));
    }

    /**
     * No response text marks a network error with empty items. A nonzero Code or a parse failure
     * is marked the same way.
     */
    private static ShopListState parseResponse(String url) {
        ShopListState state = new ShopListState();
        String rawJson = ThemeShopHelper.fetchText(url, "utf-8");

        ArrayList items = new ArrayList();
        if (rawJson == null) {
            state.setNetworkError(true);
            state.setItems(items);
        } else {
            try {
                JsonNode node = new JsonNode(rawJson);

                // Only Code 0 counts as success. Any other code is treated like a network failure.
                int code = node.getInt("Code");
                if (code == 0) {
                    JsonNode result = node.getObject("Result");

                    PageInfo pageInfo = parsePageInfo(result);
                    state.setItem(pageInfo);
                    // imgPrefix is prepended to each item's icon name by parseTheme.
                    String imgPrefix = result.getString("imgPrefix");

                    JsonArrayWrapper themeArray = result.getArray("items");
                    // An exception inside the loop marks the state as an error with empty items.
                    for (int inx = 0; inx < themeArray.length(); inx++) {
                        JsonNode themeNode = themeArray.getObject(inx);
                        items.add(parseTheme(themeNode, imgPrefix));
                    }
                    state.setItems(items);
                } else {
                    state.setNetworkError(true);
                    state.setItems(items);
                }
            } catch (Exception e) {
                // A fresh list replaces items, which may already hold themes parsed before the
                // failure. A failed page therefore never shows partial results.
                e.printStackTrace();
                state.setNetworkError(true);
                state.setItems(new ArrayList());
            }
        }

        return state;
    }

    private static PageInfo parsePageInfo(JsonNode node)
            throws JsonParseException {
        PageInfo pageInfo = new PageInfo();
        // A JsonParseException from any of these reads propagates to parseResponse, which flags
        // the whole page as an error.
        pageInfo.pageIndex = node.getInt("pageIndex");
        pageInfo.pageSize = node.getInt("pageSize");
        pageInfo.pageCount = node.getInt("pageCount");
        pageInfo.recordCount = node.getInt("recordCount");

        return pageInfo;
    }

    private static ThemeItem parseTheme(JsonNode node, String imgPrefix)
            throws JsonParseException {
        ThemeItem theme = new ThemeItem();
        theme.setId(node.getString("resId"));
        theme.setName(node.getString("name"));
        // The same icon path serves as both icon and preview url. For example, prefix "p/" and
        // icon "a.png" give "p/a.png" for both.
        theme.setIconUrl(imgPrefix + node.getString("icon"));
        theme.setPreviewUrl(imgPrefix + node.getString("icon"));
        theme.setPrice(node.getString("price"));
        return theme;
    }

    /**
     * Lets ThemeRepository append its request parameters to the url.
     */
    public static String signUrl(String target) {
        // A StringBuffer is used so that addCommonParams can append to it in place.
        StringBuffer strBuffer = new StringBuffer(target);
        ShopDataRequest.addCommonParams(ThemeShopHelper.getContext(), strBuffer);
        return strBuffer.toString();
    }
}
