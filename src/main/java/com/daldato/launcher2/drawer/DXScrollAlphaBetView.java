/*
 * A touch strip of index letters that scrolls a ListView to the section for the letter under the
 * finger. configure builds the letter list, setSections supplies each letter's first item position
 * and the size of every section, and setViews binds the list and the hint label. Scrolling is
 * ignored until configure or setSections has cleared the loading flag. The list is treated as rows
 * of four items, so item positions are turned into row indexes before setSelection, and each
 * scroll posts message 2 to the handler carrying the letter index.
 */
package com.daldato.launcher2.drawer;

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

import com.daldato.dxhome.R;

import java.util.ArrayList;

public class DXScrollAlphaBetView extends ImageView {

    /**
     * One entry per strip slot, top to bottom; a leading blank slot holds null.
     */
    private String[] mLetters;

    private ListView mListView;
    private final Context mContext;

    private int mLetterCount;

    private boolean mConfigured = false;

    private TextView mLetterHint;
    private int[] mItemPositions;
    private boolean mHasAsterisk;
    private boolean mHasStarred;
    private boolean mHasLeadingBlank;

    private boolean mListBound = false;
    private int[] mSectionIndexes;
    private boolean mHasSections = false;

    public DXScrollAlphaBetView(Context context) {
        super(context);
        mContext = context;
    }

    public DXScrollAlphaBetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    final void hideHint() {
        if (mLetterHint != null) {
            mLetterHint.setText("");
            mLetterHint.setVisibility(View.GONE);
        }
    }

    final void showHint(int realIndex) {
        String letter = getLetterAt(realIndex);
        if (letter != null) {
            mLetterHint.setVisibility(View.VISIBLE);
            mLetterHint.setText(letter);
            // Drops any pending message 1 so the 2000 ms delay restarts from the latest letter.
            mHandler.removeMessages(1);
            Message msg = Message.obtain(mHandler, 1);
            msg.arg1 = realIndex;
            mHandler.sendMessageDelayed(msg, 2000);
        }
    }

    public void configure(boolean hasAsterisk, boolean hasStarred,
            boolean hasLeadingBlank) {
        mHasAsterisk = hasAsterisk;
        mHasStarred = hasStarred;
        mHasLeadingBlank = hasLeadingBlank;

        // # + 26 letters + starred + asterisk
        mLetterCount = 29;
        // Example: starred on, asterisk off and no blank give 28 slots: the starred string, #,
        // then A to Z.
        if (!mHasAsterisk) {
            mLetterCount--;
        }
        if (!mHasStarred) {
            mLetterCount--;
        }
        if (mHasLeadingBlank) {
            mLetterCount++;
        }
        mLetters = new String[mLetterCount];

        int pos = 0;
        if (mHasLeadingBlank) {
            mLetters[pos++] = null;
        }
        if (mHasStarred) {
            mLetters[pos++] = mContext.getString(R.string.dx_starred_string);
        }
        mLetters[pos++] = "#";
        for (char i='A'; i<='Z'; ++i) {
            mLetters[pos++] = i + "";
        }
        if (mHasAsterisk) {
            mLetters[pos++] = "*";
        }

        if (pos != mLetters.length) {
            Log.e("DXScrollAlphaBetView", "ConfigAlphaBet String error!");
        }

        mConfigured = true;
        mIsLoading = false;
    }

    private boolean mIsLoading = true;

    public void setLoading() {
        mIsLoading = true;
    }

    public void setViews(ListView listView, TextView textHint) {
        mListView = listView;
        mLetterHint = textHint;
        mListBound = true;
    }

    public void setSections(int[] titles, int[] counts, boolean showAlphaBet) {

        if (titles == null || titles.length == 0) {
            setVisibility(GONE);
            return;
        }

        if (showAlphaBet) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        // Indexed by letter slot, as getLetterIndexForItem reads it; copied, so the caller may
        // reuse its array.
        mItemPositions = new int[titles.length];
        System.arraycopy(titles, 0, mItemPositions, 0, titles.length);

        ArrayList<Integer> sum = new ArrayList<Integer>();
        int posid = 0;
        int totalcount = 0;
        int j = 0;
        // Each section takes ceil(count/4) rows, and each row's first item position is recorded.
        // Example: counts {5,3} give rows starting at items 0 and 4 for the first section and 5
        // for the second, so mSectionIndexes is {0,4,5}.
        for (int i = 0; i < counts.length; ++i) {
            if (counts[i] % 4 == 0) {
                j = counts[i] / 4;
                totalcount += j;
            } else {
                j = counts[i] / 4 + 1;
                totalcount += j;
            }
            for (int k = 0; k < j; ++k) {
                sum.add(posid + k * 4);
            }
            posid += counts[i];
        }

        mSectionIndexes = new int[totalcount];
        for (int index = 0; index < mSectionIndexes.length; ++index) {
            mSectionIndexes[index] = sum.get(index);
        }

        mHasSections = true;
        mIsLoading = false;
    }

    /**
     * Returns the row whose first item is the last one at or before position. With {0,4,5},
     * position 4 gives 1 and position 6 gives 2; a position below the first entry gives -1.
     */
    public int getSectionForPosition(int position) {
        final int[] sectionIndexes = this.mSectionIndexes;

        final int len = sectionIndexes.length;
        for (int i = 0; i < len - 1; i++) {
            if (position >= sectionIndexes[i] && position < sectionIndexes[i + 1]) {
                return i;
            }
        }
        if (position >= sectionIndexes[len - 1]) {
            return len - 1;
        }

        return -1;
    }

    private int getLetterIndexForY(float y) {
        // Maps y linearly onto the slots: 28 slots on a 560 px strip put y = 100 in slot 5.
        return (int)(mLetterCount * y / getHeight());
    }

    private int getLetterIndexForItem(int realIndex) {
        if (mItemPositions == null || realIndex < 0 || realIndex >= mItemPositions.length) {
            return -1;
        }
        return getSectionForPosition(mItemPositions[realIndex]);
    }

    private String getLetterAt(int realIndex) {
        // Values of 256 and above carry a character plus 256, as built by jumpToLetter, and are
        // turned back into that character instead of being used as a slot.
        return (realIndex < 256) ? mLetters[realIndex] : String.valueOf((char)(realIndex - 256));
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float y = (int)ev.getY();
        int index = 0;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                index = getLetterIndexForY(y);
                // Indexes outside the slots, as when the finger leaves the strip, are ignored. The
                // event is still consumed, since the method always returns true.
                if (index >= 0 && index < mLetterCount) {
                    scrollToLetter(index);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
        return true;
    }

    private void scrollToLetter(int realIndex) {
        int position = getLetterIndexForItem(realIndex);
        // A letter with no section, or any touch while loading, leaves the list where it is.
        if (position == -1 || mIsLoading) {
            return;
        }

        if (position > 0) {
            position -= 1;// offset heading section
        }
        mListView.setSelection(position);
        Message msg = Message.obtain(mHandler, 2);
        msg.arg1 = realIndex;
        mHandler.sendMessage(msg);
    }

    private final Handler mHandler = new ScrollAlphaBetHandler(this);

    public void jumpToLetter(String letter) {
        if (!TextUtils.isEmpty(letter)) {
            char c = letter.charAt(0);
            Message msg = Message.obtain(mHandler, 2);
            // Adding 256 keeps the character apart from slot indexes; getLetterAt decodes it back.
            msg.arg1 = c + 256;
            mHandler.sendMessage(msg);
        }
    }
}
