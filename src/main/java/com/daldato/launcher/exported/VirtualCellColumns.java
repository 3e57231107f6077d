package com.daldato.launcher.exported;

import android.database.Cursor;

/** Column indexes of a virtual-cell cursor; -1 for a column the cursor lacks. */
public class VirtualCellColumns {

    public final int mId, mIdentifier, mPackageName, mClassName, mType, mAddStrategy, mLocalStrategy,
            mIconUrl, mImageUrl, mClickAction, mDescription, mTitle, mBrowserUrl, mActionUrl, mAction,
            mAddVersion, mHasAdded, mScreen, mCellX, mCellY, mSpanX, mSpanY;

    public VirtualCellColumns(Cursor c) {
        mId = c.getColumnIndex("_id");
        mIdentifier = c.getColumnIndex("identifier");
        mPackageName = c.getColumnIndex("packagename");
        mClassName = c.getColumnIndex("classname");
        mType = c.getColumnIndex("type");
        mAddStrategy = c.getColumnIndex("addstrategy");
        mLocalStrategy = c.getColumnIndex("localstrategy");
        mIconUrl = c.getColumnIndex("iconurl");
        mImageUrl = c.getColumnIndex("imageurl");
        mClickAction = c.getColumnIndex("click");
        mDescription = c.getColumnIndex("desc");
        mTitle = c.getColumnIndex("title");
        mBrowserUrl = c.getColumnIndex("urlbrowser");
        mActionUrl = c.getColumnIndex("actionurl");
        mAction = c.getColumnIndex("action");
        mAddVersion = c.getColumnIndex("addversion");
        mHasAdded = c.getColumnIndex("hasadded");
        mScreen = c.getColumnIndex("screen");
        mCellX = c.getColumnIndex("cellX");
        mCellY = c.getColumnIndex("cellY");
        mSpanX = c.getColumnIndex("spanX");
        mSpanY = c.getColumnIndex("spanY");
    }
}
