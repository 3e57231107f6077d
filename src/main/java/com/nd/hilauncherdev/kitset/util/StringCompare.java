package com.nd.hilauncherdev.kitset.util;

import java.text.Collator;
import java.util.Locale;

/** Orders titles and sort keys as people read them: by the locale's collation, nulls first. */
public final class StringCompare {

    private static final Collator COLLATOR = Collator.getInstance(Locale.getDefault());

    private StringCompare() {
    }

    public static int compare(String lhs, String rhs) {
        if (lhs == null) {
            return rhs == null ? 0 : -1;
        }
        if (rhs == null) {
            return 1;
        }
        synchronized (COLLATOR) {
            return COLLATOR.compare(lhs, rhs);
        }
    }
}
