/*
 * Checks a server reply by parsing it as JSON and reading an integer from its responseHeader
 * object, accepting only 200.
 */
package com.nd.hilauncherdev.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据验证器
 *
 * 功能描述：
 * 	用于验证服务器返回的JSON字符串的合法性。
 */
public class ResponseValidator {

    public static boolean isResponseOk(String dataString) {
        if ((dataString == null) || "".equals(dataString)) {
            return false;
        }

        try {
            JSONObject obj = new JSONObject(dataString);
            JSONObject header = obj.getJSONObject("responseHeader");
            if (header.getInt("status") != 200) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Reached when status is missing or not an int, or when parsing failed; the header is
            // read again for errcode, so a header holding only errcode 200 passes.
            try {
                JSONObject obj = new JSONObject(dataString);
                JSONObject header = obj.getJSONObject("responseHeader");
                if (header.getInt("errcode") != 200) {
                    return false;
                }
                return true;
            } catch (JSONException e1) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Null, empty or unparsable input, or a header lacking both fields, ends here as false.
        return false;
    }
}
