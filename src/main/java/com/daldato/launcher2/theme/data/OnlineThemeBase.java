/*
 * Fills ThemeBase fields from a server JSON string instead of a local info.json. The constructor
 * stores root, position and type 1, then parseInfo sets the fields that writeToParcel carries. It
 * goes through the empty ThemeBase constructor, so mContext stays null unless setContext is
 * called.
 */
package com.daldato.launcher2.theme.data;

import android.os.Parcel;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.theme.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains online theme information.
 */
public abstract class OnlineThemeBase extends ThemeBase {

    /**
     * Create a theme base
     *
     * @param root      the theme root path
     * @param infoJson  the theme information in json format
     * @param position  the theme position in theme list
     */
    public OnlineThemeBase(String root, String infoJson, int position) {
        mRootPath = root;
        mPosition = position;
        mType = 1;
        
        // A null JSON string leaves every field at its ThemeBase default, and isInfoLoaded returns
        // false.
        if (infoJson != null) {
            parseInfo(infoJson);
        }
    }
    
    private void parseInfo(String infoJson) {
        try {
            // mInfo is stored before parsing, so isInfoLoaded is true even when the JSON turns out
            // to be malformed.
            mInfo = infoJson;
            
            JSONObject jsonObj = new JSONObject(mInfo);
            
            // optString with a null fallback leaves a missing key as null rather than throwing.
            mPackage = jsonObj.optString("packageName", null);
            mName = jsonObj.optString("name", null);
            mAuthor = jsonObj.optString("author", null);
            mVersion = jsonObj.optString("specification", null);
            mSize = jsonObj.optString("size", null);
            // The size must be numeric text; a value such as "abc" makes parseDouble throw
            // NumberFormatException, which the JSONException catch does not handle.
            if (mSize != null) {
                mSize = Utils.formatMegabytes(Double.parseDouble(mSize));
            }
            mThumbnail = jsonObj.optString("thumbnail", null);
            mFile = jsonObj.optString("file", null);
            
            JSONArray jsonPreviewImages = jsonObj.optJSONArray("previewImages");

            // When previewImages is absent, mPreviewImages stays null rather than becoming an
            // empty array.
            if (jsonPreviewImages != null) {
                mPreviewImages = new String[jsonPreviewImages.length()];

                for (int i = 0; i < mPreviewImages.length; i++) {
                    mPreviewImages[i] = jsonPreviewImages.getString(i);
                }
            }
            
            if (ServerEnvironment.debugEnabled) {
                Log.d("Theme.data", "Online Theme [" + getClass().getName() + "] is created"
                        + " with mThemePkg: " + mPackage
                        + ", mTheme: " + mName
                        + ", mAuthor: " + mAuthor
                        + ", mVersion: " + mVersion
                        + ", mSize: " + mSize
                        + ", preview path: " + getPreviewPath()
                        + ", data path: " + getDataPath()
                        );
            }
        } catch (JSONException e) {
            // Fields assigned before the failure keep their values, and the ones after stay null.
            Utils.logException(e);
        }
    }
    
    /**
     * Initialized from Parcel
     * 
     * @param source - the Parcel
     */
    protected OnlineThemeBase(Parcel source) {
        super(source);
    }
}
