/*
 * Splits a list of size positions into 27 indexed sections plus a trailing catch-all by resolving
 * positions one at a time. Each section holds one contiguous span of positions. A queue of
 * still-unknown ranges picks the next position to ask about: midpoint() returns the middle of the
 * head range, and setValueIndex records that position's section and splits the head around the
 * span now known. Once midpoint() returns -1 the queue is empty, and getSectionBundle and
 * getSortedIndices report the spans.
 */
package com.daldato.launcher2.drawer;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * The cursor used to divide all applications list to different sections
 * according to the first character of all applications name.
 */
class DXSplitCursor {

    /**
     * Queue of unresolved inclusive ranges; entries from mLeft up to mRight - 1 are pending,
     * starting with the whole list 0 to size - 1.
     */
    private final int[] rangeStarts;
    private final int[] rangeEnds;
    private int mSize;
    private int mLeft;
    private int mRight;
    private final int[] sectionStarts;
    private final int[] sectionEnds;

    final AlphabetIndex owner;

    public DXSplitCursor(AlphabetIndex AlphabetIndex, int size) {
        owner = AlphabetIndex;
        mSize = size;
        // Index 0 is titled "#" and 1 to 26 "A" to "Z"; -1 marks an empty section, and passing
        // index 27 to setValueIndex means the catch-all.
        sectionStarts = new int[27];
        sectionEnds = new int[27];
        for (int i = 0; i < sectionStarts.length; i++) {
            sectionStarts[i] = -1;
            sectionEnds[i] = -1;
        }

        mLeft = 0;
        mRight = 1;
        rangeStarts = new int[size];
        rangeEnds = new int[size];
        rangeStarts[0] = 0;
        rangeEnds[0] = size - 1;
    }

    /**
     * Get the middle point of the left range.
     */
    public int midpoint() {
        // Halves with a shift: range 0..9 gives 4, range 0..3 gives 1.
        return (mLeft >= mRight) ? -1 : (rangeStarts[mLeft] + rangeEnds[mLeft]) >> 1;
    }

    /**
     * Consumes the head range and queues whatever parts of it lie before and after the given span;
     * a span touching the head's edge queues nothing on that side.
     */
    private void splitRange(int splitPointStart, int splitPointEnd) {
        if (splitPointStart > rangeStarts[mLeft]) {
            rangeStarts[mRight] = rangeStarts[mLeft];
            rangeEnds[mRight] = splitPointStart - 1;
            mRight++;
        }
        if (splitPointEnd < rangeEnds[mLeft]) {
            rangeStarts[mRight] = splitPointEnd + 1;
            rangeEnds[mRight] = rangeEnds[mLeft];
            mRight++;
        }
        mLeft++;
    }

    /**
     * Set the value to the indexed section.
     *
     * @param value The value to set.
     * @param index The value index.
     */
    public void setValueIndex(int value, int index) {
        // Example with size 10: setValueIndex(4, 3) on empty section 3 sets its span to 4..4 and
        // queues 0..3 and 5..9. midpoint() then gives 1, and setValueIndex(1, 3) widens the span
        // to 1..4, queuing only 0..0 because 2..3 now lie inside the span.
        if (index == sectionStarts.length) {
            splitRange(value, value);
        } else if (sectionStarts[index] == -1) {
            splitRange(value, value);
            sectionStarts[index] = sectionEnds[index] = value;
        } else if (value < sectionStarts[index]) {
            splitRange(value, sectionStarts[index] - 1);
            sectionStarts[index] = value;
        } else if (value > sectionEnds[index]) {
            splitRange(sectionEnds[index] + 1, value);
            sectionEnds[index] = value;
        } else {
            // A value already inside the section's span leaves the spans and the queue unchanged.
            Log.e("DXSplitCursor", "setValueIndex value:" + value + ":index:" + index
                    + ":repeat!");
        }
    }

    /**
     * Check whether the value belongs to the indexed section.
     *
     * @param value The value to check.
     * @param index The section index.
     */
    public boolean belongsToSection(int value, int index) {
        boolean result;
        for (int i = 0; i < sectionStarts.length; i++) {
            // Returns on the first span containing the value; a position in no span belongs only
            // to the catch-all index 27.
            if (value >= sectionStarts[i] && value <= sectionEnds[i]) {
                result = i == index;
                return result;
            }
        }
        result = index == sectionStarts.length;
        return result;
    }

    /**
     * Pack the indexed section info to a Bundle.
     */
    public Bundle getSectionBundle() {
        Bundle b = new Bundle();

        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<Integer> counts = new ArrayList<Integer>();

        int total = 0;

        for (int i = 0; i < sectionStarts.length; i++) {
            if (sectionStarts[i] != -1) {
                // Example: spans 0..1 in section 0 and 2..5 in section 3 with size 10 give titles
                // #, C and * with counts 2, 4 and 4.
                titles.add((i == 0) ? "#" : String.valueOf((char) ('A' + i - 1)));
                counts.add(sectionEnds[i] - sectionStarts[i] + 1);
                total += sectionEnds[i] - sectionStarts[i] + 1;
            }
        }

        if (total < mSize) {
            titles.add("*");
            counts.add(mSize - total);
        }

        int[] ac = new int[counts.size()];
        for (int i = 0; i < ac.length; i++) {
            ac[i] = counts.get(i);
        }

        b.putStringArray("titles", titles.toArray(new String[0]));
        b.putIntArray("counts", ac);

        return b;
    }

    /**
     * Sort all sections.
     */
    public int[] getSortedIndices() {
        // Lists positions section by section in index order, then appends each unmarked position
        // in its original order, so catch-all positions come last.
        int[] a = new int[mSize];
        boolean[] mark = new boolean[mSize];
        int pos = 0;
        for (int i = 0; i < sectionStarts.length; i++) {
            if (sectionStarts[i] != -1) {
                for (int j = sectionStarts[i]; j <= sectionEnds[i]; j++) {
                    a[pos] = j;
                    mark[j] = true;
                    pos++;
                }
            }
        }
        for (int i = 0; i < mSize; i++) {
            if (!mark[i]) {
                a[pos] = i;
                pos++;
            }
        }

        return a;
    }
}
