/*
 * Collects device and app details from DeviceInfo, plus the device token, into name/value pairs
 * and encodes them as a URL query string. Blank values are dropped, so the string carries only the
 * keys that had data, in the order the calls appear.
 */
package com.daldato.appstate;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class DeviceParamsBuilder {

	public DeviceParamsBuilder() {
	}

	/**
	 * Example: if only the package name and sdk value are non-empty, the result is
	 * pkg=...&sdk=..., with each value percent-encoded as UTF-8.
	 */
	public static String buildQueryString(Context context) {
		List nvps = new ArrayList();

		addParamIfNotEmpty("pkg", com.daldato.common.device.DeviceInfo.getPackageName(context), nvps);
		addParamIfNotEmpty("h", com.daldato.common.device.DeviceInfo.getScreenHeight(context), nvps);
		addParamIfNotEmpty("w", com.daldato.common.device.DeviceInfo.getScreenWidth(context), nvps);
		addParamIfNotEmpty("v", String.valueOf(com.daldato.common.device.DeviceInfo.getVersionCode(context)), nvps);
		addParamIfNotEmpty("vn", com.daldato.common.device.DeviceInfo.getVersionName(context), nvps);
		addParamIfNotEmpty("model", com.daldato.common.device.DeviceInfo.getModel(context), nvps);
		addParamIfNotEmpty("vendor", com.daldato.common.device.DeviceInfo.getVendor(context), nvps);
		addParamIfNotEmpty("ie", com.daldato.common.device.DeviceInfo.getImei(context), nvps);
		String is = com.daldato.common.device.DeviceInfo.getImsi(context);
		addParamIfNotEmpty("is", is, nvps);
		// The operator is added only when no subscriber value was found, so is and op never both
		// appear; op may still be absent if it is empty too.
		if (TextUtils.isEmpty(is)) {
			addParamIfNotEmpty("op", com.daldato.common.device.DeviceInfo.getOperator(context), nvps);
		}
		addParamIfNotEmpty("lc", com.daldato.common.device.DeviceInfo.getLc(context), nvps);
		addParamIfNotEmpty("sdk", com.daldato.common.device.DeviceInfo.getSdkVersion(context), nvps);
		addParamIfNotEmpty("dpi", com.daldato.common.device.DeviceInfo.getDensityDpi(context), nvps);
		// device token
		addParamIfNotEmpty("tk", DeviceTokenGenerator.getDeviceToken(context), nvps);
		addParamIfNotEmpty("locale", com.daldato.common.device.DeviceInfo.getLocale(context), nvps);
		return URLEncodedUtils.format(nvps, "UTF-8");
	}

	/**
	 * TextUtils.isEmpty is true for both null and "", so neither adds a pair.
	 */
	private static void addParamIfNotEmpty(String key, String value, List nvps) {
		if (!TextUtils.isEmpty(value)) {
			nvps.add(new BasicNameValuePair(key, value));
		}
	}
}
