// Stand-in for the exchange ad SDK's list configuration (closed SDK).
package com.es.config;

public class ExchangeConfig {
    /** How the list shows the promoted apps. */
    public int viewType;
}
