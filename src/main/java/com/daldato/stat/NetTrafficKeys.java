package com.daldato.stat;

/** Event keys of the traffic counts NetInfoService reports. */
final class NetTrafficKeys {
    static final String WIFI_RECV_BYTES = "net_wifi_recv";
    static final String WIFI_SEND_BYTES = "net_wifi_send";
    static final String MOBILE_RECV_BYTES = "net_mobile_recv";
    static final String MOBILE_SEND_BYTES = "net_mobile_send";

    private NetTrafficKeys() {
    }
}
