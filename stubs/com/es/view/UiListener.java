// Stand-in for the exchange ad SDK's host-drawn download prompt (closed SDK): the host draws none here, so the SDK's own dialog is shown.
package com.es.view;

import android.content.Context;

import com.es.ads.AdRequest;
import com.es.model.Promoter;

public class UiListener {
    private final ExchangeDialog dialog;

    public UiListener(Context context, Promoter promoter, int no, int position, AdRequest request) {
        dialog = new ExchangeDialog(context, promoter, no, position, request, 0);
    }

    public void show() {
        dialog.show();
    }
}
