/*
 * Gives MyPhoneAppFinder's FLOW_MONITORING feature its shortcut by delegating to
 * createFlowMonitoringEntry, which builds a new entry each call.
 */
package com.nd.hilauncherdev.myphone.entry;

import android.content.Context;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * 流量监听
 */
final class FlowMonitoringEntryProvider implements MyPhoneAppFinder.EntryProvider {
    
    @Override
    public ShortcutInfo createEntry(Context context) {
        return MyPhoneAppFinder.createFlowMonitoringEntry(context);
    }
}
