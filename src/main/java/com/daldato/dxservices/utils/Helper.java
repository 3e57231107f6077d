package com.daldato.dxservices.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;

public class Helper {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            // ignored
        }
    }

    public static void commitQuietly(SharedPreferences.Editor editor) {
        try {
            editor.commit();
        } catch (Exception e) {
            // ignored
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null)
            return false;
        NetworkInfo network = mgr.getActiveNetworkInfo();
        return network != null && network.getState() == NetworkInfo.State.CONNECTED;
    }

    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null)
            return false;
        NetworkInfo network = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return network != null && network.getState() == NetworkInfo.State.CONNECTED;
    }

    /** One stat value as the JSON object {statkey: value}. */
    public static String getJsonData(String statkey, Number value) {
        JSONObject json = new JSONObject();
        try {
            json.put(statkey, value);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }
}
