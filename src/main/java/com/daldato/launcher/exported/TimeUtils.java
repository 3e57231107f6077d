package com.daldato.launcher.exported;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time stamps for file names. */
public class TimeUtils {

    public static String timestamp() {
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
    }
}
