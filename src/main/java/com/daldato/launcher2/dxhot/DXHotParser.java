/*
 * Turns JSON response strings from the hot-content server into model objects, and answers yes/no
 * questions about a response's header. Every parser builds a JSONObject from the raw text. It then
 * walks either "responseHeader" or "response", which is usually its "datas" array, and hands each
 * element to the model's fromJson. No method lets an exception escape. JSON and runtime errors are
 * printed only when ServerEnvironment.debugEnabled is set, and the caller gets null, false or -1
 * instead. The methods keep no state of their own, except that parseTabList writes the static
 * DXHotTabList.id.
 */
package com.daldato.launcher2.dxhot;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.dxhot.model.DXHotAds;
import com.daldato.launcher2.dxhot.model.DXHotCategory;
import com.daldato.launcher2.dxhot.model.DXHotImage;
import com.daldato.launcher2.dxhot.model.DXHotTab;
import com.daldato.launcher2.dxhot.model.DXHotTabList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DXHotParser {
    /**
     * Reads the header first. A status other than 200 returns null before the body is touched, so
     * a non-null result always carries status 200 and its lastModified. Tabs keep the order of the
     * server's array.
     */
    public static DXHotTabList parseTabList(String data) {
        if (data == null) {
            return null;
        }

        DXHotTabList tabList = null;
        try {
            tabList = new DXHotTabList();
            JSONObject json = new JSONObject(data);

            JSONObject response = json.getJSONObject("responseHeader");
            tabList.status = response.getInt("status");
            if (tabList.status != 200) {
                return null;
            }
            tabList.lastModified = response.getLong("lastModified");

            response = json.getJSONObject("response");
            // The id is written through the class name, so it is a static value shared by all
            // DXHotTabList instances. Every parse that gets this far overwrites it.
            DXHotTabList.id = response.getLong("id");

            JSONArray tabs = response.getJSONArray("tabs");
            int count = tabs.length();
            tabList.tabs = new ArrayList<DXHotTab>();
            JSONObject entry = null;
            for (int i = 0; i < count; ++i) {
                entry = tabs.getJSONObject(i);
                tabList.tabs.add(DXHotTab.fromJson(entry));
            }

            return tabList;

        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads only the body's "datas" array and never consults the header status. Callers that care
     * about the status check it separately, for example with isSuccess.
     */
    public static ArrayList<DXHotAds> parseAds(String data) {
        try {
            ArrayList<DXHotAds> ads = new ArrayList<DXHotAds>();
            JSONObject json = new JSONObject(data);

            JSONObject response = json.getJSONObject("response");
            JSONArray items = response.getJSONArray("datas");
            int count = items.length();
            JSONObject entry = null;
            for (int i = 0; i < count; ++i) {
                entry = items.getJSONObject(i);
                ads.add(DXHotAds.fromJson(entry));
            }
            return ads;
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * An empty "datas" array gives an empty list, not null. A missing "response" or "datas" key
     * makes the get call throw and gives null.
     */
    public static ArrayList<DXHotCategory> parseCategories(String data) {
        if (data == null) {
            return null;
        }

        try {
            ArrayList<DXHotCategory> categories = new ArrayList<DXHotCategory>();
            JSONObject json = new JSONObject(data);

            JSONObject response = json.getJSONObject("response");
            JSONArray items = response.getJSONArray("datas");
            int count = items.length();
            JSONObject entry = null;
            for (int i = 0; i < count; ++i) {
                entry = items.getJSONObject(i);
                categories.add(DXHotCategory.fromJson(entry));
            }
            return categories;
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only the first element of "datas" is used. An empty array falls through to the final null,
     * as does any parse error, so a null result does not tell the caller which of the two
     * happened.
     */
    public static DXHotAPK parseApk(String data) {
        if (data == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(data);

            JSONObject response = json.getJSONObject("response");
            JSONArray items = response.getJSONArray("datas");
            if (items.length() > 0) {
                JSONObject entry = items.getJSONObject(0);
                return DXHotAPK.fromJson(entry, true);
            }
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Mirrors parseApk for a single image: it takes the first "datas" element and builds it with
     * the same true flag that parseMixedList uses.
     */
    public static DXHotImage parseImage(String data) {
        if (data == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(data);

            JSONObject response = json.getJSONObject("response");
            JSONArray items = response.getJSONArray("datas");
            if (items.length() > 0) {
                JSONObject entry = items.getJSONObject(0);
                return DXHotImage.fromJson(entry, true);
            }
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds a mixed list whose element class depends on each entry's integer "type". Type 1
     * becomes DXHotAPK, 3 or 4 become DXHotImage, 2 becomes DXHotAds and 100 becomes
     * DXHotCategory. Any other type is skipped, so the result can be shorter than "datas": types
     * [1, 7, 3] give a two-element list, an APK followed by an image.
     */
    public static ArrayList<Object> parseMixedListNoCache(String data) {
        if (data == null) {
            return null;
        }

        try {
            ArrayList<Object> mixedList = new ArrayList<Object>();
            JSONObject json = new JSONObject(data);

            JSONObject response = json.getJSONObject("response");
            JSONArray items = response.getJSONArray("datas");

            JSONObject entry = null;
            int count = items.length();
            for (int i = 0; i < count; ++i) {
                entry = items.getJSONObject(i);
                // getInt throws when "type" is missing or not numeric. That aborts the whole list
                // and returns null rather than skipping the one entry.
                int type = entry.getInt("type");
                if (type == 1) {
                    mixedList.add(DXHotAPK.fromJson(entry, false));
                } else if (type == 4 ||
                        type == 3) {
                    mixedList.add(DXHotImage.fromJson(entry, false));
                } else if (type == 2) {
                    mixedList.add(DXHotAds.fromJson(entry));
                } else if (type == 100) {
                    mixedList.add(DXHotCategory.fromJson(entry));
                }
            }

            return mixedList;
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same type dispatch as parseMixedListNoCache. The only difference is that APK and
     * image entries are built with true as the second fromJson argument.
     */
    public static ArrayList<Object> parseMixedList(String data) {
        if (data == null) {
            return null;
        }

        try {
            ArrayList<Object> mixedList = new ArrayList<Object>();
            JSONObject json = new JSONObject(data);

            JSONObject response = json.getJSONObject("response");
            JSONArray items = response.getJSONArray("datas");

            JSONObject entry = null;
            int count = items.length();
            for (int i = 0; i < count; ++i) {
                entry = items.getJSONObject(i);

                int type = entry.getInt("type");
                if (type == 1) {
                    mixedList.add(DXHotAPK.fromJson(entry, true));
                } else if (type == 4 ||
                        type == 3) {
                    mixedList.add(DXHotImage.fromJson(entry, true));
                } else if (type == 2) {
                    mixedList.add(DXHotAds.fromJson(entry));
                } else if (type == 100) {
                    mixedList.add(DXHotCategory.fromJson(entry));
                }
            }

            return mixedList;
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * True only when "responseHeader.status" reads as the integer 200. Null or empty text, a
     * missing header, or a non-numeric status all give false.
     */
    public static boolean isSuccess(String data) {
        if (data == null || "".equals(data)) {
            return false;
        }

        try {
            int status = -1;
            JSONObject json = new JSONObject(data);
            JSONObject header = json.getJSONObject("responseHeader");
            status = header.getInt("status");
            return status == 200;
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same check as isSuccess, but applied to the header's "errcode" field instead of "status".
     */
    public static boolean isErrcodeOk(String data) {
        if (data == null || "".equals(data)) {
            return false;
        }

        try {
            int status = -1;
            JSONObject json = new JSONObject(data);
            JSONObject header = json.getJSONObject("responseHeader");
            status = header.getInt("errcode");
            return status == 200;
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads "status" as a string and is true only when it equals "403". Such a value is never
     * "ok", so the first comparison holds whenever the second does.
     */
    public static boolean isStatusError(String data) {
        if (data == null || "".equals(data)) {
            return false;
        }

        try {
            return !new JSONObject(data).getJSONObject("responseHeader").getString("status").equals("ok") && 
                    new JSONObject(data).getJSONObject("responseHeader").getString("status").equals("403");

        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Gets the last modified time of the json data.
     *
     * @param data the json data
     * @return the last modified time, -1 if unknown.
     */
    public static long getLastModified(String data) {
        if (data == null || "".equals(data)) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(data);
            // A header without "lastModified", or with a non-numeric one, throws and ends in -1,
            // the same as unparsable text.
            return json.getJSONObject("responseHeader").getLong("lastModified");
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return -1;
    }
    /**
     * Returns the string under "response.session". Null input, empty input, or either key missing
     * gives null. DXHotSecurity passes this value on to Base64 decoding.
     */
    public static String getSession(String data) {
        if (data == null || "".equals(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            return json.getJSONObject("response").getString("session");
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Unlike the other readers here, this takes "sid" from the top level of the object, not from
     * "response" or "responseHeader". DXHotSecurity calls it on the RSA-decrypted session text.
     */
    public static String getSid(String data) {
        if (data == null || "".equals(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            return json.getString("sid");
        } catch (JSONException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        } catch (RuntimeException e) {
            if (ServerEnvironment.debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
