// Stand-in for the market update SDK's configuration holder (closed SDK): the host sets context, channel and record id.
package com;

import android.content.Context;

public class AppConfig {
    private static final AppConfig sInstance = new AppConfig();

    private Context context;
    private String sourceCode = "";
    private String recordId = "";

    public static AppConfig getInstance() {
        return sInstance;
    }

    public void init(Context context, String sourceCode, String recordId) {
        this.context = context;
        this.sourceCode = sourceCode;
        this.recordId = recordId;
    }

    public Context getContext() {
        return context;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public String getRecordId() {
        return recordId;
    }
}
