package com.nd.hilauncherdev.menu.topmenu.data;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.menu.topmenu.model.CampaignItem;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.net.ServerResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the top menu carousel's cards page by page from the server. The first page after the
 * menu was closed also brings the campaigns whose pictures are on disk; with nothing at all, a
 * single no-data card (id 0) is given.
 */
public class CampaignLoader {

    /** Set when the top menu closes: the next load starts again from the first page. */
    public static boolean menuClosed = true;

    private static final int PAGE_SIZE = 20;

    private static CampaignLoader instance;

    private int idCounter = -1;
    private int pageIndex = 0;
    private boolean hasMore = true;

    private CampaignLoader() {
    }

    public static synchronized CampaignLoader getInstance() {
        if (instance == null) {
            instance = new CampaignLoader();
        }
        return instance;
    }

    /** A new id for a card the server gives none (campaigns, adverts): -1, -2, ... */
    public synchronized int getResId() {
        return idCounter--;
    }

    public synchronized List loadCampaigns(Context context) {
        List result = new ArrayList();
        boolean first = menuClosed;
        if (menuClosed) {
            menuClosed = false;
            pageIndex = 0;
            hasMore = true;
            CampaignCache cache = CampaignCache.getInstance();
            for (Object file : cache.getCampaignFiles()) {
                CampaignItem campaign = cache.getCampaign(((File) file).getName());
                if (campaign != null) {
                    result.add(campaign);
                }
            }
        }
        if (hasMore) {
            result.addAll(fetchPage(context));
        }
        if (first && result.isEmpty()) {
            CampaignItem item = new CampaignItem();
            item.id = 0;
            item.type = 101;
            item.title = context.getString(R.string.top_menu_boutique_resource_recommend_default_title);
            item.description = "";
            item.imageUrl = "";
            result.add(item);
        }
        return result;
    }

    private List fetchPage(Context context) {
        List items = new ArrayList();
        String params = "";
        try {
            JSONObject param = new JSONObject();
            param.put("PageIndex", pageIndex);
            param.put("PageSize", PAGE_SIZE);
            param.put("Resolution", DisplayUtils.getScreenWidth(context) + "x" + DisplayUtils.getScreenHeight(context));
            param.put("ChannelId", PlatformChecks.getChannelId(context));
            params = param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<String, String>();
        ServerRequest.addHeaders(headers, context.getApplicationContext(), params);
        ServerResult response = new ServerRequest("http://home-api.example/action.ashx/distributeaction/5017")
                .post(headers, params);
        if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.getResponseJson())) {
            return items;
        }
        try {
            JSONObject json = new JSONObject(response.getResponseJson());
            hasMore = json.optInt("RecordCount") > (pageIndex + 1) * PAGE_SIZE;
            pageIndex++;
            JSONArray list = json.optJSONArray("List");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                CampaignItem item = new CampaignItem();
                item.type = obj.optInt("ResType");
                if (item.type < 101 || item.type > 108 || item.type == 103 || item.type == 105) {
                    continue;
                }
                item.id = obj.optInt("Id");
                item.resId = obj.optInt("ResId");
                item.identifier = obj.optString("Identifier");
                item.title = obj.optString("ResName");
                item.description = obj.optString("Desc");
                item.imageUrl = obj.optString("PreviewUrl");
                item.jumpUrl = obj.optString("LinkUrl");
                item.jumpPrefix = obj.optString("JumpPrefix");
                item.adTitle = obj.optString("AdTitle");
                item.adLink = obj.optString("AdLink");
                item.adImageUrl = obj.optString("AdImageUrl");
                items.add(item);
            }
            long campaignVersion = json.optLong("ActivityVer");
            if (campaignVersion != 0) {
                CampaignCache.getInstance().updateCampaigns(context, campaignVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
