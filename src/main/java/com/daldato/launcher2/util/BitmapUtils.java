package com.daldato.launcher2.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BitmapUtils {

    /** Sorts package names by their apps' labels; a package not installed sorts by its name. */
    public static void sortPackages(Context context, List packages) {
        final PackageManager pm = context.getPackageManager();
        final Collator collator = Collator.getInstance();
        Collections.sort(packages, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return collator.compare(label(pm, (String) a), label(pm, (String) b));
            }
        });
    }

    private static String label(PackageManager pm, String pkg) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    /** Whether the device redraws at once on each change (more than one processor core). */
    public static boolean isHighPerformance() {
        return Runtime.getRuntime().availableProcessors() > 1;
    }
}
