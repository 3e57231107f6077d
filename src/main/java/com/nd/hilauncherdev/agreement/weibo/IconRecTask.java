/*
 * Runnable that fetches page 1 of the recommendation feed, finds the com.sina.weibo item, saves
 * its size in top-menu settings and asks the activity's handler to refresh. It builds the URL from
 * the activity's pageUrl format, common shop parameters and a URL suffix, then reads the response
 * string that execute returns. It parses Code, Content, IconRec and Items from the JSON. The
 * message it sends carries the activity's refreshMessageWhat so RefreshHandler acts on it.
 */
package com.nd.hilauncherdev.agreement.weibo;

import android.content.Context;
import android.os.Message;

import com.baidu.dx.personalize.theme.shop.shop3.data.ShopDataRequest;
import com.nd.hilauncherdev.framework.net.HttpRequest;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.kitset.util.UrlUtil;
import com.nd.hilauncherdev.menu.topmenu.config.TopMenuSettings;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IconRecTask implements Runnable {
	final WeiBoAgreementActivity activity;
	final Context context;

	IconRecTask(WeiBoAgreementActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		// Fills the pageUrl format with 1 before common parameters are appended to the same
		// buffer.
		StringBuffer strUrl = new StringBuffer(String.format(WeiBoAgreementActivity.pageUrl, 1));
		ShopDataRequest.addCommonParams(context,strUrl);
		String requestUrl = strUrl.toString() + UrlUtil.getUrlSuffix();
		final HttpRequest request = new HttpRequest(requestUrl);
		String data = request.execute(new HashMap<String, String>(0));
		if (!StringUtils.isEmpty((CharSequence)data)) {
			try {
				JSONObject jsonObj = new JSONObject(data);
				int resultCode = jsonObj.getInt("Code");
				// Only Code 0 counts as success; any other code leaves settings unchanged and
				// sends no message.
				if(resultCode == 0) {
					JSONObject contentObject = jsonObj.getJSONObject("Content");
					if(contentObject != null) {
						JSONObject iconRecObject = contentObject.getJSONObject("IconRec");
						if(iconRecObject != null) {
							JSONArray iconObject = iconRecObject.getJSONArray("Items");
							if (iconObject != null) {
								for(int i = 0 ;i<iconObject.length();i++){
									JSONObject tempObject = iconObject.getJSONObject(i);
									String identifier = tempObject.getString("Identifier");
									int size = tempObject.getInt("Size");
									// Items with an empty identifier or a size of zero or less are
									// skipped; each matching item sends its own refresh message.
									if(identifier != null && !"".equals(identifier) && size > 0){
										if(identifier.equals("com.sina.weibo")){
											// The size is stored as its decimal string, so 2048
											// becomes "2048".
											TopMenuSettings.getInstance(context).setWeiboApkSize(Integer.valueOf(size).toString());
											Message msg = new Message();
											msg.what = activity.refreshMessageWhat;
											activity.refreshHandler.sendMessage(msg);
										}
									}
								}
							}	
						}
					}
				}
				
			} catch (JSONException e) {
				// A missing key or malformed JSON stops the loop here; items already handled keep
				// their effect.
				e.printStackTrace();
			}
		}
	}
}
