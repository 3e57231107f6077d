package com.nd.hilauncherdev.menu.personal.lucky;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;

import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.net.ServerResult;
import com.nd.hilauncherdev.response.JsonNode;

import java.io.File;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/** Pictures, device key and server requests of the lucky wheel. */
final class LuckyUtils {

	/** The lucky wheel's server; its ".example" host goes to the server set in ServerRequest. */
	static final String SERVER_URL = "http://lucky.example/lucky/LuckyWheel.ashx";
	static final String PAGE_URL = "http://lucky.example/lucky/";

	private LuckyUtils() {
	}

	/** The MD5 of the text as 32 upper-case hex digits. */
	static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	static Drawable getDrawable(Context context, String name) {
		File file = new File(StoragePaths.BASE_DIR + "lucky_source/" + name + ".png");
		if (file.exists()) {
			return new BitmapDrawable(context.getResources(), file.getAbsolutePath());
		}
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id == 0 ? null : context.getResources().getDrawable(id);
	}

	static Drawable getStateDrawable(Context context, String normal, String pressed) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(context, pressed));
		drawable.addState(new int[0], getDrawable(context, normal));
		return drawable;
	}

	/** Posts action with the user's id and device key; the response's JSON, or null when it failed. */
	static String request(Context context, String action, String userId, String deviceKey) {
		try {
			String params = "act=" + action + "&uid=" + URLEncoder.encode(userId == null ? "" : userId, "UTF-8")
					+ "&key=" + deviceKey;
			Map<String, String> headers = new HashMap<String, String>();
			ServerRequest.addHeaders(headers, context, params);
			ServerResult result = new ServerRequest(SERVER_URL).post(headers, params);
			return result == null || result.getHttpStatus() != 200 ? null : result.getResponseJson();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Loads the user's balances, the spin's cost and today's spins; the balances are stored where
	 * AppVersionUtils reads them. Message 2 carries today's spins, 3 tells that it failed.
	 */
	static void loadUserData(LuckyMainActivity activity) {
		String response = request(activity, "info", activity.userId, activity.deviceKey);
		try {
			JsonNode json = new JsonNode(response);
			if (json.getInt("Code") != 0) {
				activity.uiHandler.obtainMessage(5, json.getString("Msg")).sendToTarget();
				activity.uiHandler.sendEmptyMessage(3);
				return;
			}
			JsonNode result = json.getObject("Result");
			LuckyPreferences prefs = LuckyPreferences.getInstance(activity);
			prefs.putString("maozhua_coins", String.valueOf(result.getInt("maozhua")));
			prefs.putString("jijin_coins", String.valueOf(result.getInt("jijin")));
			activity.coinsCost = result.getInt("cost");
			activity.currencyType = result.optInt("currency");
			activity.tipText = result.optString("tip");
			String imgUrl = result.optString("imgUrl");
			if (imgUrl != null && imgUrl.length() > 0) {
				LuckyMainActivity.doCheckCircleImage(activity, imgUrl);
				activity.uiHandler.sendEmptyMessage(1);
			}
			activity.uiHandler.obtainMessage(2, result.getInt("dayWheelCount"), 0).sendToTarget();
		} catch (Exception e) {
			activity.uiHandler.sendEmptyMessage(3);
		}
	}

	/** Opens a page of the lucky site; the screen reloads its data when it comes back. */
	static void openPage(LuckyMainActivity activity, String page) {
		activity.pendingUrl = PAGE_URL + page;
		activity.resumePending = true;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.pendingUrl));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			activity.resumePending = false;
		}
	}
}
