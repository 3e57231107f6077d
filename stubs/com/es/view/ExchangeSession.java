// Stand-in for the exchange ad SDK's list session (closed SDK).
package com.es.view;

public class ExchangeSession {
}
