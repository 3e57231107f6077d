/*
 * Turns the list reply JSON into VirtualCellItem objects. It reads the item entries from
 * response.datas and stamps every kept item with the time from responseHeader.
 */
package com.daldato.launcher2.virtualcell;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.virtualcell.model.VirtualCellItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualCellParser {
    public static ArrayList parseItems(final String json) {
        ArrayList resultList = null;
        // A null input and any JSON or runtime failure both return null, which ResponseListener
        // treats as no items. A valid reply with an empty datas array returns an empty list, for
        // which no images are loaded.
        if (json == null) {
            return null;
        }
        try {
            JSONObject rootObject = new JSONObject(json);
            JSONObject headerObject = rootObject.getJSONObject("responseHeader");

            JSONObject responseObject = rootObject.getJSONObject("response");

            JSONArray resultArray = responseObject.getJSONArray("datas");
            int len = resultArray.length();
            resultList = new ArrayList();
            for (int i = 0; i < len; i++) {
                JSONObject result = resultArray.getJSONObject(i);
                VirtualCellItem item = VirtualCellItem.fromJson(result);
                // Filter the item whose property is wrong
                if (item == null) {
                    // Entries for which fromJson returns null are skipped without failing the rest
                    // of the list.
                    continue;
                }
                // Every item gets the same header time. If that time is missing, a JSONException
                // discards the whole list.
                item.timestamp = headerObject.getLong("time");
                resultList.add(item);
            }
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
            resultList = null;
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
            resultList = null;
        }
        return resultList;
    }
}
