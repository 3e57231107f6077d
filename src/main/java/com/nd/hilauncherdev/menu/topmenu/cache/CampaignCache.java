/*
 * Keeps campaign entries parsed from a JSON data file on disk, in a map keyed by "campaign_" plus
 * the hash of each entry's CartoonUrl, the same name campaignPath gives the downloaded image. The
 * singleton reads the file once when it is built. refresh compares the server's version with the
 * one stored in ActivityPrefs; when the server's is newer it wipes the directory, posts a request,
 * queues cartoon and preview downloads, rewrites the data file, stores the version and reloads.
 * Only entries whose begin/end window contains the time of loading are kept. getCampaign and
 * getCachedFiles read the map.
 */
package com.nd.hilauncherdev.menu.topmenu.cache;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.kitset.StringHasher;
import com.nd.hilauncherdev.kitset.util.ChannelUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.DownloadDirectory;
import com.nd.hilauncherdev.menu.topmenu.model.TopMenuBoutiqueInfo;
import com.nd.hilauncherdev.net.HttpRequest;
import com.nd.hilauncherdev.net.HttpResponse;
import com.nd.hilauncherdev.shop.api.response.ShopResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动素材缓存
 * 
 * 
 */
public class CampaignCache {

	/**
	 * Root folder for the campaign data file and the downloaded images; campaignPath and
	 * getCachedFiles build their paths under it.
	 */
	public static final String campaignDir = DownloadDirectory.getBaseDir() + "/caches/mascot/campaign";
	
	/**
	 * Maps "campaign_<hash of CartoonUrl>" to TopMenuBoutiqueInfo; it is filled only by
	 * loadCampaignData and emptied by refresh or on a JSON error.
	 */
	private Map campaigns = new HashMap();
	
	private static CampaignCache instance;
	/**
	 * The first call builds the instance, which reads and parses the data file on the calling
	 * thread.
	 */
	public static CampaignCache getInstance() {
		if(instance == null) instance = new CampaignCache();
		return instance;
	}
	
	private CampaignCache() {
		loadCampaignData();
	}
	
