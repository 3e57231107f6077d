/*
 * Supplies the search box with hot-word and recommended-item lists held in static caches, plus
 * keyword suggestions, online app search and app detail lookup over HTTP. Word lists come from one
 * of two sources: a plain hot-word feed parsed into hotWordCache, or a JSON config feed that
 * fetchHotWordList parses into resultList while also updating the refresh interval.
 * WidgetLanguageUtils.getLanguageType picks the source, with type 1 meaning the word feed and any
 * other value the config feed. Pages are cut at 14 entries by pageOfArray and pageOfList, while
 * getMixedPage slices by offset and count, and both paths end by converting raw entries to
 * SearchItem objects. Because the caches are shared static state, the paging and count methods see
 * only what the latest fetch stored, and getResultPage returns null until resultList has been
 * filled, for example by reloadResultPage.
 */
package com.nd.hilauncherdev.drawer.view.searchbox.hotword;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchItem;
import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchItemData;
import com.nd.hilauncherdev.framework.net.HttpClient2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.ColorUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadModel;
import com.nd.hilauncherdev.widget.baidu.WidgetLanguageUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取热词
 */
public class HotWordProvider2 {
  
    /**
     * Raw word list from the last successful fetch in getHotWordsPage; null until then, and
     * replaced whole on each fetch.
     */
    private static String[] hotWordCache;
    
    /**
     * Refresh interval in milliseconds, starting at 5000 and overwritten by each fetchHotWordList;
     * volatile so a read on another thread sees the latest write.
     */
    private static volatile int refreshIntervalMs = 5000;
  
	/**
	 * Config-feed entries, read as SearchItemData once they reach convertToItems, filled by
	 * reloadResultPage; public, so other code may replace it too.
	 */
	public static List resultList;
	
	/**
	 * When non-null, these entries are placed ahead of the page in every getMixedPage result.
	 */
	private static List pinnedList;
	
