/*
 * Sorts a list of AppInfo items into 28 letter buckets: digits, A to Z, and everything else. Both
 * the constructor and reload run init. init feeds each item's bucket into a DXSplitCursor and
 * keeps the cursor's section bundle, which getExtras returns, along with its sorted index order.
 * If an exception is thrown, both index arrays become null and the extras stay as they were.
 * computeSectionStarts turns per-title counts from such a bundle into each bucket's start offset.
 */
package com.daldato.launcher2.drawer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.daldato.launcher2.cache.AppNameLookup;
import com.daldato.launcher2.workspace.AppInfo;

import java.util.ArrayList;

public class AlphabetIndex {
    private int mCount;
    private ArrayList  items;

    private int[] sectionPositions;
    private int[] sectionIndexByPos;

    private Bundle extras = Bundle.EMPTY;

    public AlphabetIndex(Context context, ArrayList  items) {

        this.items = items;
        try {
            init(context);
        } catch (Exception e){
            e.printStackTrace();

            sectionIndexByPos = null;
            sectionPositions = null;
        }
    }
    /**
     * Maps a title's first character to a bucket: digits go to 0, letters of either case to 1 to
     * 26, and empty text or any other character to 27. Example: "Maps" and "maps" both give 13,
     * "3D" gives 0, "#tag" gives 27.
     */
    private int letterIndex(String str) {
        int index;
        if (TextUtils.isEmpty(str)) {
            index = 27;
        } else {
            final char firstLetter = str.charAt(0);
            if (firstLetter >= '0' && firstLetter <= '9') {
                index = 0;
            } else if (firstLetter >= 'a' && firstLetter <= 'z') {
                index = firstLetter - 'a' + 1;
            } else if (firstLetter >= 'A' && firstLetter <= 'Z') {
                index = firstLetter - 'A' + 1;
            } else {
                index = 27;
            }
        }
        return index;
    }

    private void init(Context context) {

        if (items != null) {

            mCount = items.size();

            AppNameLookup lookup = AppNameLookup.getInstance(context);
            DXSplitCursor splitCursor = new DXSplitCursor(this, mCount);
            // Items are visited in the order the cursor's midpoint returns them, until it returns
            // -1. Each bucket is taken from the title after AppNameLookup.getAsString, not from
            // the raw title.
            for (int i = splitCursor.midpoint(); i != -1; i = splitCursor.midpoint()) {

                splitCursor.setValueIndex(i, letterIndex(lookup.getAsString(new String(((AppInfo) items.get(i)).title.toString()))));
            }

            this.extras = splitCursor.getSectionBundle();
            this.sectionPositions = splitCursor.getSortedIndices();
            // sectionIndexByPos is the inverse of sectionPositions: if sectionPositions[i] is p,
            // then sectionIndexByPos[p] is i. For example, {2,0,1} gives {1,2,0}.
            this.sectionIndexByPos = new int[this.sectionPositions.length];
            for (int i = 0; i < this.sectionPositions.length; i++) {
                this.sectionIndexByPos[this.sectionPositions[i]] = i;
            }


            if (false) {
                for (int i = 0; i < mCount; i++) {
                    final AppInfo info = (AppInfo) items.get(i);
                    if (splitCursor.belongsToSection(i, letterIndex(info.title.toString()))) {

                    } else { // stop - not sorted!
                        break;
                    }
                }
            }

        } else {
            // A null list gives zero items and leaves the index arrays and extras as they were.
            mCount = 0;
        }
    }

    /**
     * Recomputes from the same items list object, so changes made to that list in place are picked
     * up.
     */
    public void reload(Context context) {
        try {
            init(context);
        } catch (Exception e) {
            e.printStackTrace();
            sectionIndexByPos = null;
            sectionPositions = null;
        }
    }

    public Bundle getExtras() {
        return extras;
    }
    /**
     * Sums counts into the 28 buckets by title: "#" goes to 0, "*" to 27, and a title starting
     * with A to Z to its letter. Null, empty and other titles are skipped. Each non-empty bucket
     * then gets its running start and each empty one gets -1, with hasHeader shifting every start
     * by 1. Example: A=3 and C=2 without a header give A start 0 and C start 3. Null input returns
     * null.
     */
    public static final int[] computeSectionStarts(String[] titles, int[] counts, boolean hasHeader) {
        int[] sectionStarts = null;
        if (titles != null && counts != null) {
            sectionStarts = new int[28];
            for (int i = 0; i < sectionStarts.length; i++) {
                sectionStarts[i] = 0;
            }

            int count = 0;
            for (int i = 0; i < titles.length; i++) {
                if (titles[i] == null || titles[i].length() <= 0) {
                    continue;
                }

                if (titles[i].equals("#")) {
                    sectionStarts[0] += counts[i];
                } else if (titles[i].equals("*")) {
                    sectionStarts[27] += counts[i];
                } else {
                    char c = titles[i].charAt(0);
                    if (c >= 'A' && c <= 'Z') {
                        sectionStarts[c - 'A' + 1] += counts[i];
                    }
                }
            }

            count = hasHeader ? 1 : 0;
            for (int i = 0; i < sectionStarts.length; i++) {
                if (sectionStarts[i] == 0) {
                    sectionStarts[i] = -1;
                } else {
                    count += sectionStarts[i];
                    sectionStarts[i] = count - sectionStarts[i];
                }
            }
        }
        return sectionStarts;
    }
}
