/*
 * Builds the ampersand-joined parameter string for a campaign request from fixed ids, device and
 * app identifiers, the URL-encoded device model, a network type code, the current time in
 * milliseconds and a check code. buildCheckcode digests the same identifiers in a fixed order with
 * a constant suffix, and getNetworkType turns the active connection into a numeric code, handing
 * mobile subtypes to mapNetworkType.
 */
package com.nd.hilauncherdev.menu.topmenu.campaign;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nd.hilauncherdev.kitset.Analytics.AnalyticsReporter;
import com.nd.hilauncherdev.kitset.DigestUtil;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import java.net.URLEncoder;

/**
 * 活动请求参数串构造类
 */
public class CampaignUrlBuilder {

    /**
     * The result has no leading question mark, and only the model value is URL-encoded; the other
     * values are appended as returned.
     */
    public static String buildUrl(Context context) {
	StringBuffer buffer = new StringBuffer(30);
	buffer.append("Mt=4");
	buffer.append("&Pid=106");
	buffer.append("&Sdktype=2");
	buffer.append("&Cuid=" + AnalyticsReporter.getCuid(context));
	buffer.append("&Imei=" + BuildUtils.getImei(context));
	buffer.append("&Osv=" + BuildUtils.getOsVersion());
	buffer.append("&Sv=" + BuildUtils.getVersionName(context));
	buffer.append("&Svc=" + BuildUtils.getVersionCode(context));
	buffer.append("&SupPhone=" + encodeParam(Build.MODEL));
	String sessionID = null;
	if (sessionID == null || "".equals(sessionID)) {
	    sessionID = "non";
	}
	buffer.append("&sessionid=" + sessionID);

	Integer intTypes = new Integer(getNetworkType(context));
	buffer.append("&Nt=" + intTypes.toString());
	buffer.append("&Placeid=0");
	Long longTimestamp = new Long(System.currentTimeMillis());
	buffer.append("&timestamp=" + longTimestamp.toString());
	buffer.append("&Checkcode=" + buildCheckcode(context));
	// A version code above 7058, such as 7059, appends Sdktype=3, while 7058 or below appends
	// Sdktype=2.
	if (BuildUtils.getVersionCode(context) > 7058) {
	    buffer.append("&Sdktype=3");
	} else {
	    buffer.append("&Sdktype=2");
	}
	return buffer.toString();
    }

    /**
     * URLEncoder writes spaces as plus signs, which are turned into %20, so a model "A B" becomes
     * "A%20B"; a null value is encoded as the text "null", and an encoding failure returns an
     * empty string.
     */
    private static String encodeParam(String value) {
	String encodeedValue = "";
	try {
	    encodeedValue = URLEncoder.encode("" + value, "UTF-8");
	    encodeedValue = encodeedValue.replaceAll("\\+", "%20");
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return encodeedValue;
    }

    /**
     * The parts are joined without separators, so their order fixes the digest.
     */
    private static String buildCheckcode(Context context) {
	StringBuffer buffer = new StringBuffer(30);
	buffer.append("1064");
	buffer.append(BuildUtils.getVersionName(context));
	buffer.append(Build.MODEL);
	buffer.append(BuildUtils.getOsVersion());
	buffer.append(BuildUtils.getImei(context));
	buffer.append(AnalyticsReporter.getCuid(context));
	buffer.append("CHECKCODE_SECRET_PLACEHOLDER");
	return DigestUtil.digest(buffer.toString());
    }

    /**
     * Returns 10 for a connected WiFi network and the mapped subtype code for a connected mobile
     * one; it returns 0 with no connectivity service, no connected network or any other type.
     */
    private static int getNetworkType(Context context) {
	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	if (cm == null) {
	    return 0;
	}
	int netType = 0;
	NetworkInfo info = cm.getActiveNetworkInfo();
	if (info != null && info.isConnected()) {
	    String typeName = info.getTypeName();
	    if ("WIFI".equals(typeName) || "wifi".equals(typeName)) {
		netType = 10;
	    } else if ("MOBILE".equals(typeName) || "mobile".equals(typeName)) {
		netType = mapNetworkType(info.getSubtype());
	    }
	}
	return netType;
    }

    // 将移动网络子类型映射为 Nt 参数的取值
    private static int mapNetworkType(int typeCode) {
	int ntCode;
	// Several subtypes share a code, e.g. 3 and 8 both give 61, and 13 gives 30; unlisted subtypes
	// fall back to 0.
	switch (typeCode) {
	case 1:
	    ntCode = 51;
	    break;
	case 2:
	    ntCode = 53;
	    break;
	case 3:
	case 8:
	    ntCode = 61;
	    break;
	case 4:
	    ntCode = 52;
	    break;
	case 5:
	case 6:
	case 12:
	    ntCode = 62;
	    break;
	case 7:
	case 11:
	    ntCode = 50;
	    break;
	case 9:
	case 10:
	case 14:
	case 15:
	    ntCode = 60;
	    break;
	case 13:
	    ntCode = 30;
	    break;
	default:
	    ntCode = 0;
	    break;
	}
	return ntCode;
    }
}
