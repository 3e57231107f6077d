package com.nd.hilauncherdev.plugin;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

/**
 * The counts that the phone and messaging icons show: missed calls not yet seen, unread messages.
 */
public class HintCounter {

    /** Missed calls that are still marked new; 0 when the call log can't be read. */
    public static int getPhoneHintCount(Context context) {
        return count(context, CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
                new String[] {String.valueOf(CallLog.Calls.MISSED_TYPE), "1"});
    }

    /** Unread text and multimedia messages in the inbox; 0 when they can't be read. */
    public static int getHintCount(Context context) {
        return count(context, Uri.parse("content://sms/inbox"), "read=?", new String[] {"0"})
                + count(context, Uri.parse("content://mms/inbox"), "read=?", new String[] {"0"});
    }

    private static int count(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] {"_id"}, selection, args, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            // no permission or no such provider
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
