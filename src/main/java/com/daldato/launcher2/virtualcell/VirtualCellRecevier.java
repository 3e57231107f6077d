/*
 * Routes broadcast actions to manager singletons: the PULL_VIRTUALCELL action asks
 * VirtualCellManager to refresh if stale, the MARKET_PORT action asks MarketPortManager to do the
 * same, and any other or null action is ignored.
 */
package com.daldato.launcher2.virtualcell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.market.MarketPortManager;

public class VirtualCellRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ServerEnvironment.debugEnabled) {
            Log.i("Launcher.Virtual", "Received Alarm      action = " + action);
        }
        // The null check comes first because getAction returns null for an intent with no action.
        if (action != null && action.equals("com.daldato.dxhome.intent.PULL_VIRTUALCELL")) {
            Log.i("VirtualCellManager", "Received Alarm");
            VirtualCellManager.getInstance(context).refreshIfStale();
        } else if (action != null && action.equals("com.daldato.dxhome.intent.MARKET_PORT")) {
            MarketPortManager.getInstance(context).refreshIfStale();
        }
    }

}
