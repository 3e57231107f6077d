/*
 * Turns touches on a vertical strip of index labels into list scrolling. The touch's y picks a
 * label slot. ConfigData's count array maps the slot to a list position, which is passed to the
 * ListView. The label shows in a TextView that the handler hides 2 seconds after the last update.
 * ConfigAlphaBet builds the labels, ConfigView supplies the list and text views, and ConfigData
 * supplies the positions. Touches do nothing while loading or when no position exists for the
 * slot. showText sends a raw character through the same show path.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

public class DXScrollAlphaBetView extends ImageView {
    private final Context mContext;
    private int mLength;
    private String[] mAlphaString;
    private boolean mShowAsterisk;
    private boolean mShowFavorite;
    private boolean mShowSearch;
    private boolean mConfigAlphaBet = false;
    private boolean mConfigView = false;
    private boolean mConfigData = false;
    /**
     * Starts true, is cleared by ConfigAlphaBet or a non-empty ConfigData, and is set again by
     * setLoading; while true, touches don't scroll.
     */
    private boolean mIsLoading = true;

    /**
     * mCount[p] is the list position for label slot p.
     */
    private int[] mCount;
    private ListView mList;
    private TextView mText;

    /**
     * Message 1 hides the label; message 2 shows the label for arg1.
     */
    private final Handler mToastViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    cancelToastView();
                    break;
                case 2:
                    showToastView(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    public DXScrollAlphaBetView(Context context) {
        super(context);
        mContext = context;
    }

    public DXScrollAlphaBetView(Context context, AttributeSet attribute) {
        super(context, attribute);
        mContext = context;
    }

    private void cancelToastView() {
        if (mText != null) {
            mText.setText("");
            mText.setVisibility(View.GONE);
        }
    }

    private void showToastView(int pos) {
        // The search slot holds null, so touching it shows nothing.
        String s = getString(pos);
        if (s != null) {
            mText.setVisibility(View.VISIBLE);
            mText.setText(s);
            // Removing the pending hide restarts the 2 s timer with each new label.
            mToastViewHandler.removeMessages(1);
            Message m = Message.obtain(mToastViewHandler, 1);
            m.arg1 = pos;
            mToastViewHandler.sendMessageDelayed(m, 2000);
        }
    }

    public void ConfigAlphaBet(boolean showAsterisk, boolean showFavorite, boolean showSearch) {
        mShowAsterisk = showAsterisk;
        mShowFavorite = showFavorite;
        mShowSearch = showSearch;
        // 29 counts favorite, "#", A to Z and "*". With no asterisk, favorite and search it is
        // 29-1+1 = 29: search, favorite, "#" and 26 letters.
        mLength = 29;
        if (!mShowAsterisk)
            mLength--;

        if (!mShowFavorite)
            mLength--;

        if (mShowSearch)
            mLength++;

        mAlphaString = new String[mLength];

        int i = 0;
        if (mShowSearch) {
            mAlphaString[i++] = null;
        }

        if (mShowFavorite) {
            mAlphaString[i++] = mContext.getString(2131495171);
        }

        mAlphaString[i++] = "#";
        for (char j = 'A'; j <= 'Z'; j++) {
            mAlphaString[i++] = "" + j;
        }
        if (mShowAsterisk) {
            mAlphaString[i++] = "*";
        }
        Log.e("DXScrollAlphaBetView", "AlphaBet Total length:" + mLength);

        // i ends at the number of slots filled, so a mismatch with the array size is logged.
        if ( i != mAlphaString.length) {
            Log.e("DXScrollAlphaBetView", "ConfigAlphaBet String error!");
        }

        mConfigAlphaBet = true;
        mIsLoading = false;

    }
    
    public void setLoading() {
        mIsLoading = true;
    }

    public void ConfigView(ListView list, TextView text) {
        mList = list;
        mText = text;
        mConfigView = true;
    }

    public void ConfigData(int[] count, boolean visible) {
        // Null or empty counts only hide the strip; earlier counts and flags stay as they were.
        if (count == null || count.length == 0) {
            setVisibility(View.GONE);
        } else {
            if (visible)
                setVisibility(View.VISIBLE);
            else
                setVisibility(View.GONE);
            // Copied, so later changes to the caller's array don't move the list.
            mCount = new int[count.length];
            System.arraycopy(count, 0, mCount, 0, count.length);
            mConfigData = true;
            mIsLoading = false;
        }
    }

    private int getPosition(float y) {
        // Maps y linearly onto the slots, e.g. 28 slots, height 560 and y 100 give slot 5.
        int p = (int) (mLength * y / getHeight());
        return p;
    }

    private int getSelection(int p) {
        int pos = -1;
        // Slots with no entry return -1, which doAlphaViewTrigger ignores.
        if (mCount != null && p >= 0 && p < mCount.length) {
            pos = mCount[p];
        }
        return pos;
    }

    // Values from 256 upwards carry a raw character offset by 256 (see showText)
    private String getString(int p) {
        return p < 256 ? mAlphaString[p] : String.valueOf((char) (p - 256));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float nowY = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int p = getPosition(nowY);
                // Touches above or below the strip give slots outside 0 to mLength-1 and are
                // skipped. Returning true keeps the view receiving MOVE events for the drag.
                if (p >= 0 && p < mLength) {
                    doAlphaViewTrigger(p);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void doAlphaViewTrigger(int p) {
        int pos = getSelection(p);
        if (pos != -1 && !mIsLoading) {
            // Positive positions move up one row and 0 stays 0, e.g. an entry of 5 selects row 4.
            if (pos > 0)
                --pos;
            mList.setSelection(pos);
            Message m = Message.obtain(mToastViewHandler, 2);
            // arg1 is the slot index, which is below 256, so getString reads the label array.
            m.arg1 = p;
            mToastViewHandler.sendMessage(m);
        }
    }

    public void showText(String text) {
        if (!TextUtils.isEmpty(text)) {
            char c = text.charAt(0);
            Message m = Message.obtain(mToastViewHandler, 2);
            // The character is offset by 256, e.g. 'B' (66) becomes 322, which getString turns
            // back into "B".
            m.arg1 = c + 256;
            mToastViewHandler.sendMessage(m);
        }
    }
}
