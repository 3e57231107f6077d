// Stand-in for the closed advert SDK: it serves no adverts and records no events.
package com.solvelia.ad;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AdvertSDKManager {

	public static class AdvertInfo {
		public String id;
		public String sourceId;
		public String picUrl;
		public String actionIntent;
	}

	public static void init(Context context, int appId, String channel) {
	}

	public static List getAdvertInfos(Context context, String positionId) {
		return new ArrayList();
	}

	public static void addAdvertLogoView(Context context, ViewGroup parent, AdvertInfo info) {
	}

	public static void submitShowEvent(Context context, Handler handler, AdvertInfo info) {
	}

	public static void submitClickEvent(Context context, Handler handler, AdvertInfo info) {
	}

	public static void submitStartDownloadEvent(Context context, AdvertInfo info, String extra) {
	}

	public static void submitFinishDownloadEvent(Context context, AdvertInfo info, String extra) {
	}
}
