package com.daldato.launcher2.drawer;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * SectionIndexer for the all applications list; also keeps the start position
 * of every row of four items within the sections.
 */
public class AppSectionIndexer implements SectionIndexer {
    final DXAllAppList appList;

    /** The item sections. */
    private final String[] sections;
    /** The start position of each section. */
    private final int[] sectionPositions;

    /**
     * The number of items in this indexer.
     */
    private final int mCount;

    /**
     * The start position of each row of four items.
     */
    final int[] positions;

    /**
     * @param sections The section titles.
     * @param counts The number of items for this section.
     */
    public AppSectionIndexer(DXAllAppList appList, String[] sections, int[] counts) {
        // Null arrays throw, and lengths must match.
        this.appList = appList;

        if ((sections == null) || (counts == null)) {
            throw new NullPointerException();
        }

        if (sections.length != counts.length) {
            throw new IllegalArgumentException("The sections and counts arrays must have"
                    + " the same length");
        }

        // The caller's array is stored as is, so the null replacement and trimming below change it
        // too.
        this.sections = sections;
        sectionPositions = new int[counts.length];
        int position = 0;
        int item_section = 0;
        int[] sectionItemStartPos;

        ArrayList<Integer> mSortedPos = new ArrayList<Integer>();
        
        for (int i = 0; i < counts.length; i++) {
            if (this.sections[i] == null) {
                this.sections[i] = " ";
            } else {
                this.sections[i] = this.sections[i].trim();
            }

            // Prefix sums: counts [2,5,3] give starts [0,2,7] and mCount 10.
            sectionPositions[i] = position;
            position += counts[i];
        }

        // Each section is cut into rows of four, with every section starting a new row. counts
        // [2,5,3] give row starts [0,2,6,7].
        for (int i = 0; i < counts.length; i++) {
            int listCount = counts[i] / 4;
            if (counts[i] % 4 != 0) {
                listCount += 1;
            }
            for (int j = 0; j < listCount; j++, item_section++) {
                mSortedPos.add(sectionPositions[i] + j * 4);
            }
        }
        
        mCount = position;

        sectionItemStartPos = new int[item_section];
        for (int i = 0; i < sectionItemStartPos.length; i++) {
            sectionItemStartPos[i] = mSortedPos.get(i);
        }
        
        positions = sectionItemStartPos;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            return -1;
        }
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }

        // When there is no exact match, binarySearch returns -(insertion)-1, and -index-2 is the
        // section before the insertion point. Position 4 in [0,2,7] gives -3, so section 1. When
        // empty sections share a start, an exact match may land on any of them.
        int index = Arrays.binarySearch(sectionPositions, position);

        return index >= 0 ? index : -index - 2;
    }
}
