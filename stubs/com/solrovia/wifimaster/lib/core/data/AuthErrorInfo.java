// Stand-in for the WiFi master SDK's authentication error record (closed SDK).
package com.solrovia.wifimaster.lib.core.data;

import com.solrovia.wifimaster.lib.connect.model.WifiConnectItem;

import java.io.Serializable;

public class AuthErrorInfo implements Serializable {
	public WifiConnectItem connectItem;
}
