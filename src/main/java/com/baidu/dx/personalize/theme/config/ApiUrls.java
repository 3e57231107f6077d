package com.baidu.dx.personalize.theme.config;

/**
 * The theme server's endpoints, by interface code (4: crash reports).
 */
public final class ApiUrls {

	private static final String BASE = "http://theme-cn.example/android/getdata.aspx?mt=4&tfv=40000&action=";

	private ApiUrls() {
	}

	public static String getUrl(int interfaceCode) {
		return BASE + interfaceCode;
	}
}
