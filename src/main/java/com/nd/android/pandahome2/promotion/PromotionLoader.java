package com.nd.android.pandahome2.promotion;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.pandahome2.model.RecommendAppInfo;
import com.nd.hilauncherdev.net.ServerRequest;
import com.nd.hilauncherdev.net.ServerResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps the server promotes in the new-user guide, read from
 * {"List":[{"Name","Slogan","PackageName","IconUrl","BackupIconUrl","DownloadUrl","TargetScope","Channel"}]};
 * an empty list when the server can't be reached.
 */
public final class PromotionLoader {

    static final String URL = "http://home-api.example/action.ashx/distributeaction/5060";

    private PromotionLoader() {
    }

    public static List<RecommendAppInfo> load(Context context) {
        List<RecommendAppInfo> result = new ArrayList<RecommendAppInfo>();
        String params = "{}";
        Map<String, String> headers = new HashMap<String, String>();
        ServerRequest.addHeaders(headers, context.getApplicationContext(), params);
        ServerResult response = new ServerRequest(URL).post(headers, params);
        if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.getResponseJson())) {
            return result;
        }
        try {
            JSONArray list = new JSONObject(response.getResponseJson()).optJSONArray("List");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);
                RecommendAppInfo app = new RecommendAppInfo();
                app.name = obj.optString("Name");
                app.slogan = obj.optString("Slogan");
                app.packageName = obj.optString("PackageName");
                app.iconUrl = obj.optString("IconUrl");
                app.backupIconUrl = obj.optString("BackupIconUrl");
                app.downloadUrl = obj.optString("DownloadUrl");
                app.targetScope = obj.optString("TargetScope");
                app.channel = obj.optString("Channel");
                result.add(app);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
