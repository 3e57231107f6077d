// Stand-in for the exchange ad SDK's list loader (closed SDK): the exchange serves no apps here, so the list's layout is hidden.
package com.es.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.es.config.ExchangeConfig;

public class ExchangeLoader {
    public ExchangeLoader(Context context, ViewGroup layout, ListView listView, ExchangeConfig config, ExchangeListener listener) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
