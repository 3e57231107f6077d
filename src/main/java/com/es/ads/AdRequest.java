/*
 * Collects device, slot and paging parameters for an ad request and turns the server's JSON answer
 * into a list of promoted apps. The request is handed to a PreloadThread. loadAds must run first,
 * because it sets the context and the preferences name that buildRequestParams, parseResponse and
 * removeInstalled read. parseResponse copies server settings into static fields of Constants and
 * into this object's session id, which later page requests send back. Apps already on the device
 * are dropped from the answer and reported through a ReportTask, as is the list passed to
 * sendLaunchReport.
 */
package com.es.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.es.common.CommonUtils;
import com.es.common.Constants;
import com.es.common.DeviceConfig;
import com.es.common.Logger;
import com.es.model.Promoter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {

    // 更多
    public boolean hasMore = false;
    /**
     * Set only by loadAds; the parsing, filtering and parameter-building methods read it and so
     * depend on loadAds having run first.
     */
    public Context mContext;
    // 广告加载监听器，请求到新的广告以后回调
    public LoadListener listener = null;
    // 程序向交换联盟申请下一组广告的时候会用到。
    public String sessionId = "";
    /**
     * Sent as "autofill" only when it differs from 1; it is also part of the preferences name
     * built in loadAds.
     */
    public int autoFill = 1;
    // 是否要求对方返回desc字段
    public int requireDesc = 1;
    /**
     * When non-empty it is sent as slot_id and no app key is needed; it also goes into every
     * report this class starts.
     */
    public String slotId = "";
    /**
     * The session id is sent back only when this is above 1: page 2 with a stored sid sends it,
     * and page 1 does not.
     */
    public int pageIndex = -1;
    /**
     * Names the preferences file that holds the PRELOAD flag; keywords "game" with autoFill 1 give
     * "EXCHANGE_PRELOAD_ADS_game_1".
     */
    String preferencesName;
    /**
     * Sent as layout_type and used in the launch report.
     */
    public int layoutType;
    /**
     * Replaced by the answer's landing_image whenever that key is present.
     */
    public String landingImage = "";
    public int mode = 0;
    private String keywords = "";

    public AdRequest() {
    }

    public AdRequest(String slotId) {
        this.slotId = slotId;
    }


    /**
     * Returns the Promoter objects of a server answer, or an empty list for a null answer. The
     * settings keys are read even when status is not "1". A JSONException skips every key after
     * the failing one, but promoters added before it are still returned.
     */
    private ArrayList parseResponse(JSONObject jsonObject) {
        ArrayList promoters = new ArrayList();
        if (jsonObject == null) {
            Logger.warn(Constants.LOG_TAG, "failed requesting");
            return promoters;
        }

        try {
            String status = jsonObject
                    .getString("status");
            // Only status "1" fills the list; any other status leaves it empty.
            if ("1".equals(status)) {
                JSONArray jsonArray = jsonObject
                        .getJSONArray("promoters");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonPromoter = (JSONObject) jsonArray
                            .get(i);
                    promoters.add(Promoter.fromJson(jsonPromoter));
                }
            } else {
                Logger.warn(Constants.LOG_TAG, "failed requesting");
            }

            // Sets a static flag that every user of Constants sees: it becomes true only for the
            // exact string "1".
            if (jsonObject.has("filter")) {
            	Constants.filter = jsonObject.getString("filter")
                        .equals("1");

            }
            if(jsonObject.has("show_size")){
            	String show_size = jsonObject.getString("show_size");
            	if(show_size != null){
            		if ("1".equals(show_size)) {
            			Constants.showSize = true;
            		} else  {
            			Constants.showSize = false;
            		}
            	
            	}
            }
            // Kept so that buildRequestParams can send it back as sid when a later page is
            // requested.
            if (jsonObject.has("sid")) {
                sessionId = jsonObject.getString("sid");
            }

            if(jsonObject.has("interval")){
            	// The server sends seconds and the field holds milliseconds, so 30 becomes 30000.
            	Constants.refreshInterval = jsonObject.getInt("interval") * 1000;
            }

            // Saved under the preferences name set in loadAds; the next loadAds with the same
            // keywords and autoFill reads it back to choose its path.
            if (jsonObject.has("preload")) {
				SharedPreferences preferences = mContext
						.getSharedPreferences(preferencesName,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("PRELOAD",
						jsonObject.getInt("preload"));
				editor.commit();
			}

			if (jsonObject.has("landing_image")) {
				landingImage = jsonObject.getString("landing_image");
			}
        } catch (JSONException e) {
            // The remaining keys are skipped, but the promoters already parsed are still returned.
            e.printStackTrace();
        }
        return promoters;
    }

    /**
     * The promoted apps of a server answer that are not installed yet, each with its position in
     * the list; the installed ones are reported and left out.
     */
    ArrayList parseJSON(JSONObject json) {
        ArrayList promoters = parseResponse(json);
        // Installed apps are removed before positions are assigned.
        removeInstalled(promoters);
        ArrayList items = new ArrayList();
        for (int i = 0; i < promoters.size(); i++) {
            // Positions are indexes after removal: with three promoters and the middle one
            // installed, the other two get positions 0 and 1.
            items.add(new PromoterItem((Promoter) promoters.get(i), i));
        }
        return items;
    }

    /** Reports that the listed promoted apps were handed to the host to show. */
    void sendLaunchReport(List<PromoterItem> items) {
        List shown = new ArrayList();
        for (PromoterItem item : items) {
            shown.add(item.promoter);
        }
        // A single report covers all the items, using action 0 and this request's layout type,
        // session and slot; when build returns null, nothing is sent.
        ReportTask reportTask = (new ReportRequestBuilder(mContext)).setAction(0).setCategory(-1).setLayoutType(layoutType).setFormat(-1).setPromoters(shown).setSessionId(sessionId).setSlotId(slotId).build();
        if (reportTask != null)
            reportTask.start();
    }

    /**
     * Removes in place every promoter whose package is installed, then sends one report with
     * action -1 for all of them. A null list is ignored.
     */
    private void removeInstalled(List promoters) {
        if (promoters == null)
            return;

        List removed = new ArrayList();
        // Walking from the end keeps the entries not yet checked at their indexes when one is
        // removed.
        for (int x = promoters.size() - 1; x >= 0; x--) {
            if (DeviceConfig.isInstalled(((Promoter) promoters.get(x)).packageName, mContext)) {
                Logger.info(Constants.LOG_TAG, (new StringBuilder("Installed: "))
                        .append(((Promoter) promoters.get(x)).appName).append(". Remove from the list.").toString());
                removed.add((Promoter) promoters.remove(x));
            }
        }

        // No report is sent when nothing was removed.
        if (removed.size() > 0) {
            ReportTask reportTask = (new ReportRequestBuilder(mContext)).setAction(-1).setCategory(-1).setLayoutType(-1).setFormat(-1).setPromoters(removed).setSessionId(sessionId).setSlotId(slotId).build();
            if (reportTask != null)
                reportTask.start();
        }
    }


    /**
     * Returns null only when both slot id and app key are empty. Any other exception is logged,
     * and the map holds only the keys put before the failure.
     */
    final Map buildRequestParams() {
        Map params = new HashMap();

        try {
            //add sdk_version
            params.put("sdk_version", Constants.sdkVersion);

            params.put("protocol_version", Constants.protocolVersion);

            // A slot id takes precedence; the app key is sent only when the slot id is empty.
            if (!CommonUtils.isEmpty(slotId)){
            	params.put("slot_id", slotId);
            }else{
				if (CommonUtils.isEmpty(DeviceConfig.getAppKey(mContext)) ) {
					Logger.warn(Constants.LOG_TAG,
							"Both UMENG_APPKEY and UMENG_SLOTID are empty, please specify either one. Request aborted.");
					return null;
				}
				params.put("app_key", DeviceConfig.getAppKey(mContext));
			}
        	
        	params.put("device_id", DeviceConfig.getDeviceId(mContext));
            params.put("device_model", Build.MODEL);
            params.put("app_version", DeviceConfig.getAppVersion(mContext));
            params.put("os", "android");
            
            // The channel is left out when empty.
            if(TextUtils.isEmpty(CommonUtils.getChannel(mContext))==false)
            	params.put("channel", CommonUtils.getChannel(mContext));
            
            //layout type
            params.put("layout_type", layoutType);
            
            // append querying parameters

            params.put("os_version", Build.VERSION.RELEASE);
            Configuration config = mContext.getResources().getConfiguration();
			// Without a configuration or locale, both keys carry the literal text "null".
			if (config != null && config.locale != null) {
				params.put("locale", config.locale.getDisplayName());
				params.put("language", config.locale.toString());
			} else {
				params.put("locale", "null");
				params.put("language", "null");
			}
            params.put("timezone", CommonUtils.getTimeZone(mContext));
            params.put("resolution", DeviceConfig.getResolution(mContext));
			try {
				// The subtype is sent only for "2G/3G". Any exception here, such as a one-element
				// array, yields "Unknown" without aborting the rest.
				String[] info = DeviceConfig.getNetworkAccessMode(mContext);
				params.put("access", info[0]);
				if ("2G/3G".equals(info[0])) {
					params.put("access_subtype", info[1]);
				}
			} catch (Exception e) {
				params.put("access", "Unknown");
			}
			params.put("carrier", DeviceConfig.getOperator(mContext));

            // Index 0 is sent as lat and index 1 as lng. An exception here falls to the outer
            // catch, so every later key is missing.
            double[] coordinate = DeviceConfig.getLocation(mContext);
            params.put("lat",
                    String.valueOf(coordinate[0]));
            params.put("lng",
                    String.valueOf(coordinate[1]));
            params.put("cpu", DeviceConfig.getCpu());
            // Both halves are split out before either is stored, so a string without a space loses
            // date, time and every later key.
            String date = CommonUtils.getDateTime();
            String dateString = date.split(" ")[0];
            String timeString = date.split(" ")[1];
            params.put("date", dateString);
            params.put("time", timeString);
            params.put("timezone", CommonUtils.getTimeZone(mContext));

            if (keywords != null && !"".equals(keywords)) {
                params.put("keywords", keywords);
            }
            // Sent only when it differs from its default of 1.
            if (autoFill != 1) {
                params.put("autofill", autoFill);
            }
            // Sent only when it differs from its default of 1.
            if (requireDesc != 1) {
                params.put("require_desc", requireDesc);
            }


            // The sid is sent only when paging past the first page and a session exists.
            if (!CommonUtils.isEmpty(sessionId) && pageIndex > 1
                    ) {
                params.put("sid", sessionId);
                Logger.debug(Constants.LOG_TAG, (new StringBuilder())
                        .append("sid = ").append(sessionId).append("\tpage_index = ").append(pageIndex)
                        .toString());
            }
            
            if (hasMore) {
            	params.put("more", 1);
            }

        } catch (Exception e) {
            // The partly filled map is still returned.
            e.printStackTrace();
            Logger.error(Constants.LOG_TAG, "ERROR GET INPUT.");
        }

        return params;
    }

    /**
     * Asynchronously load ads. {@link com.es.ads.LoadListener} will receive a callback
     * @param context for getting many things
     * @param loadListener loadlistener
     */
    public void loadAds(Context context, LoadListener loadListener) {
    	// Built before the language check, because parseResponse names its preferences file from
    	// it.
    	preferencesName = (new StringBuilder("EXCHANGE_PRELOAD_ADS_")).append(keywords).append("_").append(autoFill).toString();; 
        mContext = context;

        // When blocked, both the passed listener and the listener field get code 0 and a null
        // list. The passed listener must be non-null.
        if (Constants.onlyChinese && !DeviceConfig.isChinese(mContext)) {
            Logger.warn(Constants.LOG_TAG, "English os can not show ads");
            loadListener.onLoaded(0, null);
            if (listener != null)
                listener.onLoaded(0, null);
            return;
        }
        
        // A PRELOAD flag of 1 saved from an earlier answer wraps the listener and starts the
        // thread with 1; otherwise the bare listener is used with 0.
        if (mContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).getInt("PRELOAD", 0) == 1) {
			RequestCallbackWrapper wrapper = new RequestCallbackWrapper(this, loadListener);
			(new PreloadThread(this, wrapper, 1)).start();
		} else {
			(new PreloadThread(this, loadListener, 0)).start();
		}

    }
}
