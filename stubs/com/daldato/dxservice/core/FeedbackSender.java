// Stand-in for the maker's closed service library's feedback sender: with no feedback server it never sends, so every call reports not sent.
package com.daldato.dxservice.core;

import android.content.Context;

import java.util.Map;

public class FeedbackSender {

    public static boolean send(Context context, String content, Map<String, String> extras) {
        return false;
    }
}
