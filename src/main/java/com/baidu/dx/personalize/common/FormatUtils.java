package com.baidu.dx.personalize.common;

import java.text.DecimalFormat;

/**
 * Formats sizes for the shop's detail screens.
 */
public class FormatUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * A byte count in the largest unit that keeps it at least 1, with up to two decimals:
     * 512 is "512B", 1536 is "1.5KB", 3145728 is "3MB".
     */
    public static String formatFileSize(long bytes) {
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(size) + UNITS[unit];
    }
}
