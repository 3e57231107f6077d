package com.daldato.stat;

/** The mobile interface's byte counts; RetryTask holds the Wi-Fi ones. */
class MobileTrafficCounter extends TrafficSnapshot {
    MobileTrafficCounter(NetInfoService service) {
        super(service);
    }
}
