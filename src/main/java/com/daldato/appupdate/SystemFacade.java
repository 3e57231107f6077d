/*
 * Abstracts clock, network state, mobile download size limits and proxy lookup behind one
 * interface for substitutable implementations.
 */
package com.daldato.appupdate;

public interface SystemFacade {
    long currentTimeMillis();

    Integer getActiveNetworkType();

    boolean isNetworkRoaming();

    Long getMaxBytesOverMobile();

    Long getRecommendedMaxBytesOverMobile();

    String getProxyAddrIfNeed();

    int getProxyPortIfNeed();

    boolean isNetworkRoamingEnabled();
}
