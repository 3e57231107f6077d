/*
 * Keeps a singleton, in-memory map of the campaigns active right now, built from a JSON file saved
 * under campaignDir and refreshed from a server endpoint. updateCampaigns compares a
 * caller-supplied update time with the one stored by UserInfoManager. When that time is newer, it
 * wipes the directory, posts a request, starts background downloads of each entry's cartoon and
 * preview images, writes the response to campaign_data and reloads. loadCampaignData keys each
 * in-window entry by the same "campaign_" plus digest name that getCampaignPath gives its cartoon
 * image. That shared name lets getCampaignFiles map keys to downloaded files and getCampaign map a
 * file name back to its item.
 */
package com.nd.hilauncherdev.menu.topmenu.data;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.kitset.DigestUtil;
import com.nd.hilauncherdev.kitset.util.PlatformChecks;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.menu.topmenu.model.CampaignItem;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.net.ServerResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignCache {

    /**
     * Created lazily by getInstance; the constructor's load is the first read of campaign_data in
     * the process.
     */
    private static CampaignCache instance;

    /**
     * Holds campaign images and campaign_data; it sits inside the mascot directory, so
     * MascotImageCache sees it as a subdirectory entry when listing that folder.
     */
    public static final String campaignDir = LauncherPaths.getBaseDir() + "/caches/mascot/campaign";

    /**
     * Maps "campaign_" + digest(CartoonUrl) to its CampaignItem; the key doubles as the cartoon
     * image's file name inside campaignDir.
     */
    private Map campaigns = new HashMap();

    private CampaignCache() {
        loadCampaignData();
    }

    public static CampaignCache getInstance() {
        if (instance == null) {
            instance = new CampaignCache();
        }
        return instance;
    }

    /**
     * Adds each entry of the saved JSON whose BeginTime..EndTime window contains the current time;
     * does nothing if campaign_data is absent. The map is not cleared here, so existing entries
     * stay and entries with the same key are replaced.
     */
    private void loadCampaignData() {
        String filepath = campaignDir + "/campaign_data";
        File metaFile = new File(filepath);
        if (metaFile.exists()) {
            InputStream input = null;
            StringBuffer metaStr = null;
            try {
                input = new FileInputStream(metaFile);
                metaStr = new StringBuffer();
                // All bytes are gathered before decoding, so multi-byte characters split across
                // 1024-byte reads stay intact; decoding uses the platform default charset,
                // matching getBytes() in updateCampaigns.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int total = 0;
                while ((total = input.read(buff)) != -1) {
                    bytes.write(buff, 0, total);
                }
                metaStr.append(new String(bytes.toByteArray()));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // metaStr stays null only if the file could not be opened; a failed read after that
            // leaves an empty buffer, which then fails JSON parsing and takes the cleanup path
            // below.
            if (metaStr != null) {
                try {
                    JSONObject json = new JSONObject(metaStr.toString());
                    JSONArray jsonArray = json.optJSONArray("List");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CampaignItem campaignItem = new CampaignItem();
                            JSONObject jobj = jsonArray.getJSONObject(i);

                            String beginTime = jobj.getString("BeginTime");
                            String endTime = jobj.getString("EndTime");

                            // Times are parsed in the device's default time zone; an entry is kept
                            // while BeginTime <= now <= EndTime, both bounds inclusive because
                            // only before and after reject it.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                Date parseBeginTime = format.parse(beginTime);
                                Date parseEndTime = format.parse(endTime);
                                Date currentTime = new Date(System.currentTimeMillis());

                                if (currentTime.before(parseBeginTime)) {
                                    continue;
                                }

                                if (currentTime.after(parseEndTime)) {
                                    continue;
                                }

                            } catch (ParseException e) {
                                // A malformed time skips only this entry, unlike a missing or
                                // mistyped field, which aborts the whole load below.
                                e.printStackTrace();
                                continue;
                            }

                            // id comes from CampaignLoader and type is fixed at 108 for every
                            // campaign item.
                            campaignItem.id = CampaignLoader.getInstance().getResId();
                            campaignItem.autoId = jobj.getInt("AutoId");
                            campaignItem.title = jobj.getString("Title");
                            campaignItem.description = jobj.getString("Summry");
                            campaignItem.jumpUrl = jobj.getString("LinkUrl");
                            campaignItem.imageUrl = jobj.getString("PreviewUrl");
                            campaignItem.taskId = jobj.getString("TaskId");
                            campaignItem.type = 108;
                            // Digesting CartoonUrl here yields the same name getCampaignPath
                            // produced when updateCampaigns downloaded the cartoon, which links
                            // the map entry to its image file.
                            String campaignKey = "campaign_"
                                    + DigestUtil.digest(jobj
                                            .getString("CartoonUrl"));
                            campaigns.put(campaignKey, campaignItem);
                        }
                    }

                } catch (JSONException e) {
                    // Any missing or mistyped field (getString and getInt throw) discards the
                    // entries read so far and deletes campaignDir with campaign_data and all
                    // images, so nothing is loaded until a newer update time triggers a fresh
                    // download.
                    e.printStackTrace();
                    campaigns.clear();
                    File storeDir = new File(campaignDir);
                    if (storeDir.exists()) {
                        FileUtil.deleteDirectory(campaignDir);
                    }

                }

            }

        }

    }

    /**
     * Synchronized so concurrent refreshes do not interleave the directory wipe, request and map
     * rebuild. The stored time is the guard: with stored 100 and 100 passed in, no network call
     * happens and the map is only reloaded from disk if it is empty.
     */
    public synchronized void updateCampaigns(Context context, long latestUpdateTime) {

        if (latestUpdateTime <= UserInfoManager.getInstance(context)
                .getCampaignUpdateTime()) {
            if (campaigns.size() == 0) {
                loadCampaignData();
            }
            return;
        }

        // Previously downloaded images are deleted before the request is made; if the request then
        // fails, the stored time is unchanged, so the next call with the same time tries again.
        File storeDir = new File(campaignDir);
        if (storeDir.exists()) {
            FileUtil.deleteDirectory(campaignDir);
            campaigns.clear();
            storeDir.mkdirs();
        } else {
            storeDir.mkdirs();
        }

        // If building the body fails, an empty string is sent; the same string feeds both the
        // headers and the POST body.
        String reqJson = "";
        try {
            JSONObject json = new JSONObject();
            json.put("ChannelId", PlatformChecks.getChannelId(context));
            json.put("PageSize", 30);
            reqJson = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap map = new HashMap();
        ServerRequest.addHeaders(map,
                context.getApplicationContext(), reqJson);
        ServerResult response = new ServerRequest(
                "http://home-api.example/action.ashx/distributeaction/5044").post(map,
                reqJson);
        if (response != null) {
            if (response.isSuccess()) {
                String content = response.getResponseJson();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        JSONArray jsonArray = json.optJSONArray("List");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                final String cartoonUrl = jobj.getString("CartoonUrl");
                                final String cartoonPath = getCampaignPath(cartoonUrl);
                                // Downloads run on background threads, so loadCampaignData below
                                // runs before the images exist; getCampaignFiles checks existence
                                // on each call, so images show up once their downloads finish.
                                ThreadUtil.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        FileUtil.download(cartoonUrl,
                                                cartoonPath);
                                    }

                                });

                                // Preview images share the campaign_ naming but are not map keys,
                                // so getCampaignFiles returns one only when its name is also some
                                // entry's cartoon key.
                                final String previewUrl = jobj.getString("PreviewUrl");
                                final String previewPath = getCampaignPath(previewUrl);
                                ThreadUtil.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        FileUtil.download(previewUrl,
                                                previewPath);
                                    }

                                });
                            }
                        }

                        // The whole response is stored unfiltered; the time window is applied on
                        // each load, so an entry whose window opens later becomes active on a
                        // later reload.
                        String storePath = campaignDir + "/campaign_data";
                        File metaFile = new File(storePath);
                        OutputStream output = new FileOutputStream(
                                metaFile);
                        try {
                            output.write(json.toString().getBytes());
                            output.flush();
                        } finally {
                            output.close();
                        }

                        // Saved only after the file is written, so a failure earlier leaves the
                        // old time and allows a retry.
                        UserInfoManager.getInstance(context)
                                .setCampaignUpdateTime(latestUpdateTime);

                        // Rebuilds the map from the file just written; the map was cleared above
                        // when the directory already existed.
                        loadCampaignData();

                    } catch (Exception e) {
                        response.setResultCode(8800);
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Returns an empty string for a null or empty url; otherwise the path ends in "campaign_" +
     * digest(url), the same form used as map keys.
     */
    public static String getCampaignPath(String url) {
        return TextUtils.isEmpty(url) ? "" : (campaignDir + "/campaign_" + DigestUtil.digest(url));
    }

    /**
     * One File per map key whose image is already on disk, in HashMap key order; returns an empty
     * list rather than null.
     */
    public List getCampaignFiles() {
        List campaignFiles = new ArrayList();
        if (campaigns == null || campaigns.size() == 0) {
            return campaignFiles;
        }

        Set keySet = campaigns.keySet();
        for (Object object : keySet) {
            String key = (String) object;
            File itemFile = new File(campaignDir + "/" + key);
            if (itemFile.exists()) {
                campaignFiles.add(itemFile);
            }
        }

        return campaignFiles;
    }

    /**
     * fileName is the bare name from File.getName() of a getCampaignFiles entry; returns null for
     * an empty name or an unknown key.
     */
    public CampaignItem getCampaign(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        return (CampaignItem) campaigns.get(fileName);
    }

}
