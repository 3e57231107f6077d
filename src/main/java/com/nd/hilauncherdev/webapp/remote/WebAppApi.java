/*
 * Wraps the theme-shop HTTP calls for web app modules and categories, plus an error report call.
 * Each public request puts its arguments into a JSON object, encodes it with
 * ServerRequest.encodeParams, adds headers and POSTs it to a URL ending in a numeric function id.
 * The ServerResult is merged into a ShopItemDetail. Only when the result reports success is the
 * response JSON parsed into detail.items, either as modules or as categories, with the record
 * count copied into the detail's page state.
 */
package com.nd.hilauncherdev.webapp.remote;

import android.content.Context;

import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.net.ServerResult;
import com.nd.hilauncherdev.shop.model.PageInfo;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联网接口封装
 */
public class WebAppApi {

	// 请求模块列表
	public static ShopItemDetail getModuleList(Context context, int typeId, int iPageIndex, int iPageSize) {
		// If building or encoding the JSON throws, paramsStr stays empty and the request is still
		// sent.
		String paramsStr = "";
		JSONObject param = new JSONObject();
		try {
			param.put("TypeId", typeId);
			param.put("PageIndex", iPageIndex);//页码
			param.put("PageSize", iPageSize);//页码大小
			paramsStr = param.toString();
			paramsStr = ServerRequest.encodeParams(paramsStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postModuleRequest(context, 4017, paramsStr);
	}

	// 请求分类列表
	public static ShopItemDetail getCategories(Context context, int typeId) {
		String paramsStr = "";
		JSONObject param = new JSONObject();
		try {
			param.put("TypeId", typeId);
			paramsStr = param.toString();
			paramsStr = ServerRequest.encodeParams(paramsStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postCategoryRequest(context, 4019, paramsStr);
	}

	// 请求分类商店主题列表
	public static ShopItemDetail getThemesByCategory(Context context, int catId, int typeId, int iPageIndex, int iPageSize) {
		String paramsStr = "";
		JSONObject param = new JSONObject();
		try {
			param.put("TypeId", typeId);
			param.put("PageIndex", iPageIndex);//页码
			param.put("PageSize", iPageSize);//页码大小
			param.put("CatId", catId);
			paramsStr = param.toString();
			paramsStr = ServerRequest.encodeParams(paramsStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postModuleRequest(context, 4020, paramsStr);
	}

	/**
	 * optInt and optString yield 0 or "" for missing keys, so absent fields never throw here. The
	 * icon path is joined with the response's ImgPre prefix.
	 */
	private static WebAppModule parseModule(int placeId, String imgPre, JSONObject cur) throws Exception {
		WebAppModule theme = new WebAppModule();
		theme.moduleId = cur.optInt("ModuleId") + "";
		theme.name = cur.optString("Name");
		theme.themeId = cur.optInt("ThemeId");
		theme.type = cur.optInt("Type");
		theme.price = cur.optInt("Price");
		
		try{
			theme.identifier = cur.optString("Identifier");
			theme.direction = cur.optInt("Direction");
			theme.fullScreen = cur.optInt("FullScreen");
			theme.version = cur.optString("Version");
		}catch(Exception e){
			e.printStackTrace();
		}

		String icon = cur.optString("Icon");
		theme.iconUrl = resolveIconUrl(imgPre, icon);
		theme.desc = cur.optString("Desc");
		theme.downloadUrl = cur.optString("DownloadUrl");

		return theme;
	}

	/**
	 * The same flow as postModuleRequest, except that a successful response is parsed as a CatList
	 * of categories.
	 */
	private static ShopItemDetail postCategoryRequest(Context context, int imodule, String sUrlParams) {
		//http headers
		HashMap<String, String> headers = new HashMap<String, String>();
		ServerRequest.addHeaders(headers, context.getApplicationContext(), sUrlParams);

		ServerRequest remote = new ServerRequest(buildThemeUrl(imodule));
		ServerResult info = remote.post(headers, sUrlParams);

		ShopItemDetail detail = new ShopItemDetail();
		if (info != null) {
			detail.mergeInfo(info);
			if (detail.getInfo().isSuccess()) {
				parseCategoryList(detail);
			}
		}
		return detail;
	}

	/**
	 * A null ServerResult returns an empty ShopItemDetail without merged info. A failed result
	 * keeps its info, but items stay empty.
	 */
	private static ShopItemDetail postModuleRequest(Context context, int imodule, String sUrlParams) {
		//http headers
		HashMap<String, String> headers = new HashMap<String, String>();
		ServerRequest.addHeaders(headers, context.getApplicationContext(), sUrlParams);

		ServerRequest remote = new ServerRequest(buildThemeUrl(imodule));
		ServerResult info = remote.post(headers, sUrlParams);

		ShopItemDetail detail = new ShopItemDetail();
		if (info != null) {
			detail.mergeInfo(info);
			if (detail.getInfo().isSuccess()) {
				parseModuleList(detail);
			}
		}
		return detail;
	}

	/**
	 * Any parse error, such as a missing CatList, sets result code 8800 on the info. Items added
	 * before the error stay in the list.
	 */
	private static void parseCategoryList(ShopItemDetail detail) {
		String jsonStr = detail.getInfo().getResponseJson();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			parseRecordCount(jsonObject, detail.getState());
			
			JSONArray arrayCat = jsonObject.getJSONArray("CatList");

			for (int i = 0; i < arrayCat.length(); i++) {
				JSONObject json = arrayCat.getJSONObject(i);
				detail.items.add(parseCategory(json));
			}

		} catch (Exception e) {
			detail.getInfo().setResultCode(8800);
			e.printStackTrace();
		}
	}

	/**
	 * PlaceId and ImgPre are read once from the top level and shared by every module; a parse
	 * error sets code 8800 just as the category parser does.
	 */
	private static void parseModuleList(ShopItemDetail detail) {
		String jsonStr = detail.getInfo().getResponseJson();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			int placeId = jsonObject.optInt("PlaceId");
			String imgPre = jsonObject.optString("ImgPre");
			
			parseRecordCount(jsonObject, detail.getState());

			JSONArray arrayCat = jsonObject.getJSONArray("ModuleList");

			for (int i = 0; i < arrayCat.length(); i++) {
				JSONObject json = arrayCat.getJSONObject(i);
				detail.items.add(parseModule(placeId, imgPre, json));
			}
			
		} catch (Exception e) {
			detail.getInfo().setResultCode(8800);
			e.printStackTrace();
		}
	}

	private static com.baidu.dx.personalize.theme.model.ThemeCategory parseCategory(JSONObject json)
			throws Exception {
		com.baidu.dx.personalize.theme.model.ThemeCategory category = new com.baidu.dx.personalize.theme.model.ThemeCategory();
		category.id = json.optInt("CatId");
		category.name = json.optString("Name");
		category.coverUrl = json.optString("CoverUrl");

		return category;
	}

	/**
	 * A missing RecordCount stores 0.
	 */
	private static void parseRecordCount(JSONObject json, PageInfo info) {
		info.recordCount = json.optInt("RecordCount");
	}

	// Resolve Url
	private static String buildThemeUrl(int i) {
        return "http://api.example/action.ashx/ThemeAction/" + i;
	}

	private static String resolveIconUrl(String imgPre, String local) {
		if (local != null && local.toLowerCase().startsWith("http")) {
			return local;
		}

		return imgPre + local;
	}

	/**
	 * 发送错误报告
	 */
	public static boolean sendErrorReport(Context context, String errstr) {

		String paramsStr = "";
		JSONObject param = new JSONObject();
		try {
			param.put("ErrMsg", errstr);
			paramsStr = param.toString();
			paramsStr = ServerRequest.encodeParams(paramsStr);
			//http headers
			HashMap<String, String> headers = new HashMap<String, String>();
			ServerRequest.addHeaders(headers, context.getApplicationContext(), paramsStr);

			ServerRequest remote = new ServerRequest(buildSoonUrl(3002));
			ServerResult info = remote.post(headers, paramsStr);
			
			// Returns true only for a non-null successful result. An exception or a failed
			// response gives false.
			if (info != null && info.isSuccess()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	// Resolve Url
	private static String buildSoonUrl(int functionId) {
        return "http://api.example/action.ashx/soonaction/" + functionId;
	}
}
