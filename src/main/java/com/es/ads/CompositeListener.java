/*
 * Report callback that fans each event out to every listener in ReportTask's shared pending list.
 * A report is rewrapped in a new map holding only the action type as an int and the promoter as
 * its string form. Status codes pass through unchanged. Nothing is sent while the list is null or
 * empty.
 */
package com.es.ads;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CompositeListener implements ReportCallback {
    final ReportTask task;

    @Override
    public void onReport(Map data) {
        if (ReportTask.pendingList != null && ReportTask.pendingList.size() > 0) {
            Map wrapData = new HashMap();
            // A null report still reaches the listeners, as an empty map.
            if (data != null) {
                if (data.containsKey("action_type")) {
                    // The cast expects action_type to hold an Integer; any other type throws here.
                    wrapData.put("action_type", ((Integer) data.get("action_type")).intValue());
                }

                if (data.containsKey("promoter")) {
                    wrapData.put("promoter", data.get("promoter").toString());
                }

            }

            for (ReportCallback listener : (List<ReportCallback>) ReportTask.pendingList) {
                listener.onReport(wrapData);
            }
        }
    }

    @Override
    public void onStatus(int status) {
        if (ReportTask.pendingList != null && ReportTask.pendingList.size() > 0) {
            for (ReportCallback listener : (List<ReportCallback>) ReportTask.pendingList) {
                listener.onStatus(status);
            }
        }
    }

    CompositeListener(ReportTask t) {
        task = t;
    }
}