	/**
	 * Returns a 14-entry page of hot words. The cache is used only for a page other than 0 that
	 * starts inside it. Page 0, an empty cache or a page past the end triggers a fresh download
	 * and returns page 0 instead of the one asked for. Example: with 30 cached words, page 2
	 * starts at 28 and is served from the cache, while page 3 starts at 42 and refetches.
	 */
	public static String[] getHotWordsPage(int page) {
		if (hotWordCache != null && page != 0 && page * 14 < hotWordCache.length) {
			return pageOfArray(hotWordCache, page, false);
		}else{
    		try {
    			String baiduHotListUrl = "http://ad2.easou.com:8080/j10ad/hot.jsp?cid=YOUR_CID&size=10000";
    			
    			// A null body leaves the previous cache in place; any exception from the request
    			// or parsing also returns null.
    			String result = HttpClient2.get(baiduHotListUrl);
    			if (result == null) {
    				return null;
    			}
    			
    			// The whole cache is replaced by the "word" field of each parsed entry before page
    			// 0 is cut from it.
    			hotWordCache = (String[]) HotWordParser.parseField(result, "word").toArray(new String[0]);
    			return pageOfArray(hotWordCache, 0, false);
			}catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
    /**
     * Queries the suggestion service with the URL-encoded keyword and reads the reply as flat text
     * rather than JSON.
     */
    public static List fetchSuggestions(CharSequence keyword) {
        try {
            String baiduSuggetionString = String.format(LauncherSettings.getInstance().getBaiduSuggestionUrl(), encodeKeyword(keyword));
            String result = HttpClient2.get(baiduSuggetionString);
            if (!TextUtils.isEmpty(result)) {
                // Brackets and quotes are stripped, the rest is split on commas, and the first
                // piece is skipped. Example: ["ab",["abc","abd"]] becomes ab,abc,abd and yields
                // [abc, abd]. A suggestion holding a comma would be split in two. The method
                // returns null on an empty reply, a reply with only one piece, or an exception.
                result = result.replaceAll("\\[|\\]|\"", "");
                String[] split = result.split(",");
                if (split.length > 1) {
                    List list = new ArrayList(10);
                    for (int i = 1; i < split.length; i++) {
                        list.add(split[i]);
                    }
                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
	/**
	 * Serves a 14-entry page from resultList without fetching. A page other than 0 that starts
	 * inside the list is returned as asked; anything else falls back to page 0. Null comes back
	 * while resultList is null or empty.
	 */
	public static List getResultPage(int page, boolean reverseOrder) {
		if (resultList != null && page != 0 && page * 14 < resultList.size()) {
		    return pageOfList(resultList, page, reverseOrder);
		}else{
			try {
				return pageOfList(resultList, 0, reverseOrder);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}
	
	/**
	 * Works like getResultPage, but the fallback to page 0 first replaces resultList with a fresh
	 * fetchHotWordList result, so asking for page 0 always hits the network.
	 */
	public static List reloadResultPage(int page, boolean reverseOrder) {
		try {
			throw new IllegalAccessException("Fake exception");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	    if (resultList != null && page != 0 && page * 14 < resultList.size()) {
            return pageOfList(resultList, page, reverseOrder);
        } else {
            try {
                // resultList is assigned before paging, so even an empty fetch replaces the old
                // list, and the method then returns null.
                resultList = fetchHotWordList();
                return pageOfList(resultList, 0, reverseOrder);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
	}
	
	/**
	 * Cuts page number page, 14 entries long, from the array, reversing a copy first when asked. A
	 * short last page is padded by wrapping to the start, repeating entries if the array holds
	 * fewer than 14. Example: with 20 words, page 1 takes indices 14 to 19 and then 0 to 7; with 3
	 * words, page 0 gives the 3 words and then 11 more cycling through them. Null for a null or
	 * empty array or a negative page.
	 */
	private static String[] pageOfArray(String[] result, int page, boolean reverseOrder) {
	    if (result == null || result.length == 0 || page < 0) {
	        return null;
	    }
        
	    if(reverseOrder){	        
	        String[] reverse = new String[result.length];
	        for (int i = result.length - 1, j = 0; i > -1; i--, j++) {
	            reverse[j] = result[i];
	        }
	        result = reverse;
	    }
	    
		String[] webList = new String[14];
		int i = 0;
		for (; i < 14 && (page * 14 + i < result.length); i++) {
			webList[i] = result[page * 14 + i];
		}
		if (i < 14) {
			for (int j = 0; j < 14 - i; j++) {
				webList[i + j] = result[j % result.length];
			}
		}
		return webList;
	}

    /**
     * List counterpart of pageOfArray with the same 14-entry pages, but padding from the start
     * adds at most one pass of the list. Example: with 20 items, page 1 gives items 14 to 19 and
     * then 0 to 7; with 3 items, page 0 gives only 6 entries, the 3 items twice.
     */
    private static List pageOfList(List result, int page, boolean reverseOrder) {

        if (result == null || result.size() == 0 || page < 0) {
            return null;
        }

        List webList = new ArrayList(14);
        if (reverseOrder) {
            // Reversal works on a copy, so the caller's list keeps its order.
            List reverse = new ArrayList(result.size());
            reverse.addAll(result);
            Collections.reverse(reverse);
            int i = 0;
            for (; i < 14 && (page * 14 + i < result.size()); i++) {
                webList.add(reverse.get(page * 14 + i));
            }
            if (webList.size() < 14) {
                int remaining = 14 - webList.size();
                for (int j = 0; j < remaining && j < reverse.size(); j++) {
                    webList.add(reverse.get(j));
                }
            }
            return webList;
        } else {
            int i = 0;
            for (; i < 14 && (page * 14 + i < result.size()); i++) {
                webList.add(result.get(page * 14 + i));
            }
            if (webList.size() < 14) {
                int remaining = 14 - webList.size();
                for (int j = 0; j < remaining && j < result.size(); j++) {
                    webList.add(result.get(j));
                }
            }
            return webList;
        }
    }
	
    /**
     * Turns SearchItemData entries into SearchItem objects tinted with the theme text color. The
     * numeric type string picks the action: 2 gives action 5, 1 gives 6, 3 gives 1 with an
     * advanced search link built from the name, and 4 gives 7 linking to the entry's own url. Any
     * other type keeps SearchItem's default action. Null for a null or empty list.
     */
    public static List convertToItems(List mixedList) {
        if (mixedList == null || mixedList.size() == 0) {
            return null;
        }

        List mixedItemList = new ArrayList(mixedList.size());
        for (Iterator iterator = mixedList.iterator(); iterator.hasNext();) {
            SearchItemData item = (SearchItemData) iterator.next();
            SearchItem searchItem = new SearchItem(item.name, item.url, item.type, ColorUtils.parseColor(ThemeManager
                    .getInstance().getColorValue("panda_widget_text_color")));
            if ("2".equals(item.type)) {
                searchItem.actionType = "5";
            } else if ("1".equals(item.type)) {
                searchItem.actionType = "6";
            } else if ("3".equals(item.type)) {
                searchItem.actionType = "1";
                searchItem.linkUrl = WidgetLanguageUtils.buildAdvancedSearchUrl(item.name, 0, true);//百度热词高级搜索格式
            } else if ("4".equals(item.type)) {
                searchItem.actionType = "7";
                searchItem.linkUrl = item.url;
            }
            searchItem.identifier = item.identifier;/*identifier*/
            searchItem.id = item.id;/*id*/
            mixedItemList.add(searchItem);
        }
        return mixedItemList;
    }

	/**
	 * Wraps each word in a SearchItem with the theme text color. Language type 1 gets a plain
	 * search link and item type 3; any other language type gets an advanced search link and item
	 * type 1. Null for a null or empty array.
	 */
	public static List toItems(String[] webList, int languageType) {
		if (webList == null || webList.length == 0) {
			return null;
		}
		
		List items = new ArrayList(webList.length);
		for (String item : webList) {
			String link = null;
			String ws = null;
			if (1 == languageType) {
				link = WidgetLanguageUtils.buildSearchUrl(item, 1);
				ws = "3";
			}else{
				link = WidgetLanguageUtils.buildAdvancedSearchUrl(item, 0, true);//百度热词高级搜索格式
				ws = "1";
			}
			SearchItem searchItem = new SearchItem(item, link, ws, ColorUtils.parseColor(ThemeManager.getInstance().getColorValue("panda_widget_text_color")));
			items.add(searchItem);
		}
		
		return items;
	}
	
	/**
	 * Builds the list the search box shows: pinnedList entries first, then up to count entries
	 * from the source picked by language type. Here page is an entry offset, not a page index. A
	 * missing source, or an offset at or past its end, falls back to getDefaultPage.
	 */
	public static List getMixedPage(Context context, int page, int count, boolean reverseOrder) {
		
		List mixedList = new ArrayList();
		
//		用户偏好设置语言
		int languageType = WidgetLanguageUtils.getLanguageType();
		List pageList = null;
		// Language type 1 reads the hot-word array; type 0 and every other type read resultList in
		// the same way.
		switch (languageType) {
			case 0:
				//取非百度搜索源数据
				if (resultList == null || page >= resultList.size()) {
					pageList = getDefaultPage(languageType, reverseOrder);
					break;
				}
				
				// Reverse mode counts the offset back from the end and clamps it at 0, but the
				// slice itself stays in forward order. Example: with 50 entries, count 10 and page
				// 5, start is 35 and the slice covers entries 35 to 44.
				if (reverseOrder) {
                    //反转
                    int start = resultList.size() - count - page > 0 ? resultList.size() - count - page : 0;
                    List tmpPageList = subList(resultList, start, count);
                    pageList = convertToItems(tmpPageList);
                }else{
                    //正序
                    List tmpPageList = subList(resultList, page, count);
                    pageList = convertToItems(tmpPageList);
                }
				
				break;
			case 1:
				//百度热词数据
				if (hotWordCache == null || page >= hotWordCache.length) {
					pageList = getDefaultPage(languageType, reverseOrder);
					break;
				}
				
				String[] hotWordPageList = null;
				
				// Same offset arithmetic as the resultList branch, applied to the hot-word array.
				if (reverseOrder) {
					//反转字符数组
					int start = hotWordCache.length - count - page > 0 ? hotWordCache.length - count - page : 0;
					hotWordPageList = subArray(hotWordCache, start, count);
					pageList = toItems(hotWordPageList, languageType);
				}else{
					hotWordPageList = subArray(hotWordCache, page, count);
					pageList = toItems(hotWordPageList, languageType);
				}
				
				break;
			default:
				//取非百度搜索源数据
				if (resultList == null || page >= resultList.size()) {
					pageList = getDefaultPage(languageType, reverseOrder);
					break;
				}
				
				if (reverseOrder) {
                    //反转
                    int start = resultList.size() - count - page > 0 ? resultList.size() - count - page : 0;
                    List tmpPageList = subList(resultList, start, count);
                    pageList = convertToItems(tmpPageList);
                }else{
                    //正序
                    List tmpPageList = subList(resultList, page, count);
                    pageList = convertToItems(tmpPageList);
                }
				
				break;
		}
		
		// The result is never null; it is empty when there is neither a pinned list nor a page.
		if (pinnedList != null) {mixedList.addAll(pinnedList);}
		if ( pageList != null) {mixedList.addAll(pageList);}
		return mixedList;
	}
	
	/**
	 * Copies up to count entries from start, trimmed so the copy stops at the end. Example: with
	 * length 10, start 7 and count 5, it copies indices 7 to 9. Null for a null array or a start
	 * outside it.
	 */
	private static String[] subArray(String[] array, int start, int count) {
		
		if (array == null || start >= array.length || start < 0) {
			return null;
		}
		
		if ((start + count) >= array.length) {
			count = array.length - start;
		}
		
		String[] result = new String[count];
		for (int i = 0; i < count; i++) {
			result[i] = array[start + i];
		}
		
		return result;
	}
	
    /**
     * List version of subArray with the same clamping and the same null cases; the result is a new
     * list.
     */
    public static List subList(List list, int start, int count) {

        if (list == null || start >= list.size() || start < 0) {
            return null;
        }

        if ((start + count) >= list.size()) {
            count = list.size() - start;
        }

        List result = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            result.add(list.get(start + i));
        }

        return result;
    }
	
	/**
	 * 加载默认页
	 * @param languageType
	 * @param reverseOrder
	 * @return
	 */
	private static List getDefaultPage(int languageType, boolean reverseOrder) {
		// Language type 1 downloads page 0 of hot words afresh and ignores reverseOrder. Every
		// other type pages the cached resultList without fetching, so it yields null while
		// resultList is empty.
		List mixedList = null;
		
        switch (languageType) {
        case 1:
            mixedList = toItems(getHotWordsPage(0), languageType);
            break;
        case 0:
        default:
            mixedList = convertToItems(getResultPage(0, reverseOrder));
            break;
        }
        return mixedList;
	}
	
	/**
	 * Entry count of the source the current language type reads, or 0 while that source is null.
	 */
	public static int getHotWordCount() {
		int count = 0;
		switch (WidgetLanguageUtils.getLanguageType()) {
		case 1:
			if (hotWordCache != null) {
				count = hotWordCache.length;
			}
			break;
		case 0:
			if (resultList != null) {
				count = resultList.size();
			}
			break;
		default:
			if (resultList != null) {
				count = resultList.size();
			}
			break;
		}
		return count;
	}
	
	/**
	 * Number of 14-entry pages in resultList, rounded up; for example, 29 entries give 2 + 1 = 3.
	 * An absent or empty list reports 5. It always looks at resultList, whatever the language
	 * type.
	 */
	public static int getPageCount() {
		if (resultList == null || resultList.size() == 0) {
			return 5;
		}
		
		return resultList.size() / 14 + (resultList.size() % 14 == 0 ? 0 : 1);
	}
	
    /**
     * Searches apps online. ThemeDataManager.useAlternateServer picks the server, and the query
     * carries the firmware version, the encoded keyword and the device IMEI. The JSON reply goes
     * through parseItems, so the result is never null, and a failed request gives an empty list.
     */
    public static List searchOnline(Context mContext, CharSequence keyword) {
        String url = "http://ressearch.launcher-global.example/service.ashx?platform=android&proj=1900&act=203&fee=2&fw=%s&keyword=%s&imei=%s";
        if (ThemeDataManager.useAlternateServer()) {
            url = "http://ressearch.launcher-cn.example/service.ashx?platform=android&proj=1900&act=203&fee=2&fw=%s&keyword=%s&imei=%s";
        }
        url = String.format(url, BuildUtils.getFirmwareVersion(), encodeKeyword(keyword), BuildUtils.getImei(mContext));
        String json = fetchJsonString(url);
        return parseItems(json);
    }
    
    /**
     * Downloads the config feed, identifying the device by IMEI, IMSI, app version name and
     * firmware; null IDs are sent as empty strings. One reply both sets refreshIntervalMs and
     * supplies the returned entries.
     */
    public static List fetchHotWordList() {
        Context mContext = ThemeDataManager.getContext();
        String imsi = BuildUtils.getImsi(mContext);
        if (imsi == null) {
            imsi = "";
        }
        String imei = BuildUtils.getImei(mContext);
        if (imei == null) {
            imei = "";
        }
        String url = "http://theme.launcher-cn.example/Theme.ashx/BDHotKeyv3?mt=4&pid=106&tfv=40000&imei=" + imei;
        url += "&imsi=" + imsi;
        url += "&DivideVersion=" + BuildUtils.getVersionName(mContext, mContext.getPackageName());
        url += "&supfirm=" + BuildUtils.getFirmwareVersion();
        String json = fetchJsonString(url);
        // A missing or bad refreshTime resets the interval to 5000 rather than keeping the
        // previous value.
        refreshIntervalMs = parseRefreshTime(json);
        List configItems = parseConfigItems(json);
        return configItems;
    }
    
    /**
     * Reads Result.refreshTime from the reply, falling back to 5000 for an empty reply or any JSON
     * error, including a missing key.
     */
    private static int parseRefreshTime(String json) {
        int refreshTime = 5000;
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonRoot = new JSONObject(json);
                JSONObject jsonObject = jsonRoot.getJSONObject("Result");
                refreshTime = jsonObject.getInt("refreshTime");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return refreshTime;
    }
    
    /**
     * Performs a GET and returns the body, or null after logging if the request throws.
     */
    public static String fetchJsonString(String url) {
        String json = null;
        try {
            json = HttpClient2.get(url);
        } catch (Exception e) {
            Log.d("SEARCH-BOX", "err in fetchJsonString: \n" + e.getMessage());
        }
        return json;
    }
    
    /**
     * Parses Result.items into SearchItem objects, rewriting each download URL through
     * normalizeDownloadUrl. A missing key or wrong type ends parsing at that entry and keeps the
     * entries before it; the list is never null.
     */
    private static List parseItems(String json) {
        List items = new ArrayList();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonRoot = new JSONObject(json);

                JSONObject jResult = jsonRoot.getJSONObject("Result");
                JSONArray jItems = jResult.getJSONArray("items");

                for (int i = 0; i < jItems.length(); i++) {
                    SearchItem item = new SearchItem();
                    JSONObject jItem = (JSONObject) jItems.opt(i);
                    
                    item.identifier = jItem.getString("identifier");
                    item.name = jItem.getString("name");
                    item.resId = jItem.getString("resId");
                    item.size = jItem.getString("size");
                    item.star = jItem.getInt("star");
                    item.author = jItem.getString("author");
                    item.iconUrl = jItem.getString("icon");
                    item.downloadCount = jItem.getString("downnum");
                    item.versionName = jItem.getString("versionName");
                    item.versionCode = jItem.getInt("versionCode");
                    item.linkUrl = jItem.getString("detailUrl");
                    
                    String downloadUrl = jItem.getString("downloadUrl");
                    item.downloadUrl = normalizeDownloadUrl(downloadUrl);
                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
    
    /**
     * Parses Result.items into SearchItemData, turning the integer type into a string. The id is
     * optional; any other missing key stops parsing and keeps the entries before it. Entries whose
     * identifier is an installed app, or whose type is above 4, are dropped.
     */
    private static List parseConfigItems(String json) {
        List items = new ArrayList();
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonRoot = new JSONObject(json);

                JSONObject jResult = jsonRoot.getJSONObject("Result");
                JSONArray jItems = jResult.getJSONArray("items");
                for (int i = 0; i < jItems.length(); i++) {
                    SearchItemData item = new SearchItemData();
                    JSONObject jItem = (JSONObject) jItems.opt(i);

                    item.identifier = jItem.getString("identifier");
                    item.type = String.valueOf(jItem.getInt("type"));
                    item.name = jItem.getString("name");
                    item.url = jItem.getString("url");
                    // A missing or non-integer id leaves the field at its default instead of
                    // aborting the entry.
                    try {
                        item.id = jItem.getInt("id");
                    } catch (Exception e) {
                    }
                    // skip installed apps and unsupported types
                    if ((!TextUtils.isEmpty(item.identifier) && IntentUtils.isAppInstalled(ThemeDataManager.getContext(), item.identifier))
                        || (!TextUtils.isEmpty(item.type) && Integer.valueOf(item.type) > Integer.valueOf("4"))) {
                        continue;
                    }

                    items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Sets the pid query parameter to 106. The first "pid=digits&" is replaced, and if "pid=106"
     * is still absent, "&pid=106" is appended. Example: a=1&pid=7&b=2 becomes a=1&pid=106&b=2,
     * while a pid=7 at the very end has no & after it, so it stays and &pid=106 is added. Empty
     * input gives an empty string.
     */
    private static String normalizeDownloadUrl(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl))
            return "";
        downloadUrl = downloadUrl.replaceFirst("pid=\\d*\\&", "pid=106&");
        if (!downloadUrl.contains("pid=106"))
            downloadUrl = downloadUrl + "&pid=106";
        return downloadUrl;
    }

    /**
     * Fills a download model from the JSON behind its detail URL and builds the file name
     * identifier + versionName + .apk under the download directory. A download URL already set is
     * kept. Returns true only when every step succeeds. On a JSON error or a rejected file name it
     * returns false, with the fields read so far already written to the model.
     */
    public static boolean fillAppInfo(DownloadModel downloadModel) {
        boolean result = false;
        if (downloadModel == null || TextUtils.isEmpty(downloadModel.getDetailUrl())) {
            return result;
        }
        String json = fetchJsonString(downloadModel.getDetailUrl());
        if (json != null) {
            try {
                JSONObject jsonRoot = new JSONObject(json);
                JSONObject jResult = jsonRoot.getJSONObject("Result");
                downloadModel.setIdentifier(jResult.getString("identifier"));
                downloadModel.setDescription(jResult.getString("desc"));
                downloadModel.setName(jResult.getString("resName"));
                downloadModel.setSize(jResult.getString("size"));
                downloadModel.setVersionName(jResult.getString("version"));
                downloadModel.setVersionCode(jResult.getString("versionCode"));
                downloadModel.setIconUrl(jResult.getString("icon"));
                downloadModel.setStar(jResult.getInt("star"));
                downloadModel.setDownloadCount(jResult.getString("downloadNumber"));
                String fileName = downloadModel.getIdentifier() + downloadModel.getVersionName() + ".apk";
                // The name comes from server data, so a name with a path separator or NUL, or one
                // equal to . or .., is refused before it becomes a path under the download
                // directory.
                if (!isPlainFileName(fileName)) {
                    return result;
                }
                downloadModel.setFileName(fileName);
                downloadModel.setFilePath(LauncherPaths.DOWNLOAD_DIR + downloadModel.getFileName());
                if (TextUtils.isEmpty(downloadModel.getDownloadUrl())) {
                    downloadModel.setDownloadUrl(jResult.getString("downloadUrl"));
                }
                result = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * True when the name has no slash, backslash or NUL and is not . or ..; no other characters
     * are checked.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
                && !".".equals(name) && !"..".equals(name);
    }

    /**
     * URL-encodes as UTF-8, so "a b" becomes "a+b". The raw text is used if the charset is
     * reported unsupported, and a null keyword becomes the text null.
     */
    private static String encodeKeyword(CharSequence keyword) {
        try {
            return URLEncoder.encode(String.valueOf(keyword), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(keyword);
        }
    }

    /**
     * 检查网络是否可用
     */
    public static boolean checkNetworkAvailable(Context mContext) {
        // When there is no network, shows a short toast with the network-unavailable message and
        // returns false; otherwise returns true with no side effect.
        if (!BuildUtils.isNetworkAvailable(mContext)) {
            String message = mContext.getString(R.string.searchbox_network_not_available);
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    
    /**
     * Latest interval set by fetchHotWordList, or 5000 before the first fetch.
     */
    public static int getRefreshInterval() {
       return refreshIntervalMs;
    }
}
