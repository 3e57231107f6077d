package com.market.update;

import com.market.update.sdk.model.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the market's answer to an update check: a JSON object with the full apk size
 * ("apksize") and the patch size ("patchsize"), in bytes. A text that is no such object gives no
 * update.
 */
final class UpdateParser {
    private UpdateInfo updateInfo;

    final void parse(String text) {
        updateInfo = null;
        if (text == null || text.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            updateInfo = new UpdateInfo((float) json.optDouble("apksize", 0), (float) json.optDouble("patchsize", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final UpdateInfo getUpdateInfo() {
        return updateInfo;
    }
}
