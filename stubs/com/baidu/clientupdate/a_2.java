// Stand-in for Baidu's closed client-update SDK: the update service is not rebuilt, so every check answers "no update".
package com.baidu.clientupdate;

import android.content.Context;

import org.json.JSONObject;

public class a_2 {

    private static a_2 instance;

    String appKey;
    String versionCode;
    String channel;
    boolean silent;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(String appKey) {
        this.appKey = appKey;
    }

    public void b(String versionCode) {
        this.versionCode = versionCode;
    }

    public void c(String channel) {
        this.channel = channel;
    }

    public void a(boolean silent) {
        this.silent = silent;
    }

    /** Checks for an update: the stand-in has no server and reports that nothing newer exists. */
    public void a(b_2 callback) {
        callback.onFetched(new JSONObject());
    }
}
