package com.daldato.launcher.exported;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter sections of an app list in title order: each run of apps whose titles start with
 * the same letter (A-Z, anything else "#") is one section.
 */
public class AppSectionBuilder {

    /** The letter index's entries: "#", A to Z, then "*". */
    static final String INDEX = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ*";

    private final List<String> titles = new ArrayList<String>();
    private final List<Integer> counts = new ArrayList<Integer>();

    public AppSectionBuilder(Context context, List apps) {
        for (Object o : apps) {
            ItemInfo item = (ItemInfo) o;
            String letter = sectionOf(item.model.title);
            int last = titles.size() - 1;
            if (last >= 0 && titles.get(last).equals(letter)) {
                counts.set(last, counts.get(last) + 1);
            } else {
                titles.add(letter);
                counts.add(1);
            }
        }
    }

    static String sectionOf(CharSequence title) {
        char c = title == null || title.length() == 0 ? '#' : Character.toUpperCase(title.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** "titles": the sections' letters; "counts": the apps in each. */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putStringArray("titles", titles.toArray(new String[titles.size()]));
        int[] c = new int[counts.size()];
        for (int i = 0; i < c.length; i++) {
            c[i] = counts.get(i);
        }
        bundle.putIntArray("counts", c);
        return bundle;
    }

    /**
     * For each entry of the letter index ("#", A-Z, and "*" when {@code withAsterisk}), the
     * position of the first app it leads to: its own section's, else the next section's, else
     * the last section's.
     */
    public static int[] build(String[] titles, int[] counts, boolean withAsterisk) {
        String index = withAsterisk ? INDEX : INDEX.substring(0, INDEX.length() - 1);
        int[] starts = new int[titles.length];
        for (int i = 1; i < titles.length; i++) {
            starts[i] = starts[i - 1] + counts[i - 1];
        }
        int[] positions = new int[index.length()];
        for (int e = 0; e < positions.length; e++) {
            int section = titles.length - 1;
            for (int i = 0; i < titles.length; i++) {
                if (index.indexOf(titles[i]) >= e) {
                    section = i;
                    break;
                }
            }
            positions[e] = titles.length == 0 ? 0 : starts[section];
        }
        return positions;
    }
}
