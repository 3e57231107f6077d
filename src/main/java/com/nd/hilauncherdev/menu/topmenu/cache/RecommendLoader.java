/*
 * Supplies the top-menu items. loadItems serves up to four text items cached in TopMenuItemStore,
 * adds one picture advert from adList when there is one, and falls back to a single built-in item
 * when nothing is cached. With fewer than eight cached items it queues a PrefetchTask, which calls
 * fetchFromServer to fetch the next page and possibly refresh CampaignCache. Adverts reach adList
 * from AdPrefetchTask or PrefetchTask while the static adPending flag is set. nextId hands out
 * decreasing negative ids for locally made items.
 */
package com.nd.hilauncherdev.menu.topmenu.cache;

import android.content.Context;
import android.text.TextUtils;
import com.nd.hilauncherdev.kitset.util.ChannelUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.menu.topmenu.model.TopMenuBoutiqueInfo;
import com.nd.hilauncherdev.menu.topmenu.model.TopMenuItemStore;
import com.nd.hilauncherdev.menu.topmenu.util.CountFormatter;
import com.nd.hilauncherdev.net.HttpRequest;
import com.nd.hilauncherdev.net.HttpResponse;
import com.nd.hilauncherdev.shop.api.response.ShopResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络数据加载器
 *
 */
public class RecommendLoader {

    private static RecommendLoader instance;
    /**
     * Starts at -1 and only decreases, so locally made items get -1, -2, -3 and so on.
     */
    private static int idCounter = -1;
    /**
     * While set, loadItems and PrefetchTask may fetch adverts; the background tasks clear it after
     * a fetch.
     */
    public static boolean adPending = true;

    /**
     * Adverts waiting to be shown; loadItems takes one from the front on each call, and the
     * background tasks replace the whole list.
     */
    List adList = new LinkedList();

    private RecommendLoader() {}

    public static RecommendLoader getInstance() {
        if (instance == null) {
            instance = new RecommendLoader();
        }
        return instance;
    }

    /**
     * 加载图片、新闻等数据项
     * 如果已找到足够多的数据项则可以直接返回，如果条目数量不足，则启动后台任务
     * 在后台线程加载服务器端的数据并写入缓存
     */
    public List loadItems(Context con) {

        List result = new ArrayList();
        List<TopMenuBoutiqueInfo> txtBns = TopMenuItemStore.load(con);
        List<TopMenuBoutiqueInfo> candidates = new LinkedList<TopMenuBoutiqueInfo>();

        // With expected 4, 8 or more cached items are trimmed to 4 and no fetch starts; 6 are
        // trimmed to 4 and a PrefetchTask is queued; 3 are kept as they are and also trigger a
        // fetch.
        int expected = 4;
        if (txtBns.size() >=2 * expected) {
            txtBns = txtBns.subList(0, expected);
        } else {
            if (txtBns.size() > expected) {
                txtBns = txtBns.subList(0, expected);
            }
            //READ DATA FROM SERVER:
            ThreadUtil.execute(new PrefetchTask(this, con));
        }

        // The advert and store steps run only when there is at least one text item, so an empty
        // cache yields just the default item.
        if (txtBns.size() != 0) {
            //保存文字类广告位缓存
            TopMenuItemStore.save(con, txtBns);

            //保存到候选items中
            for (TopMenuBoutiqueInfo b : txtBns)
                result.add(b);

            //保存图片广告的缓存
            if (adPending && adList.size() <= 1) {
                ThreadUtil.execute(new AdPrefetchTask(this, con));
            }

            // The advert fetch queued above runs asynchronously, so its result is used here only
            // if it has already finished; each call takes and removes the first advert, typed 107,
            // and keeps the AdvertInfo in extra.
            if (adList.size() > 0) {
                final AdvertSDKManager.AdvertInfo adv = (AdvertSDKManager.AdvertInfo) adList.get(0);
                adList.remove(adv);

                TopMenuBoutiqueInfo bn = new TopMenuBoutiqueInfo();
                bn.id = nextId();
                bn.resId = adv.id;
                bn.identifier = "";
                bn.resName = "";
                bn.desc = "";
                bn.resType = 107;
                bn.previewUrl = adv.picUrl;
                bn.linkUrl = adv.actionIntent;
                bn.extra = adv;

                result.add(bn);
            }
        }

        if (result.size() != 0) {
            return result;
        }
        else {
            // Default item with id 0 and resType 101; its title and description come from string
            // resources.
            TopMenuBoutiqueInfo defItem = new TopMenuBoutiqueInfo();
            defItem.id = 0;
            defItem.resId = 0;
            defItem.identifier = "0";
            defItem.resName = con.getString(2131363420);
            defItem.desc = con.getString(2131362105);
            defItem.resType = 101;
            defItem.previewUrl = "";
            defItem.linkUrl = "0";
            result.add(defItem);
            return result;
        }
    }

