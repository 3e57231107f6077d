package com.es.model;

import org.json.JSONObject;

/**
 * One promoted app of the exchange server's answer: its name, where it leads (url), the package it installs,
 * the intent that opens it when installed, and what a click does (actionType).
 */
public class Promoter {
    public String url;
    public String appName;
    public String packageName;
    public String intentUri;
    public int actionType;

    public static Promoter fromJson(JSONObject json) {
        Promoter p = new Promoter();
        p.url = json.optString("url");
        p.appName = json.optString("app_name");
        p.packageName = json.optString("package_name");
        p.intentUri = json.optString("intent_uri");
        p.actionType = json.optInt("action_type");
        return p;
    }

    @Override
    public String toString() {
        return packageName + " " + url;
    }
}