	/**
	 * Entries are put into the existing map without clearing it, so a key seen again overwrites
	 * its earlier item; a missing file leaves the map as it is.
	 */
	private void loadCampaignData() {
		String campaignFile = campaignDir + "/campaign_data";
		File file = new File(campaignFile);
		if(!file.exists()) return;
		
        FileInputStream in = null;
        StringBuffer out = null;
        try {
            in = new FileInputStream(file);
            out = new StringBuffer();
            int len;
            byte[] buf = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((len = in.read(buf)) != -1) {
                bytes.write(buf, 0, len);
            }
            // The bytes are decoded with the platform default charset.
            out.append(new String(bytes.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // out is null only when opening the file threw; if a read failed after that, out is empty,
        // new JSONObject("") throws and the catch below clears the map and deletes the directory.
        if(out != null) {
        	try {
        		JSONObject json = new JSONObject(out.toString());
        		// A missing or non-array "List" gives no entries and raises no error.
        		JSONArray list = json.optJSONArray("List");
        		if(list != null) {
        			for (int i = 0; i < list.length(); i++) {
        				TopMenuBoutiqueInfo item = new TopMenuBoutiqueInfo();
                        JSONObject obj = list.getJSONObject(i);
                        // getString throws JSONException on a missing key, and that aborts the
                        // whole load through the outer catch instead of skipping just this entry.
                        String beginTime = obj.getString("BeginTime");
                        String endTime = obj.getString("EndTime");
                        
                        SimpleDateFormat sdf = new SimpleDateFormat(
                        		"yyyy-MM-dd HH:mm:ss");
                        Date begin = null;
                        Date end = null;
                        // before and after are strict, so both boundaries count as active; an
                        // unparsable time skips only this entry.
                        try {
                        	begin = sdf.parse(beginTime);
                        	end = sdf.parse(endTime);
                        	
                        	Date current = new Date(System.currentTimeMillis());
                        	if(current.before(begin)) continue;
                        	if(current.after(end)) continue;
						} catch (ParseException e) {
							e.printStackTrace();
							continue;
						}
                        
                        // Each load takes a fresh negative id from RecommendLoader's shared
                        // counter, so reloading gives the same campaign a different id.
                        item.id = RecommendLoader.getInstance().nextId();
                        item.resId = obj.getInt("AutoId");
                        item.resName = obj.getString("Title");
                        item.desc = obj.getString("Summry");
                        item.linkUrl = obj.getString("LinkUrl");
                        item.previewUrl = obj.getString("PreviewUrl");
                        item.extra = obj.getString("TaskId");
                        // Campaign items are tagged 108, and the key uses the same hash as
                        // campaignPath, so getCampaign accepts a downloaded cartoon's file name.
                        item.resType = 108;
                        campaigns.put("campaign_" + StringHasher.hash(obj.getString("CartoonUrl")), 
                        		item);
                    }
        		}
        	} catch(JSONException e) {
        		e.printStackTrace();
        		campaigns.clear();
        		File fileCF = new File(campaignDir);
        		if(fileCF.exists()) {
        			FileUtil.deleteDirectory(campaignDir);
        		}
        	}
        }
	}
	
	/**
	 * 根据服务器端的版本信息刷新活动素材缓存
	 * 
	 * @param con
	 * @param version 活动版本号
	 */
	public synchronized void refresh(Context con, long version) {
		// A version at or below the stored one skips the network; an empty map then triggers a
		// reread, e.g. when earlier loads found no file or no active entry.
		ActivityPrefs prefs = ActivityPrefs.getInstance(con);
        if(version <= prefs.getActivityVersion()) {
            //本地列表为空时重新读取缓存文件
            if(campaigns.size() == 0) loadCampaignData();
            return;
        }
        
        // The directory and map are cleared before fetching, and the version is saved only on
        // success, so after a failed request the cache stays empty and the next call retries.
        File file = new File(campaignDir);
        if(file.exists()) {
        	FileUtil.deleteDirectory(campaignDir);
            campaigns.clear();
            file.mkdirs();
        } else {
        	file.mkdirs();
        }
        
        // If building the JSON fails, an empty body is posted.
        String params = "";
        try {
            JSONObject param = new JSONObject();
            param.put("ChannelId", ChannelUtils.getChannel(con));
            param.put("PageSize", 30);
            params = param.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Map<String, String> paramsMap = new HashMap<String, String>();
        HttpRequest.addHeaders(paramsMap, 
        		con.getApplicationContext(), params);
        HttpResponse response = new HttpRequest("http://api.launcher.example/action.ashx/distributeaction/5044").post(paramsMap, params);
        ShopResponse result = new ShopResponse();
        
        if (response != null) {
            result.parse(response);
            
            if (result.getResult().isSuccess()) {
                String ret = result.getResult().getBody();
                // An empty body returns early and leaves the stored version as it was.
                if(TextUtils.isEmpty(ret)) return;
                try {
                    JSONObject jsonOBJ = new JSONObject(ret);
                    JSONArray list = jsonOBJ.optJSONArray("List");
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject obj = list.getJSONObject(i);
                            // getString throws when CartoonUrl or PreviewUrl is missing; downloads
                            // already queued keep running, but the data file and the version are
                            // not written.
                            String cartoonUrl = obj.getString("CartoonUrl");
                            // The downloads run on ThreadUtil workers and are not awaited, so
                            // images may still be arriving after refresh returns.
                            String cartoonFilePath = campaignPath(cartoonUrl);
                            //多线程下载图片
                            ThreadUtil.execute(new CartoonDownloadTask(this, cartoonUrl, cartoonFilePath));
                            
                            String previewUrl = obj.getString("PreviewUrl");
                            String previewFilePath = campaignPath(previewUrl);
                            ThreadUtil.execute(new PreviewDownloadTask(this, previewUrl, previewFilePath));
                        }
                    }
                    
                    String campaignFile = campaignDir + "/campaign_data";
                    file = new File(campaignFile);
                    
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // The server JSON is written back as re-serialized text for
                        // loadCampaignData to read; the version is stored only after the write
                        // completes.
                        fos.write(jsonOBJ.toString().getBytes());
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    
                    prefs.setActivityVersion(version);
                    // Reparsing from disk gives the map the same time filtering and keys as a cold
                    // start.
                    loadCampaignData();
                } catch (Exception e) {
                    result.getResult().setCode(8800);
                    e.printStackTrace();
                }
            }
        }
	}
	
	/**
	 * A null or empty URL gives an empty string, which the download tasks then receive as their
	 * path.
	 */
	public static String campaignPath(String url) {
		if(TextUtils.isEmpty(url)) return "";
		return campaignDir + "/" + "campaign_" + StringHasher.hash(url);
	}
	
	/**
	 * 获取本地已缓存的文件清单
	 */
	public List getCachedFiles() {
		// Only keys whose file exists are listed, and keys come from CartoonUrl hashes, so
		// previews and the data file never appear and the list can be shorter than the map.
		List file = new ArrayList();
		if(campaigns == null || campaigns.size() == 0) return file;
		Set keys = campaigns.keySet();
		Iterator iterator = keys.iterator();
		while(iterator.hasNext()) {
			String key = (String)iterator.next();
			File f = new File(campaignDir + "/" + key);
			if(f.exists()) {
				file.add(f);
			}
		}
		
		return file;
	}
	
	/**
	 * 根据素材名称获取素材对象，如果素材不存在则返回null
	 * 
	 * @param cartoonFile 素材文件名称
	 */
	public TopMenuBoutiqueInfo getCampaign(String cartoonFile) {
		// The key is a bare file name ("campaign_" plus the hash), not a full path.
		if(TextUtils.isEmpty(cartoonFile)) return null;
		return (TopMenuBoutiqueInfo)campaigns.get(cartoonFile);
	}
}
