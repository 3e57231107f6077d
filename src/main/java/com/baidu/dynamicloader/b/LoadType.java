package com.baidu.dynamicloader.b;

/**
 * How a plug-in came to the phone: shipped in the app (offline) or downloaded over wifi.
 */
public enum LoadType {
    OFFLINE_TYPE(0),
    ONLINE_WIFI_TYPE(1);

    private final int code;

    LoadType(int code) {
        this.code = code;
    }

    public static int getCode(LoadType type) {
        return type.code;
    }
}
