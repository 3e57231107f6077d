package com.daldato.launcher.exported;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedbackDateFormatter {
    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
