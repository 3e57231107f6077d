// Stand-in for the exchange ad SDK's report builder for a list of promoted apps (closed SDK).
package com.es.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportRequestBuilder {
    private final Context context;
    private final Map params = new HashMap();

    public ReportRequestBuilder(Context context) {
        this.context = context;
    }

    public ReportRequestBuilder setAction(int action) {
        params.put("action_type", Integer.valueOf(action));
        return this;
    }

    public ReportRequestBuilder setCategory(int category) {
        params.put("category", Integer.valueOf(category));
        return this;
    }

    public ReportRequestBuilder setLayoutType(int layoutType) {
        params.put("layout_type", Integer.valueOf(layoutType));
        return this;
    }

    public ReportRequestBuilder setFormat(int format) {
        params.put("format", Integer.valueOf(format));
        return this;
    }

    public ReportRequestBuilder setPromoters(List promoters) {
        params.put("promoters", promoters.toString());
        return this;
    }

    public ReportRequestBuilder setSessionId(String sessionId) {
        params.put("sid", sessionId);
        return this;
    }

    public ReportRequestBuilder setSlotId(String slotId) {
        params.put("slot_id", slotId);
        return this;
    }

    /** The report task, or null without promoters. */
    public ReportTask build() {
        return params.get("promoters") == null ? null : ReportTask.create(context, params);
    }
}
