/*
 * Measures the current process's Wi-Fi and mobile traffic by reading /proc/self/net/dev and
 * reports how many bytes each interface received and sent since the previous reading. start checks
 * whether the app may report, zeroes both counters, posts an initial job to BackgroundHandler and
 * registers a receiver for connectivity changes. readNetDev is the entry point for readings. With
 * type 1 it stores baselines; with type 2 it reports positive differences through DXCore and then
 * moves the baselines forward. Each counter is locked while it is read and written.
 */
package com.daldato.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.daldato.services.core.DXCore;
import com.daldato.stat.config.BackgroundHandler;
import com.daldato.stat.config.StatConfig;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class NetInfoService {

    private static final String LOGTAG = "stat." + "NetInfoService";

    /**
     * updateCounters tests this counter's class with instanceof to pick the Wi-Fi event keys, so
     * the mobile counter must not be a RetryTask.
     */
    private RetryTask wifiCounter = new RetryTask(this);
    private MobileTrafficCounter mobileCounter = new MobileTrafficCounter(this);

    private boolean reportEnabled;

    private String wifiInterface = null;

    private IntentFilter connectivityFilter;
    private BroadcastReceiver connectivityReceiver;
    private final Runnable pollTask;
    Context mContext;

    public NetInfoService(Context context) {
        super();
        pollTask = new NetInfoInitJob(this);
        mContext = context;
    }

    public void start() {
        if (StatConfig.DEBUG_ENABLED) {
            Log.d(LOGTAG, "Start!");
        }
        reportEnabled = StatConfig.isAppReportable(mContext);
        if (!reportEnabled) {
            if (StatConfig.DEBUG_ENABLED) {
                Log.i(LOGTAG, "Not the app to report!");
            }
            return;
        }
        wifiCounter.reset();
        mobileCounter.reset();

        BackgroundHandler.post(pollTask);
        registerConnectivityReceiver();
    }

    private void registerConnectivityReceiver() {
        // The filter and receiver are created on first use, and the same instances are registered
        // on later calls.
        if (connectivityFilter == null) {
            connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        if (connectivityReceiver == null) {
            connectivityReceiver = new NetInfoReceiver(this);
        }
        mContext.registerReceiver(connectivityReceiver, connectivityFilter);
    }

    /* package */final void readNetDev(boolean isWifiEnabled, boolean isMobileEnabled, int type) {
        BufferedReader nis = null;
        try {
            // 500 is the reader's buffer size in characters.
            nis = new BufferedReader(new FileReader("/proc/self/net/dev"), 500);
            for (String str; (str = nis.readLine()) != null;) {
                str = str.trim();
                // Wi-Fi is checked first, so a line matching both prefixes counts as Wi-Fi. Lines
                // matching neither, such as headers or loopback, are skipped, and a type other
                // than 1 or 2 does nothing.
                if (isWifiEnabled && str.startsWith(getWifiInterface())) {
                    switch (type) {
                        case 1:
                            initCounters(str, wifiCounter);
                            break;
                        case 2:
                            updateCounters(str, wifiCounter);
                            break;
                    }
                } else if (isMobileEnabled && str.startsWith("rmnet0")) {
                    switch (type) {
                        case 1:
                            initCounters(str, mobileCounter);
                            break;
                        case 2:
                            updateCounters(str, mobileCounter);
                            break;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            if (StatConfig.ERROR_ENABLED) {
                Log.e(LOGTAG, "Could not read /proc/self/net/dev.", e);
            }
        } catch (IOException e) {
            if (StatConfig.ERROR_ENABLED) {
                Log.e(LOGTAG, "IO error when try to read the network information", e);
            }
        } finally {
            if (nis != null) {
                try {
                    nis.close();
                } catch (IOException e) {
                    if (StatConfig.ERROR_ENABLED) {
                        Log.e(LOGTAG, "Failed to close the input reader.", e);
                    }
                }
            }
        }
    }

    private void initCounters(String data, TrafficSnapshot counter) {
        synchronized (counter) {
            // Splitting on colons and spaces turns "wlan0: 1200 10 0 0 0 0 0 0 3400 ..." into the
            // interface name at index 0, received bytes at 1, seven more receive columns, and sent
            // bytes at 9.
            String[] es = data.trim().split("[: ]+");
            final long newRecvBytes = Long.parseLong(es[1]);
            final long newSendBytes = Long.parseLong(es[9]);
            counter.lastRecvBytes = newRecvBytes;
            counter.lastSendBytes = newSendBytes;
            if (StatConfig.DEBUG_ENABLED) {
                Log.d(LOGTAG, "Init Recv :" + newRecvBytes + "\tSend : " + newSendBytes);
            }
        }
    }

    /**
     * Update related counters, which will handle the real network I/O data
     * calculation.
     * 
     * @param data the real network data string.
     * @param counter the counter to update.
     */
    private void updateCounters(String data, TrafficSnapshot counter) {
        synchronized (counter) {
            String[] es = data.trim().split("[: ]+");
            final long newRecvBytes = Long.parseLong(es[1]);
            final long newSendBytes = Long.parseLong(es[9]);
            // Example: a baseline of 1000 received bytes and a new reading of 1500 reports 500.
            // After a reset without initCounters the baseline is 0, so the whole cumulative count
            // is reported.
            final long recvDiff = newRecvBytes - counter.lastRecvBytes;
            final long sendDiff = newSendBytes - counter.lastSendBytes;

            if (StatConfig.DEBUG_ENABLED) {
                Log.d(LOGTAG, "RecvCount : " + recvDiff + "\tSendCount : " + sendDiff);
            }
            boolean isWifi = counter instanceof RetryTask;
            if (recvDiff > 0)
            {
                // Only positive received byte counts are reported.
                DXCore.getInstance(mContext).reportEvent(
                        isWifi ? NetTrafficKeys.WIFI_RECV_BYTES : NetTrafficKeys.MOBILE_RECV_BYTES,
                        Long.valueOf(recvDiff));
            }
            if (sendDiff > 0)
            {
                // Only positive sent byte counts are reported.
                DXCore.getInstance(mContext).reportEvent(
                        isWifi ? NetTrafficKeys.WIFI_SEND_BYTES : NetTrafficKeys.MOBILE_SEND_BYTES,
                        Long.valueOf(sendDiff));
            }

            // The baseline moves even when a difference was zero or negative, so a counter that
            // dropped is measured from its new value next time.
            counter.lastRecvBytes = newRecvBytes;
            counter.lastSendBytes = newSendBytes;
        }
    }

    private String getWifiInterface() {
        // The system property is read once and cached. If it is null or empty, eth0 is used and
        // cached instead.
        if (wifiInterface == null) {
            wifiInterface = StatConfig.getSystemProperty("wifi.interface");
        }
        if (StatConfig.isNullOrEmpty(wifiInterface)) {
            wifiInterface = "eth0";
        }
        return wifiInterface;
    }
}
