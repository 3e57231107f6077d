package com.daldato.appupdate;

/**
 * Supplies proxy settings.
 */
public interface SystemProber {
    /**
     * Get the address of proxy
     */
    String getProxyAddrIfNeed();

    /**
     * Get the port of proxy
     */
    int getProxyPortIfNeed();
}
