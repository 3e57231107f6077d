// Stand-in for the calendar SDK's weather widget helpers (closed SDK): settings live in SharedPreferences.
package com.nd.weather.widget;

import android.content.Context;
import android.content.SharedPreferences;

public class WidgetUtils {
    public static SharedPreferences getSetting(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
