/*
 * Chooses the two images the pendulum draws next and keeps the local mascot image folder in step
 * with a server list. getMascotImages shuffles the plain files in mascotDir, skips those named by
 * the previously drawn items, sometimes puts a CampaignCache image first, and decodes bitmaps for
 * the first two names, falling back to two bundled logos. It also starts syncMascotImages on a
 * background thread at most every 12 hours. That sync downloads new images named by the digest of
 * their URL and deletes local files the server no longer lists. drawCounter and random persist
 * across calls on the singleton.
 */
package com.nd.hilauncherdev.menu.topmenu.data;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.DigestUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.menu.topmenu.model.PendulumItem;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.net.ServerResult;
import com.nd.hilauncherdev.settings.LauncherSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MascotImageCache {

    private static MascotImageCache instance;

    /**
     * Mascot images are stored flat here, named by the digest of their download URL;
     * CampaignCache.campaignDir is a subdirectory of it.
     */
    private static final String mascotDir = LauncherPaths.getBaseDir() + "/caches/mascot";

    /**
     * Counts only calls that had at least one eligible campaign image, because the increment sits
     * after && in getMascotImages.
     */
    private int drawCounter = 0;

    /**
     * Seeded once with the construction time; used by shuffle and for picking which campaign image
     * goes first.
     */
    private Random random;

    private MascotImageCache() {
        random = new Random(System.currentTimeMillis());
    }

    public static MascotImageCache getInstance() {
        if (instance == null) {
            instance = new MascotImageCache();
        }
        return instance;
    }

    /**
     * Returns two PendulumItems with bitmaps, or an empty list when preDrawPendulumItems is
     * non-null and fewer than two usable images exist. Identifiers are bare file names, which is
     * how the previous draw's items are matched and excluded.
     */
    public List getMascotImages(Context context, List preDrawPendulumItems) {
        Set keys = new HashSet();
        if (preDrawPendulumItems != null) {
            for (PendulumItem pendulumItem : (List<PendulumItem>) preDrawPendulumItems) {
                keys.add(pendulumItem.identifier);
            }
        }

        File storeDir = new File(mascotDir);
        if (!storeDir.exists()) {
            storeDir.mkdirs();
        }
        File[] imgs = storeDir.listFiles();
        List imgsList = new LinkedList();
        if (imgs != null) {
            for (File img : imgs) {
                // Directories are skipped, which keeps the campaign subdirectory out of the
                // candidates.
                if (!img.isDirectory() && !keys.contains(img.getName())) {
                    imgsList.add(img);
                }
            }

            shuffle(imgsList);
        }

        List campaigns = CampaignCache.getInstance().getCampaignFiles();
        if (campaigns != null && campaigns.size() != 0) {
            List campaignList = new LinkedList();
            for (File img : (List<File>) campaigns) {
                if (!img.isDirectory() && !keys.contains(img.getName())) {
                    campaignList.add(img);
                }
            }

            // Example: the insert happens when the counter reads 2, 12, 22 and so on, i.e. on the
            // third call with campaign candidates and every tenth such call after; other values
            // leave the shuffled order alone.
            try {
                // Once every ten calls a random campaign image goes first
                if (campaignList.size() > 0 && drawCounter++ % 10 == 2) {
                    imgsList.add(0,
                            campaignList.get(random.nextInt(campaignList.size())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        List defautList = new ArrayList();
        PendulumItem defaultItem1 = new PendulumItem();
        PendulumItem defaultItem2 = new PendulumItem();
        defaultItem1.identifier = "default_identifier1";
        defaultItem2.identifier = "default_identifier2";
        // With two or more candidates the first two names are used; with fewer and no previous
        // draw, the placeholder identifiers select the bundled logos below; otherwise the list
        // stays empty.
        if (imgsList.size() >= 2) {
            defaultItem1.identifier = ((File) imgsList.get(0)).getName();
            defaultItem2.identifier = ((File) imgsList.get(1)).getName();
            defautList.add(defaultItem1);
            defautList.add(defaultItem2);
        } else if (preDrawPendulumItems == null) {
            defautList.add(defaultItem1);
            defautList.add(defaultItem2);
        }

        for (PendulumItem item : (List<PendulumItem>) defautList) {
            // Campaign names resolve inside CampaignCache's directory and other real names inside
            // mascotDir; a missing file leaves bitmap null.
            if (item.identifier != null && item.identifier.startsWith("campaign_")) {
                File campaignImage = new File(CampaignCache.campaignDir + "/" + item.identifier);
                if (campaignImage.exists()) {
                    item.bitmap = BitmapFactory.decodeFile(campaignImage.getPath());
                }
            } else if ("default_identifier1".equals(item.identifier)) {
                BitmapDrawable drawable = (BitmapDrawable) context.getResources()
                        .getDrawable(R.drawable.launcher_menu_top_menu_drawstring_logo);
                item.bitmap = drawable.getBitmap();
            } else if ("default_identifier2".equals(item.identifier)) {
                BitmapDrawable drawable = (BitmapDrawable) context.getResources()
                        .getDrawable(R.drawable.launcher_menu_top_menu_drawstring_logo1);
                item.bitmap = drawable.getBitmap();
            } else {
                File mascotFile = new File(mascotDir + "/" + item.identifier);
                if (mascotFile.exists()) {
                    item.bitmap = BitmapFactory.decodeFile(mascotFile.getPath());
                }
            }
        }

        // Sync the mascot images with the server at most every 12 hours
        long latestAccessTime = UserInfoManager.getInstance(context)
                .getMascotSyncTime();
        long currentTime = System.currentTimeMillis();
        // 12 * 3600 * 1000 = 43,200,000 ms, within int range. The sync time is stored as soon as
        // the task is queued, so a sync that fails still waits the full interval before the next
        // attempt.
        if (currentTime - latestAccessTime > 12 * 3600 * 1000 && LauncherSettings.getInstance().isBazinga()) {
            ThreadUtil.execute(new Runnable() {

                @Override
                public void run() {
                    syncMascotImages(context);
                }
            });
            UserInfoManager.getInstance(context)
                    .setMascotSyncTime(currentTime);
        }

        // One missing or undecodable image discards both choices rather than pairing a good image
        // with a gap.
        for (PendulumItem pendulumItem : (List<PendulumItem>) defautList) {
            if (pendulumItem.bitmap == null) {
                defautList.clear();
                break;
            }
        }

        // Only a first draw, with no previous items, gets the bundled logos here; later draws with
        // too few images return an empty list.
        if (defautList.size() < 2 && preDrawPendulumItems == null) {
            defautList.clear();
            defaultItem1.bitmap = ((BitmapDrawable) context.getResources()
                    .getDrawable(R.drawable.launcher_menu_top_menu_drawstring_logo)).getBitmap();
            defaultItem2.bitmap = ((BitmapDrawable) context.getResources()
                    .getDrawable(R.drawable.launcher_menu_top_menu_drawstring_logo1)).getBitmap();
            defautList.add(defaultItem1);
            defautList.add(defaultItem2);
        }

        return defautList;

    }

    /**
     * Runs on a ThreadUtil worker. localFiles starts as every name in mascotDir; names the server
     * still lists are removed from it, and whatever remains afterwards is deleted.
     */
    private void syncMascotImages(Context context) {
        File storeDir = new File(mascotDir);
        if (!storeDir.exists()) {
            storeDir.mkdirs();
        }

        File[] imgs = storeDir.listFiles();
        Set localFiles = new HashSet();
        if (imgs != null) {
            for (File img : imgs) {
                localFiles.add(img.getName());
            }
        }

        String reqJson = "";
        try {
            JSONObject json = new JSONObject();
            json.put("ShowPosition", 4);
            reqJson = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap map = new HashMap();
        ServerRequest.addHeaders(map,
                context.getApplicationContext(), reqJson);
        ServerResult response = new ServerRequest(
                "http://home-api.example/action.ashx/wallpaperaction/7050").post(map,
                reqJson);
        if (response != null) {
            if (response.isSuccess()) {
                String content = response.getResponseJson();
                try {
                    // The response must be a top-level JSON array; anything else throws and is
                    // caught below, leaving local files untouched.
                    JSONArray jsonArray = new JSONArray(content);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject entryJson = jsonArray.getJSONObject(i);
                            String url = entryJson.optString("DownloadUrl");
                            if (TextUtils.isEmpty(url)) {
                                continue;
                            }
                            // Uses the same digest naming as the downloads, so an image fetched
                            // earlier is recognised and kept without downloading again.
                            String fileName = DigestUtil.digest(url);
                            if (localFiles.contains(fileName)) {
                                localFiles.remove(fileName);
                                continue;
                            }

                            final String filePath = mascotDir + "/" + fileName;
                            final String urlValue = url;
                            // Each download is queued separately and not awaited, so the deletion
                            // pass below may run first; new names are not in localFiles, so they
                            // are never deleted here.
                            ThreadUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    FileUtil.download(urlValue, filePath);
                                }
                            });
                        }
                    }

                    // Local files no longer listed by the server are removed
                    for (File img : imgs) {
                        // The isDirectory check keeps the campaign subdirectory even though its
                        // name stays in localFiles.
                        if (!img.isDirectory() && localFiles.contains(img.getName())) {
                            img.delete();
                        }
                    }
                } catch (Exception e) {
                    response.setResultCode(8800);
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Swaps each position i with a random later position p in [i+1, size-1], so no element stays
     * where it started; the bound size-i-1 is at least 1 inside the loop, and a one-element list
     * is left unchanged. Example with A,B,C: i=0 picking p=2 gives C,B,A, then i=1 must pick p=2,
     * giving C,A,B.
     */
    private void shuffle(List files) {
        if (files == null || files.size() == 0) {
            return;
        }

        for (int i = 0; i < files.size() - 1; i++) {
            int p = random.nextInt(files.size() - i - 1) + i + 1;
            Object temp = files.get(i);
            files.set(i, files.get(p));
            files.set(p, temp);
        }

    }

}
