// Stand-in for the exchange ad SDK's report builder for one promoted app (closed SDK).
package com.es.ads;

import android.content.Context;

import com.es.model.Promoter;

import java.util.HashMap;
import java.util.Map;

public class ReportTaskBuilder {
    private final Context context;
    private final Map params = new HashMap();

    public ReportTaskBuilder(Context context) {
        this.context = context;
    }

    public ReportTaskBuilder setActionType(int type) {
        params.put("action_type", Integer.valueOf(type));
        return this;
    }

    public ReportTaskBuilder setStatus(int status) {
        params.put("status", Integer.valueOf(status));
        return this;
    }

    public ReportTaskBuilder setAdPlace(int place) {
        params.put("ad_place", Integer.valueOf(place));
        return this;
    }

    public ReportTaskBuilder setPosition(int position) {
        params.put("position", Integer.valueOf(position));
        return this;
    }

    public ReportTaskBuilder setPromoter(Promoter promoter) {
        params.put("promoter", promoter);
        return this;
    }

    public ReportTaskBuilder setSlotId(String slotId) {
        params.put("slot_id", slotId);
        return this;
    }

    public ReportTaskBuilder setSessionId(String sessionId) {
        params.put("sid", sessionId);
        return this;
    }

    /** The report task, or null without a promoter. */
    public ReportTask build() {
        return params.get("promoter") == null ? null : ReportTask.create(context, params);
    }
}