    /**
     * 从服务器端获取数据项
     */
    final ShopResponse fetchFromServer(Context con) {
        // The page index stored in ActivityPrefs is read here and moved forward or reset after
        // each successful response.
        ActivityPrefs activityPrefs = ActivityPrefs.getInstance(con);
        int pageIndex = activityPrefs.getPageIndex();
        int pageSize = 20;

        String params = "";
        try {
            JSONObject param = new JSONObject();
            param.put("PageIndex", pageIndex);
            param.put("PageSize", pageSize);
            // The width is doubled in this value, e.g. a 720x1280 screen sends "1440x1280".
            param.put("Resolution", "" + DisplayUtils.getScreenWidth(con)*2 + "x" + DisplayUtils.getScreenHeight(con));
            if (!TextUtils.isEmpty(ChannelUtils.getChannel(con)))
                param.put("ChannelId", ChannelUtils.getChannel(con));

            params = param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> paramsMap = new HashMap<String, String>();
        HttpRequest.addHeaders(paramsMap, con.getApplicationContext(), params);
        HttpResponse response = new HttpRequest("http://api.launcher.example/action.ashx/distributeaction/5017").post(paramsMap, params);
        ShopResponse result = new ShopResponse();

        if (response != null) {
            result.parse(response);

            if (result.getResult().isSuccess()) {
                String ret = result.getResult().getBody();
                try {
                    JSONObject jsonOBJ = new JSONObject(ret);
                    int total = jsonOBJ.optInt("RecordCount");
                    // With pageSize 20 and RecordCount 45, the index goes 0 to 1 (45 > 20), 1 to 2
                    // (45 > 40), then 2 back to 0 (45 is not over 60).
                    if (total > (pageIndex + 1) * pageSize) {
                        activityPrefs.setPageIndex(pageIndex + 1);
                    } else {
                        activityPrefs.setPageIndex(0);
                    }

                    JSONArray list = jsonOBJ.optJSONArray("List");
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject obj = list.getJSONObject(i);
                            TopMenuBoutiqueInfo item = new TopMenuBoutiqueInfo();
                            // Only resTypes 101, 102, 104, 106 and 108 are kept; any other type is
                            // skipped before its remaining fields are read.
                            item.resType = obj.optInt("ResType");
                            if (item.resType != 101
                                    && item.resType != 106
                                    && item.resType != 102
                                    && item.resType != 104
                                    && item.resType != 108)
                                continue;
                            item.id = obj.optInt("Id");
                            item.resId = obj.optInt("ResId");
                            item.identifier = obj.optString("Identifier");
                            item.resName = obj.optString("ResName");
                            String desc = obj.optString("Desc");
                            // For 101, Desc holds a count; a non-numeric value counts as 0, and
                            // the text is a resource string followed by
                            // CountFormatter.format(count, 2).
                            if (item.resType == 101) {
                                int count = 0;
                                try {
                                    count = Integer.parseInt(desc);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                item.desc = con.getString(2131363430) + CountFormatter
                                        .format(count, 2);
                            } else if (item.resType == 106) {
                                // For 106, Desc is "time;text"; an unparsable time throws
                                // ParseException into the outer catch, which ends the loop but
                                // keeps the items already added and the page index already set.
                                String[] args = desc.split(";");
                                if (args.length == 2) {
                                    SimpleDateFormat sdf = new SimpleDateFormat(
                                            "yyyy-MM-dd HH:mm:ss");
                                    Date time = sdf.parse(args[0]);
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                                    String dateStr = dateFormat.format(time);
                                    item.desc = dateStr + " | " + args[1];
                                } else {
                                    item.desc = desc;
                                }
                            } else {
                                item.desc = desc;
                            }
                            item.previewUrl = obj.optString("PreviewUrl");
                            item.linkUrl = obj.optString("LinUrl");

                            result.items.add(item);
                        }
                    }

                    //更新活动
                    long ver = jsonOBJ.optLong("ActivityVer");
                    if (ver != 0) {
                        CampaignCache.getInstance().refresh(con, ver);
                    }
                } catch (Exception e) {
                    // A failure marks the result with code 8800; items parsed before it remain in
                    // result.items.
                    result.getResult().setCode(8800);
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Post-decrement returns the current value and then lowers it, so the first call gives -1 and
     * the second -2.
     */
    public int nextId() {
        return idCounter--;
    }
}
