/*
 * Sends one navigation statistics event when run. It builds a JSON body from the id and stat type,
 * lets ServerRequest add headers computed over that exact body string, and posts the body to the
 * NavigationStat URL. Every exception is caught and printed, so running it on an executor never
 * throws.
 */
package com.nd.hilauncherdev.launcher.navigation;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.net.ServerRequest;

import java.util.HashMap;

import org.json.JSONObject;

final class StatReportTask implements Runnable {

    final String id;
    final int statType;
    final boolean withPosition;

    StatReportTask(String id, int statType, boolean withPosition) {
        this.id = id;
        this.statType = statType;
        this.withPosition = withPosition;
    }

    @Override
    public void run() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("ID", id);
            jo.put("StatType", String.valueOf(statType));
            // Position is added only when the caller asks for it, and always with the same fixed
            // value.
            if (withPosition) {
                jo.put("Position", String.valueOf(70000000));
            }
            String jsonStr = jo.toString();
            HashMap<String, String> headers = new HashMap<String, String>();
            ServerRequest.addHeaders(headers, ThemeDataManager.getContext(), jsonStr);
            new ServerRequest(NavigationStat
                    .getStatUrl())
                    .post(headers, jsonStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
