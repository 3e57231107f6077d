package com.daldato.launcher.exported;

/** The rows of a sectioned app list: each section's apps fill rows of {@code columns}; a row never spans two sections. */
public class SectionPositionMap {

    /** For each row, the position of its first app. */
    private final int[] positions;
    /** For each row, the letter of the section it belongs to. */
    final String[] rowTitles;
    /** For each row, whether a section starts on it. */
    final boolean[] sectionStarts;

    public SectionPositionMap(String[] titles, int[] counts, int columns) {
        int rows = 0;
        for (int count : counts) {
            rows += (count + columns - 1) / columns;
        }
        positions = new int[rows];
        rowTitles = new String[rows];
        sectionStarts = new boolean[rows];
        int row = 0;
        int app = 0;
        for (int s = 0; s < counts.length; s++) {
            for (int first = 0; first < counts[s]; first += columns) {
                positions[row] = app + first;
                rowTitles[row] = titles[s];
                sectionStarts[row] = first == 0;
                row++;
            }
            app += counts[s];
        }
    }

    public static int[] getPositions(SectionPositionMap map) {
        return map.positions;
    }
}
