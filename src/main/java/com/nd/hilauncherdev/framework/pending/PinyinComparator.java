package com.nd.hilauncherdev.framework.pending;

import java.util.Comparator;

/** Orders the chooser's items by their pinyin titles, ignoring case. */
public class PinyinComparator implements Comparator<LabelledItem> {

    @Override
    public int compare(LabelledItem a, LabelledItem b) {
        String x = a.title == null ? "" : a.title;
        String y = b.title == null ? "" : b.title;
        return x.compareToIgnoreCase(y);
    }
}
