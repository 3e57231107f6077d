/*
 * Fetches ad lists from a server, turns each entry into `AdvertSDKManager.AdvertInfo` objects,
 * reports show, click, track, video and distribution events, and decorates or hosts ad views.
 * Requests are signed in two ways. `fillCommonParams` uses protocol 3.0 device parameters;
 * `fillTerminalParams` uses protocol 1.1 parameters built around a stored terminal ID. Both read
 * the static device fields that `initDeviceFields` fills once. `sendStat` first calls
 * `ensureTerminalId`, which registers the device when no ID is stored. It then picks a URL from
 * the ad by stat type and posts or GETs it. Rendering finds a child view tagged with
 * `AdTagMarker`. It either decorates that child directly or hands work to download threads or to
 * tasks posted on the main looper.
 */
package com.solvelia.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.base.util.DeviceUtil;
import com.common.base.util.DigestUtil;
import com.common.base.util.ServerRequest;
import com.common.base.util.ServerResponse;
import com.common.base.util.ThreadUtil;
import com.common.base.util.https.HttpsRequestUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertSubmitHelper {
	/**
	 * Device fields are lazily filled by `initDeviceFields` and stay null until then. Once set
	 * they are reused for every later request and concatenated, as stored, into the `Sign` hashes.
	 */
	public static String imei;
	public static String cuid;
	public static String supPhone;
	public static String supFirm;
	public static String imsi;
	/**
	 * Shared across calls: `fillTerminalParams` overwrites it on every call with "10" on Wi-Fi and
	 * "30" otherwise, and signs with the new value.
	 */
	public static String netMode = "0";

	static int maxRetry = 3;
	static int delayMillis = 1000;
	/**
	 * Empty marker type. `findAdContainer` recognises the ad container only when a child's tag is
	 * an instance of this class.
	 */
	public static class AdTagMarker {};	
	
	/**
	 * Returns the raw response body, or null when the post is not successful; `JSONException` from
	 * building the body propagates to the caller.
	 */
	public static String fetchAdList(Context context, String position, int width, int height, String locale) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("Position", position);

		// Width and height are sent only when positive, so a width of 0 leaves the "Width" key out
		// of the body entirely.
		if (width > 0) {
			json.put("Width", width);
		}
		if (height > 0) {
			json.put("Height", height);
		}

		json.put("AdPolicyVersion", 1);
		json.put("gpid", "");
		
		// A null ANDROID_ID is replaced by "" so the "aid" key is still present in the body.
		String aid = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
		if (aid == null) {
			aid = "";
		}
		json.put("aid", aid);
		
		json.put("locale", locale);	
		json.put("ua", ServerRequest.getUserAgent(context));	
		json.put("orientation", 1);
		json.put("connecttype", getConnectType(context));
		json.put("carrier", DeviceUtil.getCarrier(context));
		json.put("mac", DeviceUtil.getMac(context));

		// This exact string is both hashed by `fillCommonParams` and posted as the body, so any
		// change to `json` after this point would make the signature mismatch.
		String s = json.toString();
		
		HashMap paramsMap = new HashMap();
		fillCommonParams(paramsMap, context.getApplicationContext(), s);
		
		ServerRequest okClient = new ServerRequest("http://ad.service.example/action.ashx/otheraction/9004");
		ServerResponse response = okClient.post(paramsMap, s);
		
		if (!response.isSuccess()) {
			return null;
		} else {
			return response.getBody();
		}
	}

	/**
	 * Returns 5 only when a network is available and it is not Wi-Fi. No network, Wi-Fi, or an
	 * exception from the checks all yield 2.
	 */
	public static int getConnectType(Context context) {
		int connectType = 2;
		
		try {
			if (DeviceUtil.isNetworkAvailable(context) && ! DeviceUtil.isWifi(context)) {
				connectType = 5;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return connectType;
	}
	
	/**
	 * Returns a list in every case, empty when the fetch fails or the body is empty. An exception
	 * while parsing stops at that ad but keeps the infos already added. The locale sent is fixed
	 * to "zh".
	 */
	public static List requestAdResponse(Context context, String zoneIds, int width, int height) {
		List adInfoList = new ArrayList();
		try {
			String s = fetchAdList(context, zoneIds, width, height, "zh");
			
			// `TextUtils.isEmpty` also covers the null that `fetchAdList` returns on a failed
			// request.
			if (!TextUtils.isEmpty(s)) {
				JSONObject root = new JSONObject(s);
				
				JSONArray adArray = root.optJSONArray("AdList");

				if (adArray != null) {

					for (int i = 0; i < adArray.length(); i++) {
						JSONObject obj = adArray.getJSONObject(i);
						String imgUrl = obj.optString("ImgUrl");
						String action = obj.optString("Action");

						// ImgUrl and Action are parallel "##"-separated lists, and each pair
						// becomes one info. For example, "a.png##b.png" with "x##y" gives two
						// infos with showId "<AdId>_0" and "<AdId>_1". When the counts differ, the
						// whole ad entry is skipped. Two empty strings each split to one element,
						// giving one info with an empty picUrl.
						String[] imgUrlArr = imgUrl.split("##");
						String[] actionArr = action.split("##");

						if (imgUrlArr.length == actionArr.length) {
							for (int j = 0; j < actionArr.length; j++) {
								AdvertSDKManager.AdvertInfo ai = new AdvertSDKManager.AdvertInfo();
								ai.id = obj.optInt("AdId");
								ai.showId = ai.id + "_" + j;
								// eventId is stamped with the current millis, so the same ad
								// parsed in another call gets a different eventId.
								ai.eventId = ai.id + "_" + System.currentTimeMillis();
								ai.sourceId = obj.optInt("SourceID");
								ai.pos = obj.optInt("Position");
								ai.name = obj.optString("Title");
								ai.desc = obj.optString("Desc");
								ai.height = obj.optInt("Height");
								ai.width = obj.optInt("Width");
								ai.albumIconUrl = obj.optString("AlbumIconUrl");
								ai.taskId = obj.optString("TaskId");
								ai.userBenefit = obj.optString("UserBenefit");
								ai.adResType = obj.optInt("AdResType");				
								ai.picUrl = imgUrlArr[j];
								
								
								if (actionArr[j].startsWith("h5://")) {
									JSONObject ao = new JSONObject(actionArr[j].replace("h5://", ""));
									ai.h5Url = ao.optString("url");
									ai.h5Data = new String(Base64.decode(ao.optString("data"), Base64.DEFAULT));
								} else if (actionArr[j].startsWith("jscontextcode://")) {
									JSONObject ao = new JSONObject(actionArr[j].replace("jscontextcode://", ""));
									ai.inmobiContextCode = new String( Base64.decode(ao.optString("js"), Base64.DEFAULT));
									ai.inmobiShowAction = ao.optString("showAction");
									ai.inmobiClickAction = ao.optString("clickAction");
									ai.actionIntent = obj.optString("LinkUrl");
									ai.linkUrl = obj.optString("LinkUrl");
								} else {
									ai.actionIntent = actionArr[j];
									ai.linkUrl = obj.optString("LinkUrl");
								}
								
								ai.splashTime = obj.optInt("ShowTime");
								ai.endTime = obj.optString("EndTime");
								
								// ActionArea is "left, top, right, bottom" with spaces stripped.
								// For example, "0, 0, 100, 50" gives Rect(0,0,100,50). Fewer than
								// four values or a non-number leaves actionArea unset but keeps
								// the ad, because the inner catch absorbs it.
								String actionArea = obj.optString("ActionArea");
								if (!TextUtils.isEmpty(actionArea)) {
									try {
										String[] actionAreaArray = actionArea.replaceAll(" ", "").split(",");
										ai.actionArea = new Rect(
												Integer.valueOf(actionAreaArray[0]),
												Integer.valueOf(actionAreaArray[1]),
												Integer.valueOf(actionAreaArray[2]),
												Integer.valueOf(actionAreaArray[3]));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								ai.type = obj.optInt("AdType");
								ai.showUrl = obj.optString("ShowUrl");
								ai.clickUrl = obj.optString("ClickUrl");
								ai.trackUrl = obj.optString("TrackUrl");
								ai.passBack = obj.optString("PassBack");
								ai.adLogoText = obj.optString("AdWordLogo");
								ai.adSourceIconUrl = obj.optString("AdSrcLogo");
								ai.opt = obj.optString("Opt");
								
								//video
								ai.videoUrl = obj.optString("VideoUrl");
								ai.videoDuration = obj.optInt("VideoTimeLength");
								ai.videoShowUrl = obj.optString("VideoShowUrl");
								ai.videoClickUrl = obj.optString("VideoClickUrl");
								ai.videoAction = obj.optString("VideoAction");
								// Each VideoTrackUrl item maps EventName to EventUrl. Items
								// missing either are skipped, and a repeated name keeps the last
								// URL. The map is created only when the array has entries, so
								// `sendStat` checks it for null.
								JSONArray jsonArr = obj.optJSONArray("VideoTrackUrl");
								if (jsonArr != null && jsonArr.length() > 0) {
									ai.videoTrackUrlMap = new HashMap();
									for (int k = 0; k < jsonArr.length(); k++) {
										JSONObject jsonItem = jsonArr.getJSONObject(k);
										String videoTrackName = jsonItem.optString("EventName");
										String videoTrackUrl = jsonItem.optString("EventUrl");
										if (!TextUtils.isEmpty(videoTrackName) && !TextUtils.isEmpty(videoTrackUrl)) {
											ai.videoTrackUrlMap.put(videoTrackName, videoTrackUrl);
										}
									}
								}
								adInfoList.add(ai);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return adInfoList;
	}
	
	
	/**
	 * Stat type codes used by these wrappers: show 1, click 2, track 3, other 4, video show 21,
	 * video click 22. `reportStat` passes any code through, and `sendStat` maps 10 to 18 onto the
	 * video tracking events.
	 */
	public static void reportShow(Context context, AdvertSDKManager.AdvertInfo ai) {
		sendStat(context, ai, 1);
	}
	
	public static void reportClick(Context context, AdvertSDKManager.AdvertInfo ai) {
		sendStat(context, ai, 2);
	}
	
	public static void reportTrack(Context context, AdvertSDKManager.AdvertInfo ai) {
		sendStat(context, ai, 3);
	}
	public static void reportOther(Context context, AdvertSDKManager.AdvertInfo ai) {
		sendStat(context, ai, 4);
	}
	//video report
	public static void reportVideoShow(Context context, AdvertSDKManager.AdvertInfo ai) {
		sendStat(context, ai, 21);
	}
	
	public static void reportVideoClick(Context context,  AdvertSDKManager.AdvertInfo ai) {
		sendStat(context, ai, 22);
	}
	
	//all track
	public static void reportStat(Context context,  AdvertSDKManager.AdvertInfo ai, int stateId) {
		sendStat(context, ai, stateId);
	}
	
	/**
	 * All failures are swallowed, and no result reaches the caller. The ad URL may hold several
	 * ";"-separated targets, and each is sent independently.
	 */
	private static void sendStat(Context context, AdvertSDKManager.AdvertInfo ai, int stateId) {
		try {
	 		// Must run before the emptiness check below. It registers the device when no terminal
	 		// ID is stored yet, and `fillTerminalParams` later signs with that ID.
	 		ensureTerminalId(context);

			// When registration failed, `ensureTerminalId` stored "", so the event is dropped
			// here. The next call attempts registration again.
			if (TextUtils.isEmpty(ServerRequest.getTerminalId(context))) {
				return;
			}			
			
			JSONObject json = new JSONObject();
			json.put("Position", ai.pos);
			json.put("ResID", ai.sourceId);
			
			// ResType is 1 for show and click, and 2 for every other code, including video codes.
			if (stateId == 1 || stateId == 2) {
				json.put("ResType", 1);
			} else {
				json.put("ResType", 2);
			}
			
			json.put("Identifier", "");
			json.put("SourceID", ai.sourceId);
			json.put("StatType", stateId);
			json.put("PassBack", ai.passBack);
			json.put("Opt", ai.opt);
			json.put("idfa", "");
			json.put("gpid", "");
			json.put("mac", DeviceUtil.getMac(context));
			
			String aid = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
			if (aid == null) {
				aid = "";
			}
			json.put("aid", aid);

			String payload = json.toString();
			
			HashMap paramsMap = new HashMap();
			fillTerminalParams(paramsMap, context, payload);
			
			//pick the stat url, video ads have their own urls
			String url = null;
			// For ads with a videoUrl, 1 and 2 use showUrl and clickUrl, 21 and 22 use the video
			// URLs, and 10 to 18 look up the tracking map. For example, code 13 uses the
			// "midPoint" entry. For other ads only 1, 2 and 3 resolve. Any unmatched code, or an
			// empty matching field, leaves url null and nothing is sent.
			if (!TextUtils.isEmpty(ai.videoUrl)) {
				if (stateId == 1 && !TextUtils.isEmpty(ai.showUrl)) {
					url = ai.showUrl;
				} else if (stateId == 2 && !TextUtils.isEmpty(ai.clickUrl)) {
					url = ai.clickUrl;
				}  else if (stateId == 21 && !TextUtils.isEmpty(ai.videoShowUrl)) {
					url = ai.videoShowUrl;
				} else if (stateId == 22 && !TextUtils.isEmpty(ai.videoClickUrl)) {
					url = ai.videoClickUrl;
				} else if (ai.videoTrackUrlMap != null) {
					if (stateId == 10 && ai.videoTrackUrlMap.containsKey("creativeView")) {
						url = (String) ai.videoTrackUrlMap.get("creativeView");
					} else if (stateId == 11 && ai.videoTrackUrlMap.containsKey("start")) {
						url = (String) ai.videoTrackUrlMap.get("start");
					} else if (stateId == 12 && ai.videoTrackUrlMap.containsKey("firstQuartile")) {
						url = (String) ai.videoTrackUrlMap.get("firstQuartile");
					} else if (stateId == 13 && ai.videoTrackUrlMap.containsKey("midPoint")) {
						url = (String) ai.videoTrackUrlMap.get("midPoint");
					} else if (stateId == 14 && ai.videoTrackUrlMap.containsKey("thirdQuartile")) {
						url = (String) ai.videoTrackUrlMap.get("thirdQuartile");
					} else if (stateId == 15 && ai.videoTrackUrlMap.containsKey("complete")) {
						url = (String) ai.videoTrackUrlMap.get("complete");
					} else if (stateId == 16 && ai.videoTrackUrlMap.containsKey("pause")) {
						url = (String) ai.videoTrackUrlMap.get("pause");
					} else if (stateId == 17 && ai.videoTrackUrlMap.containsKey("resume")) {
						url = (String) ai.videoTrackUrlMap.get("resume");
					} else if (stateId == 18 && ai.videoTrackUrlMap.containsKey("skip")) {
						url = (String) ai.videoTrackUrlMap.get("skip");
					}
				}
			} else {
				if (stateId == 1 && !TextUtils.isEmpty(ai.showUrl)) {
					url = ai.showUrl;
				} else if (stateId == 2 && !TextUtils.isEmpty(ai.clickUrl)) {
					url = ai.clickUrl;
				} else if (stateId == 3 && !TextUtils.isEmpty(ai.trackUrl)) {
					url = ai.trackUrl;
				}				
			}
			
			boolean isCallback = false;
			ServerRequest okClient = null;
			
			if (!TextUtils.isEmpty(url)) {
				String[] urlArray = url.split(";");
				for (String item : urlArray) {
					if (!TextUtils.isEmpty(item)) {
						if (item.toLowerCase().startsWith("https")) {
							HttpsRequestUtil.request(item);
						} else {
							okClient = new ServerRequest(item);
							// The POST-or-GET choice depends only on ai.opt, so every non-https
							// target of one event uses the same method.
							isCallback = isPostCallback(ai.opt);
							if ( isCallback ) {
								ServerResponse response = okClient.postWithVersion(paramsMap, payload, "1.1");

								if (!response.isSuccess()) {
									Log.e("submitEvent", "err");
								}

								// A retry is made once at most, and the retry's response is not
								// inspected.
								if (response.shouldRetry()) {
									okClient.postWithVersion(paramsMap, payload, "1.1");
								}
							} else {
								okClient.sendGet(context);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to POST (true). Only a `CallBackMethod` of exactly "Get" or "get" in the Opt JSON
	 * selects GET, so "GET" still posts. Unparseable Opt also falls back to POST.
	 */
	private static boolean isPostCallback(String opt) {
		boolean isCallback = true;
		try {
			if (!TextUtils.isEmpty(opt)) {
				
				JSONObject root = new JSONObject(opt);
				String callbackStr = root.optString("CallBackMethod");
				
				if ( callbackStr.equals("Get") || callbackStr.equals("get")) {
					isCallback = false;
				} else {
					isCallback = true;
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCallback;
	}

	
	
	/**
	 * Distribution stat codes: show 1, download 4, install 5, play 10.
	 */
	public static void reportDistributionShow(Context context, AdvertSDKManager.AdvertInfo ai, String packageName) {
		sendDistributionStat(context, ai, 1, packageName);
	}
	
	public static void reportDistributionDownload(Context context, AdvertSDKManager.AdvertInfo ai, String packageName) {
		sendDistributionStat(context, ai, 4, packageName);
	}
	
	public static void reportDistributionInstall(Context context, AdvertSDKManager.AdvertInfo ai, String packageName) {
		sendDistributionStat(context, ai, 5, packageName);
	}
	
	public static void reportDistributionPlay(Context context, AdvertSDKManager.AdvertInfo ai, String packageName) {
		sendDistributionStat(context, ai, 10, packageName);
	}
	
	/**
	 * Uses the common 3.0 signing rather than the terminal ID, so it needs no registration. "SP"
	 * is the ad position offset by 2100, e.g. position 3 is sent as 2103. Failures are only
	 * logged.
	 */
	private static void sendDistributionStat(Context context, AdvertSDKManager.AdvertInfo ai, int stateId, String packageName) {
		try {
			JSONObject json = new JSONObject();
			json.put("SP", ai.pos + 2100);
			json.put("Indentifier", TextUtils.isEmpty(packageName) ? "" : packageName);
			json.put("StatType", stateId);
			json.put("ResId", ai.id);
			json.put("SourceID", ai.sourceId);

			String payload = json.toString();
			
			HashMap paramsMap = new HashMap();
			fillCommonParams(paramsMap, context, payload);
			
			String url = "http://app.service.example/action.ashx/distributeaction/5002";
			
			ServerRequest okClient = new ServerRequest(url);
			ServerResponse response = okClient.post(paramsMap, payload);
			
			if (!response.isSuccess()) {
				Log.e("submitAppDistributionEvent", "errrrr");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when a non-empty terminal ID is stored. Otherwise it posts the device info
	 * JSON, signed while the stored ID is still empty. On success it saves a non-empty
	 * "TerminalID"; if that key is missing, `getString` throws to `sendStat`. On failure it
	 * explicitly stores "".
	 */
	private static void ensureTerminalId(Context context) throws JSONException {
		if (!TextUtils.isEmpty(ServerRequest.getTerminalId(context))) {
			return;
		}
		String payload = buildDeviceInfoJson(context);
		HashMap paramsMap = new HashMap();
		fillTerminalParams(paramsMap, context, payload);

		ServerRequest okClient = new ServerRequest(
				"http://stat.service.example/action/commonaction/7");

		ServerResponse response = okClient.postWithVersion(paramsMap, payload, "1.1");

		if (response.isSuccess()) {
			String str = response.getBody();
			JSONObject ro = new JSONObject(str);
			String terminalId = ro.getString("TerminalID");
			if (!TextUtils.isEmpty(terminalId)) {
				ServerRequest.saveTerminalId(context, terminalId);
			}
		} else {
			ServerRequest.saveTerminalId(context, "");
		}
	}

	/**
	 * A show posts the script's show action and also fires the link URL on a worker thread when it
	 * is non-empty; a click posts only the click action.
	 */
	public static void reportInmobiShow(Context context, Handler handler, AdvertSDKManager.AdvertInfo ai) {
		postInmobiAction(context, handler, ai.inmobiContextCode, ai.inmobiShowAction);
		reportLinkUrl(context, ai);
	}
	
	public static void reportInmobiClick(Context context, Handler handler, AdvertSDKManager.AdvertInfo ai) {
		postInmobiAction(context, handler, ai.inmobiContextCode, ai.inmobiClickAction);
	}
	
	private static void reportLinkUrl(Context context, AdvertSDKManager.AdvertInfo ai) {
		if (!TextUtils.isEmpty(ai.linkUrl)) {
			ThreadUtil.execute(new LinkUrlTask(ai));
		}
	}
	
	/**
	 * Nothing is posted unless the script code, the action and the handler are all present; the
	 * task runs on the handler's thread.
	 */
	private static void postInmobiAction(Context context, Handler handler, String scriptCode, String scriptAction) {
		if (!TextUtils.isEmpty(scriptCode) && !TextUtils.isEmpty(scriptAction) && handler != null) {
			handler.post(new InmobiScriptTask(context, scriptCode, scriptAction));
		}
	}
	
	
	/**
	 * JavaScript is enabled and caching disabled, so each load fetches content anew; images load
	 * automatically.
	 */
	static WebView createWebView(Context context) {
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setBlockNetworkImage(false);

		webView.setVisibility(View.VISIBLE);
		return webView;
	}
	
	/**
	 * Appends the content, then the action wrapped in a script element. For example, ("<div/>",
	 * "f()") gives "<div/><script>f()</script>". A null argument appends the text "null".
	 */
	static String buildScriptHtml(String scriptContent, String scriptText) {
		return new StringBuffer()
			.append(scriptContent)
			.append("<script>")
			.append(scriptText)
			.append("</script>")
			.toString();
	}
	
	/**
	 * Two-step report. It posts device and screen data, then GETs the "url" returned in the
	 * response body. A sourceId of 0 or below is sent as 14. A missing "url" key throws and is
	 * swallowed by the catch.
	 */
	public static void reportEcShow(Context context, int adId, int sourceId) {
		try {
			String deviceId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
					
			int[] sizes = DeviceUtil.getScreenSize(context);
					
			JSONObject json = new JSONObject();
			json.put("Id", adId);
			json.put("Lang", "zh");
			json.put("An", "SampleLauncher");
			json.put("DeviceID", deviceId);
			json.put("Width", sizes[0]);
			json.put("Height", sizes[1]);	
			json.put("AdSourceID", sourceId > 0 ? sourceId : 14);

			String payload = json.toString();
	 
			HashMap paramsMap = new HashMap();
			fillCommonParams(paramsMap, context, payload);
			
			String url = "http://app.service.example/action.ashx/otheraction/9031";
			
			ServerRequest okClient = new ServerRequest(url);
			
			ServerResponse response = okClient.post(paramsMap, payload);
			
			if (!response.isSuccess()) {
				Log.e("submitECShowURL", "errrrr");
			} else {
				String outresponse = response.getBody();
				JSONObject outobj = new JSONObject(outresponse);
				final String ecUrl = outobj.getString("url");
				
				if (!TextUtils.isEmpty(ecUrl)) {
					ServerRequest client = new ServerRequest(ecUrl);
					client.sendGet(context);
				}
			}
					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * The `Sign` value hashes pid, "4", the divide version, the five device fields, "3.0", the
	 * payload and the fixed key, in that order. These must match the values put in the map, or the
	 * signature will not verify. An exception leaves the map partly filled.
	 */
	public static void fillCommonParams(HashMap paramsMap, Context context, String payload) {
		if (paramsMap == null) {
			return;
		}
		
		try {
			// A null payload is signed as "", so the hash input never contains the text "null" for
			// the body.
			if (payload == null) {
				payload = "";
			}

			initDeviceFields(context);

			int pid = ServerRequest.getPid(context);
			paramsMap.put("PID", pid + "");
			paramsMap.put("MT", "4");
			paramsMap.put("DivideVersion", ServerRequest.getDivideVersion(context));
			paramsMap.put("SupPhone", supPhone);
			paramsMap.put("SupFirm", supFirm);
			paramsMap.put("IMEI", imei);
			paramsMap.put("IMSI", imsi);
			paramsMap.put("SessionId", "");
			paramsMap.put("CUID", cuid);
			paramsMap.put("ProtocolVersion", "3.0");
			paramsMap
					.put("Sign",
							DigestUtil.hash(pid + "4" + ServerRequest.getDivideVersion(context)
									+ supPhone + supFirm + imei + imsi
									+ cuid + "3.0" + payload
									+ "YOUR_SIGN_KEY_V3"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The `Sign` value hashes netMode, "1.1", the stored terminal ID and the payload, then the
	 * fixed key. For example, on Wi-Fi with ID "T1" and payload "{}", the input starts
	 * "101.1T1{}". The shared netMode field is updated first, so the value put in the map and the
	 * value hashed agree.
	 */
	public static void fillTerminalParams(HashMap paramsMap, Context context, String payload) {
		if (paramsMap == null) {
			return;			
		}
		
		try {
			if (payload == null) {
				payload = "";			
			}
				
			initDeviceFields(context);
			if (DeviceUtil.isWifi(context)) {
				netMode = "10";
			} else {
				netMode = "30";
			}
			
			String tid = ServerRequest.getTerminalId(context);

			paramsMap.put("NetMode", netMode);
			paramsMap.put("ProtocolVersion", "1.1");
			paramsMap.put("TerminalID", tid);	
			paramsMap.put("Sign", DigestUtil.hash(netMode + "1.1" + tid + payload + "YOUR_SIGN_KEY_V1"));
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Returns null if any step throws. Note that the device identifier is sent under "Duid" with
	 * the cuid value.
	 */
	public static String buildDeviceInfoJson(Context context) {
		try {
			initDeviceFields(context);

			JSONObject json = new JSONObject();
			json.put("SupPhone", supPhone);
			json.put("SupFirm", supFirm);
			json.put("Platform", 4);
			json.put("Channel", ServerRequest.getChannel(context));
			json.put("DivideVersion", ServerRequest.getDivideVersion(context));
			json.put("Duid", cuid);
			json.put("Pid", ServerRequest.getPid(context));
			json.put("Imsi", imsi);
			json.put("Imei", imei);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Each field is computed only while still null, so values are cached for the process. If one
	 * encoding throws, the fields set before it are kept and the rest are retried on the next
	 * call.
	 */
	public static void initDeviceFields(Context context) throws UnsupportedEncodingException {
		if (supPhone == null) {
			supPhone = ServerRequest.encode(Build.MODEL);
		}

		if (supFirm == null) {
			supFirm = ServerRequest.encode(Build.VERSION.RELEASE);
		}

		if (imei == null) {
			imei = ServerRequest.encode(DeviceUtil.getImei(context));
		}

		if (imsi == null) {
			imsi = ServerRequest.encode(DeviceUtil.getImsi(context));
		}

		if (cuid == null) {
			cuid = URLEncoder.encode(DeviceUtil.getCuid(context), "UTF-8");
		}
	}
	
	/**
	 * Does nothing when parentView is null. With a logo URL, the download and decoration run
	 * through `ImageDecorateTask` on the download executor, which also receives a possibly null
	 * container. Without one, an existing tagged container is decorated on the calling thread with
	 * no icon; otherwise a web ad is loaded with a null action intent.
	 */
	public static void renderAdLogo(Context context, FrameLayout parentView, AdvertSDKManager.AdvertInfo ai, boolean isSplash, AdvertSDKManager.AdvertCallback callback) {
		String adSourceText = ai.adLogoText;
		String logoUrl = ai.adSourceIconUrl;		
		
		if (parentView != null) {
			ViewGroup adViewGroup = findAdContainer(parentView);
			
			if (!TextUtils.isEmpty(logoUrl)) {
				ThreadUtil.executeDownload(new ImageDecorateTask(logoUrl, adViewGroup, context, parentView, adSourceText, callback, isSplash));					
			} else {
				if (adViewGroup != null) {
					decorateAdViews(context, adViewGroup, parentView, adSourceText, null, callback);
				} else {
					loadWebAd(context, parentView, adSourceText, null, isSplash, callback);
				}				
			}			
		}
	}


	
	/**
	 * Searches only direct children and returns the first `ViewGroup` tagged with an
	 * `AdTagMarker`, or null when none matches.
	 */
	private static ViewGroup findAdContainer(FrameLayout parentView) {
		ViewGroup adViewGroup = null;

		try {
			int childCount = parentView.getChildCount();

			for (int i = 0; i < childCount; i++) {
				View child = parentView.getChildAt(i);
				
				if (child.getTag() != null
						&& (child.getTag() instanceof AdTagMarker)
						&& (child instanceof ViewGroup)) {
					adViewGroup = (ViewGroup) child;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return adViewGroup;
	}
	
	/**
	 * Existing `ImageView` and `TextView` children are filled with the icon or text, or removed
	 * when that content is absent. Sizes are then picked from the parent height, and any icon or
	 * text without a matching child is added as a new view pinned to the top corners.
	 */
	static void decorateAdViews( Context context, ViewGroup adViewGroup, FrameLayout parentView, 
			String adSourceText, String adSourceIconFileName, AdvertSDKManager.AdvertCallback callback) {
		int childCount = adViewGroup.getChildCount();
		ArrayList<View> removeViewList = new ArrayList<View>();
		// The icon counts as present only when the file name is non-empty and the file exists on
		// disk.
		boolean adSourceIconExists = !TextUtils.isEmpty(adSourceIconFileName) && new File(adSourceIconFileName).exists();
		boolean adSourceTextExists = !TextUtils.isEmpty(adSourceText);
		boolean adSourceIconRendered = false;
		boolean adSourceTextRendered = false;

		for (int i = 0; i < childCount; i++) {
			View child = adViewGroup.getChildAt(i);
			if (child instanceof ImageView) {
				if (adSourceIconExists) {
					ImageView iv = (ImageView) child;
					// If decoding fails the bitmap is null, yet the child is still marked as
					// rendered, so no extra icon view is added later.
					Bitmap bitmap = BitmapFactory.decodeFile(adSourceIconFileName);
					iv.setImageBitmap(bitmap);
					adSourceIconRendered = true;
				} else {
					removeViewList.add(child);
				}
			}

			if (child instanceof TextView) {
				if (adSourceTextExists) {
					((TextView) child).setText(adSourceText);
					adSourceTextRendered = true;
				} else {
					removeViewList.add(child);
				}
			}
		}

		// Removal is deferred to this second loop because removing children while indexing them
		// would shift indices and skip views.
		for (View v : removeViewList) {
			if (v.getParent() != null) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		}

		int logoHeight = DeviceUtil.dipToPx(context, 20);
		int logoPaddingHorizontal = DeviceUtil.dipToPx(context, 3);
		int textSize = 12;
		int textViewWidth = DeviceUtil.dipToPx(context, 35);
		int textViewHeight = DeviceUtil.dipToPx(context, 25);

		// Heights up to 120dp keep the small defaults, 120dp to 200dp use the middle set, and
		// above 200dp use the large set. For example, a 150dp parent gets a 25dp logo and 14sp
		// text in a 40dp-wide label.
		if (parentView.getHeight() > DeviceUtil.dipToPx(context, 120)
				&& parentView.getHeight() <= DeviceUtil.dipToPx(context, 200)) {
			logoHeight = DeviceUtil.dipToPx(context, 25);
			logoPaddingHorizontal = DeviceUtil.dipToPx(context, 5);
			textSize = 14;
			textViewWidth = DeviceUtil.dipToPx(context, 40);
			textViewHeight = DeviceUtil.dipToPx(context, 25);
		} else if (parentView.getHeight() > DeviceUtil.dipToPx(context, 200)) {
			logoHeight = DeviceUtil.dipToPx(context, 30);
			logoPaddingHorizontal = DeviceUtil.dipToPx(context, 10);
			textSize = 16;
			textViewWidth = DeviceUtil.dipToPx(context, 50);
			textViewHeight = DeviceUtil.dipToPx(context, 30);
		}

		GradientDrawable bgDrawable = new GradientDrawable();
		// Black with alpha 0x4c (about 30% opacity); this same drawable instance backs both the
		// added icon and the added label.
		bgDrawable.setColor(0x4c000000);
		bgDrawable.setCornerRadius(DeviceUtil.dipToPx(context, 2));

		if (!adSourceIconRendered && adSourceIconExists) {
			ImageView iv = new ImageView(context);

			Bitmap bitmap = BitmapFactory.decodeFile(adSourceIconFileName);

			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
				iv.setBackgroundDrawable(bgDrawable);				
				// Width keeps the bitmap's aspect ratio. For example, a 60x20 bitmap at a 25dp
				// logo height is three times as wide as the logo height.
				float ratio = (float) 1.0 * bitmap.getWidth() / bitmap.getHeight();
				int logoWidth = (int) (ratio * logoHeight);		
				RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
				l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				l.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				adViewGroup.addView(iv, l);
			}
		}

		if (!adSourceTextRendered && adSourceTextExists) {
			TextView tv = new TextView(context);
			tv.setText(adSourceText);
			tv.setTextColor(0xffffffff);
			tv.setBackgroundDrawable(bgDrawable);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(textSize);
			// The added label uses logoHeight, not textViewHeight, as its height, so it lines up
			// with the icon on the opposite corner.
			RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(textViewWidth, logoHeight);
			l.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			l.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			l.setMargins(0, 0, 0, 0);
			adViewGroup.addView(tv, l);
		}
	}
	
	/**
	 * A `Handler` bound to the context's main looper is created here, so this can be called from
	 * any thread; the task also receives the handler for later posts.
	 */
	static void loadWebAd(Context context, FrameLayout parentView, String adSourceText, String actionIntent, boolean isSplash, AdvertSDKManager.AdvertCallback callback) {
		Handler h = new Handler(context.getMainLooper());
		h.post(new WebAdLoadTask(context, parentView, actionIntent, adSourceText, isSplash, h, callback));
	}
	
	/**
	 * Like `renderAdLogo`, but without a container lookup. A logo URL goes to `ImageLogoTask` on
	 * the download executor; otherwise the web view is loaded at once with an empty URL. The mode
	 * value is passed through unchanged.
	 */
	public static void renderAdView( Context context, FrameLayout parentView, AdvertSDKManager.AdvertInfo ai, 
									AdvertSDKManager.AdvertCallback callback, AdvertSDKManager.AdvertActionListener listener, int mode) {
		String logoUrl = ai.adSourceIconUrl;
		String adSourceText = ai.adLogoText;
		
		if (parentView != null) {
			
			if (!TextUtils.isEmpty(logoUrl)) {
				ThreadUtil.executeDownload(new ImageLogoTask(logoUrl, context, parentView, adSourceText, callback, listener, mode));
			} else {
				loadAdWebView(context, parentView, adSourceText, "", callback, listener, mode);
			}			
		}
	}
	
	/**
	 * Posts `WebAdTask` onto the main looper and passes it the same handler, so the task runs on
	 * the UI thread whatever thread calls this.
	 */
	static void loadAdWebView(Context context, FrameLayout parentView, 
								String adText, String webUrl,
								AdvertSDKManager.AdvertCallback callback, AdvertSDKManager.AdvertActionListener listener, int mode) {
		Handler h = new Handler(context.getMainLooper());
		h.post(new WebAdTask(context, parentView, webUrl, h, callback, listener, adText, mode));
	}
}
