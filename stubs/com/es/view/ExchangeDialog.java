// Stand-in for the exchange ad SDK's download dialog (closed SDK): asks whether to download the promoted app.
package com.es.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.es.ads.AdRequest;
import com.es.common.DownloadTask;
import com.es.model.Promoter;

public class ExchangeDialog extends AlertDialog {
    public ExchangeDialog(final Context context, final Promoter promoter, final int no, int position, final AdRequest request, int theme) {
        super(context, theme);
        setMessage(promoter.appName != null && promoter.appName.length() > 0 ? promoter.appName : promoter.url);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new DownloadTask(context, promoter, no, 0, request);
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
