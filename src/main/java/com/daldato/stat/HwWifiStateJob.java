/*
 * A Runnable that inspects an intent on whichever thread runs it. Only for the Wi-Fi state changed
 * action does it ask the hardware info service to refresh its Wi-Fi data.
 */
package com.daldato.stat;

import android.content.Intent;
import android.util.Log;

import com.daldato.dxservices.stat.HwInfoService;
import com.daldato.stat.config.StatConfig;

class HwWifiStateJob
    implements Runnable
{

    final HwInfoService service;
    final Intent mIntent;

    public HwWifiStateJob(HwInfoService hwInfoService, Intent intent)
    {
        service = hwInfoService;
        mIntent = intent;
    }

    public void run()
    {
        if(StatConfig.logDebug)
            Log.d("stat.HwInfoService", (new StringBuilder()).append("enter in HandleWifiStateChange!\nAction received: ").append(mIntent.getAction()).toString());
        String s = mIntent.getAction();
        // The constant comes first, so a null action gives false instead of throwing.
        if("android.net.wifi.WIFI_STATE_CHANGED".equals(s))
            service.updateWifiInfo();
    }
}
